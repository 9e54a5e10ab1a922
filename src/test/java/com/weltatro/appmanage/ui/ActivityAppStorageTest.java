/*
 * Checks ActivityAppStorage: per-app code, data and cache sizes come from StorageStatsManager, the
 * loading view hides once they arrive, and three column heads re-sort the rows. Stats are
 * registered on the shadow manager for three packages before the screen starts. Each head sorts
 * its own column in descending order, which the expected strings trace.
 */
package com.weltatro.appmanage.ui;

import static org.junit.Assert.*;

import android.app.usage.*;
import android.os.Process;
import android.view.View;
import app.Robo;
import com.yunpantv.app.R;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowStorageStatsManager;

/** Per-app sizes arrive, the loading view goes, the heads sort. */
public class ActivityAppStorageTest extends Robo {

    /** An app whose stats say code, data (cache included) and cache bytes. */
    private static void install(String pack, long code, long data, long cache) {
        // The package is installed first, then its stats are registered for the default volume and
        // the current user.
        install(pack, pack, 0);
        StorageStats stats = new StorageStats();
        stats.codeBytes = code;
        stats.dataBytes = data;
        stats.cacheBytes = cache;
        ShadowStorageStatsManager manager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(StorageStatsManager.class));
        manager.addStorageStats(android.os.storage.StorageManager.UUID_DEFAULT, pack, Process.myUserHandle(), stats);
    }

    /** Rows as pack:data, leaving out this app's own row. */
    private static String rows(ActivityAppStorage screen, int sortHead) {
        if (sortHead != 0) click(screen, sortHead);
        // Only the test's own p. packages are kept, each written as pack:data and joined by
        // spaces.
        return screen.adapter.items.stream().filter(app -> app.pack.startsWith("p.")).map(app -> app.pack + ":" + app.data).collect(Collectors.joining(" "));
    }

    @Test
    public void sizesArriveAsMessageEventsAndHeadsSort() {
        ioNow();
        install("p.a", 100, 15, 5);
        install("p.b", 10, 501, 1);
        install("p.c", 50, 320, 300);
        ActivityAppStorage screen = start(ActivityAppStorage.class);
        idle();
        assertEquals(View.GONE, screen.loadingView.getVisibility());
        // Totals: b 511, c 370, a 115; data leaves the cache out.
        assertEquals("p.b:500 p.c:20 p.a:10", rows(screen, 0));
        // Code head, largest first: p.a 100, p.c 50, p.b 10.
        assertEquals("p.a:10 p.c:20 p.b:500", rows(screen, R.id.v_btn_size_code));
        assertEquals("p.b:500 p.c:20 p.a:10", rows(screen, R.id.v_btn_size_data));
        // Cache head, largest first: p.c 300, p.a 5, p.b 1.
        assertEquals("p.c:20 p.a:10 p.b:500", rows(screen, R.id.v_btn_size_cache));
    }
}
