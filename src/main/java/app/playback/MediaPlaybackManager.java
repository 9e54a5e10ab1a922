/*
 * Plays audio files, raw PCM files, text-to-speech and a live megaphone, while it manages audio
 * focus, pauses another app's media session and temporarily overrides stream volumes. Callers
 * share the object from getInstance. playFile, playRandomFile and speakText first call stopAll to
 * end whatever is running, then request focus, then start playback at once or post it 80 ms later
 * on TaskHandler. Overridden volumes are kept in savedStream and savedVolume; stopAll and
 * restoreVolume put them back, resume a paused session and release focus. Key events are matched
 * against the keys array of the JSON that init loads.
 */
package app.playback;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import car.CarAudio;

import com.weltatro.appmanage.base.AppStart;
import com.weltatro.appmanage.db.KeyMapConsumer;
import com.weltatro.appmanage.service.AccService;
import com.weltatro.appmanage.service.StartService;
import com.weltatro.appmanage.util.AppConfig;
import com.weltatro.appmanage.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import app.assets.AssetFile;
import app.core.AppContext;
import app.devices.AudioDeviceQuery;
import app.focus.FocusCompat;
import app.megaphone.Megaphone;
import app.player.PlayerRouting;
import app.timer.ScheduledTask;
import app.timer.TaskHandler;
import app.ui.AudioTrackCompat;
import app.ui.CompletionListener;
import app.ui.FileCallback;
import app.ui.FocusChangeListener;
import app.ui.ResultObserver;
import app.worker.WorkerThread;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 影音（媒体）播放管理器
 * 处理音频文件和文本（TTS）的播放
 */
public final class MediaPlaybackManager {

    /**
     * Created lazily by getInstance; toggleAudioFocus works on this shared object rather than on
     * its receiver.
     */
    public static MediaPlaybackManager instance;
    public AssetFile assetFile;

    /**
     * Player for the current non-PCM file; stopAll stops it, releases it and sets it to null.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Kept across speakText calls and rebuilt only when the requested engine differs from the
     * reported default engine, or when probing the old one throws.
     */
    public TextToSpeech tts;
    /**
     * Decided once in the constructor; when true, requestAudioFocus asks MediaSessionManager for
     * every active session, otherwise it searches only mediaControllers.
     */
    public boolean hasPowerPermission;
    /**
     * Set by init only when CarAudio.isCar() is true and construction succeeds; stream values from
     * 100 up index its groups with 100 subtracted.
     */
    public CarAudio volumeController;
    /**
     * Fallback list of session controllers that requestAudioFocus searches when hasPowerPermission
     * is false; null or empty means no session gets paused.
     */
    public List mediaControllers;
    public ScheduledTask pendingTask;
    public String defaultText = "";
    /**
     * Set by init; handleKeys does nothing until it is non-null.
     */
    public AccService service;
    public StartService startService;
    public long lastTime;
    /**
     * Fetched once in the constructor, outside any try, so AppStart.instance must exist before the
     * first getInstance call.
     */
    public final AudioManager audioManager;
    public final HashMap keyMapGuid;
    public final HashMap keyMapKeyCode;
    public final HashSet activeKeys;
    public final HashSet eventKeyCodes;
    public final HashSet handledKeys;
    public boolean busy;
    /**
     * Focus request held for playback on API 26+; it is null when focus was not granted, and
     * abandonAudioFocus checks for that.
     */
    public AudioFocusRequest pendingFocusRequest;
    /**
     * Pre-26 counterpart of pendingFocusRequest, also used as the marker that focus is held.
     */
    public FocusChangeListener focusChangeListener;
    public final ArrayList queue;
    /**
     * Parsed KeyMapEvent.json; null when init found nothing, which makes dispatchKeyPress and
     * handleKeys do nothing.
     */
    public JsonObject keyMapEvent;
    /**
     * Another app's session paused by requestAudioFocus; restoreVolume and stopAll(false) resume
     * and clear it, while stopAll(true) keeps it so it can be resumed later.
     */
    public MediaController activeController;
    /**
     * Streaming track for .pcm files; playAudioFile reuses it if it is still present, and stopAll
     * releases it.
     */
    public AudioTrack audioTrack;
    /**
     * Set to true by stopAll each time it runs.
     */
    public boolean stopped;
    /**
     * Focus held by toggleAudioFocus on API 26+; it is kept apart from pendingFocusRequest so that
     * playback focus and toggled focus never release each other.
     */
    public AudioFocusRequest focusRequest;
    /**
     * Pre-26 counterpart of focusRequest, also used as the marker that toggled focus is held.
     */
    public MediaControllerHelper focusListener;
    /**
     * Non-null while a shout runs; startShout uses it to choose between starting and stopping.
     */
    public Megaphone megaphone;
    /**
     * Task that stopAll runs at once and then forgets.
     */
    public ScheduledTask scheduledTask;
    /**
     * Stream whose volume was overridden, or -1 when nothing is saved; values from 100 up name a
     * volumeController group.
     */
    public int savedStream;
    /**
     * Volume to put back on savedStream; both fields must be 0 or more for any restore to happen.
     */
    public int savedVolume;

