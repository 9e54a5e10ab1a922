/*
 * Browses folders below a root to pick one. The path bar's adapter works as the navigation stack:
 * its first entry is the root and its last is the folder shown. current reads that last entry, so
 * refresh, makeFolder and navigateUp all act on it. Row clicks and border keys go to
 * ListActionListener by number, and the three buttons go to DialogClickListener when target is
 * set, or DialogButtonListener otherwise. The constructor used decides whether the pick is
 * delivered to pickResult or to target.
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
import com.weltatro.appmanage.util.StorageUtils;
import com.yunpantv.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapter.ListAdapter;
import app.adapter.FolderPathAdapter;
import app.screen.FolderPickTarget;
import common.AudioFileItem;
import common.ObjectPair;

/**
 * Picks a folder: a path bar (root first, current folder last), the current folder's subfolders,
 * and the buttons up, OK (hands the folder to pickResult's target) and new folder.
 */
public final class FolderPickerDialog extends BaseDialog {

    /**
     * The bottom of the path stack; navigateUp never removes it.
     */
    public final File root;
    public final FolderPickTarget pickResult;
    /** For DialogClickListener: the setting key and the AudioListHost the picked folder goes to. */
    public ObjectPair target;
    public final FolderPathAdapter pathAdapter = new FolderPathAdapter();
    public final ListAdapter<AudioFileItem> fileAdapter = new ListAdapter<>() {
        @Override
        public int getLayoutId() {
            return R.layout.item_option;
        }

        @Override
        public void bind(View view, AudioFileItem item, int position) {
            ((ImageView) view.findViewById(R.id.v_ico)).setImageResource(R.drawable.tp_folder);
            ((TextView) view.findViewById(R.id.v_name)).setText(item.name);
        }
    };
    public TvRecyclerView pathListView;
    public TvRecyclerView fileListView;
    public View bottomView;

    public FolderPickerDialog(Activity activity, Context context, File root, FolderPickTarget pickResult) {
        super(activity, context, R.layout.dialog_folder_picker);
        this.root = root;
        this.pickResult = pickResult;
    }

    /**
     * In this form pickResult stays null. target is set here, before onCreate reads it to choose
     * the button listeners.
     */
    public FolderPickerDialog(Activity activity, Context context, File root, ObjectPair target) {
        this(activity, context, root, (FolderPickTarget) null);
        this.target = target;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pathListView = findViewById(R.id.v_path);
        fileListView = findViewById(R.id.v_list);
        bottomView = findViewById(R.id.v_bottom);
        pathListView.setLayoutManager(new V7LinearLayoutManager(context, V7LinearLayoutManager.HORIZONTAL, false));
        fileListView.setLayoutManager(new V7LinearLayoutManager(context, V7LinearLayoutManager.VERTICAL, false));
        // Number 0 handles path bar clicks, 1 handles folder list clicks and border keys, and 2
        // handles path bar border keys.
        pathAdapter.onItemClickListener = new ListActionListener(this, 0);
        fileAdapter.onItemClickListener = new ListActionListener(this, 1);
        pathListView.setOnInBorderKeyEventListener(new ListActionListener(this, 2));
        fileListView.setOnInBorderKeyEventListener(new ListActionListener(this, 1));
        pathListView.setAdapter(pathAdapter);
        fileListView.setAdapter(fileAdapter);
        // A pick for an AudioListHost (target) or for a file operation (pickResult).
        int[] buttons = {R.id.v_btn_up, R.id.v_btn_ok, R.id.v_btn_new};
        for (int i = 0; i < 3; i++) {
            // Button index i follows the array order: 0 is up, 1 is OK and 2 is new folder.
            findViewById(buttons[i]).setOnClickListener(target != null ? new DialogClickListener(this, i) : new DialogButtonListener(this, i));
        }
        // Seeds the stack with the root. current needs at least one entry before refresh runs, and
        // this keeps the path adapter from ever being empty.
        pathAdapter.addItem(new AudioFileItem(root));
        refresh();
    }

    /** The folder shown now: the last path entry. */
    public File current() {
        // Would fail on an empty path adapter; the root entry added in onCreate prevents that.
        return new File(pathAdapter.getItem(pathAdapter.size() - 1).path);
    }

    /** Lists the current folder's subfolders by name. */
    public void refresh() {
        // Only directories are listed. listFiles gives null for an unreadable folder, which leaves
        // the list empty.
        File[] dirs = current().listFiles(File::isDirectory);
        List<AudioFileItem> items = new ArrayList<>();
        if (dirs != null) {
            // Sorting ignores case, so Music, apps and Books are shown as apps, Books, Music.
            Arrays.sort(dirs, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            for (File dir : dirs) items.add(new AudioFileItem(dir));
        }
        fileAdapter.setItems(items);
    }

    /** Makes a folder of that name in the current one and lists it. */
    public void makeFolder(String name) {
        // The new folder is listed but not entered. If mkdir fails, for example because the name
        // already exists, only an error toast is shown.
        if (new File(current(), name).mkdir()) {
            refresh();
        } else {
            StorageUtils.toastError("新建文件夹失败");
        }
    }

    /** Goes to the parent folder; the root stays. */
    public void navigateUp() {
        // With only the root left, size is 1 and the call does nothing.
        if (pathAdapter.size() > 1) {
            pathAdapter.removeAt(pathAdapter.size() - 1);
            refresh();
        }
    }
}
