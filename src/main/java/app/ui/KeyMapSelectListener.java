/*
 * Applies a choice from a list of KeyMapSelectBean items to a KeyMapEditDialog. onSelect stores
 * the chosen bean in one of the owner's key fields and writes its gn_name into label. Type 0 fills
 * firstKey, type 1 fills volumeKey, and any other type fills secondKey. index must be valid for
 * items, or get throws.
 */
package app.ui;

import android.widget.TextView;

import com.hjq.toast.Toaster;
import com.weltatro.appmanage.bean.KeyMapSelectBean;

import java.util.ArrayList;

public final class KeyMapSelectListener implements SelectListener {
    public final int type;
    public final KeyMapEditDialog owner;
    public final ArrayList items;
    public final TextView label;

    public KeyMapSelectListener(KeyMapEditDialog owner, ArrayList items, TextView label, int type) {
        this.type = type;
        this.owner = owner;
        this.items = items;
        this.label = label;
    }

    @Override
    public final void onSelect(int index) {
        switch (type) {
            case 0:
            {
                label.setText((owner.firstKey = (KeyMapSelectBean)items.get(index)).gn_name);
                return;
            }
            case 1:
            {
                int gn_type = ((KeyMapSelectBean)items.get(index)).gn_type;
                // A gn_type of -1 stores the bean without looking up any audio stream or touching
                // the volume bar.
                if (gn_type == -1) {
                    label.setText((owner.volumeKey = (KeyMapSelectBean)items.get(index)).gn_name);
                } else {
                    try {
                        // gn_type is used as the audio stream. If this call throws, the lines
                        // after it are skipped, so volumeKey and label keep their old values and
                        // only a toast is shown.
                        int streamMaxVolume = owner.audioManager.getStreamMaxVolume(gn_type);
                        // The bar ends at full scale: a stream maximum of 15 gives progress 15 of
                        // 15.
                        owner.volumeBar.setProgress(0);
                        owner.volumeBar.setMax(streamMaxVolume);
                        owner.volumeBar.setProgress(streamMaxVolume);
                        label.setText((owner.volumeKey = (KeyMapSelectBean)items.get(index)).gn_name);
                    } catch (Exception e) {
                        Toaster.show("系统没有此音量");
                    }
                }
                return;
            }
            default:
            {
                label.setText((owner.secondKey = (KeyMapSelectBean)items.get(index)).gn_name);
                return;
            }
        }
    }
}
