/*
 * Lets the user pick an audio file and test-play it with a chosen channel, audio focus mode,
 * output device and temporary volume. onCreate builds the option lists and the default
 * KeyMapSelectBean fields (streamBean, focusBean, volumeBean, deviceBean), which the menu
 * listeners can replace and togglePlayback reads when it starts or stops. Files not ending in .pcm
 * go through an asynchronously prepared MediaPlayer. .pcm files go through a 44100 Hz mono 16-bit
 * AudioTrack whose playback task runs on the single-thread executor. savedStream and savedVolume
 * remember the volume to put back, and both the stop branch and dismiss restore it, stop the
 * players and abandon focus.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.weltatro.appmanage.bean.KeyMapSelectBean;
import com.weltatro.appmanage.service.StartService;
import com.weltatro.appmanage.util.StorageManager;
import com.weltatro.appmanage.util.StorageUtils;
import com.yunpantv.app.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import common.AudioFileItem;
import common.ListHelper;
import helper.Strings;
import com.weltatro.appmanage.util.AppConfig;
import helper.SystemHelper;

public final class AudioTestDialog extends BaseDialog {

    public final TestCallback callback;
    /**
     * Output device choices: entry 0 is the default with id -1, and the rest carry AudioDeviceInfo
     * ids from the output device list.
     */
    public final ArrayList deviceList;
    public AppCompatSeekBar volumeSeekBar;
    public TextView selectButton;
    public KeyMapSelectBean streamBean;
    public KeyMapSelectBean volumeBean;
    public ConstraintLayout speakerLayout;
    public KeyMapSelectBean deviceBean;
    /**
     * Set false just before the PCM task is submitted, and set true by the stop branch of
     * togglePlayback and by dismiss.
     */
    public boolean stopped = false;
    public AudioTrack audioTrack = null;
    public final ExecutorService executor;
    public AudioManager audioManager;
    /**
     * Volume target changed for the current playback, or -1 when nothing needs restoring. Values
     * below 100 are AudioManager stream types, and 100 and above are a car channel plus 100, so
     * 103 means car channel 3.
     */
    public int savedStream = -1;
    /**
     * Level read before playback changed it, or -1 when no change was made.
     */
    public int savedVolume = -1;
    public car.CarAudio carAudioManager;
    public FocusChangeListener audioFocusListener;
    public AudioFocusRequest audioFocusRequest;
    public MediaPlayer mediaPlayer;
    public AudioFileItem selectedFile;
    public TextView appNameView;
    public TextView playButton;
    public KeyMapSelectBean focusBean;

    public AudioTestDialog(Activity activity, Context context, TestCallback testCallback) {
        super(activity, context, R.layout.dialog_audio_add);
        deviceList = new ArrayList<>();
        // One worker thread, so PCM tasks run one at a time off the UI thread; dismiss shuts it
        // down.
        executor = Executors.newFixedThreadPool(1);
        callback = testCallback;
    }

    /**
     * Starts or stops playback depending on the play button's label, so the label doubles as the
     * playback state.
     */
    public static void togglePlayback(AudioTestDialog dialog) {
        if (dialog.selectedFile == null) {
            StorageUtils.showToast("请选择文件");
        } else if (dialog.playButton.getText().toString().startsWith("停止")) {
            dialog.playButton.setText("试听播放");
            // Restores only when both values were saved, then resets both to -1 so a second stop
            // restores nothing.
            if (dialog.savedStream >= 0 && dialog.savedVolume >= 0) {
                if (dialog.savedStream < 100) {
                    dialog.audioManager.setStreamVolume(dialog.savedStream, dialog.savedVolume, 0);
                } else {
                    dialog.carAudioManager.setVolume(dialog.savedStream - 100, dialog.savedVolume);
                }
                dialog.savedVolume = -1;
                dialog.savedStream = -1;
            }
            // Set before the players are torn down.
            dialog.stopped = true;
            MediaPlayer mediaPlayer = dialog.mediaPlayer;
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {
                }
                // Release runs in its own try so a failed stop still releases, and the finally
                // nulls the field so the next start builds a new player.
                try {
                    dialog.mediaPlayer.release();
                } catch (Exception e) {
                } finally {
                    dialog.mediaPlayer = null;
                }
            }

            AudioTrack audioTrack = dialog.audioTrack;
            if (audioTrack != null) {
                try {
                    // Clearing the preferred device needs API 23 and undoes any routing set at
                    // start.
                    if (Build.VERSION.SDK_INT >= 23) {
                        audioTrack.setPreferredDevice(null);
                    }
                    dialog.audioTrack.stop();
                    dialog.audioTrack.flush();
                } catch (Exception e) {
                }
                try {
                    dialog.audioTrack.release();
                } catch (Exception e) {
                } finally {
                    dialog.audioTrack = null;
                }
            }
            dialog.releaseAudioFocus();
        } else {
            // A file item without a path is treated the same as no selection.
            if (dialog.selectedFile.path == null) {
                StorageUtils.showToast("请选择文件");
                return;
            }
            dialog.playButton.setText("停止试听");
            // -1 skips the focus request, and so does any value above 50, such as the 200 entry
            // added in onCreate. For example, the default 2 requests transient focus.
            int focusType = dialog.focusBean.gn_type;
            if (focusType != -1 && focusType <= 50) {
                // On API 26+ the request object is kept only if focus was granted, so
                // releaseAudioFocus abandons only what was granted; older levels do the same with
                // the legacy listener on STREAM_NOTIFICATION.
                if (Build.VERSION.SDK_INT >= 26) {
                    AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(focusType);
                    builder.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE).build());
                    builder.setOnAudioFocusChangeListener(new FocusChangeListener(dialog, 0));
                    AudioFocusRequest focusRequest = builder.build();
                    dialog.audioFocusRequest = focusRequest;
                    if (dialog.audioManager.requestAudioFocus(focusRequest) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        dialog.audioFocusRequest = null;
                    }
                } else {
                    dialog.audioFocusListener = new FocusChangeListener(dialog, 1);
                    if (dialog.audioManager.requestAudioFocus(dialog.audioFocusListener, AudioManager.STREAM_NOTIFICATION, focusType) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        dialog.audioFocusListener = null;
                    }
                }
            }

            // Extension check is case-insensitive, so "clip.PCM" takes the AudioTrack path and
            // "clip.mp3" takes the MediaPlayer path.
            if (!dialog.selectedFile.path.toLowerCase().endsWith(".pcm")) {
                dialog.mediaPlayer = new MediaPlayer();
                try {
                    // On an IOException the player is released, focus abandoned and the label
                    // reset before returning, so no half-built player is left behind.
                    dialog.mediaPlayer.setDataSource(AppConfig.instance.context, Uri.fromFile(new File(dialog.selectedFile.path)));
                } catch (IOException e) {
                    StorageUtils.showToast("报错：" + e.getMessage());
                    dialog.mediaPlayer.release();
                    dialog.mediaPlayer = null;
                    dialog.releaseAudioFocus();
                    dialog.playButton.setText("试听播放");
                    return;
                }
                if (dialog.mediaPlayer != null) {
                    try {
                        // streamBean holds a usage on API 21+ and a stream type before that,
                        // matching how onCreate built the channel list. A value the system rejects
                        // throws here and is reported as an unsupported channel.
                        if (Build.VERSION.SDK_INT >= 21) {
                            AudioAttributes.Builder builder = new AudioAttributes.Builder();
                            builder.setUsage(dialog.streamBean.gn_type);
                            builder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
                            if (Build.VERSION.SDK_INT >= 29) {
                                builder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL);
                            }
                            dialog.mediaPlayer.setAudioAttributes(builder.build());
                        } else {
                            dialog.mediaPlayer.setAudioStreamType(dialog.streamBean.gn_type);
                        }
                    } catch (Exception e) {
                        StorageUtils.showToast("警告：系统不支持此通道");
                        dialog.mediaPlayer.release();
                        dialog.mediaPlayer = null;
                        dialog.releaseAudioFocus();
                        dialog.playButton.setText("试听播放");
                        return;
                    }
                    // Routing a MediaPlayer to a device needs API 28. If no output id matches the
                    // chosen one, the player keeps default routing.
                    if (Build.VERSION.SDK_INT >= 28 && dialog.deviceBean.gn_type != -1) {
                        AudioDeviceInfo[] outputDevices = dialog.audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
                        int length = outputDevices.length;
                        for (int i = 0; i < length; i++) {
                            AudioDeviceInfo audioDeviceInfo = outputDevices[i];
                            if (audioDeviceInfo.getId() == dialog.deviceBean.gn_type) {
                                dialog.mediaPlayer.setPreferredDevice(audioDeviceInfo);
                                break;
                            }
                        }
                    }
                    dialog.mediaPlayer.setOnPreparedListener(new MediaPreparedListener(dialog, 0));
                    dialog.mediaPlayer.setOnCompletionListener(new CompletionListener(dialog, 0));
                    // prepareAsync returns immediately, and the registered listeners are called
                    // when preparation and playback finish.
                    dialog.mediaPlayer.prepareAsync();
                }
                // Returning here means the volume change and the executor task below apply only to
                // the PCM path.
                return;
            } else if (dialog.audioTrack == null) {
                // The minimum buffer for 44100 Hz mono 16-bit output is used as the stream buffer
                // size.
                int bufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                try {
                    if (Build.VERSION.SDK_INT >= 21) {
                        AudioAttributes attribute = new AudioAttributes.Builder().setUsage(dialog.streamBean.gn_type).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
                        AudioFormat format = new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(44100).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build();
                        dialog.audioTrack = new AudioTrack(attribute, format, bufferSize, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
                        dialog.audioTrack.setVolume(AudioTrack.getMaxVolume());
                    } else {
                        dialog.audioTrack = new AudioTrack(dialog.streamBean.gn_type, 44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
                    }
                } catch (Exception e) {
                    StorageUtils.showToast("警告：系统不支持此通道");
                    dialog.playButton.setText("试听播放");
                    dialog.releaseAudioFocus();
                    return;
                }
            }
            // AudioTrack routing needs only API 23, unlike the MediaPlayer path. Matching is by
            // AudioDeviceInfo id.
            if (Build.VERSION.SDK_INT >= 23 && dialog.deviceBean.gn_type != -1) {
                AudioDeviceInfo[] outputDevices = dialog.audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
                int length = outputDevices.length;
                for (int i = 0; i < length; i++) {
                    AudioDeviceInfo audioDeviceInfo = outputDevices[i];
                    if (audioDeviceInfo.getId() == dialog.deviceBean.gn_type) {
                        dialog.audioTrack.setPreferredDevice(audioDeviceInfo);
                        break;
                    }
                }
            }
            // play() throws IllegalStateException on a track that was not initialised. The exit
            // path releases the track, so the next try builds a new one, and resets the label and
            // focus.
            try {
                dialog.audioTrack.play();
            } catch (IllegalStateException e) {
                StorageUtils.showToast("报错：" + e.getMessage());
                dialog.audioTrack.release();
                dialog.audioTrack = null;
                dialog.playButton.setText("试听播放");
                dialog.releaseAudioFocus();
                return;
            }
            // -1 leaves system volume alone. Otherwise the current level is saved, then replaced
            // by the seek bar value. For example, volumeBean 103 reads and sets car channel 3 and
            // saves 103 in savedStream.
            if (dialog.volumeBean.gn_type >= 0) {
                dialog.savedStream = dialog.volumeBean.gn_type;
                if (dialog.volumeBean.gn_type < 100) {
                    dialog.savedVolume = dialog.audioManager.getStreamVolume(dialog.volumeBean.gn_type);
                    dialog.audioManager.setStreamVolume(dialog.volumeBean.gn_type, dialog.volumeSeekBar.getProgress(), 0);
                } else {
                    dialog.savedVolume = dialog.carAudioManager.getVolume(dialog.volumeBean.gn_type - 100);
                    dialog.carAudioManager.setVolume(dialog.volumeBean.gn_type - 100, dialog.volumeSeekBar.getProgress());
                }
            }
            dialog.stopped = false;
            // The task receives the dialog and runs on the executor thread.
            dialog.executor.submit(new PcmPlaybackTask(dialog, 1));
        }
    }

    /**
     * Abandons whichever focus form this API level uses. Both fields are nulled after abandoning,
     * so repeated calls are no-ops.
     */
    public final void releaseAudioFocus() {
        AudioManager manager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            AudioFocusRequest request = audioFocusRequest;
            if (request != null) {
                manager.abandonAudioFocusRequest(request);
                audioFocusRequest = null;
            }
        } else if (audioFocusListener != null) {
            manager.abandonAudioFocus(audioFocusListener);
            audioFocusListener = null;
        }
    }

    @Override
    public final void dismiss() {
        // Same restore rule as the stop branch: values of 100 and above go to the car audio object
        // with the offset removed.
        if (this.savedVolume >= 0) {
            if (this.savedStream >= 0) {
                if (this.savedStream >= 100) {
                    this.carAudioManager.setVolume(this.savedStream - 100, this.savedVolume);
                } else {
                    this.audioManager.setStreamVolume(this.savedStream, this.savedVolume, 0);
                }
            }
        }
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
            }
            try {
                this.mediaPlayer.release();
            } catch (Exception e) {
            }
        }
        // The flag is set before the executor shuts down. shutdown accepts no new tasks but does
        // not interrupt one already running.
        this.stopped = true;
        this.executor.shutdown();
        AudioTrack audioTrack = this.audioTrack;
        if (audioTrack != null) {
            // Each teardown step has its own try so one failure does not skip flush or release.
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    audioTrack.setPreferredDevice(null);
                }
                this.audioTrack.stop();
            } catch (Exception e) {
            }
            try {
                this.audioTrack.flush();
            } catch (Exception e) {
            }
            try {
                this.audioTrack.release();
            } catch (Exception e) {
            }
        }
        releaseAudioFocus();
        // carAudioManager exists only if onCreate built it on a car device, so the null check
        // covers all other devices.
        car.CarAudio carAudio = this.carAudioManager;
        if (carAudio != null) {
            carAudio.disconnect();
        }
        super.dismiss();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // togglePlayback relies on this manager and on the option fields set below, so onCreate
        // must run before any playback.
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        ArrayList channels = new ArrayList<>();
        // On API 21+ the entries are usage values, and before that stream types 0 to 15;
        // togglePlayback applies gn_type the same way.
        if (Build.VERSION.SDK_INT >= 21) {
            // only usages accepted by the builder are offered
            for (int i = 0; i < 31; i++) {
                try {
                    new AudioAttributes.Builder().setUsage(i);
                } catch (Exception e) {
                    continue;
                }
                channels.add(new KeyMapSelectBean(Strings.concatNumber(i, "通道"), i));
            }
        } else {
            for (int i = 0; i < 16; i++) {
                channels.add(new KeyMapSelectBean(Strings.concatNumber(i, "通道"), i));
            }
        }
        // The defaults are usage 1 (USAGE_MEDIA) on API 21+ and stream 3 (STREAM_MUSIC) before
        // that.
        if (Build.VERSION.SDK_INT >= 21) {
            this.streamBean = new KeyMapSelectBean("通道1", 1);
        } else {
            this.streamBean = new KeyMapSelectBean("通道3", 3);
        }
        TextView channelName = findViewById(R.id.v_type_td_name);
        channelName.setText(this.streamBean.gn_name);
        findViewById(R.id.v_type_td).setOnClickListener(new MenuOpenClickListener(this, channels, channelName, 2));
        ArrayList focusTypes = new ArrayList();
        // Values are audio focus gain types passed to requestAudioFocus: 3 is transient with
        // ducking and 2 is transient. Entry 2 is the default.
        focusTypes.add(new KeyMapSelectBean("无", -1));
        focusTypes.add(new KeyMapSelectBean("播放时降低其它音量", 3));
        KeyMapSelectBean defaultFocus = new KeyMapSelectBean("播放时暂停其它音频", 2);
        this.focusBean = defaultFocus;
        focusTypes.add(defaultFocus);
        if (Build.VERSION.SDK_INT >= 21) {
            // Entry 200 is offered only when the service is enabled or running. Because it is
            // above 50, togglePlayback makes no system focus request for it.
            boolean smartPauseAvailable=(AppConfig.instance.serviceEnabled||SystemHelper.isServiceRunning(this.context,StartService.class));
            if (smartPauseAvailable) {
                ListHelper.addItem("播放时暂停其它音乐app音频(智)", 200, focusTypes);
            }
        }
        TextView focusName = findViewById(R.id.v_zhk_focus_name);
        focusName.setText(this.focusBean.gn_name);
        findViewById(R.id.v_zhk_focus).setOnClickListener(new MenuOpenClickListener(this, focusTypes, focusName, 0));
        ArrayList volumes = new ArrayList();
        // The default -1 changes nothing. Entries 0 to 11 are AudioManager stream types, with 10
        // added only on API 26+.
        volumes.add(this.volumeBean = new KeyMapSelectBean("不修改系统音量", -1));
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
        // Car channels 0 to 31 with a maximum volume above zero are listed as channel plus 100. A
        // failure keeps whatever entries were already added, and if the constructor throws,
        // carAudioManager stays null.
        if (Build.VERSION.SDK_INT >= 26 && car.CarAudio.isCar()) {
            try {
                car.CarAudio carAudio = new car.CarAudio(this.context);
                this.carAudioManager = carAudio;
                for (int i = 0; i < 32; i++) {
                    if (carAudio.getMaxVolume(i) > 0) {
                        volumes.add(new KeyMapSelectBean("播放时修改音量(Car通道" + i + ")", i + 100));
                    }
                }
            } catch (Exception e) {
            }
        }
        TextView volumeName = findViewById(R.id.v_type_vol_name);
        volumeName.setText(this.volumeBean.gn_name);
        findViewById(R.id.v_type_vol).setOnClickListener(new MenuOpenClickListener(this, volumes, volumeName, 1));
        // The default entry (-1) is always first. Real devices use their AudioDeviceInfo id, which
        // is matched against the output devices at play time.
        this.deviceBean = new KeyMapSelectBean("音频设备：默认", -1);
        this.deviceList.add(this.deviceBean);
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                // If listing the devices throws, only the default entry remains.
                for (AudioDeviceInfo audioDeviceInfo : this.audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                    this.deviceList.add(new KeyMapSelectBean("音频设备：" + audioDeviceInfo.getProductName() + "(" + audioDeviceInfo.getId() + ")", audioDeviceInfo.getId()));
                }
            } catch (Exception e) {
            }
        }
        this.speakerLayout = findViewById(R.id.v_speaker);
        // Hidden unless API is 28+ and there are at least two real devices. For example, the
        // default plus one output gives size 2, so the row is hidden.
        if (this.deviceList.size() <= 2 || Build.VERSION.SDK_INT < 28) {
            this.speakerLayout.setVisibility(View.GONE);
        } else {
            TextView speakerName = findViewById(R.id.v_speaker_name);
            speakerName.setText(this.deviceBean.gn_name);
            this.speakerLayout.setOnClickListener(new SettingsClickListener(this, 2, speakerName));
        }
        this.appNameView = findViewById(R.id.v_text_app_name);
        this.selectButton = findViewById(R.id.v_btn_select);
        this.selectButton.requestFocus();
        // The select, play and confirm buttons share one listener class, distinguished by indices
        // 0, 1 and 2.
        this.selectButton.setOnClickListener(new ButtonClickListener(this, 0));
        this.volumeSeekBar = findViewById(R.id.v_seek);
        // The seek bar value is later passed directly as the volume level when a volume target is
        // chosen.
        this.volumeSeekBar.setProgress(80);
        this.volumeSeekBar.setMax(100);
        this.playButton = findViewById(R.id.v_btn_bf);
        this.playButton.setOnClickListener(new ButtonClickListener(this, 1));
        findViewById(R.id.v_btn_yes).setOnClickListener(new ButtonClickListener(this, 2));
    }
}
