/*
 * Builds the output-device choices and the volume bar of a list's playback settings. onCreate gets
 * the audio services and lists every output device the system reports after a default entry. It
 * hands the speaker row and its label to SettingsClickListener kind 3, and sets the bar to a
 * default scale until a volume type is picked.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import car.CarAudio;

import com.weltatro.appmanage.bean.KeyMapSelectBean;
import com.yunpantv.app.R;

import java.util.ArrayList;

/**
 * Output settings of a played list: the volume type to change while playing (volumeBean), the level
 * (volumeSeekBar) and the output device (deviceList).
 */
public final class ListHost extends BaseDialog {

    public final ArrayList<KeyMapSelectBean> deviceList = new ArrayList<>();
    /**
     * Type -1 is the default choice, and fitVolumeBar leaves the bar alone for any negative type.
     */
    public KeyMapSelectBean volumeBean = new KeyMapSelectBean("不修改系统音量", -1);
    public KeyMapSelectBean deviceBean = new KeyMapSelectBean("音频设备：默认", -1);
    public int savedStream = -1;
    public int savedVolume = -1;
    public AudioManager audioManager;
    public CarAudio carAudioManager;
    public AppCompatSeekBar volumeSeekBar;

    public ListHost(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_list_host);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The car manager is made only when CarAudio.isCar() holds, and any failure leaves it
        // null. fitVolumeBar touches it only for types of 100 and up.
        if (CarAudio.isCar()) {
            try {
                carAudioManager = new CarAudio(context);
            } catch (Exception ignored) {
            }
        }
        // The default entry goes first, so index 0 of the picker always means the system default.
        deviceList.add(deviceBean);
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            // Each label ends with the device id in brackets, so a device with id 7 shows "(7)"
            // after its product name. Two devices with the same product name can still be told
            // apart.
            deviceList.add(new KeyMapSelectBean("音频设备：" + device.getProductName() + "(" + device.getId() + ")", device.getId()));
        }
        TextView speaker = findViewById(R.id.v_speaker_name);
        speaker.setText(deviceBean.gn_name);
        findViewById(R.id.v_speaker).setOnClickListener(new SettingsClickListener(this, 3, speaker));
        volumeSeekBar = findViewById(R.id.v_seek);
        // The bar starts on a 0-100 scale at 80 until a picked volume type makes fitVolumeBar
        // rescale it.
        volumeSeekBar.setMax(100);
        volumeSeekBar.setProgress(80);
    }
}
