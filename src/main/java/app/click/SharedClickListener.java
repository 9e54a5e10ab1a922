/*
 * Handles clicks shared by several screens, chosen by kind. Kind 28 flips the "isOpen" flag in
 * BroadcastEditDialog's JSON and updates the icon to match.
 */
package app.click;

import android.view.View;

import com.yunpantv.app.R;

import app.ui.BroadcastEditDialog;

/** Clicks shared by several screens, chosen by kind. */
public final class SharedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object host;

    public SharedClickListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 28: {
                // BroadcastEditDialog: flips whether the mapping is on; saved with the mapping.
                BroadcastEditDialog dialog = (BroadcastEditDialog) host;
                // The JSON must already hold "isOpen". The icon is set from the new value, so the
                // two always agree after a click.
                boolean isOn = !dialog.eventJson.get("isOpen").getAsBoolean();
                dialog.eventJson.addProperty("isOpen", isOn);
                dialog.openIcon.setImageResource(isOn ? R.drawable.tp_check1 : R.drawable.tp_check2);
                break;
            }
        }
    }
}
