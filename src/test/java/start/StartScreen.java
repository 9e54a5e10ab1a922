/*
 * Launches each named activity under Robolectric with native graphics on a 1280dp by 720dp
 * landscape mdpi screen, draws its window into a bitmap and saves that as a PNG. start splits the
 * screen names and passes them one at a time to shoot, which builds the activity, lets pending
 * work run, draws it and writes the file.
 */
package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts one screen under Robolectric and writes a PNG of it (README: "Start a screen").
 * -Dscreen=ActivityName (or several, comma-separated) picks the screen (default: the launcher).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        // "-Dscreen=A,B" gives two PNGs, one per name in the order given; with the property unset
        // only ActivityApps is shot.
        for (String name : System.getProperty("screen", "ActivityApps").split(",")) {
            shoot(name);
        }
    }

    private static void shoot(String name) throws Exception {
        // A name with a dot is taken as a full class name; any other name is looked up in
        // com.weltatro.appmanage.ui, so ActivityApps becomes
        // com.weltatro.appmanage.ui.ActivityApps.
        String className = name.contains(".") ? name : "com.weltatro.appmanage.ui." + name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // decor view is attached and laid out before it is drawn.
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // This runs the tasks already queued on the main looper, waits half a second of real time,
        // then runs whatever other threads posted in the meantime.
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // At mdpi one dp is one pixel, so the bitmap takes the laid-out window size, which here
        // comes from the 1280dp by 720dp qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The folder comes from the "screenDir" property, defaulting to target/screens under the
        // working directory. The file is named from the name exactly as given, so a full class
        // name keeps its dots.
        File out = new File(System.getProperty("screenDir", "target/screens"), name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Wrote " + out.getAbsolutePath());
    }
}
