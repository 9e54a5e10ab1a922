/*
 * Shows the adb permission layout and gives each of its three buttons an AdbDialogClickListener.
 * Its kind (0 for v_btn_close, 1 for v_btn_auth, 2 for v_btn_xingtu) selects what the click does.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.yunpantv.app.R;

/** Asks the device to trust the app's adb key: directly, or through the car's Bluetooth screen. */
public final class AdbPermissionDialog extends BaseDialog {

    public AdbPermissionDialog(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_adb_permission);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.v_btn_close).setOnClickListener(new AdbDialogClickListener(this, 0));
        findViewById(R.id.v_btn_auth).setOnClickListener(new AdbDialogClickListener(this, 1));
        findViewById(R.id.v_btn_xingtu).setOnClickListener(new AdbDialogClickListener(this, 2));
        // Focus starts on the authorize button, so a remote's first press acts on it.
        findViewById(R.id.v_btn_auth).requestFocus();
    }
}