    /**
     * Starts with no saved volume and no players, then checks DEVICE_POWER for this package
     * through AppStart.instance; if the check throws, hasPowerPermission stays false.
     */
    public MediaPlaybackManager() {
        savedStream = -1;
        savedVolume = -1;
        this.mediaControllers = null;
        this.pendingTask = null;
        this.service = null;
        this.keyMapGuid = new HashMap();
        this.keyMapKeyCode = new HashMap();
        this.activeKeys = new HashSet();
        this.eventKeyCodes = new HashSet();
        this.handledKeys = new HashSet();
        this.queue = new ArrayList();
        this.keyMapEvent = null;
        this.audioTrack = null;
        this.stopped = false;
        this.assetFile = null;
        this.scheduledTask = null;
        this.savedStream = -1;
        this.savedVolume = -1;

        this.hasPowerPermission = false;
        try {
            AppStart app = AppStart.instance;
            int permission = app.packageManager.checkPermission("android.permission.DEVICE_POWER", app.getPackageName());
            this.hasPowerPermission = (permission == android.content.pm.PackageManager.PERMISSION_GRANTED);
        } catch (Exception e) {
            // Ignore
        }

        this.audioManager = (AudioManager) AppStart.instance.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Synchronized, so two threads calling at once get the same object.
     */
    public static synchronized MediaPlaybackManager getInstance() {
        if (instance == null) {
            instance = new MediaPlaybackManager();
        }
        return instance;
    }

    /**
     * A session counts as playing only if it reports a state, offers at least one transport action
     * and is playing, seeking, buffering, connecting or skipping; paused, stopped, error and none
     * count as idle.
     */
    public static boolean isPlaybackActive(MediaController controller) {
        if (controller.getPlaybackState() == null) {
            return false;
        }
        if (controller.getPlaybackState().getActions() == 0L) {
            return false;
        }
        int state = controller.getPlaybackState().getState();
        switch (state) {
            case PlaybackState.STATE_PLAYING:
            case PlaybackState.STATE_FAST_FORWARDING:
            case PlaybackState.STATE_REWINDING:
            case PlaybackState.STATE_BUFFERING:
            case PlaybackState.STATE_CONNECTING:
            case PlaybackState.STATE_SKIPPING_TO_PREVIOUS:
            case PlaybackState.STATE_SKIPPING_TO_NEXT:
            case PlaybackState.STATE_SKIPPING_TO_QUEUE_ITEM:
                return true;
            default:
                return false;
        }
    }

    /**
     * focusGain also acts as a mode. From 100 up on API 21+, another app's playing session is
     * paused instead of taking focus. -1 and 51 to 99 do nothing. Any other value is passed to
     * AudioManager as the gain, for example 2, which is AUDIOFOCUS_GAIN_TRANSIENT.
     */
    public final void requestAudioFocus(int focusGain) {
        // Values from 100 up pause other media sessions instead of requesting focus
        if (Build.VERSION.SDK_INT >= 21 && focusGain >= 100) {
            // A session paused earlier is reused and paused again if it has resumed; no new search
            // happens until restoreVolume or stopAll(false) clears it.
            if (this.activeController != null) {
                if (isPlaybackActive(this.activeController)) {
                    this.activeController.getTransportControls().pause();
                }
                return;
            }

            if (hasPowerPermission) {
                MediaSessionManager sessionManager = (MediaSessionManager) AppContext.context.getSystemService(Context.MEDIA_SESSION_SERVICE);
                List<MediaController> sessions = sessionManager.getActiveSessions(null);
                if (sessions.isEmpty()) {
                    return;
                }

                // The first session found playing is remembered, so it can be resumed after our
                // playback ends.
                java.util.Iterator<MediaController> iterator = sessions.iterator();
                while (iterator.hasNext()) {
                    MediaController controller = iterator.next();
                    if (isPlaybackActive(controller)) {
                        this.activeController = controller;
                        break;
                    }
                }
            } else if (this.mediaControllers != null && !this.mediaControllers.isEmpty()) {
                // Find media controller with active playback
                java.util.Iterator iterator = this.mediaControllers.iterator();
                while (iterator.hasNext()) {
                    MediaController controller = (MediaController) iterator.next();
                    if (isPlaybackActive(controller)) {
                        this.activeController = controller;
                        break;
                    }
                }
            }
            // Only that one session is paused; any other session keeps playing.
            if (this.activeController != null) {
                this.activeController.getTransportControls().pause();
            }
            return;
        }

        // Values of 100 and up below API 21 also end up here and return.
        if (focusGain == -1 || focusGain > 50) return;

        if (Build.VERSION.SDK_INT >= 26) {
            // The request carries navigation-guidance usage and a FocusChangeListener in mode 0;
            // it is stored so abandonAudioFocus can pass back the same object.
            this.pendingFocusRequest = new AudioFocusRequest.Builder(focusGain).setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                            .build()
            ).setOnAudioFocusChangeListener(new FocusChangeListener(this, 0)).build();

            // On refusal the request is cleared so abandonAudioFocus does not abandon focus that
            // was never granted.
            if (this.audioManager.requestAudioFocus(this.pendingFocusRequest) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                this.pendingFocusRequest = null;
                return;
            }
            return;
        }

        // Below 26, focus is tied to the notification stream, and the listener object is the
        // handle later passed to abandonAudioFocus.
        this.focusChangeListener = new FocusChangeListener(this, 1);
        if (this.audioManager.requestAudioFocus(this.focusChangeListener,
                AudioManager.STREAM_NOTIFICATION, focusGain) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            this.focusChangeListener = null;
            return;
        }
    }

