/*
 * Routes RxJava callbacks to dialogs, an adapter and background services through one integer kind
 * chosen at construction. Each of onSubscribe, onNext, onError and onComplete switches on kind and
 * casts host to the type that kind expects, so a host of the wrong class throws
 * ClassCastException. Kinds without a case in a callback do nothing there. List-loading kinds fill
 * an adapter in onNext and show a tip when the list is empty or the load fails. Connect, login and
 * download kinds reset a button on error and dismiss on completion. Kind 1 saves volume when work
 * starts and restores it on completion, and service kinds stop themselves on completion.
 */
package app.ui;

import android.graphics.Bitmap;
import android.view.View;

import adapter.DirItem;
import adapter.ResultAdapter;
import adapter.ResultItem;
import com.hjq.toast.Toaster;
import com.weltatro.appmanage.bean.DownProgressBean;
import com.weltatro.appmanage.bean.LogcatBean;
import com.weltatro.appmanage.bean.NamePackBoolSelectBean;
import com.weltatro.appmanage.bean.WpPathBean;
import com.weltatro.appmanage.db.AppBean;
import com.weltatro.appmanage.service.AccRestartService;
import com.weltatro.appmanage.service.AccService;
import com.weltatro.appmanage.service.AdbPairService;
import com.weltatro.appmanage.service.BootTaskService;
import com.weltatro.appmanage.util.StorageState;
import com.weltatro.appmanage.util.StorageManager;
import com.weltatro.appmanage.util.StorageUtils;
import com.weltatro.appmanage.view.MyProgressViewTest;
import com.yunpantv.app.R;

