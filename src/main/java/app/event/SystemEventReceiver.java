package app.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.hjq.toast.Toaster;
import com.weltatro.appmanage.db.MyDb;
import com.weltatro.appmanage.service.BootReceiver;
import com.weltatro.appmanage.util.AppConfig;
import com.weltatro.appmanage.util.FolderScanTask;
import com.weltatro.appmanage.util.StorageManager;
import com.weltatro.appmanage.util.StorageState;
import com.weltatro.appmanage.util.StorageUtils;

import app.common.IndexedConsumer;
import app.message.StorageEvent;
import app.playback.MediaPlaybackManager;

import java.io.File;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

import moe.shizuku.api.BinderContainer;

public final class SystemEventReceiver extends BroadcastReceiver {
    /**
     * Decides which of the three branches onReceive runs for every intent this instance receives.
     */
    public final int kind;

    public SystemEventReceiver(int kind) {
        this.kind = kind;
    }

    @Override public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0:

                // A missing extra, or a container whose binder is null, is ignored without any
                // call.
                BinderContainer container = intent.getParcelableExtra("moe.shizuku.privileged.api.intent.extra.BINDER");
                if (container != null)
                    if (container.binder != null) ShizukuClient.onBinderReceived(container.binder, context.getPackageName());
                break;
            case 1:

                // The whole screen branch is wrapped so that an unexpected exception is printed
                // and never escapes onReceive.
                try {
                    String action = intent.getAction();
                    if (Intent.ACTION_SCREEN_ON.equals(action)) {
                        AppConfig settings = AppConfig.instance;
                        settings.log("广播：屏幕点亮");
                        settings.refresh();
                        // This first getInstance call sits inside a try, so an exception from it
                        // is swallowed here; the calls after it are outside that guard.
                        try {
                            MediaPlaybackManager.getInstance();
                        } catch (Exception ignored) {
                        }

                        // The screen-on call is forwarded only when a service is attached and the
                        // follow-screen-state option is on.
                        if (MediaPlaybackManager.getInstance().service != null && AppConfig.instance.followScreenState) {
                            MediaPlaybackManager.getInstance().service.onScreenOn();
                        }

                        if (AppConfig.instance.toggleAccessibilityWithScreen) {
                            try {
                                // The secure setting holds a colon-separated list of enabled
                                // services, and a null value is treated as an empty list.
                                String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                                if (services == null) {
                                    services = "";
                                }

                                // The entry is added only when none of this package's entries is
                                // listed yet. For example, an existing list a/b.X becomes
                                // a/b.X:pkg/pkg.service.AccService, and an empty list becomes just
                                // the new entry.
                                if (!services.contains(context.getPackageName() + "/")) {
                                    if (services.isEmpty()) {
                                        services = context.getPackageName() + "/" + context.getPackageName() + ".service.AccService";
                                    } else {
                                        String serviceClass = context.getPackageName() + "/" + context.getPackageName() + ".service.AccService";
                                        services = services + ":" + serviceClass;
                                    }

                                    // Clear and toggle the accessibility switch so the system rebinds the service
                                    Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "");
                                    Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
                                    Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
                                    // The enabled flag goes back to 1 only if writing the new list
                                    // succeeded; otherwise it stays at 0 from the step before.
                                    boolean success = Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, services);
                                    if (success) {
                                        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
                                    }

                                    AppConfig.instance.log("广播：勾选了息屏关闭自动化服务亮屏时开启，开启中");
                                }
                            } catch (Exception ignored) {
                            }
                        }

                        AppConfig bootSettings = AppConfig.instance;
                        // Boot tasks run on screen on only when this option is set. With a
                        // positive minimum, the screen must also have been off for longer than
                        // that many minutes. For example, a minimum of 5 needs more than 300000 ms
                        // since the screenOffTime stored by the screen-off branch. A minimum of 0
                        // or less runs the tasks every time.
                        if (bootSettings.runBootTasksOnScreenOn) {
                            if (bootSettings.minScreenOffMinutes > 0) {
                                if (System.currentTimeMillis() - bootSettings.screenOffTime > (long) bootSettings.minScreenOffMinutes * 60000) {
                                    BootReceiver.runBootTasks(context);
                                } else {
                                    bootSettings.log("息屏时间少于 " + bootSettings.minScreenOffMinutes + " 分钟不执行开机任务");
                                }
                            } else {
                                BootReceiver.runBootTasks(context);
                            }
                        }

