package app.ui;

import android.view.View;

import app.adapter.FolderPathAdapter;
import app.helper.ViewHelper;
import common.AudioFileItem;
import common.ObjectPair;
import screen.AudioListHost;

/**
 * One listener class serves three dialog buttons, and mode picks the action.
 */
public final class DialogClickListener implements View.OnClickListener {
	public final int mode;
	public final FolderPickerDialog dialog;
	
	public DialogClickListener(FolderPickerDialog dialog, int mode) {
		this.mode = mode;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		switch(mode) {
			case 0: {
				dialog.navigateUp();
				return;
			}
			// With a non-empty path, the last entry (the picked folder) is applied to every host
			// list entry under key pair.first. The dialog closes whether or not
			// anything was selected.
			case 1: {
				FolderPathAdapter paths = dialog.pathAdapter;
				if(paths.size() > 0) {
					ObjectPair pair = dialog.target;
					AudioFileItem folder = (AudioFileItem)ViewHelper.itemFromEnd(paths, 1);
					for(int i = 0; i < ((AudioListHost)pair.second).items.size(); i++) {
						AudioListHost host = (AudioListHost)pair.second;
						AudioFileItem item = host.items.get(i);
						host.applySelection((String)pair.first, folder.name, item);
					}
				}
				dialog.dismiss();
				return;
			}
			// Any other mode opens a text input dialog whose result goes to InputCallback mode 13
			// on this dialog.
			default: {
				InputCallback callback = new InputCallback(13, dialog);
				new ConfirmDialog(dialog.activity, dialog.context, "\u65b0\u5efa\u6587\u4ef6\u5939", "",
						"\u8bf7\u8f93\u5165\u6587\u4ef6\u5939\u540d\u79f0", "\u786e\u5b9a", "\u53d6\u6d88", callback)
						.show();
				return;
			}
		}
	}
}
