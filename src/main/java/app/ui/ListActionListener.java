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

    /**
     * Mode 0 handles the path bar; every other mode handles the file list.
     */
    @Override
    public void onItemClick(ListAdapter listAdapter, View view, int i) {
        switch (this.mode) {
        case 0:
            FolderPickerDialog b = this.owner;
            ListAdapter listadapter = b.pathAdapter;
            // Clicking the last path entry does nothing.
            if (i != listadapter.getItemCount() - 1) {
                // Removes from the end backwards so lower indices stay valid, e.g. four entries
                // with 1 clicked removes 3 then 2, leaving 0 and 1.
                for (int that = listadapter.getItemCount() - 1; that > i; that--) {
                    listadapter.removeAt(that);
                }
                b.refresh();
            }
            break;
        default:
            FolderPickerDialog b1 = this.owner;
            AudioFileItem audioFileItemVar = (AudioFileItem) b1.fileAdapter.getItem(i);
            // Opening a folder appends it to the path, then reloads.
            b1.pathAdapter.addItem(audioFileItemVar);
            b1.refresh();
            break;
        }
    }

    @Override
    public boolean onInBorderKeyEvent(int direction, View view) {
        switch (this.mode) {
        case 2:
            FolderPickerDialog b = this.owner;
            // Down goes to the file list if it has items, otherwise to the bottom view, so focus
            // never lands on an empty list.
            if (direction == View.FOCUS_DOWN) {
                if (b.fileAdapter.getItemCount() > 0) {
                    b.fileListView.requestFocus();
                } else {
                    b.bottomView.requestFocus();
                }
                return true;
            }
            b.getClass();
            return false;
        default:
            FolderPickerDialog b1 = this.owner;
            if (direction == View.FOCUS_DOWN) {
                b1.bottomView.requestFocus();
                return true;
            }
            b1.getClass();
            return false;
        }
    }
}
