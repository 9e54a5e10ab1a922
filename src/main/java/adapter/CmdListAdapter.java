/*
 * Binds ShortcutCmdBean entries into the item_cmd layout, writing the name and the command into
 * two separate text views.
 */
package adapter;

import android.view.View;
import android.widget.TextView;

import com.weltatro.appmanage.bean.ShortcutCmdBean;
import com.yunpantv.app.R;

/** Rows of CmdListDialog: the command's note above the command. */
public final class CmdListAdapter extends ListAdapter<ShortcutCmdBean> {

    @Override
    public int getLayoutId() {
        return R.layout.item_cmd;
    }

    @Override
    public void bind(View view, ShortcutCmdBean item, int position) {
        ((TextView) view.findViewById(R.id.v_name)).setText(item.name);
        ((TextView) view.findViewById(R.id.v_cmd)).setText(item.cmd);
    }
}
