/*
 * Accessibility service that keeps a static instance while it is connected and is the entry point
 * for the key map. On connect it loads the key map through MediaPlaybackManager and registers one
 * receiver for the reload broadcast and for each mapping's broadcast action. Window-state events
 * drive two features: confirming the system USB permission dialog for listed apps, and opening or
 * force-stopping paired apps when a new package comes to the front. onDestroy unregisters the
 * receiver, stops playback this service owns and tells the app's screens.
 */
package com.weltatro.appmanage.service;

import android.accessibilityservice.AccessibilityService;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import app.playback.KeyHandler;
import app.playback.MediaPlaybackManager;
import app.timer.ScheduledTask;
import app.worker.WorkerThread;
import com.weltatro.appmanage.util.AppConfig;
import env.Shells;

/** The app's accessibility service. */
public final class AccService extends AccessibilityService {

    /**
     * Set on connect and cleared in onDestroy, so other code must treat null as not running.
     */
    public static AccService instance;
    // Package of the window that came to the front last.
    public String foregroundPackage = "";
    // Main-thread handler and audio manager of MediaPlaybackManager's playback.
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Filled in onServiceConnected, and null before that.
     */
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
        // listen runs after init because it reads the key map that init loaded to choose which
        // broadcast actions to receive.
        listen();
        notifyActivity("ACC_START");
    }

    // UP_KEYMAP_EVENT (a mapping saved) and the actions of the broadcast mappings (type 401).
    public BroadcastReceiver receiver;

    /** Receives UP_KEYMAP_EVENT (reloads the key map, then listens again) and each mapping's broadcast (handleKeys). */
    public void listen() {
        // A repeat call first drops the old receiver, so reloading never leaves two receivers
        // registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // The action is prefixed with this app's package name.
        String reload = getPackageName() + ".UP_KEYMAP_EVENT";
        IntentFilter filter = new IntentFilter(reload);
        JsonObject keyMap = MediaPlaybackManager.getInstance().keyMapEvent;
        if (keyMap != null) {
            // Each mapping whose event has type 401 and a non-empty action adds that action to the
            // filter; other event types are not received here.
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
                // The reload action is checked first, so a mapping that used that same action
                // would trigger a reload instead of its own handling.
                if (reload.equals(intent.getAction())) {
                    // init reloads the key map, then listen rebuilds the filter from it and
                    // replaces this receiver.
                    manager.init(AccService.this);
                    listen();
                } else {
                    // Extras are handed over through a static field, so the next broadcast
                    // overwrites them.
                    KeyHandler.extras = intent.getExtras();
                    manager.handleKeys(0, intent.getAction());
                }
            }
        };
        // Other apps send the mapped broadcasts.
        if (Build.VERSION.SDK_INT >= 33) {
            // The receiver is exported because the mapped broadcasts come from other apps; API 33
            // and up requires that flag to be stated.
            registerReceiver(receiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Only window-state changes that carry a package are handled; all other event types are
        // ignored.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && event.getPackageName() != null) {
            String pack = event.getPackageName().toString();
            AppConfig config = AppConfig.instance;
            // 自动点击: the system's USB permission dialog that names a listed app is confirmed.
            AccessibilityNodeInfo root = String.valueOf(event.getClassName()).contains("Usb") ? getRootInActiveWindow() : null;
            // autoClickUsbApps is comma separated; empty pieces are skipped, because an empty name
            // is contained in every text, so "a,,b" or a trailing comma would otherwise match
            // anything.
            if (find(root, text -> Arrays.stream(config.autoClickUsbApps.split(",")).anyMatch(name -> !name.isEmpty() && text.contains(name))) != null) {
                // The trimmed text must equal one of the confirm labels exactly; the first such
                // node, in depth-first order, is clicked.
                AccessibilityNodeInfo yes = find(root, text -> List.of("确定", "允许", "OK").contains(text.trim()));
                if (yes != null) yes.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            }
            // App pairs: when "from" comes to the front, "to" is opened or force-stopped.
            if (!pack.equals(foregroundPackage)) {
                for (JsonElement pair : config.autoOpenApps) {
                    JsonObject jo = pair.getAsJsonObject();
                    if (pack.equals(jo.get("fromPackage").getAsString())) {
                        try {
                            // NEW_TASK is required because a service has no activity task to start
                            // into.
                            startActivity(new Intent().setClassName(jo.get("toPackage").getAsString(), jo.get("toStartClass").getAsString()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } catch (ActivityNotFoundException e) {
                            // The app was removed since the pair was stored.
                        }
                    }
                }
                for (JsonElement pair : config.showAppCloseApps) {
                    JsonObject jo = pair.getAsJsonObject();
                    if (pack.equals(jo.get("fromPackage").getAsString())) {
                        // The force-stop runs on a worker thread so the event callback does not
                        // wait for the shell.
                        new WorkerThread(() -> Shells.root.forceStop(jo.get("toPackage").getAsString()), 2).start();
                    }
                }
            }
            // Updated only after the pair checks, so the comparison above sees the previous
            // package.
            foregroundPackage = pack;
        }
    }

    /** The first node at or under node whose text passes test, or null. */
    private static AccessibilityNodeInfo find(AccessibilityNodeInfo node, Predicate<String> test) {
        // Searches depth-first, parent before children; a null child from getChild is absorbed by
        // this check.
        if (node == null) return null;
        if (node.getText() != null && test.test(node.getText().toString())) return node;
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = find(node.getChild(i), test);
            if (found != null) return found;
        }
        return null;
    }

    @Override
    public void onInterrupt() {
        // Nothing is spoken or fed back, so there is nothing to stop.
        foregroundPackage = "";
    }

    @Override
    public void onDestroy() {
        // Cleared first, so code running during shutdown sees no live service.
        instance = null;
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Playback started through this service ends with it.
        MediaPlaybackManager manager = MediaPlaybackManager.getInstance();
        // Only playback bound to this instance is stopped; a manager already serving another
        // instance is left alone.
        if (manager.service == this) {
            manager.stopAll(false);
            manager.service = null;
        }
        notifyActivity("ACC_STOP");
        super.onDestroy();
    }

    /** After screen-on the key map is loaded again a second later (it may have been edited meanwhile). */
    public void onScreenOn() {
        // A newer screen-on cancels the pending reload, so several quick screen-ons cause one
        // reload, a second after the last.
        if (pendingTask != null) {
            pendingTask.cancel();
        }
        pendingTask = new ScheduledTask(() -> MediaPlaybackManager.getInstance().init(this), 1000L).start();
    }

    /** Sends msg to the screens of this app that listen for BROADCAST_TO_ACTIVITY. */
    public void notifyActivity(String msg) {
        // setPackage keeps the broadcast inside this app; msg is ACC_START or ACC_STOP in this
        // class.
        sendBroadcast(new Intent(getPackageName() + ".BROADCAST_TO_ACTIVITY").setPackage(getPackageName()).putExtra("msg", msg));
    }
}
