package com.weltatro.appmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import adapters.CleanItem;
import androidx.recyclerview.widget.RecyclerView;
import app.message.StorageEvent;
import com.weltatro.appmanage.db.MyDb;
import com.yunpantv.app.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityCleanTest {

    public final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onStorage(StorageEvent event) {
        events.add(event.type);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static String index(File file, boolean dir) throws Exception {
        if (!(dir ? file.mkdirs() : file.createNewFile())) throw new IllegalStateException();
        MyDb.get().addFile(file.getPath());
        return file.getPath();
    }

    private static String rows(ActivityClean screen) {
        StringBuilder rows = new StringBuilder();
        for (Object row : screen.adapter.items) rows.append(new File(((CleanItem) row).path).getName()).append(' ');
        return rows.toString().trim();
    }

    @Test
    public void scanListsEmptyIndexedFoldersAndCleanDeletesCheckedOnes() throws Exception {
        MyDb.db = null;
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        File base = new File(System.getProperty("java.io.tmpdir"), "clean" + System.nanoTime());
        String cache = index(new File(base, "cache"), true);
        index(new File(cache, "a.txt"), false);
        // Only the outermost of nested empty folders is listed.
        String empty = index(new File(base, "empty"), true);
        index(new File(empty, "sub"), true);
        String keep = index(new File(base, "keep"), true);
        index(new File(keep, "x.txt"), false);
        String inner = index(new File(keep, "e"), true);
        String lost = index(new File(base, "LOST.DIR"), true);

        ActivityController<ActivityClean> controller = Robolectric.buildActivity(ActivityClean.class).setup();
        ActivityClean screen = controller.get();
        assertEquals("LOST.DIR empty e", rows(screen));

        // Row 0 is unchecked, so only the other two are deleted, on disk and in the index.
        ((RecyclerView) screen.findViewById(R.id.v_list)).getLayoutManager().findViewByPosition(0).performClick();
        screen.findViewById(R.id.v_btn_yes).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("LOST.DIR", rows(screen));
        assertFalse(new File(empty).exists() || new File(inner).exists());
        assertTrue(new File(lost).exists() && new File(cache, "a.txt").exists());
        assertEquals(3, MyDb.get().getFileInfoDao().getDirFiles(base.getPath()).size());
        assertEquals(1, MyDb.get().getFileInfoDao().getDirFiles(keep).size());

        EventBus.getDefault().register(this);
        controller.destroy();
        EventBus.getDefault().unregister(this);
        assertEquals(List.of(10), events);
    }
}
