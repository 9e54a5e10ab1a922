/*
 * Wires the four buttons of the manage menu. Two pass a kind to ManageClickListener, and two open
 * further dialogs directly.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.yunpantv.app.R;

import app.screen.WindowSizeInput;
import base.BaseActivity;

/**
 * This app's manage menu: its permissions, a background picture from removable storage, and the
 * screen width in dp (InputDialog type 4; the opening screen is the WindowSizeInput), and the
 * secondary screens (DualScreenDialog, which shows this app's name there or blacks them out).
 */
public final class ManageMenuDialog extends BaseDialog {

    public ManageMenuDialog(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_manage_menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.v_btn_perm).setOnClickListener(new ManageClickListener(this, 0));
        findViewById(R.id.v_btn_bg).setOnClickListener(new ManageClickListener(this, 1));
        // The activity is cast to BaseActivity and to WindowSizeInput. This button only works from
        // an activity that is both; otherwise the click throws ClassCastException.
        findViewById(R.id.v_btn_width).setOnClickListener(v -> new InputDialog((BaseActivity) activity, (BaseActivity) activity, (WindowSizeInput) activity).show());
        // The app name from resources is the text handed to the secondary-screen dialog.
        findViewById(R.id.v_btn_screen).setOnClickListener(v -> new DualScreenDialog(activity, context, context.getString(R.string.app_name)).show());
        // Focus goes to the first button so a remote can act at once.
        findViewById(R.id.v_btn_perm).requestFocus();
    }
}
