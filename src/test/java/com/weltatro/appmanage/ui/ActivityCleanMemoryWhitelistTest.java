package com.weltatro.appmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adapters.AppItem;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import androidx.recyclerview.widget.RecyclerView;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityCleanMemoryWhitelistTest {

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void install(String pack, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pack;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pack;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static ActivityCleanMemoryWhitelist clickCell(ActivityCleanMemoryWhitelist screen, int cell) {
        ((RecyclerView) screen.findViewById(R.id.v_list)).getLayoutManager().findViewByPosition(cell).performClick();
        return screen;
    }

    @Test
    public void clicksStoreTheWhitelistAndANewScreenShowsIt() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        install("com.a.sys", "Alpha", ApplicationInfo.FLAG_SYSTEM);
        install("com.b.user", "Beta", 0);
        ActivityCleanMemoryWhitelist screen = Robolectric.buildActivity(ActivityCleanMemoryWhitelist.class).setup().get();
        assertEquals("Alpha", screen.adapter.getItem(0).name);
        clickCell(screen, 1);
        assertEquals(",com.b.user,", AppConfig.instance.cleanMemoryWhitelist);

        // 选系统应用 adds Alpha; a fresh settings object and screen read both back.
        screen.findViewById(R.id.v_btn_check_system_app).performClick();
        AppConfig.instance = new AppConfig(screen.getApplicationContext());
        ActivityCleanMemoryWhitelist again = Robolectric.buildActivity(ActivityCleanMemoryWhitelist.class).setup().get();
        AppItem alpha = again.adapter.getItem(0);
        assertTrue(alpha.selected && again.adapter.getItem(1).selected);

        // A second click takes Beta out; 全不选 clears the rest.
        clickCell(again, 1);
        assertEquals(",com.a.sys,", AppConfig.instance.cleanMemoryWhitelist);
        again.findViewById(R.id.v_btn_check_all_no).performClick();
        assertFalse(alpha.selected);
        assertEquals(",", new AppConfig(again.getApplicationContext()).cleanMemoryWhitelist);
    }
}