                        // The key press is sent only when both a key mapping and a service exist;
                        // the screen-off branch uses the same check.
                        if (MediaPlaybackManager.getInstance().keyMapEvent != null && MediaPlaybackManager.getInstance().service != null) {
                            MediaPlaybackManager.getInstance().dispatchKeyPress(110);
                        }
                    } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        AppConfig.instance.log("广播：屏幕熄灭");

                        try {
                            MediaPlaybackManager.getInstance();
                        } catch (Exception ignored) {
                        }

                        try {
                            // Clears the set of active keys. A failure here does not stop the rest
                            // of the screen-off handling.
                            MediaPlaybackManager.getInstance().activeKeys.clear();
                        } catch (Exception ignored) {
                        }

                        AppConfig settings = AppConfig.instance;
                        settings.refresh();
                        // The timestamp is kept both in memory and in the store under
                        // ScreenOff_Time. The screen-on branch compares against the in-memory
                        // value.
                        long now = System.currentTimeMillis();
                        try {
                            settings.screenOffTime = now;
                            settings.store.putLong("ScreenOff_Time", now);
                        } catch (Exception ignored) {
                        }
                        settings.applyScreenOff();
                        // The service's pending task is cancelled and dropped only while following
                        // screen state is enabled.
                        if (MediaPlaybackManager.getInstance().service != null && MediaPlaybackManager.getInstance().service.pendingTask != null && AppConfig.instance.followScreenState) {
                            MediaPlaybackManager.getInstance().service.pendingTask.cancel();
                            MediaPlaybackManager.getInstance().service.pendingTask = null;
                        }

                        if (MediaPlaybackManager.getInstance().keyMapEvent != null && MediaPlaybackManager.getInstance().service != null) {
                            MediaPlaybackManager.getInstance().dispatchKeyPress(111);
                        }

                        if (AppConfig.instance.toggleAccessibilityWithScreen) {
                            // An attached service is disabled (API 24 and up only, where
                            // disableSelf exists) and then stopped. The manager's reference is
                            // cleared so that later checks see no service.
                            if (MediaPlaybackManager.getInstance().service != null) {
                                if (Build.VERSION.SDK_INT >= 24) {
                                    MediaPlaybackManager.getInstance().service.disableSelf();
                                }

                                MediaPlaybackManager.getInstance().service.stopSelf();
                                MediaPlaybackManager.getInstance().service = null;
                            }

                            try {
                                String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                                if (services == null) {
                                    services = "";
                                }

                                if (services.contains(context.getPackageName() + "/")) {
                                    // The short form pkg/.service.AccService and the full form are
                                    // both removed, then doubled colons are collapsed. For
                                    // example, a/b.X:pkg/.service.AccService:c/d.Y becomes
                                    // a/b.X::c/d.Y and then a/b.X:c/d.Y.
                                    String remaining = services.replace(context.getPackageName() + "/.service.AccService", "");
                                    String fullName = context.getPackageName() + "/" + context.getPackageName() + ".service.AccService";
                                    remaining = remaining.replace(fullName, "").replace("::", ":");
                                    boolean res = Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, remaining);
                                    // After a successful write, the global accessibility flag is
                                    // set to 1.
                                    if (res) {
                                        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
                                    }
                                }

                                AppConfig.instance.log("广播：勾选了息屏关闭自动化服务亮屏时开启，关闭中");
                            } catch (Exception ignored) {
                            }
                        }
                    } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                        AppConfig.instance.log("广播：解锁屏幕");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:

                String uriString = intent.getDataString();
                if (uriString != null && uriString.startsWith("file://")) {
                    String mountedPath = uriString.substring(7).trim();
                    boolean pathIsValid = !mountedPath.isEmpty();
                    // The configured storage path, /sdcard and /storage/emulated/0 are excluded,
                    // so mount and eject never track these paths.
                    if (pathIsValid && (mountedPath.equals(StorageManager.state.getStoragePath()) || mountedPath.equals("/sdcard") || mountedPath.equals("/storage/emulated/0")))
                        pathIsValid = false;
                    if (pathIsValid) {
                        String action = intent.getAction();
                        if (action != null) {
                            Iterator<String> iterator;
                            StorageState state;
                            switch (action) {
                                case Intent.ACTION_MEDIA_MOUNTED:
                                    state = StorageManager.state;
                                    // A repeated mount broadcast for a path already known, also
                                    // under its raw mount point, does nothing.
                                    if (!state.mountedPaths.contains(mountedPath) && !state.mountedPaths.contains(mountedPath.replaceFirst("^/storage/", "/mnt/media_rw/"))) {
                                        // Fall back to the raw mount point when the /storage path is not accessible
                                        if (mountedPath.startsWith("/storage/") && !StorageUtils.isAccessible(mountedPath)) {
                                            // substring(8) drops /storage and keeps the following
                                            // slash, so /storage/ABCD-1234 becomes
                                            // /mnt/media_rw/ABCD-1234. The new path replaces the
                                            // original only if it is accessible.
                                            String newPath = "/mnt/media_rw" + mountedPath.substring(8);
                                            if (StorageUtils.isAccessible(newPath)) {
                                                mountedPath = newPath;
                                            }
                                        }

                                        state.mountedPaths.add(mountedPath);
                                        // When more than one path is tracked, every tracked path
                                        // is passed to an IndexedConsumer built with 15.
                                        if (state.mountedPaths.size() > 1) {
                                            iterator = state.mountedPaths.iterator();
                                            iterator.forEachRemaining(new IndexedConsumer(15));
                                        }

                                        // The path is checked again after the consumer pass, so
                                        // the toast, the mount event with code -1 and the scan
                                        // happen only while the path is still tracked.
                                        if (state.mountedPaths.contains(mountedPath)) {
                                            StorageUtils.showToast("U盘已插入");
                                            EventBus.getDefault().post(new StorageEvent(-1, mountedPath));
                                            // Once skipScan is set, later mounts are still tracked
                                            // and announced but not scanned until an eject clears
                                            // the flag.
                                            if (!state.skipScan) {
                                                try {
                                                    // Skip scanning drives with more than 100 GiB in use
                                                    if (AppConfig.instance.skipLargeDrives) {
                                                        long totalSpace = StorageUtils.getTotalSpace(mountedPath);
                                                        long freeSpace = StorageUtils.getFreeSpace(mountedPath);
                                                        if (totalSpace - freeSpace > 107374182400L) {
                                                            // For example, 256 GiB total with 100 GiB free means
                                                            // 156 GiB used. That sets skipScan and returns
                                                            // before the scan is queued, which also blocks scans
                                                            // of later mounts.
                                                            state.skipScan = true;
                                                            return;
                                                        }
                                                    }
                                                } catch (Exception ignored) {
                                                }

                                                // This line is also reached when the size check
                                                // throws. The scan runs on the shared executor, not
                                                // on the thread handling the broadcast.
                                                StorageManager.state.executor.submit(new FolderScanTask(new File(mountedPath)));
                                            }
                                        }
                                    }
                                    break;

                                case Intent.ACTION_MEDIA_EJECT:
                                    Toaster.show("U盘已拔出");
                                    state = StorageManager.state;
                                    // Eject removes the path, posts a remove event with code -2
                                    // and deletes the database records under that folder. For a
                                    // /storage path it repeats all three for the /mnt/media_rw
                                    // form, because a mount may have been stored under either
                                    // path.
                                    state.mountedPaths.remove(mountedPath);
                                    EventBus.getDefault().post(new StorageEvent(-2, mountedPath));
                                    MyDb.get().deleteDir_thread(mountedPath);
                                    if (mountedPath.startsWith("/storage/")) {
                                        String rawPath = "/mnt/media_rw" + mountedPath.substring(8);
                                        state.mountedPaths.remove(rawPath);
                                        EventBus.getDefault().post(new StorageEvent(-2, rawPath));
                                        MyDb.get().deleteDir_thread(rawPath);
                                    }

                                    // skipScan is reset only after the last tracked path is gone,
                                    // so the next mount is scanned again.
                                    if (state.skipScan && state.mountedPaths.isEmpty()) {
                                        state.skipScan = false;
                                    }
                            }
                        }
                    }
                }
        }
    }
}
