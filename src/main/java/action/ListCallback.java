/*
 * Serves the clean screen in four roles, chosen by kind: a key listener at the list's border, a
 * row toggle, and two Observable bodies run in the background. Kind 2 reads every indexed path
 * from the database and emits a CleanItem per outermost empty folder. Kind 3 deletes the checked
 * rows' folders and emits each one deleted. Those results match ErrorCallback's kinds 0 and 1,
 * which add and remove rows.
 */
package action;

import android.view.View;

import adapter.ItemClickListener;
import adapter.ListAdapter;
import adapters.CleanItem;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.weltatro.appmanage.db.FileInfo;
import com.weltatro.appmanage.db.MyDb;
import com.weltatro.appmanage.ui.ActivityClean;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ActivityClean's list jobs: 0 keys at the list's edge, 1 a row click toggles it, 2 the background
 * scan of the file index for empty folders, 3 the background delete of the checked rows.
 */
public final class ListCallback implements ObservableOnSubscribe<Object>, ItemClickListener,
        TvRecyclerView.OnInBorderKeyEventListener {

    public final ActivityClean screen;
    public final int kind;

    public ListCallback(ActivityClean screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public boolean onInBorderKeyEvent(int direction, View focused) {
        switch (kind) {
            case 0:
                // Up from the first row goes to the clean button; other edges keep the focus.
                if (direction == View.FOCUS_UP) screen.yesButton.requestFocus();
                // Returning true for every direction also swallows left, right and down at the
                // border, so focus cannot leave the list that way.
                return true;
            default:
                // Other kinds leave border keys to the list's default handling.
                return false;
        }
    }

    @Override
    public void onItemClick(ListAdapter adapter, View view, int position) {
        switch (kind) {
            case 1: {
                CleanItem item = (CleanItem) adapter.getItem(position);
                // Only checked rows are deleted by kind 3, so unticking a row keeps its folder.
                item.checked = !item.checked;
                adapter.refreshItem(position);
                break;
            }
        }
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        switch (kind) {
            case 2: {
                // deleteDirectory removes only folders with no files at any depth, so those are
                // the junk: indexed folders that no indexed file lies under.
                Set<String> holdFiles = new HashSet<>();
                Set<String> empty = new HashSet<>();
                List<FileInfo> all = MyDb.get().getFileInfoDao().getAll();
                for (FileInfo file : all) {
                    // Folders are skipped here and only files mark their ancestors, so a folder
                    // holding nothing but empty folders stays unmarked.
                    if (file.isDir) continue;
                    // Marks the file's folders upwards, until one that is marked already.
                    String dir = new File(file.path).getParent();
                    while (dir != null && holdFiles.add(dir)) dir = new File(dir).getParent();
                }
                // A folder is empty when no file's parent chain reached it. For example, with the
                // file /a/b/c.txt and the folders /a, /a/b, /a/d and /a/d/e, the marked set is
                // /a/b, /a and /, which leaves /a/d and /a/d/e empty.
                for (FileInfo file : all) if (file.isDir && !holdFiles.contains(file.path)) empty.add(file.path);
                // Only the outermost empty folder is listed; deleting it takes those inside.
                for (FileInfo file : all) {
                    // Continuing the example: /a/d is emitted because /a is not empty, while
                    // /a/d/e is skipped because its parent /a/d is in the set.
                    if (empty.contains(file.path) && !empty.contains(new File(file.path).getParent())) emitter.onNext(new CleanItem(file.path));
                }
                emitter.onComplete();
                break;
            }
            case 3: {
                // Each folder that is fully deleted is handed on, so its row can go.
                for (Object row : new ArrayList<>(screen.adapter.items)) {
                    CleanItem item = (CleanItem) row;
                    // A folder whose deletion reports false is not emitted, so its row stays.
                    if (item.checked && ActivityClean.deleteDirectory(item.path)) emitter.onNext(item);
                }
                emitter.onComplete();
                break;
            }
        }
    }
}
