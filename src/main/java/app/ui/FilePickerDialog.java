/*
 * Browses storage in a TV list to pick one file. load fills the adapter and sets current, and both
 * the row binder and the click handler read current, so position 0 is the parent row only while a
 * folder is shown. Clicking the parent row loads the parent or the roots, clicking a folder loads
 * it, and clicking a file dismisses the dialog and passes its path to callback. choose sets title
 * and callback before show, so it must be used to open the dialog, since onCreate and open read
 * both.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.weltatro.appmanage.util.StorageManager;
import com.weltatro.appmanage.util.StorageState;
import com.yunpantv.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapter.ListAdapter;

/**
 * Picks a file: starts at the primary storage, SD card and USB roots, a folder opens, "上一级"
 * goes back, and a file goes to the PickerCallback.
 */
public final class FilePickerDialog extends BaseDialog {

    public String title = "";
    public PickerCallback callback;
    /** The folder shown, or null for the list of roots. */
    public File current;
    /**
     * Rows are bound against current at bind time, which is why load assigns current before it
     * calls setItems.
     */
    public final ListAdapter<File> adapter = new ListAdapter<>() {
        @Override
        public int getLayoutId() {
            return R.layout.item_option;
        }

        @Override
        public void bind(View view, File item, int position) {
            // Row 0 of a folder view is the parent entry. The roots view has no such row and shows
            // each root's full path instead of its name.
            boolean up = current != null && position == 0;
            ((ImageView) view.findViewById(R.id.v_ico)).setImageResource(item.isDirectory() ? R.drawable.tp_folder : R.drawable.tp_file);
            ((TextView) view.findViewById(R.id.v_name)).setText(up ? "上一级" : current == null ? item.getPath() : item.getName());
        }
    };

    public FilePickerDialog(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_list);
    }

    /** Shows the dialog; a picked file's path goes to callback. */
    public void choose(String title, PickerCallback callback) {
        this.title = title;
        this.callback = callback;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.v_title)).setText(title);
        TvRecyclerView list = findViewById(R.id.v_list);
        list.setLayoutManager(new V7LinearLayoutManager(context, V7LinearLayoutManager.VERTICAL, false));
        // The up flag is worked out from current at click time, using the same rule that bind
        // uses.
        adapter.onItemClickListener = (a, v, position) -> open(adapter.getItem(position), current != null && position == 0);
        list.setAdapter(adapter);
        // The dialog always opens on the roots view.
        load(null);
    }

    private void open(File file, boolean up) {
        if (up) {
            // Above a root the list of roots shows again.
            boolean root = roots().contains(current);
            // current counts as a root when it equals one of the freshly built root Files. File
            // equality compares path strings, so a root only matches if its path is spelled
            // exactly as StorageState gives it.
            load(root ? null : current.getParentFile());
        } else if (file.isDirectory()) {
            load(file);
        } else {
            dismiss();
            // callback is set only by choose, so the dialog must have been opened through it.
            callback.onPicked(file.getPath());
        }
    }

    /** Lists dir (folders first, by name), or the roots for null. */
    public void load(File dir) {
        current = dir;
        List<File> files = new ArrayList<>();
        if (dir == null) {
            files.addAll(roots());
        } else {
            // Row 0 is the parent, or the folder itself when it is a filesystem root with no
            // parent. open never reads that row's File, only the up flag.
            files.add(dir.getParentFile() == null ? dir : dir.getParentFile());
            // listFiles returns null for a folder that can't be read, which leaves only the parent
            // row.
            File[] children = dir.listFiles();
            if (children != null) {
                // Folders sort before files, then by name ignoring case. For example, b.txt,
                // folder A and folder c are ordered A, c, b.txt.
                Arrays.sort(children, (x, y) -> x.isDirectory() != y.isDirectory() ? (x.isDirectory() ? -1 : 1) : x.getName().compareToIgnoreCase(y.getName()));
                files.addAll(Arrays.asList(children));
            }
        }
        adapter.setItems(files);
    }

    private static List<File> roots() {
        StorageState state = StorageManager.state;
        List<File> roots = new ArrayList<>();
        // The shared StorageManager state is read fresh on each call: primary storage first, then
        // SD cards, then mounted paths, with duplicates kept.
        roots.add(new File(state.getStoragePath()));
        for (String p : state.getSdCardPaths()) roots.add(new File(p));
        for (String p : state.mountedPaths) roots.add(new File(p));
        return roots;
    }
}