    /**
     * Puts a saved volume back with setStreamVolume, then releases the playback focus handle held
     * for this API level; focus taken by toggleAudioFocus is not touched.
     */
    public final void abandonAudioFocus() {
        if (this.savedVolume >= 0 && this.savedStream >= 0) {
            this.audioManager.setStreamVolume(this.savedStream, this.savedVolume, 0);
            this.savedStream = -1;
            this.savedVolume = -1;
        }

        if (Build.VERSION.SDK_INT >= 26) {
            if (this.pendingFocusRequest != null) {
                AudioManager audioManager = (AudioManager) AppStart.instance.getSystemService(Context.AUDIO_SERVICE);
                FocusCompat.abandonFocusRequest(audioManager, this.pendingFocusRequest);
                this.pendingFocusRequest = null;
            }
            return;
        }

        if (this.focusChangeListener != null) {
            AudioManager audioManager = (AudioManager) AppStart.instance.getSystemService(Context.AUDIO_SERVICE);
            audioManager.abandonAudioFocus(this.focusChangeListener);
            this.focusChangeListener = null;
        }
    }

    /**
     * Action 1 only acquires and is skipped if focus is already held; action 2 only releases and
     * is skipped if none is held; any other value toggles. For example, action 2 with focusRequest
     * null returns at once, and action 0 with focusRequest set abandons it.
     */
    public final void toggleAudioFocus(AccService accessibilityService, int action) {
        if (action == 1) {
            if (Build.VERSION.SDK_INT >= 26) {
                if (this.focusRequest != null) return;
            } else {
                if (this.focusListener != null) return;
            }
        } else if (action == 2) {
            if (Build.VERSION.SDK_INT >= 26) {
                if (this.focusRequest == null) return;
            } else {
                if (this.focusListener == null) return;
            }
        }

        if (Build.VERSION.SDK_INT >= 26) {
            // Holds focus through the accessibility service's AudioManager, and the same manager
            // is used again to abandon it.
            MediaPlaybackManager manager = getInstance();
            if (manager.focusRequest != null) {
                accessibilityService.audioManager.abandonAudioFocusRequest(manager.focusRequest);
                manager.focusRequest = null;
                return;
            }

            // Exclusive transient focus with no audio attributes set, so the builder's defaults
            // apply; the helper in mode 1 receives focus changes.
            manager.focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
                    .setOnAudioFocusChangeListener(new MediaControllerHelper(manager, accessibilityService, 1))
                    .build();

            // On refusal the field goes back to null, so the next toggle tries to acquire instead
            // of abandoning.
            if (accessibilityService.audioManager.requestAudioFocus(manager.focusRequest) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                manager.focusRequest = null;
                return;
            }
            return;
        }

        MediaPlaybackManager manager = getInstance();
        if (manager.focusListener != null) {
            accessibilityService.audioManager.abandonAudioFocus(manager.focusListener);
            manager.focusListener = null;
            return;
        }

        manager.focusListener = new MediaControllerHelper(manager, accessibilityService, 0);

        // Below 26, focus is claimed on the music stream, and the helper in mode 0 is the handle.
        if (accessibilityService.audioManager.requestAudioFocus(manager.focusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            manager.focusListener = null;
            return;
        }
    }

    /**
     * Filled from AppConfig on the first isAudioFile call and not read again, so later changes to
     * that config string are not seen.
     */
    public ArrayList audioExtensions;

    /**
     * Matches the trimmed, lower-cased name against each cached extension with a dot in front, and
     * rejects blank names. For example, " Song.MP3" becomes "song.mp3" and matches an entry
     * written as "mp3" or ".mp3".
     */
    public final boolean isAudioFile(String fileName) {
        fileName = fileName.trim();
        if (fileName.isEmpty()) {
            return false;
        }

        fileName = fileName.toLowerCase();

        if (this.audioExtensions == null) {
            this.audioExtensions = new ArrayList(Arrays.asList(
                    AppConfig.instance.audioExtensions.split("\\|")));
            // Walks backwards so that removing an entry does not shift the ones still to visit;
            // "|.wav|mp3" splits into "", ".wav" and "mp3", which become "wav" and "mp3".
            for (int i = this.audioExtensions.size() - 1; i >= 0; --i) {
                String ext = (String) this.audioExtensions.get(i);
                if (ext.startsWith(".")) {
                    this.audioExtensions.set(i, ext.substring(1));
                }
                if (ext.isEmpty()) {
                    this.audioExtensions.remove(i);
                }
            }
        }

        java.util.Iterator<String> it = this.audioExtensions.iterator();
        while (it.hasNext()) {
            String ext = "." + it.next();
            if (fileName.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Hands the key code to a new KeyDownHandler for each entry of the keys array, in array order.
     */
    public final void dispatchKeyPress(int keyCode) {
        if (this.keyMapEvent == null) {
            return;
        }

        this.keyMapEvent.getAsJsonArray("keys").iterator().forEachRemaining(new KeyDownHandler(this, keyCode));
    }

    /**
     * Like dispatchKeyPress, but it also passes an action string and needs init to have set the
     * service first.
     */
    public final void handleKeys(int keyCode, String action) {
        if (this.service == null) {
            return;
        }

        if (this.keyMapEvent == null) {
            return;
        }

        this.keyMapEvent.getAsJsonArray("keys").iterator().forEachRemaining(new KeyHandler(this, keyCode, action));
    }

    /**
     * Below API 21 nothing happens. A running megaphone is stopped through stopAll with a toast;
     * otherwise a new one is built from tdType and speakerId and run.
     */
    public final void startShout(JsonObject config) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }

        if (this.megaphone != null) {
            StorageUtils.showToast("\u5df2\u505c\u6b62\u558a\u9ea6");
            this.stopAll(true);
            return;
        }

        try {
            // A missing key or a failing constructor lands in the catch, which shows the exception
            // message in a toast and leaves megaphone null.
            this.megaphone = new Megaphone(AppContext.context, config.get("tdType").getAsInt(), config.get("speakerId").getAsInt());
        } catch (Exception e) {
            StorageUtils.showToast("\u65e0\u6cd5\u558a\u9ea6\uff1a" + e.getMessage());
            return;
        }

        // The megaphone runs on the IO scheduler; its end is reported on the main thread.
        io.reactivex.rxjava3.core.Observable.create(new FileCallback(26, this.megaphone))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, 21, config));
    }

