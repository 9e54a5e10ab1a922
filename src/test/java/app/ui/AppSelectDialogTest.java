package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.weltatro.appmanage.ui.ActivityAppsTest.await;
import static com.weltatro.appmanage.ui.ActivityAppsTest.install;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.yunpantv.app.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSelectDialogTest {

    @Test
    public void picksALaunchableApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        install("com.demo.tv", "电视", false);
        install("com.demo.plain", "无界面", false);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.demo.tv", "com.demo.tv.Main"));
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.demo.tv", "com.demo.tv.Main"),
                new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});

        BaseDialog owner = new BaseDialog(activity, activity, R.layout.dialog_app_select);
        KeyValueSelector selector = new KeyValueSelector(owner, new TextView(activity));
        AppSelectDialog dialog = new AppSelectDialog(activity, activity, false, new TextBinding(selector));
        dialog.show();
        await(() -> dialog.list.size() > 0);
        // TaskObserver kind 3 fills the grid with the apps that have a launcher entry.
        List<String> packs = dialog.list.items.stream().map(a -> a.pack).toList();
        assertTrue(packs.contains("com.demo.tv"));
        assertFalse(packs.contains("com.demo.plain"));
        dialog.list.onItemClickListener.onItemClick(dialog.list, null, packs.indexOf("com.demo.tv"));
        assertEquals("com.demo.tv", selector.value);
        assertEquals("电视", selector.keyView.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void homeDialogStartsThePickedHomeScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.demo.home";
        home.activityInfo.name = "com.demo.home.Launcher";
        home.activityInfo.applicationInfo = new ApplicationInfo();
        AppSelectHomeDialog dialog = new AppSelectHomeDialog(activity, activity, "选择桌面",
                List.of(home), null);
        dialog.show();
        assertEquals(1, dialog.adapter.a());
        dialog.adapter.onItemClickListener.onItemClick(dialog.adapter, null, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.demo.home.Launcher", started.getComponent().getClassName());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(dialog.isShowing());
    }
}
