/*
 * Lets the user browse folders in a dialog and pick one file. open fills files and the adapter's
 * labels with matching indices: the parent first, when there is one, then the folder's children. A
 * click on a folder, the parent included, calls open again, and a click on a file dismisses the
 * dialog and passes the file to callback.
 */
package pages;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yunpantv.app.R;

import app.adapter.MenuAdapter;
import app.ui.BaseDialog;
import app.ui.ItemSelectCallback;
import common.AudioFileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Picks a file: a folder row opens that folder, "../" goes up, a file row hands it to callback. */
public final class SystemWritePicker extends BaseDialog {
    /**
     * Must be set before the user clicks a file, since the click calls it without a null check.
     */
    public ItemSelectCallback callback;
    public File folder;
    public final MenuAdapter adapter = new MenuAdapter();
    public final List<File> files = new ArrayList<>();

    public SystemWritePicker(Activity activity, File folder) {
        super(activity, activity, R.layout.dialog_list);
        this.folder = folder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = findViewById(R.id.v_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        adapter.onItemClickListener = (a, view, position) -> {
            File file = files.get(position);
            if (file.isDirectory()) {
                open(file);
            } else {
                dismiss();
                callback.onSelected(new AudioFileItem(file));
            }
        };
        // The first folder is opened only after the adapter and click handler are in place.
        open(folder);
    }

    public void open(File dir) {
        folder = dir;
        ((TextView) findViewById(R.id.v_title)).setText(dir.getPath());
        files.clear();
        // The parent goes first, so row 0 is "../" except at the filesystem root, which has no
        // parent.
        if (dir.getParentFile() != null) files.add(dir.getParentFile());
        File[] children = dir.listFiles();
        if (children != null) files.addAll(List.of(children));
        List<String> names = new ArrayList<>();
        for (File file : files) {
            // Labels are built from the same files list, so label i belongs to files.get(i).
            names.add(file.equals(dir.getParentFile()) ? "../" : file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        adapter.setItems(names);
    }
}
