/*
 * Installs two packages and gives only one a MAIN/LAUNCHER activity. It then checks that the
 * asynchronously filled grid leaves the other out, and that choosing the listed one writes its
 * package and label into a KeyValueSelector through TextBinding and closes the dialog.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.widget.TextView;
import app.Robo;
import com.yunpantv.app.R;
import java.util.List;
import org.junit.Test;

/** AppSelectDialog lists and hands the pick on (AppSelectHomeDialog: OpenersTest). */
public class AppSelectDialogTest extends Robo {

    private final Activity a = start(Activity.class);

    @Test
    public void picksALaunchableApp() {
        install("com.demo.tv", "电视", 0);
        install("com.demo.plain", "无界面", 0);
        ComponentName main = new ComponentName("com.demo.tv", "com.demo.tv.Main");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // This filter is what makes com.demo.tv launchable; com.demo.plain has none.
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(main, launcher);

        KeyValueSelector selector = new KeyValueSelector(new BaseDialog(a, a, R.layout.dialog_app_select), new TextView(a));
        AppSelectDialog dialog = new AppSelectDialog(a, a, false, new TextBinding(selector));
        dialog.show();
        // TaskObserver kind 3 fills the grid with the apps that have a launcher entry.
        await(() -> dialog.list.size() > 0);
        List<String> packs = dialog.list.items.stream().map(app -> app.pack).toList();
        assertFalse(packs.contains("com.demo.plain"));
        // Rows are found by package rather than position, since the list order is not fixed here.
        choose(dialog.list, packs.indexOf("com.demo.tv"));
        assertEquals("com.demo.tv", selector.value);
        assertEquals("电视", text(selector.keyView));
        assertFalse(dialog.isShowing());
    }
}
