/*
 * Acts on the OK answer of a ConfirmDialog, casting target to the type its kind needs; a cancel,
 * and any other kind, does nothing.
 */
package app.ui;

import android.widget.ImageView;

import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;

/**
 * OK of a ConfirmDialog: kind 27 turns wireless adb on and shows it on the switch icon (the
 * ImageView); kind 28 goes on extracting an apk+odex app (the ExtractCallback).
 */
public final class ConfirmOkCallback implements BoolCallback {

    public final int kind;
    public final Object target;

    public ConfirmOkCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onChanged(boolean ok) {
        if (!ok) return;
        switch (kind) {
            case 27 -> {
                // The icon turns to the checked image only after the setting call returns.
                AppConfig.instance.setWirelessAdb(true);
                ((ImageView) target).setImageResource(R.drawable.tp_check1);
            }
            case 28 -> {
                ExtractCallback callback = (ExtractCallback) target;
                // Extraction resumes at the row position the ExtractCallback kept.
                callback.extractItemHost.extractAt(callback.position);
            }
        }
    }
}
