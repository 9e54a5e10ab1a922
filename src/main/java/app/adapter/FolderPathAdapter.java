/*
 * Draws a folder picker's path bar from AudioFileItems. The root entry shows its full path, and
 * later entries show "> " plus the folder name.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import com.yunpantv.app.R;

import adapter.ListAdapter;
import common.AudioFileItem;

/** The path bar of a folder picker: one entry per folder from the root, the last is the current. */
public final class FolderPathAdapter extends ListAdapter<AudioFileItem> {

    @Override
    public int getLayoutId() {
        return R.layout.item_path;
    }

    @Override
    public void bind(View view, AudioFileItem item, int position) {
        ((TextView) view).setText(position == 0 ? item.path : "> " + item.name);
    }
}
