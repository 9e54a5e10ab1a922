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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityCleanMemoryWhitelistTest {

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        install("com.a.sys", "Alpha", ApplicationInfo.FLAG_SYSTEM);
        install("com.b.user", "Beta", 0);
    }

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

    private static ActivityCleanMemoryWhitelist start() {
        ActivityCleanMemoryWhitelist screen = Robolectric.buildActivity(ActivityCleanMemoryWhitelist.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.v_list);
        list.measure(0, 0);
        list.layout(0, 0, 1200, 800);
        return screen;
    }

    @Test
    public void clicksStoreTheWhitelistAndANewScreenShowsIt() {
        ActivityCleanMemoryWhitelist screen = start();
        assertEquals(2, screen.adapter.getItemCount());
        assertEquals("Alpha", screen.adapter.getItem(0).name);
        RecyclerView list = screen.findViewById(R.id.v_list);
        list.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals(",com.b.user,", AppConfig.instance.cleanMemoryWhitelist);

        // 选系统应用 adds Alpha; a fresh settings object and screen read both back.
        screen.findViewById(R.id.v_btn_check_system_app).performClick();
        AppConfig.instance = new AppConfig(screen.getApplicationContext());
        ActivityCleanMemoryWhitelist again = start();
        AppItem alpha = again.adapter.getItem(0);
        assertTrue(alpha.selected && again.adapter.getItem(1).selected);

        // A second click takes Beta out; 全不选 clears the rest.
        RecyclerView list2 = again.findViewById(R.id.v_list);
        list2.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals(",com.a.sys,", AppConfig.instance.cleanMemoryWhitelist);
        again.findViewById(R.id.v_btn_check_all_no).performClick();
        assertFalse(alpha.selected);
        assertEquals(",", new AppConfig(again.getApplicationContext()).cleanMemoryWhitelist);
    }
}
