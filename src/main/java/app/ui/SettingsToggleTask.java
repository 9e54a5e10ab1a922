/*
 * Gathers several settings actions in one class, each driven by the target object and enable flag
 * given at construction. onSelected starts a background system write of the chosen file, and
 * onZipNamed compresses either the selection or the current item of a FileManagerPage. onItemClick
 * flips one of three logcat keymap options in AppConfig along with its list row. subscribe is an
 * Observable body that, by mode, toggles Wi-Fi, toggles ADB, changes the hidden API policy, or
 * replaces two adapter data files, and reports the outcome through the emitter.
 */
package app.ui;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.hjq.toast.Toaster;
import com.weltatro.appmanage.db.AppBean;
import com.weltatro.appmanage.db.MyDb;
import com.weltatro.appmanage.ui.ActivityAdb;
import com.weltatro.appmanage.ui.ActivityKeyMapLogcatSet;
import com.weltatro.appmanage.ui.ActivityLaboratory;
import com.weltatro.appmanage.ui.ActivityNissan;
import com.weltatro.appmanage.ui.ActivitySystemHasWrite;
import com.weltatro.appmanage.util.AppConfig;
import com.weltatro.appmanage.util.StorageUtils;
import com.yunpantv.app.R;
import adapter.ItemClickListener;
import adapter.ListAdapter;
import common.AudioFileItem;
import env.Shells;
import env.StoragePaths;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import pages.FileManagerPage;
import pages.SystemWritePicker;
import pages.SystemWriteTask;
import pages.WriteResultHandler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import shell.Shell;
import helper.Strings;
import zip.ZipCompressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class SettingsToggleTask implements ObservableOnSubscribe<Object>, ItemClickListener, ItemSelectCallback, ZipNameCallback {
    // subscribe() modes:
    // 0 : WifiDialog
    // 1 : ActivityAdb
    // 3 : ActivityLaboratory
    // other : ActivityNissan
    public final int mode;
    public final Object target;
    public final boolean enable;

    /**
     * Each entry point casts target to its own type: SystemWritePicker for onSelected,
     * FileManagerPage for onZipNamed, ActivityKeyMapLogcatSet for onItemClick, and the mode's type
     * for subscribe.
     */
    public SettingsToggleTask(Object target, boolean enable, int mode) {
        this.mode = mode;
        this.target = target;
        this.enable = enable;
    }

    @Override
    public void onSelected(AudioFileItem item) {
        String path = item.path;
        SystemWritePicker host = (SystemWritePicker) this.target;
        ActivitySystemHasWrite activity = (ActivitySystemHasWrite) host.activity;
        // The write runs on the io scheduler, and its result reaches a WriteResultHandler for the
        // same activity on the main thread.
        SystemWriteTask action = new SystemWriteTask(activity, path, this.enable, 1);
        Observable.create(action).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new WriteResultHandler(activity, 0));
    }

    @Override
    public void onZipNamed(String newFileName, String zipPwd) {
        FileManagerPage host = (FileManagerPage) this.target;
        host.progress.show("压缩中");
        ArrayList<AudioFileItem> files = new ArrayList<>();
        // enable chooses the file set: true zips every selected item, false zips only currentItem.
        if (this.enable) {
            files.addAll(host.selectedItems);
        } else {
            files.add(host.currentItem);
        }
        // The archive is placed next to the first file, so path /a/b/x.txt with name out.zip gives
        // /a/b/out.zip; with no items, get(0) throws IndexOutOfBoundsException.
        File newFile = new File(new File(files.get(0).path).getParent(), newFileName);
        ZipCompressor.compress(files, newFile, zipPwd).subscribe(new TaskCallback(host, 17, newFile));
    }

    @Override
    public void onItemClick(ListAdapter listAdapter, View itemView, int position) {
        ActivityKeyMapLogcatSet host = (ActivityKeyMapLogcatSet) this.target;
        if (position == 0) {
            // Here enable means keys were already added; the early return refuses the switch and
            // also leaves the row's boolValue unchanged.
            if (this.enable) {
                StorageUtils.showWarning("已添加有按键，不能再切换模式！需清空日志后再切换");
                return;
            } else {
                AppConfig config = AppConfig.instance;
                // Each row flips its flag in memory, writes it to the store under its own key,
                // then calls save().
                boolean on = !config.logcatListeningNoTag; config.logcatListeningNoTag = on;
                // A failed store write is ignored; save() still runs with the new in-memory value.
                try {
                    config.store.putBoolean("LogcatListeningNoTag", on);
                } catch (Exception unused) {
                }
                config.save();
            }
        } else if (position == 1) {
            AppConfig config = AppConfig.instance;
            boolean on = !config.bootStartTaskRunDelay; config.bootStartTaskRunDelay = on;
            try {
                config.store.putBoolean("LogcatKeymap_BootStartTaskRunDelay", on);
            } catch (Exception unused) {
            }
            config.save();
        } else if (position == 2) {
            AppConfig config = AppConfig.instance;
            boolean on = !config.screenOnOff; config.screenOnOff = on;
            try {
                config.store.putBoolean("LogcatKeymap_ScreenOnOff", on);
            } catch (Exception unused) {
            }
            config.save();
        }
        // The row's boolValue is inverted to mirror the config change; for positions outside 0 to
        // 2 it is inverted without any config change.
        host.adapter.getItem(position).boolValue = !host.adapter.getItem(position).boolValue;
        host.adapter.notifyItemChanged(position);
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        int value = this.enable ? 1 : 0;
        boolean done = false;
        switch (this.mode) {
        case 0:
            WifiDialog dialog = (WifiDialog) target;
            boolean open = value != 0;
            try {
                WifiManager wifiManager = (WifiManager) dialog.context.getSystemService(Context.WIFI_SERVICE);
                // If setWifiEnabled returns false or the call throws, done stays false; either way
                // the stream completes normally and the result shows only in a toast.
                done = wifiManager.setWifiEnabled(open);
            } catch (Exception unused) {
            }
            if (done) {
                StorageUtils.showToast(value != 0 ? "已开启WIFI" : "已关闭WIFI");
                emitter.onComplete();
            } else {
                StorageUtils.showToast("失败：不支持此设备");
                emitter.onComplete();
            }
            break;
        case 1:
            ActivityAdb adb = (ActivityAdb) target;
            // -1 is the fallback when adb_enabled is unset; it matches neither check, so a write
            // is attempted.
            final int current = Settings.Global.getInt(adb.resolver, "adb_enabled", -1);
            if (value != 0 && current == 1) {
                Toaster.show("已开启");
                // Asking for the state already in place ends the stream with onError, so
                // subscribers see it as no change.
                emitter.onError(new Exception());
            } else if (value == 0 && current == 0) {
                Toaster.show("已关闭");
                emitter.onError(new Exception());
            } else {
                // The change is tried two ways: a shell command built from value, then a direct
                // Settings.Global write that throws SecurityException without the needed
                // permission.
                shell.ShellResult result = Shell.command(Strings.concatNumber(value, "settings put global adb_enabled ")).run();
                boolean res = false;
                try {
                    res = Settings.Global.putInt(adb.resolver, "adb_enabled", value);
                } catch (Exception unused) {
                }
                // Failure is reported only when the direct write returned false and the shell
                // result's exit code is nonzero.
                if (!res && result.exitCode != 0) {
                    Toaster.show("失败：无权限");
                    emitter.onError(new Exception("修改失败"));
                } else {
                    try {
                        Thread.sleep(1200L);
                    } catch (Exception unused) {
                    }
                    emitter.onComplete();
                }
            }
            break;
        case 3:
            ActivityLaboratory lab = (ActivityLaboratory) target;
            try {
                // API 28 uses separate keys for pre-P and P apps; other versions use the single
                // hidden_api_policy key.
                if (Build.VERSION.SDK_INT == 28) {
                    // adb shell settings put global hidden_api_policy_p_apps 1
                    // adb shell settings delete global hidden_api_policy_pre_p_apps
                    // adb shell settings delete global hidden_api_policy_p_apps
                    if (value != 0) {
                        Settings.Global.putInt(lab.resolver, "hidden_api_policy_pre_p_apps", 1);
                        Settings.Global.putInt(lab.resolver, "hidden_api_policy_p_apps", 1);
                    } else {
                        // To disable, the keys are first deleted as root; the second delete runs
                        // only if the first succeeds, and if it fails both keys are written as 0
                        // instead.
                        if (Shells.root.exec("settings delete global hidden_api_policy_pre_p_apps").exitCode == 0) {
                            Shells.root.exec("settings delete global hidden_api_policy_p_apps");
                        } else {
                            Settings.Global.putInt(lab.resolver, "hidden_api_policy_pre_p_apps", 0);
                            Settings.Global.putInt(lab.resolver, "hidden_api_policy_p_apps", 0);
                        }
                    }
                } else {
                    // adb shell settings put global hidden_api_policy 1
                    // adb shell settings delete global hidden_api_policy
                    if (value != 0) {
                        Settings.Global.putInt(lab.resolver, "hidden_api_policy", 1);
                    } else {
                        if (Shells.root.exec("settings delete global hidden_api_policy").exitCode == 0) {
                            ;
                        } else {
                            Settings.Global.putInt(lab.resolver, "hidden_api_policy", 0);
                        }
                    }
                }
                StorageUtils.showToast("设置成功");
            } catch (Exception unused) {
                StorageUtils.showWarning("失败：无权限");
            }
            emitter.onComplete();
            break;
        default:
            ActivityNissan nissan = (ActivityNissan) target;
            // The app is looked up by package name first and by display name if that fails; if
            // neither is found, both force-stops are skipped.
            AppBean amapBean = MyDb.get().getAppDao().get_appBean("com.autonavi.amapauto");
            if (amapBean == null) {
                amapBean = MyDb.get().getAppDao().get_appBean_name("高德地图");
            }
            if (amapBean != null) Shells.root.forceStop(amapBean.pack);
            String appadaptPath = StoragePaths.instance.getRoot() + "/amapauto9/AutoDeviceAdapter/";
            // The directory under StoragePaths' root is created if absent, and both .dat files are
            // deleted so each is written fresh.
            if (!StorageUtils.exists(appadaptPath)) new File(appadaptPath).mkdirs();
            String adaptpath = Strings.concat(appadaptPath, "AdapterFuncRepository.dat");
            String devicepath = Strings.concat(appadaptPath, "DeviceAdapterRepository.dat");
            try {
                try {
                    if (StorageUtils.exists(adaptpath)) new File(adaptpath).delete();
                    if (StorageUtils.exists(devicepath)) new File(devicepath).delete();
                } catch (Exception ignored) {
                }

                // enable picks the raw resource pair: nissan_func and nissan_device when true, the
                // variants ending in 2 when false.
                try (InputStream inputStream = nissan.context.getResources().openRawResource(value != 0 ? R.raw. nissan_func : R.raw. nissan_func2);
                     OutputStream outputStream = new FileOutputStream(adaptpath)) {
                    // Copies in 1 MB chunks until read returns -1; try-with-resources closes both
                    // streams even when a copy fails.
                    byte[] buffer = new byte[1024*1024];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                }

                try (InputStream inputStream2 = nissan.context.getResources().openRawResource(value != 0 ? R.raw. nissan_device : R.raw. nissan_device2);
                     OutputStream outputStream2 = new FileOutputStream(devicepath)) {
                    byte[] buffer2 = new byte[1024*1024];
                    int bytesRead2;
                    while ((bytesRead2 = inputStream2.read(buffer2)) != -1) {
                        outputStream2.write(buffer2, 0, bytesRead2);
                    }
                }
            } catch (Exception unused) {
                // A failed copy ends with onError and skips registering the files and the second
                // force-stop.
                emitter.onError(new Exception("写入失败"));
                break;
            }
            // Both paths are recorded through MyDb, then the app's package is force-stopped again
            // after the files change.
            MyDb.get().addFile(adaptpath);
            MyDb.get().addFile(devicepath);
            if (amapBean != null) Shells.root.forceStop(amapBean.pack);
            emitter.onComplete();
            break;
            }
    }
}
