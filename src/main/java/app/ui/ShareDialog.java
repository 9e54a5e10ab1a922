/*
 * A share dialog titled with the file's name, with two buttons that pass this dialog to
 * ShareClickListener: mode 0 for the local play address and mode 1 for the drive link. The nested
 * Drive carries the drive type and root URL. pathBean and drive are fixed at construction, so the
 * listener can read them through this dialog when a button is pressed.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.weltatro.appmanage.bean.WpPathBean;
import com.yunpantv.app.R;

/** Shares a file of a network drive: as the app's local play address, or as the drive's link. */
public final class ShareDialog extends BaseDialog {

    /** A network drive: its kind (7 keeps only the path after its share id) and root address. */
    public static final class Drive {
        public final int type;
        public final String rootUrl;

        public Drive(int type, String rootUrl) {
            this.type = type;
            this.rootUrl = rootUrl;
        }

        public String getRootUrl() {
            return rootUrl;
        }
    }

    public final WpPathBean pathBean;
    public final Drive drive;

    public ShareDialog(Activity activity, Context context, WpPathBean pathBean, Drive drive) {
        super(activity, context, R.layout.dialog_share);
        this.pathBean = pathBean;
        this.drive = drive;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.v_title)).setText(pathBean.name);
        findViewById(R.id.v_btn_play).setOnClickListener(new ShareClickListener(this, 0));
        findViewById(R.id.v_btn_link).setOnClickListener(new ShareClickListener(this, 1));
        // Focus starts on the play button, so the remote's centre key picks it by default.
        findViewById(R.id.v_btn_play).requestFocus();
    }
}
