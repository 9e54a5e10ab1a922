/*
 * Applies a menu pick to AudioTestDialog by kind. It also holds the shared helper that sizes a
 * volume bar to a picked volume type.
 */
package app.ui;

import android.widget.TextView;

import com.weltatro.appmanage.bean.KeyMapSelectBean;

import java.util.List;

/** AudioTestDialog menu picks: the picked entry becomes the dialog's setting and its label. */
public final class MenuItemCallback implements SelectListener {
    public final AudioTestDialog owner;
    /**
     * Raw list whose items must be KeyMapSelectBean, or onSelect throws on the cast.
     */
    public final List list;
    public final TextView view;
    public final int kind;

    public MenuItemCallback(AudioTestDialog owner, List list, TextView view, int kind) {
        this.owner = owner;
        this.list = list;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onSelect(int index) {
        KeyMapSelectBean bean = (KeyMapSelectBean) list.get(index);
        switch (kind) {
            case 0 -> fitVolumeBar(owner.volumeBean = bean, owner.volumeSeekBar, owner.audioManager, owner.carAudioManager);  // volume to change while playing
            case 1 -> owner.focusBean = bean;   // audio focus request
            case 2 -> owner.streamBean = bean;  // output channel
        }
        view.setText(bean.gn_name);
    }

    /** The bar of a picked volume type spans that stream's (or car group's) range, full at first, as the runner sets it as the level. */
    public static void fitVolumeBar(KeyMapSelectBean type, android.widget.SeekBar bar, android.media.AudioManager audio, car.CarAudio car) {
        // Negative types leave the bar alone.
        if (type.gn_type >= 0) {
            // Types of 100 and up name a car volume group offset by 100, so type 103 asks car for
            // group 3. Below 100 the type is an AudioManager stream. car must be non-null for the
            // car types.
            bar.setMax(type.gn_type >= 100 ? car.getMaxVolume(type.gn_type - 100) : audio.getStreamMaxVolume(type.gn_type));
            bar.setProgress(bar.getMax());
        }
    }
}
