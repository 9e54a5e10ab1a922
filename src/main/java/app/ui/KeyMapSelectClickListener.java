/*
 * Turns a click into a list pick that sets one of three TtsSettingsDialog settings and copies the
 * picked name into a label.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.weltatro.appmanage.bean.KeyMapSelectBean;

import java.util.List;

/**
 * Opens a MenuDialog over one of TtsSettingsDialog's lists; the pick becomes the volume type (kind
 * 0), the channel (kind 1) or the focus mode (kind 2), and its name is shown in text.
 */
public final class KeyMapSelectClickListener implements View.OnClickListener {

    public final TtsSettingsDialog dialog;
    public final List<KeyMapSelectBean> list;
    public final TextView text;
    public final int kind;

    public KeyMapSelectClickListener(TtsSettingsDialog dialog, List<KeyMapSelectBean> list, TextView text, int kind) {
        this.dialog = dialog;
        this.list = list;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The pick's index is looked up in the same list the menu shows. Any kind other than 0 or
        // 1 falls through to the focus setting.
        new MenuDialog(dialog.activity, dialog.context, list, index -> {
            KeyMapSelectBean bean = list.get(index);
            switch (kind) {
                // The dialog takes the new type before fitVolumeBar runs. It keeps the type even
                // when gn_type is negative and the bar stays as it was.
                case 0 -> MenuItemCallback.fitVolumeBar(dialog.volumeBean = bean, dialog.volumeSeekBar, dialog.audioManager, dialog.carAudioManager);
                case 1 -> dialog.typeBean = bean;
                default -> dialog.focusBean = bean;
            }
            text.setText(bean.gn_name);
        }).show();
    }
}
