/*
 * Handles the two buttons of ShareDialog: both dismiss it and hand a URL to ShareLauncher. Mode 0
 * builds a loopback address on StorageManager's HTTP port and first records the file's size and
 * path in the shared state. Other modes join the drive's root URL with the item path.
 */
package app.ui;

import android.view.View;

import com.weltatro.appmanage.bean.WpPathBean;
import com.weltatro.appmanage.util.StorageManager;
import com.weltatro.appmanage.util.StorageState;

public final class ShareClickListener implements View.OnClickListener {
	public final int mode;
	public final ShareDialog dialog;
	
	public ShareClickListener(ShareDialog dialog, int mode) {
		this.mode = mode;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		switch(mode) {
			case 0: {
				dialog.dismiss();
				StorageState state = StorageManager.state;
				String url = "http://127.0.0.1:" + state.httpPort + "/video/" + dialog.pathBean.path;
				WpPathBean bean = dialog.pathBean;
				state.fileSize = bean.size_long;
				state.filePath = bean.path;
				new ShareLauncher(dialog.activity, dialog.context).launch(url);
				return;
			}
			default: {
				dialog.dismiss();
				final String path;
				if(dialog.drive.type == 7) {
					// For drive type 7, the path is split at the first slash found from index 10
					// on, and PathJoin.append combines that with the root URL.
					int slash = dialog.pathBean.path.indexOf("/", 10);
					StringBuilder builder = new StringBuilder().append(dialog.drive.getRootUrl());
					path = PathJoin.append(slash, dialog.pathBean.path, builder);
				}
				else {
					path = dialog.drive.getRootUrl() + dialog.pathBean.path;
				}
				new ShareLauncher(dialog.activity, dialog.context).launch(path);
				return;
			}
		}
	}
}
