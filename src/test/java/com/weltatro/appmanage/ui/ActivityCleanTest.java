/*
 * Builds a temporary tree of files and folders, registers each in MyDb's file index, and checks
 * ActivityClean's scan. The scan must list only the empty indexed folders: the outermost folder of
 * a nested empty chain, an empty folder beside a file, and LOST.DIR. v_btn_yes must delete only
 * the checked rows, from disk and from the index. Destroying the screen must post exactly one
 * StorageEvent, of type 10. The test subscribes itself to EventBus only around the destroy, so
 * events records nothing else.
 */
package com.weltatro.appmanage.ui;

import static org.junit.Assert.*;

import adapters.CleanItem;
import app.Robo;
import app.message.StorageEvent;
import com.weltatro.appmanage.db.MyDb;
import com.yunpantv.app.R;
import java.io.File;
import java.util.*;
import org.greenrobot.eventbus.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The scan lists empty indexed folders; v_btn_yes deletes the checked ones. */
public class ActivityCleanTest extends Robo {

    /**
     * Filled by onStorage while the test is registered with EventBus.
     */
    public final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onStorage(StorageEvent event) {
        events.add(event.type);
    }

    private static String index(File file, boolean dir) throws Exception {
        // Fails at once if the creation call returns false, so a leftover path can never pass
        // unnoticed. Only then is the path added to the index.
        if (!(dir ? file.mkdirs() : file.createNewFile())) throw new IllegalStateException();
        MyDb.get().addFile(file.getPath());
        return file.getPath();
    }

    private static String rows(ActivityClean screen) {
        StringBuilder rows = new StringBuilder();
        // Joins the file names of the listed rows with spaces, in adapter order.
        for (Object row : screen.adapter.items) rows.append(new File(((CleanItem) row).path).getName()).append(' ');
        return rows.toString().trim();
    }

    @Test
    public void scanListsEmptyIndexedFoldersAndCleanDeletesCheckedOnes() throws Exception {
        // Resets the static db field so this test does not start from a value left by another
        // test.
        MyDb.db = null;
        ioNow();
        // The nanoTime suffix gives each run a new base folder, so the mkdirs and createNewFile
        // calls in index return true.
        File base = new File(System.getProperty("java.io.tmpdir"), "clean" + System.nanoTime());
        String cache = index(new File(base, "cache"), true);
        index(new File(cache, "a.txt"), false);
        // Only the outermost of nested empty folders is listed.
        String empty = index(new File(base, "empty"), true);
        // sub is empty too, yet only empty is listed because it is the outer folder.
        index(new File(empty, "sub"), true);
        String keep = index(new File(base, "keep"), true);
        index(new File(keep, "x.txt"), false);
        // keep holds x.txt and is not listed, but its empty child e is.
        String inner = index(new File(keep, "e"), true);
        String lost = index(new File(base, "LOST.DIR"), true);

        ActivityController<ActivityClean> controller = Robolectric.buildActivity(ActivityClean.class).setup();
        ActivityClean screen = controller.get();
        // cache is absent because it holds a.txt.
        assertEquals("LOST.DIR empty e", rows(screen));
        // Deleting on shared storage and USB drives needs storage access, which the app must ask for.
        assertTrue(ActivityAppsTest.declared(screen, "WRITE_EXTERNAL_STORAGE", "MANAGE_EXTERNAL_STORAGE"));

        // Row 0 is unchecked, so only the other two are deleted, on disk and in the index.
        tap(screen, 0);
        // The tap unchecks row 0, LOST.DIR, so rows evidently start checked and only empty and e
        // go.
        click(screen, R.id.v_btn_yes);
        idle();
        assertEquals("LOST.DIR", rows(screen));
        assertFalse(new File(empty).exists() || new File(inner).exists());
        assertTrue(new File(lost).exists() && new File(cache, "a.txt").exists());
        // Three index entries are left directly under base: cache, keep and LOST.DIR. Under keep
        // only x.txt is left, because e was removed.
        assertEquals(3, MyDb.get().getFileInfoDao().getDirFiles(base.getPath()).size());
        assertEquals(1, MyDb.get().getFileInfoDao().getDirFiles(keep).size());

        EventBus.getDefault().register(this);
        controller.destroy();
        EventBus.getDefault().unregister(this);
        // Exactly one event of type 10 was posted during destroy.
        assertEquals(List.of(10), events);
    }
}