    /**
     * Plays the path in str1 if it exists. volumeType, focusType and speakerId are optional, with
     * defaults -1, 2 and -1; int1 is required; tdType falls back to media usage, or below API 21
     * to the music stream, since there it serves as a stream type.
     */
    public final void playFile(JsonObject config) {
        File file = new File(config.get("str1").getAsString());
        if (!StorageUtils.exists(file.getPath())) {
            return;
        }

        int volumeType = -1;
        int focusGain = 2;
        int speakerId = -1;
        int usage;

        try {
            volumeType = config.get("volumeType").getAsInt();
        } catch (Exception e) {
        }

        // A missing int1 throws out of the method before anything is stopped.
        int volumeLevel = config.get("int1").getAsInt();

        if (config.has("tdType")) {
            usage = config.get("tdType").getAsInt();
        } else {
            usage = (Build.VERSION.SDK_INT >= 21) ? AudioAttributes.USAGE_MEDIA : AudioManager.STREAM_MUSIC;
        }

        try {
            focusGain = config.get("focusType").getAsInt();
        } catch (Exception e) {
        }

        try {
            speakerId = config.get("speakerId").getAsInt();
        } catch (Exception e) {
        }

        // Stopping first restores the previous run's saved volume and releases its focus, so the
        // new request does not stack on an old one.
        this.stopAll(true);
        this.requestAudioFocus(focusGain);

        // Only when a volume level is to be set and focus was requested does playback start 80 ms
        // later on the main thread (AccService need not be connected, as for boot tasks).
        if (volumeType >= 0 && volumeLevel >= 0 && focusGain > 0) {
            TaskHandler.handler.postDelayed(new DelayedPlayback(this, file, usage, volumeType, volumeLevel, speakerId, 1), 80);
            return;
        }

        try {
            this.playAudioFile(file, usage, volumeType, volumeLevel, speakerId);
        } catch (Exception e) {
            // A file that can't be played gives back what stopAll/requestAudioFocus took.
            this.restoreVolume();
        }
    }