import component.ComponentDialog;
import log.AppLog;
import page.FileBrowserPage;
import task.AccTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskObserver extends app.observer.BaseObserver {
   /**
    * Selects the branch in every callback; it must agree with the runtime class of host, e.g. kind
    * 4 needs a DirListDialog and kind 27 an AccService.
    */
   public final int kind;
   /**
    * Untyped receiver of every update; it is cast afresh on each use, so nothing checks it at
    * construction.
    */
   public final Object host;

   public TaskObserver(int kind, Object host) {
      this.kind = kind;
      this.host = host;
   }

   /**
    * Start-of-work hook. Kind 1 saves the current volume and raises it to the slider value before
    * speech plays. Kind 15 shows the progress bar, which onNext and onError hide again.
    */
   @Override
   public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable disposable) {
      switch (this.kind) {
         case 1:
            ((TtsSettingsDialog)this.host).playButton.setText("停止喊麦");
            TtsSettingsDialog.requestAudioFocus((TtsSettingsDialog)this.host, ((TtsSettingsDialog)this.host).focusBean.gn_type);
            int type = ((TtsSettingsDialog)this.host).volumeBean.gn_type;
            // A negative gn_type leaves volume and the saved fields untouched. Values of 100 and
            // above address carAudioManager with 100 subtracted, e.g. 103 becomes index 3. Lower
            // values are AudioManager stream types.
            if (type >= 0) {
               ((TtsSettingsDialog)this.host).savedStream = type;
               if (type >= 100) {
                  type -= 100;
                  ((TtsSettingsDialog)this.host).savedVolume = ((TtsSettingsDialog)this.host).carAudioManager.getVolume(type);
                  ((TtsSettingsDialog)this.host).carAudioManager.setVolume(((TtsSettingsDialog)this.host).volumeBean.gn_type - 100, ((TtsSettingsDialog)this.host).volumeSeekBar.getProgress());
               } else {
                  ((TtsSettingsDialog)this.host).savedVolume = ((TtsSettingsDialog)this.host).audioManager.getStreamVolume(type);
                  ((TtsSettingsDialog)this.host).audioManager.setStreamVolume(((TtsSettingsDialog)this.host).volumeBean.gn_type, ((TtsSettingsDialog)this.host).volumeSeekBar.getProgress(), 0);
               }
            }
            break;
         // Kind 15 hides the bar again in both onNext and onError, so it never stays visible after
         // the work ends.
         case 15:
            ((AppPermDialog)this.host).progressBar.setVisibility(View.VISIBLE);
            break;
         default:
            break;
      }

   }

   @Override
   public void onNext(Object o) {
      switch (this.kind) {
         // Kinds 0, 2, 3, 14 and 17 swallow any exception from setItems, such as a list that is
         // not of the expected item type.
         case 0:
            try {
               ((SelectDialog)this.host).list.setItems((List) o);
            } catch (Exception e) {
            }
            break;
         case 2:
            try {
               ((AppListDialog)this.host).list.setItems((List) o);
            } catch (Exception e) {
            }
            break;
         case 3:
            try {
               ((AppSelectDialog)this.host).list.setItems((List) o);
            } catch (Exception e) {
            }
            break;
         case 4:
            List dirs = (List)o;
            ((DirListDialog)this.host).loadingLayout.setVisibility(View.GONE);
            // Empty results show a tip in place of the list instead of clearing the adapter, and
            // the same pattern holds for kinds 6, 12, 16, 18 and 24.
            if (dirs.size() == 0) {
               ((DirListDialog)this.host).setReadTip("没有其它目录", R.drawable.tp_nofile, true);
            } else {
               ((DirListDialog)this.host).adapter.setItems(dirs);
            }
            break;
         case 5:
            ((TextDialog)this.host).textView.setText((String)o);
            break;
         case 6:
            List folders = (List)o;
            ((FolderListDialog)this.host).loadingLayout.setVisibility(View.GONE);
            if (folders.isEmpty()) {
               ((FolderListDialog)this.host).setReadTip("没有其它目录", R.drawable.tp_nofile, true);
            } else {
               ((FolderListDialog)this.host).adapter.setItems(folders);
            }
            break;
         case 9:
            // Non-string emissions are silently dropped for kind 9.
            if (o instanceof String) {
               ((MonitorHost)this.host).view.addItem((String)o);
            }
            break;
         // Here host is the ResultAdapter itself, and each emission appends one row.
         case 10:
            ((ResultAdapter)this.host).addItem((ResultItem)o);
            break;
         case 11:
            ((ImageHost)this.host).imageView.setImageBitmap((Bitmap)o);
            break;
         case 12:
            List files = (List)o;
            ((FileListDialog)this.host).loadingLayout.setVisibility(View.GONE);
            if (files.size() == 0) {
               ((FileListDialog)this.host).setReadTip("空目录", R.drawable.tp_nofile, true);
            } else {
               ((FileListDialog)this.host).list.setItems(files);
            }
            break;
         case 13:
            // The count label is refreshed after every added entry, so it always matches
            // logAdapter.size().
            if (o instanceof LogcatBean) {
               ((LogcatHost)this.host).logAdapter.addItem((LogcatBean)o);
               ((LogcatHost)this.host).countText.setText(String.valueOf(((LogcatHost)this.host).logAdapter.size()));
            }
            break;
         case 14:
            try {
               ((ItemListDialog)this.host).list.setItems((List) o);
            } catch (Exception e) {
            }
            break;
         case 15:
            ((AppPermDialog)this.host).progressBar.setVisibility(View.GONE);
            ((AppPermDialog)this.host).adapter.setItems((List) o);
            // The size is checked after setItems, so an empty emission gives an info toast and
            // closes the dialog instead of showing an empty list.
            if (((AppPermDialog)this.host).adapter.size() == 0) {
               StorageUtils.toastInfo("此应用无需管理权限");
               ((AppPermDialog)this.host).dismiss();
            }
            break;
         case 16:
            List storageDirs = (List)o;
            ((StorageDirDialog)this.host).loadingLayout.setVisibility(View.GONE);
            if (storageDirs.isEmpty()) {
               ((StorageDirDialog)this.host).setReadTip("没有其它目录", R.drawable.tp_nofile, true);
            } else {
               ((StorageDirDialog)this.host).adapter.setItems(storageDirs);
            }
            break;
         case 17:
            List apps = (List)o;
            ArrayList rows = new ArrayList<>();

            for (Iterator iterator = apps.iterator(); iterator.hasNext(); ) {
               AppBean appBean = (AppBean)iterator.next();
               // Each AppBean becomes a selectable row marked selected when its package is in
               // selectedPacks; e.g. a package already in that set appears ticked.
               rows.add(new NamePackBoolSelectBean(appBean.name, appBean.pack, appBean.isSystem, ((MultiAppSelectDialog)this.host).selectedPacks.contains(appBean.pack)));
            }
            try {
               ((MultiAppSelectDialog)this.host).list.setItems(rows);
            } catch (Exception e) {
            }
            break;
         case 18:
            List found = (List)o;
            ((ScanDialog)this.host).loadingLayout.setVisibility(View.GONE);
            if (found.isEmpty()) {
               ((ScanDialog)this.host).setReadTip("没有其它目录", R.drawable.tp_nofile, true);
            } else {
               ((ScanDialog)this.host).adapter.setItems(found);
            }
            break;
         case 22:
            // bfb drives both the progress view and the cancel button label, e.g. 42 shows as 42%
            // followed by downSize.
            DownProgressBean downProgressBean = (DownProgressBean)o;
            ((MyProgressViewTest)((DownloadDialog)this.host).progressView).setCurrentCount(downProgressBean.bfb);
            ((DownloadDialog)this.host).cancelButton.setText("下载中：" + downProgressBean.bfb + "%   " + downProgressBean.downSize);
            break;
         case 24:
            ((MoveToDirDialog)this.host).readTipLayout.setVisibility(View.GONE);
            List entries = (List)o;
            // keep directories only
            for (int i = entries.size() - 1; i >= 0; i--) {
               if (!((WpPathBean)entries.get(i)).is_dir) {
                  entries.remove(i);
               }
            }
            if (entries.isEmpty()) {
               ((MoveToDirDialog)this.host).setReadTip("没有其它目录", R.drawable.tp_nofile, true);
            } else {
               ((MoveToDirDialog)this.host).adapter.setItems(entries);
            }
            break;
         case 25:
            ((ComponentDialog)this.host).adapter.setItems((List) o);
            ((ComponentDialog)this.host).loadingLayout.setVisibility(View.GONE);
            // statusText shows a message on an empty result and is hidden otherwise, and the
            // adapter is filled before this check.
            if (((ComponentDialog)this.host).adapter.size() == 0) {
               ((ComponentDialog)this.host).statusText.setText("此应用无此类组件");
            } else {
               ((ComponentDialog)this.host).statusText.setVisibility(View.GONE);
            }
            break;
         case 27:
            try {
               AccService service = (AccService)this.host;
               com.google.gson.JsonArray data = (com.google.gson.JsonArray)o;
               // Null or empty arrays and a paused service are ignored; each remaining emission
               // submits one AccTask.
               if (data != null && !data.isEmpty() && !service.paused) {
                  ExecutorService executor = service.executorService;
                  // The pool of four threads is created lazily and recreated whenever it is
                  // missing or has been shut down.
                  if (executor == null || executor.isShutdown()) {
                     service.executorService = Executors.newFixedThreadPool(4);
                  }
                  service.executorService.submit(new AccTask(service, data, 1));
               }
            } catch (Exception e) {
               // Any failure here is only logged, so the subscription keeps receiving further
               // emissions.
               AppLog.instance.error("【报错位置b】 " + e.getMessage());
            }
            break;
         default:
            break;
      }

   }

   @Override
   public void onError(Throwable e) {
      switch (this.kind) {
         case 4:
            ((DirListDialog)this.host).loadingLayout.setVisibility(View.GONE);
            ((DirListDialog)this.host).setReadTip("失败：" + e.getMessage(), R.drawable.tp_noroot, true);
            break;
         case 6:
            ((FolderListDialog)this.host).loadingLayout.setVisibility(View.GONE);
            ((FolderListDialog)this.host).setReadTip("失败：" + e.getMessage(), R.drawable.tp_noroot, true);
            break;
         case 7:
            String msg = "";
            // The SD path is checked before the USB paths, and the first matching USB prefix wins.
            // With no SD card mounted ("") nothing is an SD path.
            String sdPath = StorageManager.state.getSdPath();
            // filePath must be non-null here, or startsWith throws inside onError.
            if (!sdPath.isEmpty() && ((FileAttrDialog)this.host).info.filePath.startsWith(sdPath)) {
               msg = "不能修改SD卡里的文件权限";
            } else {
               StorageState state = StorageManager.state;
               // With no mounted paths msg stays empty and the generic message below is used.
               if (!state.mountedPaths.isEmpty()) {
                  Iterator iterator = state.mountedPaths.iterator();

                  while (iterator.hasNext()) {
                     String path = (String)iterator.next();
                     if (((FileAttrDialog)this.host).info.filePath.startsWith(path)) {
                        msg = "不能修改U盘里的文件权限";
                        break;
                     }
                  }
               }
            }

            // An empty msg yields a generic warning naming directory or file by info.isDirectory;
            // the dialog is dismissed in every case.
            StorageUtils.toastWarning(msg.isEmpty()
                    ? helper.Strings.concat(new StringBuilder("无法修改此"), ((FileAttrDialog)this.host).info.isDirectory ? "目录" : "文件", "权限")
                    : msg);
            ((FileAttrDialog)this.host).dismiss();
            break;
         case 8:
            // The error is shown and the button label reset so the user can retry; kinds 19, 21
            // and 23 follow the same pattern.
            StorageUtils.showErrorMessage("" + e.getMessage(), false);
            ((AdbConnectDialog)this.host).connectButton.setText("连接");
            break;
         case 10:
            e.printStackTrace();
            StorageUtils.toastError("出错：" + e.getMessage());
            break;
         case 12:
            ((FileListDialog)this.host).loadingLayout.setVisibility(View.GONE);
            ((FileListDialog)this.host).setReadTip("失败：" + e.getMessage(), R.drawable.tp_noroot, true);
            break;
         // Kind 15 closes the dialog on failure without any message of its own.
         case 15:
            ((AppPermDialog)this.host).progressBar.setVisibility(View.GONE);
            ((AppPermDialog)this.host).dismiss();
            break;
         case 16:
            ((StorageDirDialog)this.host).loadingLayout.setVisibility(View.GONE);
            ((StorageDirDialog)this.host).setReadTip("失败：" + e.getMessage(), R.drawable.tp_noroot, true);
            break;
         case 18:
            ((ScanDialog)this.host).loadingLayout.setVisibility(View.GONE);
            ((ScanDialog)this.host).setReadTip("失败：" + e.getMessage(), R.drawable.tp_noroot, true);
            break;
         case 19:
            StorageUtils.showErrorMessage("" + e.getMessage(), false);
            ((DownloadDialog)this.host).cancelButton.setText("连接");
            break;
         case 20:
            StorageUtils.toastError("修改失败");
            ((ProgressDialog)this.host).dismiss();
            break;
         case 21:
            StorageUtils.showErrorMessage("" + e.getMessage(), false);
            ((WirelessAdbDialog)this.host).statusText.setText("连接");
            break;
         case 22:
            ((DownloadDialog)this.host).submitButton.setText("重新尝试");
            ((DownloadDialog)this.host).cancelButton.setText("失败：" + e.getMessage());
            StorageUtils.toastError("下载失败：" + e.getMessage());
            break;
         case 23:
            StorageUtils.showErrorMessage("" + e.getMessage(), false);
            ((LoginDialog)this.host).loginButton.setText("登录");
            break;
         case 24:
            ((MoveToDirDialog)this.host).readTipLayout.setVisibility(View.GONE);
            ((MoveToDirDialog)this.host).setReadTip("失败：" + e.getMessage(), R.drawable.tp_noroot, true);
            break;
         case 25:
            ((ComponentDialog)this.host).loadingLayout.setVisibility(View.GONE);
            ((ComponentDialog)this.host).statusText.setText("获取组件出错");
            break;
         case 27:
            AppLog.instance.error("【报错位置c】 " + e.getMessage());
            break;
         case 28:
            // Prefixing "" turns a null message into the text null, so the contains check cannot
            // throw; the substring picks which of the two failure notices is sent.
            boolean portNotFound = ("" + e.getMessage()).contains("未找到端口");
            if (portNotFound) {
               ((AdbPairService)this.host).notifyResult("未找到端口，请重新尝试", false);
            } else {
               ((AdbPairService)this.host).notifyResult("配对失败，请重新尝试", false);
            }
            break;
         default:
            break;
      }

   }

   @Override
   public void onComplete() {
      switch (this.kind) {
         case 1:
            // restore the volume changed when playback started
            if (((TtsSettingsDialog)this.host).savedStream >= 0 && ((TtsSettingsDialog)this.host).savedVolume >= 0) {
               if (((TtsSettingsDialog)this.host).savedStream >= 100) {
                  ((TtsSettingsDialog)this.host).carAudioManager.setVolume(((TtsSettingsDialog)this.host).savedStream - 100, ((TtsSettingsDialog)this.host).savedVolume);
               } else {
                  ((TtsSettingsDialog)this.host).audioManager.setStreamVolume(((TtsSettingsDialog)this.host).savedStream, ((TtsSettingsDialog)this.host).savedVolume, 0);
               }

               ((TtsSettingsDialog)this.host).savedStream = -1;
               ((TtsSettingsDialog)this.host).savedVolume = -1;
            }

            ((TtsSettingsDialog)this.host).finishPlay();
            ((TtsSettingsDialog)this.host).playButton.post(new MainThreadStep(28, this));
            break;
         // Kinds 4, 6, 12, 16 and 18 need no completion step because onNext already filled or
         // tipped the list.
         case 4:
         case 6:
            break;
         case 7:
            StorageUtils.toastInfo("修改完成");
            ((FileAttrDialog)this.host).dismiss();
            break;
         case 8:
            ((AdbConnectDialog)this.host).dismiss();
            StorageUtils.showSuccessMessage("连接成功", true);
            ((AdbConnectCallback)((AdbConnectDialog)this.host).callback).onComplete();
            break;
         case 9:
            ((MonitorHost)this.host).startButton.setText("监听日志");
            break;
         case 12:
            break;
         case 13:
            ((LogcatHost)this.host).button.setText("开始监听");
         // Kind 13 has no break and falls through to this shared break, which changes nothing.
         case 16:
         case 18:
            break;
         case 19:
            ((DownloadDialog)this.host).dismiss();
            StorageUtils.showSuccessMessage("连接成功", true);
            ((DownloadConnectCallback)((DownloadDialog)this.host).listener).onConnected();
            break;
         case 20:
            ((ProgressDialog)this.host).dismiss();
            break;
         case 21:
            ((WirelessAdbDialog)this.host).dismiss();
            StorageUtils.showSuccessMessage("连接成功", true);
            ((WirelessAdbDialog)this.host).callback.onConnected();
            break;
         case 22:
            String curInput = (String)((DownloadDialog)this.host).inputPath;
            String name = ((WpPathBean)((DownloadDialog)this.host).listener).name;
            // Names longer than 80 characters keep only their last 80, e.g. a 100-character name
            // keeps characters 20 to 99.
            if (name.length() > 80) {
               name = name.substring(name.length() - 80, name.length());
            }

            // In mode 2 a directory download is saved with a .rar suffix; otherwise the plain name
            // is used under inputPath.
            String savePath = ((DownloadDialog)this.host).options.mode == 2 && ((WpPathBean)((DownloadDialog)this.host).listener).is_dir ? curInput + "/" + name + ".rar" : curInput + "/" + name;
            // Collapses the doubled slash when inputPath already ends in one, e.g. /sdcard/ plus
            // /a becomes /sdcard/a.
            savePath = savePath.replace("//", "/");
            DownloadTarget downloadTarget = (DownloadTarget)((DownloadDialog)this.host).handler;
            FileBrowserPage browser = (FileBrowserPage)downloadTarget.target;
            // When enabled the downloaded file is opened; otherwise the browser reloads its
            // current directory, the last pathStack entry, which must exist.
            if (downloadTarget.enable) {
               browser.openFile(savePath);
            } else {
               browser.openDir(browser.pathStack.get(browser.pathStack.size() - 1), false);
            }

            ((DownloadDialog)this.host).dismiss();
            Toaster.show("下载完成");
            break;
         case 23:
            ((LoginDialog)this.host).dismiss();
            StorageUtils.showSuccessMessage("登录成功", true);
            ((LoginDialog)this.host).listener.onDone();
            break;
         case 26:
            // Only the first two steps are guarded. An exception from the later cancel(7) call prevents
            // stopSelf.
            try {
               androidx.core.app.NotificationManagerCompat.from((AccRestartService)this.host).cancel(7);
            } catch (Exception e) {
            }

            try {
               ((AccRestartService)this.host).stopForeground(true);
            } catch (Exception e) {
            }

            androidx.core.app.NotificationManagerCompat.from((AccRestartService)this.host).cancel(7);
            ((AccRestartService)this.host).stopSelf();
            break;
         case 28:
            // The pairing task is disposed first; each teardown step that follows is guarded on
            // its own, so one failure does not skip the rest.
            util.Tasks.dispose(StorageManager.state.pairTask);

            try {
               androidx.core.app.NotificationManagerCompat.from((AdbPairService)this.host).cancel(4);
            } catch (Exception e) {
            }

            try {
               ((AdbPairService)this.host).stopForeground(true);
            } catch (Exception e) {
            }

            try {
               ((AdbPairService)this.host).stopSelf();
            } catch (Exception e) {
            }
            break;
         case 29:
            // Same guarded three-step teardown as kind 28, using notification id 3.
            AppLog.instance.info("开机任务完成，自动关闭");

            try {
               androidx.core.app.NotificationManagerCompat.from((BootTaskService)this.host).cancel(3);
            } catch (Exception e) {
            }

            try {
               ((BootTaskService)this.host).stopForeground(true);
            } catch (Exception e) {
            }

            try {
               ((BootTaskService)this.host).stopSelf();
            } catch (Exception e) {
            }
            break;
         default:
            break;
      }

   }
}
