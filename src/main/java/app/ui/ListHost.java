package app.ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.weltatro.appmanage.bean.KeyMapSelectBean;
import com.yunpantv.app.R;

import java.util.ArrayList;

/**
 * Output settings of a played list: the volume type to change while playing (iValumeDb), the level
 * (seekBarValue) and the output device (deviceList).
 */
public final class ListHost extends BaseDialog {

    public final ArrayList<KeyMapSelectBean> deviceList = new ArrayList<>();
    public KeyMapSelectBean iValumeDb = new KeyMapSelectBean("不修改系统音量", -1);
    public KeyMapSelectBean deviceBean = new KeyMapSelectBean("音频设备：默认", -1);
    public int iGnType = -1;
    public int iValue = -1;
    public AudioManager audioManager;
    public car.CarAudio audioManagerEx;
    public AppCompatSeekBar seekBarValue;

    public ListHost(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_list_host);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (car.CarAudio.isCar()) {
            try {
                audioManagerEx = new car.CarAudio(context);
            } catch (Exception ignored) {
            }
        }
        deviceList.add(deviceBean);
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            deviceList.add(new KeyMapSelectBean("音频设备：" + device.getProductName() + "(" + device.getId() + ")", device.getId()));
        }
        TextView speaker = findViewById(R.id.v_speaker_name);
        speaker.setText(deviceBean.gn_name);
        findViewById(R.id.v_speaker).setOnClickListener(new SettingsClickListener(this, 3, speaker));
        seekBarValue = findViewById(R.id.v_seek);
        seekBarValue.setMax(100);
        seekBarValue.setProgress(80);
    }
}