    /**
     * Picks one entry of list at random. If that entry is a directory, an audio file is then
     * picked at random among its direct children; the remaining steps match playFile.
     */
    public final void playRandomFile(JsonObject config) {
        JsonArray fileList = config.get("list").getAsJsonArray();
        // An empty list has nothing to play (nextInt(0, 0) would throw).
        if (fileList.size() == 0) {
            return;
        }
        int randomIndex = ThreadLocalRandom.current().nextInt(0, fileList.size());
        String randomPath = fileList.get(randomIndex).getAsString();
        File file = new File(randomPath);
        if (!StorageUtils.exists(file.getPath())) {
            return;
        }

        // In the directory case, subdirectories and names that isAudioFile rejects are dropped; an
        // empty or unreadable directory plays nothing.
        if (!file.isFile()) {
            try {
                File[] files = new File(file.getPath()).listFiles();
                if (files == null || files.length == 0) {
                    return;
                }

                ArrayList fileArray = new ArrayList(Arrays.asList(files));

                for (int i = fileArray.size() - 1; i >= 0; --i) {
                    if (!((File) fileArray.get(i)).isFile()
                            || !this.isAudioFile(((File) fileArray.get(i)).getName())) {
                        fileArray.remove(i);
                    }
                }

                if (fileArray.isEmpty()) {
                    return;
                }

                file = (File) fileArray.get(ThreadLocalRandom.current().nextInt(0, fileArray.size()));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        // Same optional defaults as playFile: volume type -1 and focus gain 2.
        int volumeType = -1;
        int usage;
        int focusGain = 2;

        try {
            volumeType = config.get("volumeType").getAsInt();
        } catch (Exception e) {
        }

        int volumeLevel = config.get("int1").getAsInt();

        if (config.has("tdType")) {
            usage = config.get("tdType").getAsInt();
        } else {
            usage = (Build.VERSION.SDK_INT >= 21) ? AudioAttributes.USAGE_MEDIA : AudioManager.STREAM_MUSIC;
        }

        try {
            focusGain = config.get("focusType").getAsInt();
        } catch (Exception e) {
        }

        int speakerId = -1;
        try {
            speakerId = config.get("speakerId").getAsInt();
        } catch (Exception e) {
        }

        this.stopAll(true);
        this.requestAudioFocus(focusGain);

        if (volumeType >= 0 && volumeLevel >= 0 && focusGain > 0) {
            TaskHandler.handler.postDelayed(new DelayedPlayback(this, file, usage, volumeType, volumeLevel, speakerId, 0), 80);
            return;
        }

        try {
            this.playAudioFile(file, usage, volumeType, volumeLevel, speakerId);
        } catch (Exception e) {
            // A file that can't be played gives back what stopAll/requestAudioFocus took.
            this.restoreVolume();
        }
    }

    /**
     * Branches on the .pcm suffix, in any letter case; usage is an AudioAttributes usage on API
     * 21+ and a stream type below that. For PCM, a worker thread writes the data while this method
     * returns at once; for other files the player prepares asynchronously and its listeners take
     * over.
     */
    public final void playAudioFile(File file, int usage, int volumeType, int volumeLevel, int speakerId) {
        AudioManager audioManager = (AudioManager) AppStart.instance.getSystemService(Context.AUDIO_SERVICE);

        // Raw .pcm files are streamed through an AudioTrack, everything else through MediaPlayer
        if (file.getPath().toLowerCase().endsWith(".pcm")) {
            // Raw data is assumed to be 44100 Hz, mono, 16-bit PCM; the track is built in
            // streaming mode with the minimum buffer.
            int bufSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

            // An existing track is kept with its earlier usage and routing; stopAll, which
            // playFile and playRandomFile call first, normally leaves this null.
            if (this.audioTrack == null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    AudioAttributes attrs = new AudioAttributes.Builder().setUsage(usage)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
                    AudioFormat format = new AudioFormat.Builder()
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(44100)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build();
                    this.audioTrack = new AudioTrack(attrs, format, bufSize, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
                } else {
                    this.audioTrack = new AudioTrack(usage, 44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize, AudioTrack.MODE_STREAM);
                }
            }

            // Preferred-device routing for AudioTrack needs API 23; an id that matches no device
            // leaves the default routing.
            if (speakerId != -1 && Build.VERSION.SDK_INT >= 23) {
                AudioDeviceInfo[] devices = AudioDeviceQuery.getDevices(audioManager);
                int devLen = devices.length;

                for (int d = 0; d < devLen; ++d) {
                    AudioDeviceInfo device = devices[d];
                    if (device.getId() == speakerId) {
                        AudioTrackCompat.setPreferredDevice(this.audioTrack, device);
                        break;
                    }
                }
            }

            (new WorkerThread(new PcmWriter(this, volumeType, volumeLevel, audioManager, file, speakerId), 2)).start();

            return;
        }

        // A new player is created on each call; stopAll has released the previous one when called
        // first.
        this.mediaPlayer = new MediaPlayer();
        try {
            this.mediaPlayer.setDataSource(AppContext.context, Uri.fromFile(file));
        } catch (IOException e) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.abandonAudioFocus();
        }

        if (this.mediaPlayer != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                AudioAttributes attrs = new AudioAttributes.Builder().setUsage(usage)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
                this.mediaPlayer.setAudioAttributes(attrs);
            } else {
                this.mediaPlayer.setAudioStreamType(usage);
            }

            // Routing a MediaPlayer to a chosen device needs API 28.
            if (speakerId != -1 && Build.VERSION.SDK_INT >= 28) {
                AudioDeviceInfo[] devices = AudioDeviceQuery.getDevices(audioManager);
                int devLen = devices.length;

                for (int d = 0; d < devLen; ++d) {
                    AudioDeviceInfo device = devices[d];
                    if (device.getId() == speakerId) {
                        PlayerRouting.setPreferredDevice(this.mediaPlayer, device);
                        break;
                    }
                }
            }

            // The volume settings go to the prepared listener; prepareAsync returns before the
            // player is ready.
            this.mediaPlayer.setOnPreparedListener(new PreparedListener(this, volumeType, volumeLevel, audioManager));
            this.mediaPlayer.setOnCompletionListener(new CompletionListener(this, audioManager));
            this.mediaPlayer.prepareAsync();
        }
    }

