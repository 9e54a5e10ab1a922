/*
 * Wraps a URL in a plain-text ACTION_SEND intent and starts it through a system chooser from the
 * given activity. If starting it throws, an error toast is shown instead.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weltatro.appmanage.util.StorageUtils;

/** Shares a link through the system share sheet. */
public final class ShareLauncher {

    public final Activity activity;
    public final Context context;

    public ShareLauncher(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public void launch(String url) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
        try {
            // Starting from the activity, not a plain context, means no new-task flag is needed.
            activity.startActivity(Intent.createChooser(send, "分享到"));
        } catch (Exception e) {
            // Any exception, such as ActivityNotFoundException, ends up as the same "no app to
            // share to" message.
            StorageUtils.toastError("没有可分享的应用");
        }
    }
}
