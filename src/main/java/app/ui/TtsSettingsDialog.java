/*
 * Dialog for setting up an audio playback action. The user picks an audio usage channel, a focus
 * mode, a volume stream to change, an output device and a volume level. Two AddRecordClickListener
 * buttons play a test and confirm the choice. Fields hold the running Megaphone, the saved stream
 * and volume to restore, and the focus handle to give back. dismiss undoes all of these before
 * closing.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.weltatro.appmanage.bean.KeyMapSelectBean;
import com.weltatro.appmanage.service.StartService;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;

import java.util.ArrayList;

import common.ListHelper;
import helper.Strings;
import helper.SystemHelper;
import app.megaphone.Megaphone;

public final class TtsSettingsDialog extends BaseDialog {
    public Megaphone playerTask = null;
    public final KeyActionCallback callback;
    public KeyMapSelectBean speakerBean, typeBean, volumeBean, focusBean;
    public ConstraintLayout speakerLayout;
    public final ArrayList speakerList;
    public AppCompatSeekBar volumeSeekBar;
    public TextView playButton;
    public car.CarAudio carAudioManager;
    public AudioManager audioManager;
    public AudioFocusRequest focusRequest;
    public FocusChangeListener focusListener;
    /**
     * Both values stay -1 until playback saves a stream and its earlier volume. dismiss restores
     * the volume only when both are 0 or more, and a stream of 100 or more names a car channel.
     */
    public int savedStream = -1;
    public int savedVolume = -1;

    public TtsSettingsDialog(Activity activity, Context context, KeyActionCallback callback) {
        super(activity, context, R.layout.dialog_add_record);
        this.speakerList = new ArrayList();
        this.callback = callback;
    }

    public final void abandonAudioFocus() {
        AudioManager manager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // On API 26 and later only the request object is used, and on older levels only the
        // listener, matching how requestAudioFocus stores them. Clearing the field afterwards
        // turns a second call into a no-op.
        if (Build.VERSION.SDK_INT >= 26) {
            AudioFocusRequest focusRequest = this.focusRequest;
            if (focusRequest != null) {
                manager.abandonAudioFocusRequest(focusRequest);
                this.focusRequest = null;
            }
            return;
        }
        FocusChangeListener listener = this.focusListener;
        if (listener != null) {
            manager.abandonAudioFocus(listener);
            this.focusListener = null;
        }
    }

    /** The megaphone test has ended: forget it and give focus back. */
    public final void finishPlay() {
        this.playerTask = null;
        abandonAudioFocus();
    }

    @Override
    public final void dismiss() {
        // restore the volume that was changed for playback
        int volume = this.savedVolume;
        if (volume >= 0) {
            int stream = this.savedStream;
            if (stream >= 0) {
                // Car channels carry an offset of 100, so stream 103 restores car channel 3
                // through the car audio manager. Lower values are system streams, set with flags 0
                // so no volume UI appears.
                if (stream >= 100) {
                    this.carAudioManager.setVolume(stream - 100, volume);
                } else {
                    this.audioManager.setStreamVolume(stream, volume, 0);
                }
            }
        }
        Megaphone player = this.playerTask;
        if (player != null) {
            // Errors from stopping the player are swallowed, and the finally block clears the
            // field either way.
            try {
                player.stop();
            } catch (Exception unused) {
            } finally {
                this.playerTask = null;
            }
        }
        abandonAudioFocus();
        // Focus is given back after the player stops. The car audio connection, which exists only
        // on cars with API 26 or later, is closed before the base dismiss.
        car.CarAudio car = this.carAudioManager;
        if (car != null) {
            car.disconnect();
        }
        super.dismiss();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Context context = this.context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // only usages the builder accepts are offered
        ArrayList<KeyMapSelectBean> channels = new ArrayList();
        for (int i = 0; i < 31; i++) {
            try {
                // The builder is thrown away, because only whether setUsage throws matters. The
                // options are therefore the values from 0 to 30 that the platform accepts.
                new AudioAttributes.Builder().setUsage(i);
            } catch (Exception unused) {
                continue;
            }
            channels.add(new KeyMapSelectBean(Strings.concatNumber(i, "通道"), i));
        }
        // The default channel is usage 1 on API 21 and later and 3 below that. The last listener
        // argument differs per picker: 1 here, 2 for focus and 0 for volume.
        if (Build.VERSION.SDK_INT >= 21) {
            this.typeBean = new KeyMapSelectBean("通道1", 1);
        } else {
            this.typeBean = new KeyMapSelectBean("通道3", 3);
        }
        TextView vType = (TextView) findViewById(R.id.v_type_td_name);
        vType.setText(this.typeBean.gn_name);
        findViewById(R.id.v_type_td).setOnClickListener(new KeyMapSelectClickListener(this, channels, vType, 1));

        ArrayList<KeyMapSelectBean> focusOptions = new ArrayList();
        // Values 3 and 2 become the focus gain, AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK and
        // AUDIOFOCUS_GAIN_TRANSIENT. requestAudioFocus returns without asking for -1 and for the
        // 200 option. The pause option, 2, is the default.
        focusOptions.add(new KeyMapSelectBean("无", -1));
        focusOptions.add(new KeyMapSelectBean("播放时降低其它音量", 3));
        KeyMapSelectBean bean = new KeyMapSelectBean("播放时暂停其它音频", 2);
        this.focusBean = bean;
        focusOptions.add(bean);
        if (Build.VERSION.SDK_INT >= 21) {
            // The 200 option is offered only when the service is enabled in config or StartService
            // is already running.
            if (AppConfig.instance.serviceEnabled || SystemHelper.isServiceRunning(context, StartService.class)) {
                ListHelper.addItem("播放时暂停其它音乐app音频(智)", 200, focusOptions);
            }
        }
        TextView vZhkFocus = (TextView) findViewById(R.id.v_zhk_focus_name);
        vZhkFocus.setText(this.focusBean.gn_name);
        findViewById(R.id.v_zhk_focus).setOnClickListener(new KeyMapSelectClickListener(this, focusOptions, vZhkFocus, 2));

        ArrayList volumes = new ArrayList();
        // Values 0 to 5 and 8 match the AudioManager stream numbers named in the labels, and 10 is
        // STREAM_ACCESSIBILITY, which exists from API 26. The default, -1, leaves the system
        // volume alone.
        KeyMapSelectBean noChangeBean = new KeyMapSelectBean("不修改系统音量", -1);
        this.volumeBean = noChangeBean;
        volumes.add(noChangeBean);
        volumes.add(new KeyMapSelectBean("播放时修改音量(通话音量)", 0));
        volumes.add(new KeyMapSelectBean("播放时修改音量(系统音量)", 1));
        volumes.add(new KeyMapSelectBean("播放时修改音量(铃声音量)", 2));
        volumes.add(new KeyMapSelectBean("播放时修改音量(媒体音量)", 3));
        volumes.add(new KeyMapSelectBean("播放时修改音量(闹钟音量)", 4));
        volumes.add(new KeyMapSelectBean("播放时修改音量(通知音量)", 5));
        volumes.add(new KeyMapSelectBean("播放时修改音量(MF音量)", 8));
        if (Build.VERSION.SDK_INT >= 26) {
            ListHelper.addItem("播放时修改音量(ACC音量)", 10, volumes);
        }
        volumes.add(new KeyMapSelectBean("播放时修改音量(6)", 6));
        volumes.add(new KeyMapSelectBean("播放时修改音量(7)", 7));
        volumes.add(new KeyMapSelectBean("播放时修改音量(9)", 9));
        volumes.add(new KeyMapSelectBean("播放时修改音量(11)", 11));
        if (Build.VERSION.SDK_INT >= 26) {
            if (car.CarAudio.isCar()) {
                try {
                    this.carAudioManager = new car.CarAudio(context);
                    // car channels are stored with an offset of 100
                    for (int i = 0; i < 32; i++) {
                        // Only car channels with a positive maximum volume are offered, so channel
                        // 5 becomes value 105. An exception ends the scan but keeps the options
                        // already found.
                        if (this.carAudioManager.getMaxVolume(i) > 0) {
                            volumes.add(new KeyMapSelectBean("播放时修改音量(Car通道" + i + ")", i + 100));
                        }
                    }
                } catch (Exception unused) {
                }
            }
        }
        TextView vVol = (TextView) findViewById(R.id.v_type_vol_name);
        vVol.setText(this.volumeBean.gn_name);
        findViewById(R.id.v_type_vol).setOnClickListener(new KeyMapSelectClickListener(this, volumes, vVol, 0));

        this.speakerBean = new KeyMapSelectBean("系统默认", -1);
        this.speakerList.add(this.speakerBean);
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                // Each output device is listed by product name and id, with the id as its value.
                // If the query throws, only the system default (-1) remains.
                for (AudioDeviceInfo audioDeviceInfo : this.audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                    this.speakerList.add(new KeyMapSelectBean(audioDeviceInfo.getProductName() + "(" + audioDeviceInfo.getId() + ")", audioDeviceInfo.getId()));
                }
            } catch (Exception unused) {
            }
        }
        this.speakerLayout = (ConstraintLayout) findViewById(R.id.v_speaker);
        TextView vSpeakerName = (TextView) findViewById(R.id.v_speaker_name);
        vSpeakerName.setText(this.speakerBean.gn_name);
        this.speakerLayout.setOnClickListener(new SettingsClickListener(this, 1, vSpeakerName));

        this.volumeSeekBar = (AppCompatSeekBar) findViewById(R.id.v_seek_vol);
        this.volumeSeekBar.setProgress(80);
        this.volumeSeekBar.setMax(100);

        this.playButton = findViewById(R.id.v_btn_bf);
        this.playButton.setOnClickListener(new AddRecordClickListener(this, 0));
        findViewById(R.id.v_btn_yes).setOnClickListener(new AddRecordClickListener(this, 1));
    }

    public static void requestAudioFocus(TtsSettingsDialog dialog, int focusGain) {
        // -1 is the no-focus option, and values above 50, such as 200, are not system focus gains,
        // so neither asks the system for focus here.
        if (focusGain == -1 || focusGain > 50) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(focusGain);
            builder.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE).build());
            builder.setOnAudioFocusChangeListener(new FocusChangeListener(dialog, 0));
            // The request is stored before asking, with navigation-guidance usage. If focus is
            // refused the field is cleared again, so abandonAudioFocus has nothing to release.
            dialog.focusRequest = builder.build();
            if (dialog.audioManager.requestAudioFocus(dialog.focusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                return;
            }
            dialog.focusRequest = null;
        } else {
            // Below API 26 the listener form is used on the notification stream, and the listener
            // is likewise cleared if focus is refused.
            dialog.focusListener = new FocusChangeListener(dialog, 1);
            if (dialog.audioManager.requestAudioFocus(dialog.focusListener, AudioManager.STREAM_NOTIFICATION, focusGain) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                return;
            }
            dialog.focusListener = null;
        }
    }
}