    /**
     * Requests focus, then speaks 80 ms later on TaskHandler when a volume is to be set and the
     * gain is positive, otherwise at once. All three keys must exist, or it throws before anything
     * happens; speakText swallows that exception.
     */
    public final void speakTextDelayed(JsonObject config) {
        int streamType = config.get("volumeType").getAsInt();
        int volumeLevel = config.get("int1").getAsInt();
        int focusGain = config.get("focusType").getAsInt();

        this.requestAudioFocus(focusGain);

        if (streamType >= 0 && volumeLevel >= 0 && focusGain > 0) {
            TaskHandler.handler.postDelayed(new PlaybackStep(this, 18, config), 80);
            return;
        }

        this.configureAndSpeak(config);
    }

    /**
     * Picks the voice and language by matching names from the config, sets the rate and
     * attributes, and speaks with QUEUE_FLUSH. Only after speak is accepted does it override the
     * volume and record the old value.
     */
    public final void configureAndSpeak(JsonObject config) {
        Set voices = this.tts.getVoices();
        if (!voices.isEmpty()) {
            java.util.Iterator it = voices.iterator();
            while (it.hasNext()) {
                Voice v = (Voice) it.next();
                // Every matching voice is applied, so if several match, the last one iterated
                // wins.
                if (v.getName().equals(config.get("ttsVoice").getAsString())) {
                    this.tts.setVoice(v);
                }
            }
        }

        Set locales = this.tts.getAvailableLanguages();
        if (!locales.isEmpty()) {
            java.util.Iterator it = locales.iterator();
            while (it.hasNext()) {
                Locale loc = (Locale) it.next();
                // getDisplayName() is rendered in the device's default locale, so the configured
                // string must match that rendering.
                if (loc.getDisplayName().equals(config.get("ttsLocale").getAsString())) {
                    this.tts.setLanguage(loc);
                }
            }
        }

        int rate = config.get("ttsSpeechRate").getAsInt();
        // 50 maps to the normal rate 1.0; for example, 25 gives 0.5 and 100 gives 2.0.
        float speechRate = (float) rate / 50.0F;
        this.tts.setSpeechRate(speechRate);

        // A missing tdType skips this step and leaves the engine's current attributes.
        try {
            AudioAttributes attrs = new AudioAttributes.Builder().setUsage(config.get("tdType").getAsInt())
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
            this.tts.setAudioAttributes(attrs);
        } catch (Exception e) {
        }

        int result = this.tts.speak(config.get("tts").getAsString(), TextToSpeech.QUEUE_FLUSH, null, "UniqueUtteranceId");
        // On rejection no volume has been changed yet; on the speakText path, stopAll has already
        // cleared saved values, so restoreVolume only resumes a paused session and releases focus.
        if (result == TextToSpeech.ERROR) {
            StorageUtils.showTip("tts\u64ad\u62a5\u5931\u8d25");
            this.restoreVolume();
        } else {
            int streamType = config.get("volumeType").getAsInt();
            int volumeLevel = config.get("int1").getAsInt();
            if (streamType >= 0 && volumeLevel >= 0) {
                // Stream values from 100 up are handled by the volume controller
                if (streamType >= 100) {
                    this.savedVolume = this.volumeController.getVolume(streamType - 100);
                    this.volumeController.setVolume(streamType - 100, volumeLevel);
                } else {
                    this.savedVolume = this.audioManager.getStreamVolume(streamType);
                    this.audioManager.setStreamVolume(streamType, volumeLevel, 0);
                }
                this.savedStream = streamType;
            }
        }
    }

