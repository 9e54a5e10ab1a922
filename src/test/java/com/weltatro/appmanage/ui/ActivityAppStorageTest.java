package com.weltatro.appmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;

import com.weltatro.appmanage.bean.AppStorageBean;
import com.yunpantv.app.R;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStorageStatsManager;

@RunWith(RobolectricTestRunner.class)
public class ActivityAppStorageTest {

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        install("p.a", 100, 15, 5);
        install("p.b", 10, 501, 1);
        install("p.c", 50, 320, 300);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** An app whose stats say code, data (cache included) and cache bytes. */
    private static void install(String pack, long code, long data, long cache) {
        PackageInfo info = new PackageInfo();
        info.packageName = pack;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pack;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        StorageStats stats = new StorageStats();
        stats.codeBytes = code;
        stats.dataBytes = data;
        stats.cacheBytes = cache;
        ShadowStorageStatsManager manager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(StorageStatsManager.class));
        manager.addStorageStats(StorageManager.UUID_DEFAULT, pack, Process.myUserHandle(), stats);
    }

    private static String order(ActivityAppStorage screen) {
        List<String> packs = new ArrayList<>();
        for (AppStorageBean app : screen.adapter.items) if (app.pack.startsWith("p.")) packs.add(app.pack);
        return String.join(" ", packs);
    }

    @Test
    public void sizesArriveAsMessageEventsAndHeadsSort() {
        ActivityAppStorage screen = Robolectric.buildActivity(ActivityAppStorage.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, screen.loadingView.getVisibility());
        // Totals: b 511, c 370, a 115.
        assertEquals("p.b p.c p.a", order(screen));
        AppStorageBean c = null;
        for (AppStorageBean app : screen.adapter.items) if (app.pack.equals("p.c")) c = app;
        assertEquals(50, c.code);
        assertEquals(20, c.data);
        assertEquals(300, c.cache);

        screen.findViewById(R.id.v_btn_size_code).performClick();
        assertEquals("p.a p.c p.b", order(screen));
        screen.findViewById(R.id.v_btn_size_data).performClick();
        assertEquals("p.b p.c p.a", order(screen));
        screen.findViewById(R.id.v_btn_size_cache).performClick();
        assertEquals("p.c p.a p.b", order(screen));
    }
}
