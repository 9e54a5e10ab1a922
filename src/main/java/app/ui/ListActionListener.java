/*
 * Reacts to clicks and downward border keys in a FolderPickerDialog, where pathAdapter holds the
 * path as a list of folder items and fileAdapter holds the current folder's entries. Each change
 * to the path is followed by the owner's refresh().
 */
package app.ui;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import adapter.ItemClickListener;
import adapter.ListAdapter;
import common.AudioFileItem;

public final class ListActionListener implements ItemClickListener, TvRecyclerView.OnInBorderKeyEventListener {
    // 0 : FolderPickerDialog
    // 1 : FolderPickerDialog
    // 2 : FolderPickerDialog
    public final int mode;
    public final FolderPickerDialog owner;

    public ListActionListener(FolderPickerDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onItemClick(ListAdapter listAdapter, View view, int i) {
        switch (this.mode) {
        case 0:
            ListAdapter paths = this.owner.pathAdapter;
            // Clicking the last entry, the current folder, changes nothing and skips the refresh.
            if (i != paths.getItemCount() - 1) {
                // Deletes from the end so the indices below j stay valid; with 5 entries and a
                // click on index 1, entries 4, 3 and 2 are removed.
                for (int j = paths.getItemCount() - 1; j > i; j--) {
                    paths.removeAt(j);
                }
                this.owner.refresh();
            }
            break;
        default:
            AudioFileItem folder = this.owner.fileAdapter.getItem(i);
            this.owner.pathAdapter.addItem(folder);
            this.owner.refresh();
            break;
        }
    }

    @Override
    public boolean onInBorderKeyEvent(int direction, View view) {
        switch (this.mode) {
        case 2:
            if (direction == View.FOCUS_DOWN) {
                // With no entries the file list has nothing to focus, so focus goes to bottomView.
                if (this.owner.fileAdapter.getItemCount() > 0) {
                    this.owner.fileListView.requestFocus();
                } else {
                    this.owner.bottomView.requestFocus();
                }
                return true;
            }
            return false;
        default:
            if (direction == View.FOCUS_DOWN) {
                this.owner.bottomView.requestFocus();
                return true;
            }
            return false;
        }
    }
}