    /**
     * Stops everything, then reuses the engine if its default engine equals ttsEngine. Otherwise,
     * or if probing throws, it shuts the engine down and creates a new one whose init listener
     * receives the config.
     */
    public final void speakText(final JsonObject config) {
        this.stopAll(true);

        if (this.tts != null) {
            try {
                this.tts.stop();
                String engine = this.tts.getDefaultEngine();
                if (!engine.equals(config.get("ttsEngine").getAsString())) {
                    this.tts.shutdown();
                    this.tts = null;
                }
            } catch (Exception e) {
                try {
                    this.tts.shutdown();
                } catch (Exception e2) {
                }
                this.tts = null;
            }
        }

        // Errors while speaking through a reused engine, such as missing keys, are swallowed here.
        if (this.tts != null) {
            try {
                this.speakTextDelayed(config);
            } catch (Exception e) {
            }
            return;
        }

        // The constructor returns before the engine is ready; TtsInitListener finishes the work
        // once init completes.
        try {
            this.tts = new TextToSpeech(AppContext.context,
                    new TtsInitListener(this, config),
                    config.get("ttsEngine").getAsString());
        } catch (Exception e) {
            StorageUtils.showToast("TTS\u5f15\u64ce\u4e0d\u53ef\u7528");
            this.tts = null;
        }
    }

