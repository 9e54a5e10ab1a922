package com.weltatro.appmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import com.weltatro.appmanage.bean.AppStorageBean;
import com.yunpantv.app.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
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

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** An app whose stats say code, data (cache included) and cache bytes. */
    private static void install(String pack, long code, long data, long cache) {
        PackageInfo info = new PackageInfo();
        info.packageName = pack;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        StorageStats stats = new StorageStats();
        stats.codeBytes = code;
        stats.dataBytes = data;
        stats.cacheBytes = cache;
        ShadowStorageStatsManager manager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(StorageStatsManager.class));
        manager.addStorageStats(StorageManager.UUID_DEFAULT, pack, Process.myUserHandle(), stats);
    }

    /** Rows as pack:data, leaving out this app's own row. */
    private static String rows(ActivityAppStorage screen, int sortHead) {
        if (sortHead != 0) screen.findViewById(sortHead).performClick();
        StringBuilder rows = new StringBuilder();
        for (AppStorageBean app : screen.adapter.items) if (app.pack.startsWith("p.")) rows.append(app.pack).append(':').append(app.data).append(' ');
        return rows.toString().trim();
    }

    @Test
    public void sizesArriveAsMessageEventsAndHeadsSort() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        install("p.a", 100, 15, 5);
        install("p.b", 10, 501, 1);
        install("p.c", 50, 320, 300);
        ActivityAppStorage screen = Robolectric.buildActivity(ActivityAppStorage.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, screen.loadingView.getVisibility());
        // Totals: b 511, c 370, a 115; data leaves the cache out.
        assertEquals("p.b:500 p.c:20 p.a:10", rows(screen, 0));
        assertEquals("p.a:10 p.c:20 p.b:500", rows(screen, R.id.v_btn_size_code));
        assertEquals("p.b:500 p.c:20 p.a:10", rows(screen, R.id.v_btn_size_data));
        assertEquals("p.c:20 p.a:10 p.b:500", rows(screen, R.id.v_btn_size_cache));
    }
}
