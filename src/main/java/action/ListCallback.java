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
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * ActivityClean's list jobs: 0 keys at the list's edge, 1 a row click toggles it, 2 the background
 * scan of the file index for junk folders, 3 the background delete of the checked rows.
 */
public final class ListCallback implements ObservableOnSubscribe<Object>, ItemClickListener,
        TvRecyclerView.OnInBorderKeyEventListener {

    // Folder names that hold only thumbnails, caches, temporary files, logs or recovered fragments.
    public static final Set<String> JUNK_DIRS = new HashSet<>(Arrays.asList(
            "lost.dir", ".thumbnails", "cache", ".cache", "temp", ".temp", "tmp", ".tmp", "log", "logs"));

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
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onItemClick(ListAdapter adapter, View view, int position) {
        switch (kind) {
            case 1: {
                CleanItem item = (CleanItem) adapter.getItem(position);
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
                // Indexed folders come sorted by path, so a folder inside a listed one is skipped
                // (deleting the outer one takes it too).
                String listed = null;
                for (FileInfo dir : MyDb.get().getFileInfoDao().getDirs()) {
                    if (listed != null && dir.path.startsWith(listed + "/")) continue;
                    if (JUNK_DIRS.contains(new File(dir.path).getName().toLowerCase())) {
                        listed = dir.path;
                        emitter.onNext(new CleanItem(dir.path));
                    }
                }
                emitter.onComplete();
                break;
            }
            case 3: {
                // Each folder that is fully deleted is handed on, so its row can go.
                for (Object row : new ArrayList<>(screen.adapter.items)) {
                    CleanItem item = (CleanItem) row;
                    if (item.checked && ActivityClean.deleteDirectory(item.path)) emitter.onNext(item);
                }
                emitter.onComplete();
                break;
            }
        }
    }
}