    /**
     * Must run before handleKeys does anything. Each call reloads the key map, while the volume
     * controller is created only once.
     */
    public final void init(AccService service) {
        this.service = service;
        // Volume types from 100 up are the car's audio groups.
        if (this.volumeController == null && CarAudio.isCar()) {
            try {
                this.volumeController = new CarAudio(service);
            } catch (Exception e) {
                // No car audio service: volume types from 100 up stay unavailable.
            }
        }

        // Reads KeyMapEvent.json from the service's private files directory. keyMapGuid is emptied
        // either way; keyMapKeyCode and eventKeyCodes are emptied only when the file was read,
        // just before KeyMapConsumer walks the keys.
        this.keyMapEvent = app.helper.JsonFiles.read(new File(this.service.getFilesDir()
                .getAbsolutePath(), "KeyMapEvent.json"));
        this.keyMapGuid.clear();

        if (this.keyMapEvent == null) {
            return;
        }

        this.keyMapKeyCode.clear();
        this.eventKeyCodes.clear();
        this.keyMapEvent.getAsJsonArray("keys").iterator().forEachRemaining(new KeyMapConsumer(3, this));
    }

    /**
     * Undoes one playback's side effects: puts the saved volume back, resumes and forgets a paused
     * session, and releases focus. It is called after failures such as a rejected utterance or an
     * unplayable file.
     */
    public final void restoreVolume() {
        if (this.savedVolume >= 0 && this.savedStream >= 0) {
            // Volume is restored here, so abandonAudioFocus below finds no saved values and only
            // releases focus.
            if (this.savedStream >= 100) {
                this.volumeController.setVolume(this.savedStream - 100, this.savedVolume);
            } else {
                this.audioManager.setStreamVolume(this.savedStream, this.savedVolume, 0);
            }
            this.savedStream = -1;
            this.savedVolume = -1;
        }

        // The resume happens whether or not the session is still paused.
        if (Build.VERSION.SDK_INT >= 21 && this.activeController != null) {
            this.activeController.getTransportControls().play();
            this.activeController = null;
        }

        this.abandonAudioFocus();
    }

    /**
     * Tears down every kind of playback and restores any saved volume. pause decides the fate of a
     * session paused by requestAudioFocus: true keeps it paused and remembered, false resumes it
     * and forgets it.
     */
    public final void stopAll(boolean pause) {
        if (this.scheduledTask != null) {
            try {
                // The pending task is made to run now: its delay is set to zero, its queued
                // runnable is removed and reposted at the current uptime under the same token, and
                // the field is cleared.
                this.scheduledTask.setDelay(0L);
                ScheduledTask task = this.scheduledTask;
                Runnable runnable = task.runnable;
                Handler handler = TaskHandler.handler;

                handler.removeCallbacks(runnable);
                handler.postAtTime(runnable, task.token, SystemClock.uptimeMillis());
                this.scheduledTask = null;
            } catch (Exception e) {
            }
        }

        // Megaphone.stop needs API 21, the same level at which startShout creates one.
        if (this.megaphone != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                this.megaphone.stop();
            }
            this.megaphone = null;
        }

        if (this.tts != null) {
            this.tts.stop();
        }

        // The saved volume is restored before focus is released, and car groups go through
        // volumeController.
        if (this.savedVolume >= 0 && this.savedStream >= 0) {
            if (this.savedStream >= 100) {
                this.volumeController.setVolume(this.savedStream - 100, this.savedVolume);
            } else {
                this.audioManager.setStreamVolume(this.savedStream, this.savedVolume, 0);
            }
            this.savedStream = -1;
            this.savedVolume = -1;
        }

        this.stopped = true;

        if (this.mediaPlayer != null) {
            // stop and release are guarded separately, so a player whose stop throws in its
            // current state is still released.
            try {
                this.mediaPlayer.stop();
            } catch (Exception e) {
            }
            try {
                this.mediaPlayer.release();
            } catch (Exception e) {
            }
            this.mediaPlayer = null;
        }

        if (this.audioTrack != null) {
            // stop is called only on a track that is playing or paused; flush then drops data the
            // writer had queued.
            if (this.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING
                    || this.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                try {
                    this.audioTrack.stop();
                    this.audioTrack.flush();
                } catch (Exception e) {
                }
            }

            // The device preference is cleared before the track is released.
            if (Build.VERSION.SDK_INT >= 23) {
                AudioTrackCompat.resetRouting(this.audioTrack);
            }

            this.audioTrack.release();
            this.audioTrack = null;
        }

        if (Build.VERSION.SDK_INT >= 21 && this.activeController != null) {
            if (!pause) {
                this.activeController.getTransportControls().play();
                this.activeController = null;
            } else if (isPlaybackActive(this.activeController)) {
                this.activeController.getTransportControls().pause();
            }
        }

        // Runs last, after every player has stopped.
        this.abandonAudioFocus();
    }
}
