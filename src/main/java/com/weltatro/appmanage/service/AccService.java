package com.weltatro.appmanage.service;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.playback.KeyHandler;
import app.playback.MediaPlaybackManager;
import app.timer.ScheduledTask;

/** The app's accessibility service. */
public final class AccService extends AccessibilityService {

    public static AccService instance;
    // Package of the window that came to the front last.
    public String foregroundPackage = "";
    // Main-thread handler and audio manager of MediaPlaybackManager's playback.
    public final Handler handler = new Handler(Looper.getMainLooper());
    public AudioManager audioManager;
    // The key-map reload after screen-on; cancelled when the screen goes off first.
    public ScheduledTask pendingTask;
    // While paused, key-map results from TaskObserver kind 27 are not run.
    public boolean paused;
    // Runs those results (AccTask) off the main thread; made on first use.
    public java.util.concurrent.ExecutorService executorService;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Loads KeyMapEvent.json so key presses and screen on/off run their mapped actions.
        MediaPlaybackManager.getInstance().init(this);
        listen();
        notifyActivity("ACC_START");
    }

    // UP_KEYMAP_EVENT (a mapping saved) and the actions of the broadcast mappings (type 401).
    public BroadcastReceiver receiver;

    /** Receives UP_KEYMAP_EVENT (reloads the key map, then listens again) and each mapping's broadcast (handleKeys). */
    public void listen() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        String reload = getPackageName() + ".UP_KEYMAP_EVENT";
        IntentFilter filter = new IntentFilter(reload);
        JsonObject keyMap = MediaPlaybackManager.getInstance().keyMapEvent;
        if (keyMap != null) {
            for (JsonElement key : keyMap.getAsJsonArray("keys")) {
                JsonObject event = key.getAsJsonObject().getAsJsonObject("event");
                if (event != null && event.has("type") && event.get("type").getAsInt() == 401 && !event.get("action").getAsString().isEmpty()) {
                    filter.addAction(event.get("action").getAsString());
                }
            }
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MediaPlaybackManager manager = MediaPlaybackManager.getInstance();
                if (reload.equals(intent.getAction())) {
                    manager.init(AccService.this);
                    listen();
                } else {
                    KeyHandler.extras = intent.getExtras();
                    manager.handleKeys(0, intent.getAction());
                }
            }
        };
        // Other apps send the mapped broadcasts.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && event.getPackageName() != null) {
            foregroundPackage = event.getPackageName().toString();
        }
    }

    @Override
    public void onInterrupt() {
        // Nothing is spoken or fed back, so there is nothing to stop.
        foregroundPackage = "";
    }

    @Override
    public void onDestroy() {
        instance = null;
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Playback started through this service ends with it.
        MediaPlaybackManager manager = MediaPlaybackManager.getInstance();
        if (manager.service == this) {
            manager.stopAll(false);
            manager.service = null;
        }
        notifyActivity("ACC_STOP");
        super.onDestroy();
    }

    /** After screen-on the key map is loaded again a second later (it may have been edited meanwhile). */
    public void onScreenOn() {
        if (pendingTask != null) {
            pendingTask.cancel();
        }
        pendingTask = new ScheduledTask(() -> MediaPlaybackManager.getInstance().init(this), 1000L).start();
    }

    /** Sends msg to the screens of this app that listen for BROADCAST_TO_ACTIVITY. */
    public void notifyActivity(String msg) {
        sendBroadcast(new Intent(getPackageName() + ".BROADCAST_TO_ACTIVITY").setPackage(getPackageName()).putExtra("msg", msg));
    }
}
