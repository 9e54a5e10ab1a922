/*
 * Moves through folders in MoveToDirDialog. The path bar adapter holds one entry per level, and
 * the last entry is the folder shown. Clicks cut or extend that stack and then reload the folder
 * grid. Edge key events pass focus between the path bar and the grid.
 */
package app.ui;

import android.view.View;

import adapter.ItemClickListener;
import adapter.ListAdapter;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.weltatro.appmanage.bean.WpPathBean;

/**
 * Lists of MoveToDirDialog: kind 0 a path entry click (go back up to it), 1 a folder click (go into
 * it); kinds 2 and 3 move the focus between the path bar and the folder grid at their edges.
 */
public final class WpPathListener implements ItemClickListener, TvRecyclerView.OnInBorderKeyEventListener {

    public final MoveToDirDialog dialog;
    public final int kind;

    public WpPathListener(MoveToDirDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onItemClick(ListAdapter adapter, View view, int position) {
        switch (kind) {
            case 0:
                // Drops the levels after the clicked one.
                while (dialog.pathAdapter.size() > position + 1) {
                    dialog.pathAdapter.removeAt(dialog.pathAdapter.size() - 1);
                }
                dialog.loadCurrentDir();
                break;
            case 1:
                // The clicked folder's bean becomes the new last level before the reload, so
                // loadCurrentDir reads it as the current folder.
                dialog.pathAdapter.addItem((WpPathBean) adapter.getItem(position));
                dialog.loadCurrentDir();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onInBorderKeyEvent(int direction, View focused) {
        switch (kind) {
            case 2:
                // Returns true only when the key points down and the grid takes focus. Otherwise
                // it returns false, so the default focus search runs.
                return direction == View.FOCUS_DOWN && dialog.fileList.requestFocus();
            case 3:
                return direction == View.FOCUS_UP && dialog.pathList.requestFocus();
            default:
                return false;
        }
    }
}
