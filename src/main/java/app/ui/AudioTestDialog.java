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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.weltatro.appmanage.bean.KeyMapSelectBean;
import com.weltatro.appmanage.service.StartService;
import com.weltatro.appmanage.util.StorageManager;
import com.weltatro.appmanage.util.StorageState;
import com.weltatro.appmanage.util.StorageUtils;
import com.yunpantv.app.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import common.AudioFileItem;
import common.ListHelper;
import helper.Strings;
import com.weltatro.appmanage.util.AppConfig;
import helper.SystemHelper;

/**
 * Test-playback dialog. It plays a chosen file on a selected usage or stream, with optional audio
 * focus, a preferred output device and a temporary volume override that is undone on stop or
 * dismiss.
 */
public final class AudioTestDialog extends BaseDialog {

    public final TestCallback callback;
    public final ArrayList deviceList;
    public AppCompatSeekBar volumeSeekBar;
    public TextView selectButton;
    public KeyMapSelectBean streamBean;
    public KeyMapSelectBean volumeBean;
    public ConstraintLayout speakerLayout;
    public KeyMapSelectBean deviceBean;
    public boolean stopped = false;
    public AudioTrack audioTrack = null;
    public final ExecutorService executor;
    public AudioManager audioManager;
    /**
     * savedStream and savedVolume are -1 when nothing needs restoring. Stream values of 100 and
     * above belong to carAudioManager, with 100 subtracted: 103 means its channel 3.
     */
    public int savedStream = -1;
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
        // One worker thread, so PCM playback tasks run one at a time in the order they were
        // submitted.
        executor = Executors.newFixedThreadPool(1);
        callback = testCallback;
    }

    /**
     * Starts playback, or stops it if it is already running. The play button's label is the only
     * record of the play state: a label starting with "停止" means playback is active.
     */
    public static void togglePlayback(AudioTestDialog audioTestDialog) {
        if (audioTestDialog.selectedFile == null) {
            StorageUtils.showToast("请选择文件");
        } else if (audioTestDialog.playButton.getText().toString().startsWith("停止")) {
            audioTestDialog.playButton.setText("试听播放");
            // Puts back the volume captured at start, then clears both fields so dismiss() does
            // not restore it a second time.
            if (audioTestDialog.savedStream >= 0 && audioTestDialog.savedVolume >= 0) {
                if (audioTestDialog.savedStream < 100) {
                    audioTestDialog.audioManager.setStreamVolume(audioTestDialog.savedStream, audioTestDialog.savedVolume, 0);
                } else {
                    audioTestDialog.carAudioManager.setVolume(audioTestDialog.savedStream - 100, audioTestDialog.savedVolume);
                }
                audioTestDialog.savedVolume = -1;
                audioTestDialog.savedStream = -1;
            }
            // Set before the player and track are torn down, and cleared again only just before a
            // new PCM task is submitted.
            audioTestDialog.stopped = true;
            MediaPlayer mediaPlayer = audioTestDialog.mediaPlayer;
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {
                }
                try {
                    audioTestDialog.mediaPlayer.release();
                } catch (Exception e) {
                } finally {
                    audioTestDialog.mediaPlayer = null;
                }
            }

            AudioTrack audioTrack = audioTestDialog.audioTrack;
            if (audioTrack != null) {
                try {
                    if (Build.VERSION.SDK_INT >= 23) {
                        audioTrack.setPreferredDevice(null);
                    }
                    audioTestDialog.audioTrack.stop();
                    audioTestDialog.audioTrack.flush();
                } catch (Exception e) {
                }
                try {
                    audioTestDialog.audioTrack.release();
                } catch (Exception e) {
                } finally {
                    audioTestDialog.audioTrack = null;
                }
            }
            // Focus is abandoned last, after output has stopped.
            audioTestDialog.releaseAudioFocus();
        } else {
            if (audioTestDialog.selectedFile.path == null) {
                StorageUtils.showToast("请选择文件");
                return;
            }
            audioTestDialog.playButton.setText("停止试听");
            // -1 means no focus request. Values above 50, such as the 200 entry, are skipped here
            // and never passed to AudioManager. 2 and 3 are AUDIOFOCUS_GAIN_TRANSIENT and
            // ..._MAY_DUCK.
            int focusType = audioTestDialog.focusBean.gn_type;
            if (focusType != -1 && focusType <= 50) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(focusType);
                    // Usage 12 is USAGE_ASSISTANCE_NAVIGATION_GUIDANCE. The request is only kept
                    // if the result is 1, AUDIOFOCUS_REQUEST_GRANTED, so releaseAudioFocus()
                    // abandons only focus that was actually granted.
                    builder.setAudioAttributes(new AudioAttributes.Builder().setUsage(12).build());
                    builder.setOnAudioFocusChangeListener(new FocusChangeListener(audioTestDialog, 0));
                    AudioFocusRequest focusRequest = builder.build();
                    audioTestDialog.audioFocusRequest = focusRequest;
                    if (audioTestDialog.audioManager.requestAudioFocus(focusRequest) != 1) {
                        audioTestDialog.audioFocusRequest = null;
                    }
                } else {
                    audioTestDialog.audioFocusListener = new FocusChangeListener(audioTestDialog, 1);
                    // Before API 26 the request goes through stream 5, STREAM_NOTIFICATION, with
                    // the chosen focus gain.
                    if (audioTestDialog.audioManager.requestAudioFocus(audioTestDialog.audioFocusListener, 5, focusType) != 1) {
                        audioTestDialog.audioFocusListener = null;
                    }
                }
            }

            // Files ending in ".pcm", checked without regard to case, go to the AudioTrack path.
            // Everything else goes through MediaPlayer and returns from this branch.
            if (!audioTestDialog.selectedFile.path.toLowerCase().endsWith(".pcm")) {
                audioTestDialog.mediaPlayer = new MediaPlayer();
                try {
                    audioTestDialog.mediaPlayer.setDataSource(AppConfig.instance.context, Uri.fromFile(new File(audioTestDialog.selectedFile.path)));
                } catch (IOException e) {
                    StorageUtils.showToast("报错：" + e.getMessage());
                    audioTestDialog.mediaPlayer.release();
                    audioTestDialog.mediaPlayer = null;
                    audioTestDialog.releaseAudioFocus();
                    audioTestDialog.playButton.setText("试听播放");
                    return;
                }
                if (audioTestDialog.mediaPlayer != null) {
                    try {
                        if (Build.VERSION.SDK_INT >= 21) {
                            AudioAttributes.Builder builder_2 = new AudioAttributes.Builder();
                            // On API 21+ streamBean holds an AudioAttributes usage. Below 21 it
                            // holds a legacy stream type. The builder rejects unsupported values,
                            // which leads to the warning toast. Content type 2 is
                            // CONTENT_TYPE_MUSIC.
                            builder_2.setUsage(audioTestDialog.streamBean.gn_type);
                            builder_2.setContentType(2);
                            if (Build.VERSION.SDK_INT >= 29) {
                                builder_2.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL);
                            }
                            audioTestDialog.mediaPlayer.setAudioAttributes(builder_2.build());
                        } else {
                            audioTestDialog.mediaPlayer.setAudioStreamType(audioTestDialog.streamBean.gn_type);
                        }
                    } catch (Exception e) {
                        StorageUtils.showToast("警告：系统不支持此通道");
                        audioTestDialog.mediaPlayer.release();
                        audioTestDialog.mediaPlayer = null;
                        audioTestDialog.releaseAudioFocus();
                        audioTestDialog.playButton.setText("试听播放");
                        return;
                    }
                    // Setting a preferred device on a MediaPlayer needs API 28. A device id that
                    // is no longer connected is ignored, so default routing is used.
                    if (Build.VERSION.SDK_INT >= 28 && audioTestDialog.deviceBean.gn_type != -1) {
                        AudioDeviceInfo[] outputDevices = audioTestDialog.audioManager.getDevices(2);
                        int length = outputDevices.length;
                        for (int i_2 = 0; i_2 < length; i_2++) {
                            AudioDeviceInfo audioDeviceInfo = outputDevices[i_2];
                            if (audioDeviceInfo.getId() == audioTestDialog.deviceBean.gn_type) {
                                audioTestDialog.mediaPlayer.setPreferredDevice(audioDeviceInfo);
                                break;
                            }
                        }
                    }
                    audioTestDialog.mediaPlayer.setOnPreparedListener(new MediaPreparedListener(audioTestDialog, 0));
                    audioTestDialog.mediaPlayer.setOnCompletionListener(new CompletionListener(audioTestDialog, 0));
                    // Playback starts from the prepared listener, not here, so the UI thread does
                    // not block while the file is prepared.
                    audioTestDialog.mediaPlayer.prepareAsync();
                }
                return;
            } else if (audioTestDialog.audioTrack == null) {
                int minbtm = AudioTrack.getMinBufferSize(44100, 4, 2);
                try {
                    if (Build.VERSION.SDK_INT >= 21) {
                        AudioAttributes attribute = new AudioAttributes.Builder().setUsage(audioTestDialog.streamBean.gn_type).setContentType(2).build();
                        AudioFormat format = new AudioFormat.Builder().setEncoding(2).setSampleRate(44100).setChannelMask(4).build();
                        audioTestDialog.audioTrack = new AudioTrack(attribute, format, minbtm, 1, 0);
                        audioTestDialog.audioTrack.setVolume(AudioTrack.getMaxVolume());
                    } else {
                        audioTestDialog.audioTrack = new AudioTrack(audioTestDialog.streamBean.gn_type, 44100, 4, 2, minbtm, 1);
                    }
                } catch (Exception e_2) {
                    StorageUtils.showToast("警告：系统不支持此通道");
                    audioTestDialog.playButton.setText("试听播放");
                    audioTestDialog.releaseAudioFocus();
                    return;
                }
            }
            // AudioTrack routing only needs API 23, unlike the MediaPlayer path above.
            if (Build.VERSION.SDK_INT >= 23 && audioTestDialog.deviceBean.gn_type != -1) {
                AudioDeviceInfo[] outputDevices = audioTestDialog.audioManager.getDevices(2);
                int length3 = outputDevices.length;
                for (int i_3 = 0; i_3 < length3; i_3++) {
                    AudioDeviceInfo audioDeviceInfo = outputDevices[i_3];
                    if (audioDeviceInfo.getId() == audioTestDialog.deviceBean.gn_type) {
                        audioTestDialog.audioTrack.setPreferredDevice(audioDeviceInfo);
                        break;
                    }
                }
            }
            // play() throws IllegalStateException on a track that was not initialised. The exit
            // path releases the track, so the next try builds a new one, and resets the label and
            // focus.
            try {
                audioTestDialog.audioTrack.play();
            } catch (IllegalStateException e_4) {
                StorageUtils.showToast("报错：" + e_4.getMessage());
                audioTestDialog.audioTrack.release();
                audioTestDialog.audioTrack = null;
                audioTestDialog.playButton.setText("试听播放");
                audioTestDialog.releaseAudioFocus();
                return;
            }
            // The current volume is captured before the seek-bar value is written, so stop and
            // dismiss can put it back. Stream values of 100 and above go to carAudioManager with
            // the offset removed.
            if (audioTestDialog.volumeBean.gn_type >= 0) {
                audioTestDialog.savedStream = audioTestDialog.volumeBean.gn_type;
                if (audioTestDialog.volumeBean.gn_type < 100) {
                    audioTestDialog.savedVolume = audioTestDialog.audioManager.getStreamVolume(audioTestDialog.volumeBean.gn_type);
                    audioTestDialog.audioManager.setStreamVolume(audioTestDialog.volumeBean.gn_type, audioTestDialog.volumeSeekBar.getProgress(), 0);
                } else {
                    audioTestDialog.savedVolume = audioTestDialog.carAudioManager.getVolume(audioTestDialog.volumeBean.gn_type - 100);
                    audioTestDialog.carAudioManager.setVolume(audioTestDialog.volumeBean.gn_type - 100, audioTestDialog.volumeSeekBar.getProgress());
                }
            }
            audioTestDialog.stopped = false;
            audioTestDialog.executor.submit(new PcmPlaybackTask(audioTestDialog, 1));
        }
    }

    /**
     * Uses a fresh AudioManager from the context. On API 26+ only the stored AudioFocusRequest is
     * abandoned. On older releases focus is abandoned only while a listener is recorded.
     */
    public final void releaseAudioFocus() {
        AudioManager audioManager2 = (AudioManager) this.context.getSystemService("audio");
        if (Build.VERSION.SDK_INT >= 26) {
            AudioFocusRequest request = audioFocusRequest;
            if (request != null) {
                audioManager2.abandonAudioFocusRequest(request);
                audioFocusRequest = null;
            }
        } else if (audioFocusListener != null) {
            audioManager2.abandonAudioFocus(audioFocusListener);
            audioFocusListener = null;
        }
    }

    /**
     * Undoes everything a running test changed: volume, player, track, focus and carAudioManager.
     * This runs before the dialog closes.
     */
    @Override
    public final void dismiss() {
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
        this.stopped = true;
        // shutdown() stops new tasks from being accepted. A task that is already running is not
        // interrupted; it sees stopped set to true.
        this.executor.shutdown();
        AudioTrack audioTrack = this.audioTrack;
        if (audioTrack != null) {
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
        car.CarAudio v_2Var = this.carAudioManager;
        if (v_2Var != null) {
            v_2Var.disconnect();
        }
        super.dismiss();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.audioManager = (AudioManager) this.context.getSystemService("audio");
        ArrayList arrayList = new ArrayList<>();
        // Usages 0–30 are probed. The AudioAttributes builder throws for values it does not
        // accept, and those values are left out of the menu.
        if (Build.VERSION.SDK_INT >= 21) {
            // only usages accepted by the builder are offered
            for (int i = 0; i < 31; i++) {
                try {
                    new AudioAttributes.Builder().setUsage(i);
                } catch (Exception e) {
                    continue;
                }
                arrayList.add(new KeyMapSelectBean(Strings.concatNumber(i, "通道"), i));
            }
        } else {
            // Before API 21 the menu offers raw stream types 0–15 instead of usages.
            for (int i2 = 0; i2 < 16; i2++) {
                arrayList.add(new KeyMapSelectBean(Strings.concatNumber(i2, "通道"), i2));
            }
        }
        // The defaults are usage 1 (USAGE_MEDIA) on 21+ and stream 3 (STREAM_MUSIC) below, so the
        // same field means different things depending on the API level.
        if (Build.VERSION.SDK_INT >= 21) {
            this.streamBean = new KeyMapSelectBean("通道1", 1);
        } else {
            this.streamBean = new KeyMapSelectBean("通道3", 3);
        }
        TextView textView = (TextView) findViewById(R.id.v_type_td_name);
        textView.setText(this.streamBean.gn_name);
        findViewById(R.id.v_type_td).setOnClickListener(new MenuOpenClickListener(this, arrayList, textView, 2));
        ArrayList arrayList2 = new ArrayList();
        // -1 means no focus request. 3 and 2 are the ducking and pausing transient gains. 200 is
        // above the range that togglePlayback passes to AudioManager.
        arrayList2.add(new KeyMapSelectBean("无", -1));
        arrayList2.add(new KeyMapSelectBean("播放时降低其它音量", 3));
        KeyMapSelectBean clickListener = new KeyMapSelectBean("播放时暂停其它音频", 2);
        this.focusBean = clickListener;
        arrayList2.add(clickListener);
        if (Build.VERSION.SDK_INT >= 21) {
            DecimalFormat decimalFormat = StorageState.decimalFormat;
            boolean smartPauseAvailable=(AppConfig.instance.serviceEnabled||SystemHelper.isServiceRunning(this.context,StartService.class));
            if (smartPauseAvailable) {
                ListHelper.addItem("播放时暂停其它音乐app音频(智)", 200, arrayList2);
            }
        }
        TextView textView2 = (TextView) findViewById(R.id.v_zhk_focus_name);
        textView2.setText(this.focusBean.gn_name);
        findViewById(R.id.v_zhk_focus).setOnClickListener(new MenuOpenClickListener(this, arrayList2, textView2, 0));
        ArrayList arrayList3 = new ArrayList();
        // -1 leaves the system volume unchanged. The other values are AudioManager stream indices.
        // 10 (STREAM_ACCESSIBILITY) is only offered on API 26+.
        arrayList3.add(this.volumeBean = new KeyMapSelectBean("不修改系统音量", -1));
        arrayList3.add(new KeyMapSelectBean("播放时修改音量(通话音量)", 0));
        arrayList3.add(new KeyMapSelectBean("播放时修改音量(系统音量)", 1));
        arrayList3.add(new KeyMapSelectBean("播放时修改音量(铃声音量)", 2));
        arrayList3.add(new KeyMapSelectBean("播放时修改音量(媒体音量)", 3));
        arrayList3.add(new KeyMapSelectBean("播放时修改音量(闹钟音量)", 4));
        arrayList3.add(new KeyMapSelectBean("播放时修改音量(通知音量)", 5));
        arrayList3.add(new KeyMapSelectBean("播放时修改音量(MF音量)", 8));
        if (Build.VERSION.SDK_INT >= 26) {
            ListHelper.addItem("播放时修改音量(ACC音量)", 10, arrayList3);
        }
        arrayList3.add(new KeyMapSelectBean("播放时修改音量(6)", 6));
        arrayList3.add(new KeyMapSelectBean("播放时修改音量(7)", 7));
        arrayList3.add(new KeyMapSelectBean("播放时修改音量(9)", 9));
        arrayList3.add(new KeyMapSelectBean("播放时修改音量(11)", 11));
        if (Build.VERSION.SDK_INT >= 26 && car.CarAudio.isCar()) {
            try {
                car.CarAudio v_2Var = new car.CarAudio(this.context);
                this.carAudioManager = v_2Var;
                // Car channels are stored with 100 added, so togglePlayback and dismiss can route
                // them to carAudioManager.
                for (int i3 = 0; i3 < 32; i3++) {
                    if (v_2Var.getMaxVolume(i3) > 0) {
                        arrayList3.add(new KeyMapSelectBean("播放时修改音量(Car通道" + i3 + ")", i3 + 100));
                    }
                }
            } catch (Exception e2) {
            }
        }
        TextView textView3 = (TextView) findViewById(R.id.v_type_vol_name);
        textView3.setText(this.volumeBean.gn_name);
        findViewById(R.id.v_type_vol).setOnClickListener(new MenuOpenClickListener(this, arrayList3, textView3, 1));
        // The default entry (-1) is always first. Real devices use their AudioDeviceInfo id, which
        // is matched against getDevices(2) (outputs) at play time.
        this.deviceBean = new KeyMapSelectBean("音频设备：默认", -1);
        this.deviceList.add(this.deviceBean);
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                for (AudioDeviceInfo audioDeviceInfo : this.audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                    this.deviceList.add(new KeyMapSelectBean("音频设备：" + audioDeviceInfo.getProductName() + "(" + audioDeviceInfo.getId() + ")", audioDeviceInfo.getId()));
                }
            } catch (Exception d) {
            }
        }
        this.speakerLayout = (ConstraintLayout) findViewById(R.id.v_speaker);
        // The device picker is shown only on API 28+ and only when more than one real device was
        // found: more than two entries counting the default.
        if (this.deviceList.size() <= 2 || Build.VERSION.SDK_INT < 28) {
            this.speakerLayout.setVisibility(8);
        } else {
            TextView textView4 = (TextView) findViewById(R.id.v_speaker_name);
            textView4.setText(this.deviceBean.gn_name);
            this.speakerLayout.setOnClickListener(new SettingsClickListener(this, 2, textView4));
        }
        this.appNameView = (TextView) findViewById(R.id.v_text_app_name);
        this.selectButton = (TextView) findViewById(R.id.v_btn_select);
        this.selectButton.requestFocus();
        this.selectButton.setOnClickListener(new ButtonClickListener(this, 0));
        this.volumeSeekBar = (AppCompatSeekBar) findViewById(R.id.v_seek);
        this.volumeSeekBar.setProgress(80);
        this.volumeSeekBar.setMax(100);
        this.playButton = (TextView) findViewById(R.id.v_btn_bf);
        this.playButton.setOnClickListener(new ButtonClickListener(this, 1));
        ((TextView) findViewById(R.id.v_btn_yes)).setOnClickListener(new ButtonClickListener(this, 2));
    }
}
