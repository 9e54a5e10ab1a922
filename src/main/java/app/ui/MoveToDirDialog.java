/*
 * Lets the user pick a folder. A horizontal row of path entries (pathAdapter) sits above a
 * three-column grid of the current folder's contents (adapter). The last path entry is always the
 * folder being shown. loadCurrentDir clears the grid, shows the loading view and starts a
 * TaskRequest on an io thread, and its result reaches TaskObserver tag 24 on the main thread. Item
 * clicks and border key events go to WpPathListener with tags 0 to 3, and the reload, yes and new
 * buttons go to ClickListener with tags 0 to 2. pathRequest must be set before onCreate, which
 * reads its root fields.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.weltatro.appmanage.bean.WpPathBean;
import com.yunpantv.app.R;

import java.util.ArrayList;

import adapter.PathAdapter;
import adapter.FileAdapter;
import adapter.PathRequestState;
import listener.DirSelector;
import task.TaskRequest;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class MoveToDirDialog extends BaseDialog {
    public TvRecyclerView pathList;
    public TvRecyclerView fileList;
    public TextView yesButton;
    public TextView newButton;
    public TextView title;
    public LinearLayout readTipLayout;
    public ImageView readTipIcon;
    public TextView readTipText;
    public ConstraintLayout loadingLayout;
    public DirSelector dirSelector;
    public PathRequestState pathRequest;
    public final PathAdapter pathAdapter = new PathAdapter();
    public final FileAdapter adapter = new FileAdapter();

    /**
     * Needs at least one path entry, because it reads index size() - 1. Focus moves to the last
     * path entry before the old grid is cleared.
     */
    public final void loadCurrentDir() {
        pathList.requestFocus();
        pathList.setSelection(pathAdapter.size() - 1);
        fileList.stopScroll();
        adapter.setItems(new ArrayList());
        // Passing false only hides the tip. The loading view is shown right after.
        setReadTip("", 0, false);
        loadingLayout.setVisibility(View.VISIBLE);
        WpPathBean pathBean = pathAdapter.getItem(pathAdapter.size() - 1);
        PathRequestState pathRequestState = this.pathRequest;
        int requestCode = pathRequestState.type;
        // Map the storage type to the request code of the listing task
        switch (requestCode) {
            case 1:
                requestCode = 4;
                break;
            case 2:
                requestCode = 5;
                break;
            case 3:
                requestCode = 12;
                break;
            case 4:
                requestCode = 9;
                break;
            case 5:
                requestCode = 10;
                break;
            case 6:
                // Type 6 sends code 10 itself and returns, so the shared call below is skipped.
                // Type 5 also ends up with code 10, but through the shared call.
                Observable.create(new TaskRequest(pathRequestState, pathBean, 10)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TaskObserver(24, this));
                return;
            case 7:
                // Here the bean comes before the state, unlike the other calls.
                Observable.create(new TaskRequest(pathBean, pathRequestState, 13)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TaskObserver(24, this));
                return;
            case 20:
                // Type 20 resets the current folder's page to 1 before listing with code 7, so
                // each reload starts from the first page.
                pathBean.page = 1;
                requestCode = 7;
                break;
            // Any other type starts no request, and the grid stays empty behind the loading view.
            default:
                return;
        }

        // Example: type 1 sends code 4 and type 3 sends code 12. Every listing reports to the same
        // TaskObserver with tag 24.
        Observable.create(new TaskRequest(pathRequestState, pathBean, requestCode)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TaskObserver(24, this));
    }

    /**
     * A hidden tip is GONE, so it takes no space. Icon and text change only when visible is true,
     * so hiding keeps the previous values.
     */
    public final void setReadTip(String text, int iconRes, boolean visible) {
        readTipLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            loadingLayout.setVisibility(View.GONE);
            readTipIcon.setImageResource(iconRes);
            readTipText.setText(text);
        }

    }

    @Override
    public final void onBackPressed() {
        // The root entry is never removed. With only it left, back closes the dialog.
        if (pathAdapter.size() > 1) {
            // Example: with root/A/B (size 3), B is removed, A at index 1 is selected and then
            // reloaded.
            pathAdapter.removeAt(pathAdapter.size() - 1);
            pathList.setSelection(pathAdapter.size() - 1);
            pathList.requestFocus();
            this.loadCurrentDir();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = this.findViewById(R.id.v_title);
        pathList = this.findViewById(R.id.v_path);
        pathList.setLayoutManager(new V7LinearLayoutManager(this.context, V7LinearLayoutManager.HORIZONTAL, false));
        pathList.setAdapter(pathAdapter);
        fileList = this.findViewById(R.id.v_file);
        // Three columns per row.
        fileList.setLayoutManager(new V7GridLayoutManager(this.context, 3));
        fileList.setAdapter(adapter);
        yesButton = this.findViewById(R.id.v_btn_yes);
        newButton = this.findViewById(R.id.v_btn_new);
        // The reload button has no field. Only yes and new are kept for later use.
        this.findViewById(R.id.v_btn_reload).setOnClickListener(new ClickListener(this, 0));
        yesButton.setOnClickListener(new ClickListener(this, 1));
        newButton.setOnClickListener(new ClickListener(this, 2));
        readTipLayout = this.findViewById(R.id.v_read_ts_lay);
        readTipIcon = this.findViewById(R.id.v_read_ts_ico);
        readTipText = this.findViewById(R.id.v_read_ts_text);
        // Both the tip and the loading view start hidden. The loadCurrentDir call at the end of
        // onCreate shows loading.
        readTipLayout.setVisibility(View.GONE);
        loadingLayout = this.findViewById(R.id.v_loading);
        loadingLayout.setVisibility(View.GONE);
        // Tag 0 handles path clicks, tag 1 grid clicks, and tags 2 and 3 border key events of the
        // path row and the grid.
        pathAdapter.onItemClickListener = new WpPathListener(this, 0);
        adapter.onItemClickListener = new WpPathListener(this, 1);
        pathList.setOnInBorderKeyEventListener(new WpPathListener(this, 2));
        fileList.setOnInBorderKeyEventListener(new WpPathListener(this, 3));
        // A filled grid or a shown tip ends the loading view.
        adapter.registerAdapterDataObserver(new androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A change that leaves the grid empty keeps the loading view shown until
                // setReadTip shows a tip.
                if (adapter.size() > 0) loadingLayout.setVisibility(View.GONE);
            }
        });
        // The storage root is the first path entry; its folders load at once.
        pathAdapter.addItem(TaskRequest.entry(pathRequest.rootPath, pathRequest.rootName, true, 0));
        // This runs last, because loadCurrentDir uses every view bound above.
        loadCurrentDir();
    }

    /**
     * This constructor leaves pathRequest and dirSelector null, and onCreate dereferences
     * pathRequest.
     */
    public MoveToDirDialog(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_move_to_dir);
    }

    /** Browses the storage of pathRequest; the confirmed folder goes to dirSelector. */
    public MoveToDirDialog(Activity activity, Context context, PathRequestState pathRequest, DirSelector dirSelector) {
        super(activity, context, R.layout.dialog_move_to_dir);
        this.pathRequest = pathRequest;
        this.dirSelector = dirSelector;
    }
}
