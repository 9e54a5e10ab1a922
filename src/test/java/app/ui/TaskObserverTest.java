package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import adapter.DirItem;
import adapters.OptionItem;

import com.weltatro.appmanage.bean.DownProgressBean;
import com.weltatro.appmanage.bean.WpPathBean;
import com.weltatro.appmanage.db.AppBean;
import com.weltatro.appmanage.ui.ActivityDebugLogcat;
import com.weltatro.appmanage.util.StorageManager;
import com.weltatro.appmanage.view.MyProgressViewTest;
import com.yunpantv.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import page.FileBrowserPage;

/** J28 TaskObserver: each kind reports into the host it casts to. */
@RunWith(RobolectricTestRunner.class)
public class TaskObserverTest {

    private final ActivityDebugLogcat activity = Robolectric.buildActivity(ActivityDebugLogcat.class).setup().get();

    @Test
    public void listDialogsShowRowsTipOrError() {
        DirListDialog dialog = new DirListDialog(activity, activity);
        dialog.show();
        new TaskObserver(4, dialog).onNext(new ArrayList<>());
        assertEquals(View.GONE, dialog.loadingLayout.getVisibility());
        assertEquals("没有其它目录", dialog.readTipText.getText().toString());
        new TaskObserver(4, dialog).onNext(List.of(new OptionItem(R.drawable.tp_folder, "/sdcard/Music")));
        assertEquals(1, dialog.adapter.a());

        new TaskObserver(4, dialog).onError(new Exception("无权限"));
        assertEquals("失败：无权限", dialog.readTipText.getText().toString());
    }

    @Test
    public void appRowsStartPickedFromSelectedPacks() {
        Set<String> picked = new HashSet<>(Set.of("b.pack"));
        AppSelectDialog3 dialog = new AppSelectDialog3(activity, activity, picked);
        dialog.show();
        new TaskObserver(17, dialog).onNext(List.of(new AppBean("a.pack", "甲", 0, false), new AppBean("b.pack", "乙", 0, false)));
        assertFalse(dialog.list.getItem(0).selected);
        assertTrue(dialog.list.getItem(1).selected);
    }

    @Test
    public void downloadShowsProgressThenReopensTheFolder() throws Exception {
        File dir = new File(activity.getFilesDir(), "dl");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        assertTrue(new File(dir, "a.txt").createNewFile());
        FileBrowserPage page = new FileBrowserPage(activity);
        page.pathStack.add(new DirItem(dir.getPath()));
        WpPathBean entry = new WpPathBean();
        entry.name = "a.txt";
        DownloadDialog dialog = new DownloadDialog(activity, activity, entry, dir.getPath(), new DownloadDialog.Options(0), new DownloadTarget(page, false));
        dialog.show();
        TaskObserver observer = new TaskObserver(22, dialog);
        observer.onNext(new DownProgressBean(40, "4MB"));
        assertEquals(40, ((MyProgressViewTest) dialog.progressView).currentCount);
        assertEquals("下载中：40%   4MB", dialog.cancelButton.getText().toString());
        observer.onComplete();
        assertEquals("a.txt", page.entries.get(0).getName());
        assertFalse(dialog.isShowing());
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileAttrErrorNamesTheStorageAndCloses() {
        FileAttrDialog dialog = new FileAttrDialog(activity, activity, new FileAttrDialog.Info(StorageManager.state.getSdPath() + "/a", false));
        dialog.show();
        new TaskObserver(7, dialog).onError(new Exception("x"));
        assertEquals("不能修改SD卡里的文件权限", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
