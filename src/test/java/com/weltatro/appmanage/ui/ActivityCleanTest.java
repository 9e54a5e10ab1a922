package com.weltatro.appmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import adapters.CleanItem;

import androidx.recyclerview.widget.RecyclerView;

import app.message.StorageEvent;

import com.weltatro.appmanage.db.FileInfo;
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
import org.junit.Before;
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

    @Before
    public void setUp() {
        MyDb.db = null;
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static String index(File file, boolean dir) throws Exception {
        if (dir) file.mkdirs();
        else file.createNewFile();
        MyDb.get().addFile(file.getPath());
        return file.getPath();
    }

    @Test
    public void scanListsEmptyIndexedFoldersAndCleanDeletesCheckedOnes() throws Exception {
        File base = new File(System.getProperty("java.io.tmpdir"), "clean" + System.nanoTime());
        String cache = index(new File(base, "cache"), true);
        index(new File(cache, "a.txt"), false);
        // Only the outermost of nested empty folders is listed.
        String empty = index(new File(base, "empty"), true);
        index(new File(empty, "sub"), true);
        index(new File(empty, "sub/sub2"), true);
        String keep = index(new File(base, "keep"), true);
        index(new File(keep, "x.txt"), false);
        String inner = index(new File(keep, "e"), true);
        String lost = index(new File(base, "LOST.DIR"), true);

        ActivityController<ActivityClean> controller = Robolectric.buildActivity(ActivityClean.class).setup();
        ActivityClean screen = controller.get();
        assertEquals(3, screen.adapter.getItemCount());
        // Listed by path (upper case sorts first).
        assertEquals(lost, ((CleanItem) screen.adapter.getItem(0)).path);
        assertEquals(empty, ((CleanItem) screen.adapter.getItem(1)).path);
        assertEquals(inner, ((CleanItem) screen.adapter.getItem(2)).path);
        assertFalse(screen.rotateAnimator1.isRunning());

        // Row 0 is unchecked, so only the other two are deleted.
        RecyclerView list = screen.findViewById(R.id.v_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getLayoutManager().findViewByPosition(0).performClick();
        assertFalse(((CleanItem) screen.adapter.getItem(0)).checked);
        screen.findViewById(R.id.v_btn_yes).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(new File(empty).exists());
        assertFalse(new File(inner).exists());
        assertTrue(new File(lost).exists() && new File(cache, "a.txt").exists());
        assertEquals(1, screen.adapter.getItemCount());
        assertEquals(lost, ((CleanItem) screen.adapter.getItem(0)).path);
        List<String> left = new ArrayList<>();
        for (FileInfo f : MyDb.get().getFileInfoDao().getDirFiles(base.getPath())) left.add(f.path);
        left.sort(null);
        assertEquals(List.of(lost, cache, keep), left);
        assertEquals(1, MyDb.get().getFileInfoDao().getDirFiles(keep).size());

        EventBus.getDefault().register(this);
        controller.destroy();
        EventBus.getDefault().unregister(this);
        assertEquals(List.of(10), events);
    }
}
