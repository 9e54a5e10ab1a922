/*
 * Feeds results to TaskObserver directly, without a real task behind them. The kind number given
 * as the first constructor argument decides which host the observer casts to and how it reports.
 * Kind 4 fills a directory list, 17 marks preselected apps, 22 drives a download's progress and
 * completion, and 7 turns a failure into a toast about where the file lives. Each check reads the
 * dialog's views, the page that gets refreshed, or the latest toast.
 */
package app.ui;

import static org.junit.Assert.*;

import adapter.DirItem;
import adapters.OptionItem;
import android.view.View;
import app.Robo;
import com.weltatro.appmanage.bean.*;
import com.weltatro.appmanage.db.AppBean;
import com.weltatro.appmanage.ui.ActivityDebugLogcat;
import com.weltatro.appmanage.util.StorageManager;
import com.weltatro.appmanage.view.MyProgressViewTest;
import com.yunpantv.app.R;
import java.io.File;
import java.util.*;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import page.FileBrowserPage;

/** TaskObserver: each kind reports into the host it casts to. */
public class TaskObserverTest extends Robo {

    private final ActivityDebugLogcat a = start(ActivityDebugLogcat.class);

    @Test
    public void listDialogsShowRowsTipOrError() {
        DirListDialog dialog = new DirListDialog(a, a);
        dialog.show();
        // An empty list hides the loading view and shows the tip text instead of rows.
        new TaskObserver(4, dialog).onNext(new ArrayList<>());
        assertEquals(View.GONE, dialog.loadingLayout.getVisibility());
        assertEquals("没有其它目录", text(dialog.readTipText));
        new TaskObserver(4, dialog).onNext(List.of(new OptionItem(R.drawable.tp_folder, "/sdcard/Music")));
        assertEquals(1, dialog.adapter.size());
        // An error shows its message after the failure prefix, in the same tip view.
        new TaskObserver(4, dialog).onError(new Exception("无权限"));
        assertEquals("失败：无权限", text(dialog.readTipText));

        // b.pack is passed in as already chosen; after onNext only its row is selected.
        MultiAppSelectDialog apps = new MultiAppSelectDialog(a, a, new HashSet<>(Set.of("b.pack")));
        apps.show();
        new TaskObserver(17, apps).onNext(List.of(new AppBean("a.pack", "甲", 0, false), new AppBean("b.pack", "乙", 0, false)));
        assertFalse(apps.list.getItem(0).selected);
        assertTrue(apps.list.getItem(1).selected);
    }

    @Test
    public void downloadShowsProgressThenReopensTheFolder() throws Exception {
        File dir = new File(a.getFilesDir(), "dl");
        dir.mkdirs();
        new File(dir, "a.txt").createNewFile();
        FileBrowserPage page = new FileBrowserPage(a);
        // The folder is pushed onto the page's path stack, so the completion has a folder to
        // reload.
        page.pathStack.add(new DirItem(dir.getPath()));
        WpPathBean entry = new WpPathBean();
        entry.name = "a.txt";
        DownloadDialog dialog = new DownloadDialog(a, a, entry, dir.getPath(), new DownloadDialog.Options(0), new DownloadTarget(page, false));
        dialog.show();
        TaskObserver observer = new TaskObserver(22, dialog);
        // The percentage sets the bar's count, and both the percentage and the size string appear
        // in the cancel button's text.
        observer.onNext(new DownProgressBean(40, "4MB"));
        assertEquals(40, ((MyProgressViewTest) dialog.progressView).currentCount);
        assertEquals("下载中：40%   4MB", text(dialog.cancelButton));
        // onComplete reloads the folder into the page, closes the dialog and shows the done toast.
        observer.onComplete();
        assertEquals("a.txt", page.entries.get(0).getName());
        assertFalse(dialog.isShowing());
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileAttrErrorNamesTheStorageAndCloses() {
        // With storage mounted, a path under the SD path counts as a file on the SD card.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        FileAttrDialog dialog = new FileAttrDialog(a, a, new FileAttrDialog.Info(StorageManager.state.getSdPath() + "/a", false));
        dialog.show();
        new TaskObserver(7, dialog).onError(new Exception("x"));
        assertEquals("不能修改SD卡里的文件权限", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // With no SD card mounted an internal file is not an SD path.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_REMOVED);
        // The same error gives the other message, because /data/a is not under the SD path.
        new TaskObserver(7, new FileAttrDialog(a, a, new FileAttrDialog.Info("/data/a", false))).onError(new Exception("x"));
        assertEquals("无法修改此文件权限", ShadowToast.getTextOfLatestToast());
    }
}
