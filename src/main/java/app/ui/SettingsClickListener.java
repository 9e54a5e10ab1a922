/*
 * Routes one click to one of about thirty settings actions, picked by an integer code fixed when
 * the listener is made. Each branch casts the stored target and view to the types it expects,
 * reads or flips state on them, checks any typed input, and then saves to the shared AppConfig,
 * sends a JSON command, opens a dialog or starts background work. Several branches store a value
 * in shared state, such as AppConfig, ShellHolder.config or FileManager.operator, before handing
 * off. That state must be set first so the later step picks it up. Invalid input shows a message
 * and returns without dismissing the dialog.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.toast.Toaster;
import com.weltatro.appmanage.base.AppStart;
import com.weltatro.appmanage.ui.ActivityAutoClickUsbSet;
import com.weltatro.appmanage.ui.ActivityFloatButton;
import com.weltatro.appmanage.ui.ActivityKeyMapEvent;
import com.weltatro.appmanage.ui.ActivityNezha;
import com.weltatro.appmanage.ui.ActivityOuShangWhitelist;
import com.weltatro.appmanage.ui.ActivityPs;
import com.weltatro.appmanage.util.AppConfig;
import com.weltatro.appmanage.util.StorageUtils;
import com.yunpantv.app.R;

import base.BaseActivity;
import adapter.ListAdapter;
import adapter.ItemClickListener;
import action.ItemClickAction;
import callbacks.PermissionResultCallback;
import clicks.ClickFeedback;
import common.AudioFileItem;
import common.IconItem;
import common.IndexedCallback;
import common.MultiTask;
import helper.Strings;
import drag.DragHandler;
import executor.AppExecutors;
import files.FileOperator;
import floatwindow.FloatWindow;
import handlers.FileListPresenter;
import handlers.InputRequest;
import handlers.PendingEdit;
import handlers.SettingsEditor;
import handlers.TaskHolder;
import handlers.UsbConnectRequest;
import handlers.UsbConnector;
import handlers.WhitelistResultObserver;
import helpers.AppHelper;
import input.KeyboardHelper;
import com.google.gson.JsonObject;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import remote.RemoteHandler;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import services.ConnectionHolder;
import services.FileManager;
import services.FileTask;
import app.adb.ShellHolder;
import app.helper.JsonFiles;
import app.adb.WorkerHolder;
import text.EditTextHelper;
import app.worker.WorkerThread;

import java.util.ArrayList;

/**
 * One listener class serves many buttons; a single instance carries one branch, so the same code
 * can be attached to unrelated views without a class per action.
 */
public final class SettingsClickListener implements View.OnClickListener {

    /**
     * Chooses the switch branch in onClick; values 0 through 28 have their own cases, and any
     * other value falls to the default branch that toggles the process-list filter.
     */
    public final int actionId;
    /**
     * Owner object whose type depends on actionId; each branch casts it, so pairing a code with
     * the wrong owner throws ClassCastException on the first click.
     */
    public final Object target;
    /**
     * Second object for the branch, usually the input field, label or icon that the action reads
     * or updates; it is cast just like target.
     */
    public final Object view;

    public SettingsClickListener(Object target, int actionId, Object view) {
        this.actionId = actionId;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // Every branch returns on its own, so no case falls through into the next.
        switch (this.actionId) {
            case 0:
                BaseDialogHost baseDialogHost = (BaseDialogHost) target;
                // When a worker is already running or an adb connection is open, only a notice is
                // shown and no input-method menu appears.
                if (WorkerHolder.INSTANCE.isRunning() || ConnectionHolder.connection.isConnected()) {
                    Toaster.showLong("adb已连接");
                } else {
                    ArrayList options = new ArrayList();
                    options.add("使用通知栏输入");
                    options.add("手动小窗口输入");
                    // The third option is added only on API 25 and above, because the check is
                    // strictly greater than 24.
                    if (Build.VERSION.SDK_INT > 24) {
                        options.add("开发者选项(小窗悬浮)");
                    }
                    new ContextMenuDialog(baseDialogHost.activity, baseDialogHost.context, (ConstraintLayout) view, options, new PopupCallback(baseDialogHost)).show();
                    return;
                }
                return;
            case 1:
                TtsSettingsDialog ttsSettingsDialog = (TtsSettingsDialog) target;
                // Cases 1 to 3 share a pattern: a MenuDialog lists the host's entries, and the
                // IndexedCallback, with its own code, receives the choice and the label to update.
                new MenuDialog(ttsSettingsDialog.activity, ttsSettingsDialog.context, ttsSettingsDialog.speakerList, new IndexedCallback(ttsSettingsDialog, 3, (TextView) view)).show();
                return;
            case 2:
                AudioTestDialog audioTestDialog = (AudioTestDialog) target;
                new MenuDialog(audioTestDialog.activity, audioTestDialog.context, audioTestDialog.deviceList, new IndexedCallback(audioTestDialog, 4, (TextView) view)).show();
                return;
            case 3:
                ListHost listHost = (ListHost) target;
                new MenuDialog(listHost.activity, listHost.context, listHost.deviceList, new IndexedCallback(listHost, 5, (TextView) view)).show();
                return;
            case 4:
                InputDialog widthDialog = (InputDialog) target;
                String widthText = ((EditText) view).getText().toString();
                // An empty field falls back to 960, so clearing the box and confirming resets to
                // that width.
                if (widthText.isEmpty()) {
                    widthText = "960";
                }
                int width = Integer.parseInt(widthText);
                // Accepted range is 240 to 5000 inclusive; for example 239 or 5001 is rejected and
                // the dialog stays open.
                if (width < 240 || width > 5000) {
                    StorageUtils.showMessage("请勿恶意修改");
                    return;
                }
                AppConfig appConfig = AppConfig.instance;
                // An unchanged value closes the dialog without saving or offering a restart.
                if (appConfig.autoSizeWidthDp == width) {
                    StorageUtils.showMessage("值一样，无更改");
                    widthDialog.dismiss();
                    return;
                } else {
                    appConfig.autoSizeWidthDp = width;
                    try {
                        // The in-memory field is set before the store write, so a failing putInt
                        // still leaves the new width in AppConfig and in the following save.
                        appConfig.store.putInt("AutoSizeWidthDp", width);
                    } catch (Exception ignored) {
                    }
                    appConfig.save();
                    // The new width applies only after the app restarts, so a confirm dialog is
                    // shown whose callback closes the app.
                    new ConfirmDialog(widthDialog.activity, widthDialog.context, "修改后需要重启本应用方可生效", "", "关闭应用", "", new RestartCallback(1, widthDialog)).show();
                    return;
                }
            case 5:
                ClickHost clickHost = (ClickHost) target;
                new ItemDialogBuilder(clickHost.activity, clickHost.context).open(new ItemClickAction(14, (TextView) view));
                return;
            case 6:
                MonitorHost monitorHost = (MonitorHost) target;
                // A click that arrives while the label holds focus is treated as a remote-control
                // press and refused.
                if (((TextView) view).isFocused()) {
                    StorageUtils.showMessage("禁止遥控器使用此功能");
                    return;
                }
                // Proceeds only when the start button shows its idle label, meaning no log
                // monitoring is running.
                if (!monitorHost.startButton.getText().equals("监听日志")) {
                    Toaster.show("请先停止监听日志");
                    return;
                } else if (!XXPermissions.isGrantedPermission(monitorHost.context, PermissionLists.getSystemAlertWindowPermission())) {
                    // Without overlay permission a request is made and the click ends; the user
                    // must tap again once it is granted.
                    XXPermissions.with(monitorHost.context).permission(PermissionLists.getSystemAlertWindowPermission()).request(new PermissionResultCallback(14));
                    return;
                } else {
                    new PermissionDialog(monitorHost.activity, monitorHost.context, new PermissionCallback(monitorHost, 1)).show();
                    return;
                }
            case 7:
                InputDialog portDialog = (InputDialog) target;
                String portText = ((EditText) view).getText().toString();
                // Empty input defaults to 5555, which passes the range check below.
                if (portText.isEmpty()) {
                    portText = "5555";
                }
                int port = Integer.parseInt(portText);
                // Valid ports run from 2000 to 65535 inclusive; 1999 gets the "greater than 2000"
                // message and 65536 the generic rejection.
                if (port < 2000) {
                    StorageUtils.showMessage("请设置大于 2000 的端口号");
                    return;
                } else if (port > 65535) {
                    StorageUtils.showMessage("请勿恶意修改");
                    return;
                } else {
                    AppManageActionHandler appManageActionHandler = (AppManageActionHandler) portDialog.data;
                    // With no handler attached the port is not applied, but the dialog still
                    // closes.
                    if (appManageActionHandler != null) {
                        appManageActionHandler.presenter.applyPort(port);
                    }
                    portDialog.dismiss();
                    return;
                }
            case 8:
                InputDialog shellDialog = (InputDialog) target;
                UsbConnectRequest request = (UsbConnectRequest) shellDialog.data;
                if (request != null) {
                    String shellText = ((EditText) view).getText().toString();
                    UsbConnector connector = (UsbConnector) request.owner;
                    // The typed text goes into the shared shell config before connect is called,
                    // so the connection attempt reads it.
                    ShellHolder.config.password = shellText;
                    connector.connect((UsbDevice) request.device, (UsbInterface) request.usbInterface, request.enabled);
                }
                // Dismissed whether or not a pending USB request was attached.
                shellDialog.dismiss();
                return;
            case 9:
                ConfirmDialog confirmDialog = (ConfirmDialog) target;
                KeyboardHelper.hideKeyboard(v);
                // Unlike most branches, the keyboard is hidden first and the text is read through
                // EditTextHelper.
                String confirmText = EditTextHelper.readText((EditText) view);
                if (confirmText.isEmpty()) {
                    StorageUtils.showMessage("不能为空");
                    return;
                } else if (confirmDialog.validateSpecial && (confirmText.contains("\u0661") || confirmText.contains("/") || confirmText.contains(":") || confirmText.contains("*") || confirmText.contains("?") || confirmText.contains("\\") || confirmText.contains("\"") || confirmText.contains("<") || confirmText.contains("|") || confirmText.contains(">"))) {
                    StorageUtils.showMessage("不能带有特殊符号");
                    return;
                } else {
                    // The dialog is dismissed before its callback runs, so the callback sees it
                    // already closed.
                    confirmDialog.dismiss();
                    ((SwitchCallback) confirmDialog.callback).onToggle(confirmText, true);
                    return;
                }
            case 10:
                InputDialog textDialog = (InputDialog) target;
                // Input is trimmed, so a field of only spaces counts as empty.
                String inputText = ((EditText) view).getText().toString().trim();
                if (inputText.isEmpty()) {
                    StorageUtils.showMessage("不能为空");
                    return;
                } else {
                    ((CallbackHolder) textDialog.data).onInput(inputText);
                    textDialog.dismiss();
                    return;
                }
            case 11:
                CheckableHost checkableHost = (CheckableHost) target;
                boolean wasChecked = checkableHost.checked;
                checkableHost.checked = !wasChecked;
                ((ImageView) view).setImageResource(wasChecked ? R.drawable.tp_check2 : R.drawable.tp_check1);
                return;
            case 12:
                CheckableHost percentHost = (CheckableHost) target;
                String valueText = ((EditText) view).getText().toString().trim();
                if (valueText.isEmpty()) {
                    StorageUtils.showMessage("不能为空");
                    return;
                }
                ItemConfig itemConfig = percentHost.config;
                // The current checkbox state decides whether the value is sent as a percentage.
                boolean percent = percentHost.checked;
                switch (itemConfig.type) {
                    // Only type 2 adds the isBfb flag; every other type sends the same fields
                    // without it.
                    case 2:
                        try {
                            JsonObject json = new JsonObject();
                            json.addProperty("keyType", itemConfig.keyType);
                            json.addProperty("gnType", itemConfig.gnType);
                            // The display name joins the item name and the value with a full-width
                            // colon, so the name "Vol" with value 30 becomes "Vol：30".
                            json.addProperty("name", itemConfig.name + "：" + valueText);
                            json.addProperty("str1", valueText);
                            json.addProperty("isBfb", percent);
                            // Any exception while building or sending is swallowed, and the dialog
                            // below is dismissed either way.
                            itemConfig.handler.send(json);
                            break;
                        } catch (Exception ignored) {
                            break;
                        }
                    default:
                        try {
                            JsonObject json = new JsonObject();
                            json.addProperty("keyType", itemConfig.keyType);
                            json.addProperty("gnType", itemConfig.gnType);
                            json.addProperty("name", itemConfig.name + "：" + valueText);
                            json.addProperty("str1", valueText);
                            itemConfig.handler.send(json);
                            break;
                        } catch (Exception ignored) {
                            break;
                        }
                }
                percentHost.dismiss();
                return;
            case 13:
                InputDialog numberDialog = (InputDialog) target;
                String numberText = ((EditText) view).getText().toString();
                if (numberText.isEmpty()) {
                    StorageUtils.showMessage("请输入");
                    return;
                }
                // The callback gets the parsed int only when the dialog carries one; the dialog is
                // closed in both cases.
                int number = Integer.parseInt(numberText);
                NumberCallback numberCallback = (NumberCallback) numberDialog.data;
                if (numberCallback != null) {
                    numberCallback.accept(number);
                }
                numberDialog.dismiss();
                return;
            case 14:
                InputDialog vinDialog = (InputDialog) target;
                String vinText = ((EditText) view).getText().toString();
                // Exactly one non-space character is accepted, so " 7 " passes as "7" while "17"
                // shows the prompt and keeps the dialog open.
                if (vinText.trim().length() == 1) {
                    VinHost vinHost = (VinHost) vinDialog.data;
                    if (vinHost != null) {
                        String vin = vinText.trim();
                        ActivityNezha nezha = (ActivityNezha) vinHost.activity;
                        AppConfig vinConfig = AppConfig.instance;
                        vinConfig.nezhaVin = vin;
                        try {
                            vinConfig.store.putString("Nezha_VIN", vin);
                        } catch (Exception ignored) {
                        }
                        vinConfig.save();
                        // The VIN is saved before checkVin runs, so the check sees the new value;
                        // a failed check keeps the saved value and shows only an error.
                        if (ActivityNezha.checkVin()) {
                            IconItem item = nezha.adapter.getItem(vinHost.position);
                            // On success the list row at the stored position gets the checked
                            // icon, and only that row is refreshed.
                            item.iconRes = R.drawable.tp_check1;
                            nezha.adapter.refreshItem(vinHost.position);
                            StorageUtils.showSuccess("设置成功");
                        } else {
                            StorageUtils.showError("设置失败");
                        }
                    }
                    vinDialog.dismiss();
                    return;
                }
                StorageUtils.showMessage("请输入车架号(VIN)最后一位");
                return;
            case 15:
                LogcatHost logcatHost = (LogcatHost) target;
                if (((TextView) view).isFocused()) {
                    StorageUtils.showMessage("禁止遥控器使用此功能");
                    return;
                } else if (!logcatHost.button.getText().equals("开始监听")) {
                    Toaster.show("请先停止监听日志");
                    return;
                } else if (!XXPermissions.isGrantedPermission(logcatHost.context, PermissionLists.getSystemAlertWindowPermission())) {
                    XXPermissions.with(logcatHost.context).permission(PermissionLists.getSystemAlertWindowPermission()).request(new PermissionResultCallback(22));
                    return;
                } else {
                    // The previous session's log list and counter are cleared before the overlay
                    // opens.
                    logcatHost.logs.clear();
                    logcatHost.logAdapter.setItems(logcatHost.logs);
                    logcatHost.countText.setText("0");
                    // The overlay is built on the application instance instead of the activity, so
                    // it is not tied to the current activity.
                    FloatWindow overlay = new FloatWindow(AppStart.instance);
                    overlay.setContentView(R.layout.window_logcat);
                    overlay.tag = "LogcatDialog";
                    overlay.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                    overlay.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    // Short-edges cutout mode needs API 28; earlier versions get the default mode.
                    overlay.setCutoutMode((Build.VERSION.SDK_INT >= 28 ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT));
                    overlay.setDragHandler(new DragHandler(0));
                    // prepare runs before the click listener is attached and before show, so the
                    // start button exists in the laid-out window.
                    overlay.prepare();
                    overlay.setOnClickListener(R.id.v_btn_start, new LogcatToggleListener(logcatHost));
                    overlay.show();
                    return;
                }
            case 16:
                SuffixHost suffixHost = (SuffixHost) target;
                CheckBox checkBox = (CheckBox) view;
                if (checkBox.isChecked()) {
                    // Checking the box is allowed only when the file has a suffix; otherwise the
                    // box is unchecked again right away.
                    if (!suffixHost.suffix.isEmpty()) {
                        checkBox.setText("设为默认打开");
                        return;
                    } else {
                        StorageUtils.showMessage("此文件无后缀，无法设默认");
                        checkBox.setChecked(false);
                        return;
                    }
                } else {
                    checkBox.setText("选择打开方式");
                    return;
                }
            case 17:
                CollapseHost collapseHost = (CollapseHost) target;
                ((LinearLayout) view).setVisibility(View.GONE);
                new WorkerThread(new CollapseCallback(4, collapseHost), 2).start();
                return;
            case 18:
                RenameHost renameHost = (RenameHost) target;
                KeyboardHelper.hideKeyboard(v);
                String newName = EditTextHelper.readText((EditText) view);
                if (newName.isEmpty()) {
                    StorageUtils.showMessage("文件名不能为空");
                    return;
                }
                AudioFileItem item = renameHost.item;
                // Matching the existing name dismisses the dialog; a rename then has nothing to do,
                // while a new entry (modes 0 and 1) is still made inside the folder.
                if (item.name.equals(newName)) {
                    renameHost.dismiss();
                    // Modes 0 and 1 continue even when the name matches, because they create a new
                    // entry rather than renaming.
                    if (renameHost.mode != 0 && renameHost.mode != 1) return;
                }
                // This character filter also runs in cases 9 and 19; any one of these characters
                // rejects the name.
                if (newName.contains("\u0661") || newName.contains("/") || newName.contains(":") || newName.contains("*") || newName.contains("?") || newName.contains("\\") || newName.contains("\"") || newName.contains("<") || newName.contains("|") || newName.contains(">")) {
                    StorageUtils.showMessage("文件名不能带有特殊符号");
                    return;
                }
                int mode = renameHost.mode;
                // Any mode other than 0 or 1 renames the item at item.path to newName on the
                // shared executor.
                if (mode != 0 && mode != 1) {
                    FileOperator renameOperator = FileManager.operator;
                    String sourcePath = item.path;
                    // The callback goes on the shared FileManager.operator before the task is
                    // queued, so completion is reported to this dialog; another caller that
                    // changes the operator's callback in between would take the result.
                    renameOperator.callback = new IndexedCallback(renameHost, 15, newName);
                    AppExecutors.pool.execute(new MultiTask(renameOperator, sourcePath, newName, 10));
                    return;
                } else {
                    FileOperator createOperator = FileManager.operator;
                    // In create mode item.path is the parent folder: path "/sdcard/Music" and name
                    // "a" give "/sdcard/Music/a".
                    String targetPath = Strings.concat(new StringBuilder(), item.path, "/", newName);
                    // Mode 1 creates a folder and mode 0 a file.
                    boolean isFolder = mode == 1;
                    createOperator.callback = new ReloadCallback(6, renameHost);
                    AppExecutors.pool.execute(new FileTask(createOperator, targetPath, isFolder, 0));
                    return;
                }
            case 19:
                InputDialog keywordDialog = (InputDialog) target;
                String keyword = ((EditText) view).getText().toString();
                // The keyword is not trimmed, so a single space counts as non-empty.
                if (keyword.isEmpty()) {
                    Toaster.show("关键字不能为空");
                    return;
                } else if (keyword.contains("\u0661") || keyword.contains("/") || keyword.contains(":") || keyword.contains("*") || keyword.contains("?") || keyword.contains("\\") || keyword.contains("\"") || keyword.contains("<") || keyword.contains("|") || keyword.contains(">")) {
                    Toaster.show("关键字不能带有特殊符号！");
                    return;
                } else {
                    // The dialog closes before filtering starts; the filter runs on the list the
                    // TaskHolder carries.
                    keywordDialog.dismiss();
                    TaskHolder holder = (TaskHolder) keywordDialog.data;
                    ((FileListPresenter) holder.owner).filter(true, keyword, (ArrayList) holder.data);
                    return;
                }
            case 20:
                SendPositionDialog sendPositionDialog = (SendPositionDialog) target;
                new SelectDialog(sendPositionDialog.activity, sendPositionDialog.context, 1, new IndexedCallback(sendPositionDialog, 18, (TextView) view)).show();
                return;
            case 21:
                SendPositionDialog positionDialog = (SendPositionDialog) target;
                // An app must be chosen first, through the selector opened by case 20.
                if (positionDialog.selectedApp.isEmpty()) {
                    StorageUtils.showMessage("请选择应用");
                    return;
                }
                String coordinates = EditTextHelper.readText((EditText) view);
                // Coordinates are optional; when present they need exactly four comma-separated
                // parts. "1,2,3,4" passes, and "1,2,3," fails because split drops the trailing
                // empty part and leaves 3.
                if (!coordinates.isEmpty() && coordinates.split(",").length != 4) {
                    StorageUtils.showMessage("请输入正确的坐标");
                    return;
                }
                String app = positionDialog.selectedApp;
                ItemConfig config = positionDialog.item;
                int keyType = config.keyType;
                int gnType = config.gnType;
                String name = config.name;
                RemoteHandler handler = config.handler;
                try {
                    JsonObject json = new JsonObject();
                    json.addProperty("keyType", keyType);
                    json.addProperty("gnType", gnType);
                    json.addProperty("name", name + "：" + app);
                    json.addProperty("str1", app);
                    // str2 carries the coordinate text unchanged, or an empty string when none was
                    // typed.
                    json.addProperty("str2", coordinates);
                    handler.send(json);
                } catch (Exception ignored) {
                }
                positionDialog.dismiss();
                return;
            case 22:
                ((EditText) target).setText("");
                ((EditText) view).setText("");
                return;
            case 23:
                InputDialog valueDialog = (InputDialog) target;
                // The value is passed on untrimmed, and may be empty.
                String inputValue = ((EditText) view).getText().toString();
                InputRequest inputRequest = (InputRequest) valueDialog.data;
                switch (inputRequest.type) {
                    // Type 10 sends the value to the file-list presenter; every other type updates
                    // one key through the SettingsEditor held in the PendingEdit.
                    case 10:
                        ((FileListPresenter) ((ActionHolder) inputRequest.target).presenter).applyInput(inputValue);
                        break;
                    default:
                        PendingEdit pendingEdit = (PendingEdit) inputRequest.target;
                        ((SettingsEditor) pendingEdit.owner).update(pendingEdit.key, inputValue);
                        break;
                }
                valueDialog.dismiss();
                return;
            case 24:
                RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) target;
                // getAdapterPosition is read at click time, not bound earlier, so a row that has
                // moved reports its current index.
                int position = viewHolder.getAdapterPosition();
                // A holder whose item is gone or not yet laid out ignores the click, including the
                // feedback.
                if (position != RecyclerView.NO_POSITION) {
                    ClickFeedback.perform(v);
                    ListAdapter itemAdapter = (ListAdapter) view;
                    ItemClickListener itemClickListener = itemAdapter.onItemClickListener;
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemAdapter, v, position);
                        return;
                    }
                    return;
                }
                return;
            case 25:
                BaseActivity baseActivity = (ActivityAutoClickUsbSet) target;
                AppConfig autoClickConfig = AppConfig.instance;
                // The stored flag is inverted: a saved true becomes false and is written under the
                // same key.
                boolean authorized = !autoClickConfig.usbAuthorizedBootStart;
                try {
                    autoClickConfig.usbAuthorizedBootStart = authorized;
                    autoClickConfig.store.putBoolean("AutoClick_USB_OTG_AUTHORIZED_BOOTSTART", authorized);
                } catch (Exception ignored) {
                }
                autoClickConfig.save();
                // Settings are reapplied after saving, so the rest of the app sees the new
                // boot-start value.
                AppHelper.applySettings(baseActivity.context);
                ((ImageView) view).setImageResource(AppConfig.instance.usbAuthorizedBootStart ? R.drawable.tp_check1 : R.drawable.tp_check2);
                return;
            case 26:
                ActivityFloatButton activityFloatButton = (ActivityFloatButton) target;
                JsonObject floatConfig = activityFloatButton.config;
                // Assumes the config already holds an isOpen entry; the flipped value is saved to
                // the float-button file before the icon is updated.
                floatConfig.addProperty("isOpen", !floatConfig.get("isOpen").getAsBoolean());
                JsonFiles.saveFloatButton(activityFloatButton.context, activityFloatButton.config);
                ((ImageView) view).setImageResource(activityFloatButton.config.get("isOpen").getAsBoolean() ? R.drawable.tp_check1 : R.drawable.tp_check2);
                return;
            case 27:
                ActivityKeyMapEvent activityKeyMapEvent = (ActivityKeyMapEvent) target;
                // As in cases 6 and 15, a focused click counts as a remote-control press and is
                // refused.
                if (((ConstraintLayout) view).isFocused()) {
                    StorageUtils.showMessage("此功能不支持遥控器点击");
                    return;
                } else {
                    // -1 is passed as the key index to editKey.
                    activityKeyMapEvent.editKey(-1);
                    return;
                }
            case 28:
                ActivityOuShangWhitelist activityOuShangWhitelist = (ActivityOuShangWhitelist) target;
                String packageName = EditTextHelper.readText((EditText) view);
                if (packageName.isEmpty()) {
                    StorageUtils.showMessage("请输入包名");
                    return;
                } else if (!packageName.contains(".")) {
                    StorageUtils.showMessage("请输入正确的包名");
                    return;
                } else {
                    TaskHolder whitelistTask = new TaskHolder(activityOuShangWhitelist, 18, packageName);
                    // The whitelist task runs on the io scheduler, and its result reaches the
                    // observer on the main thread so it can update the UI.
                    Observable.create(whitelistTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new WhitelistResultObserver(activityOuShangWhitelist, 0));
                    return;
                }
            default:
                ActivityPs activityPs = (ActivityPs) target;
                // Any actionId outside 0 to 28 lands here and toggles between the filtered and
                // full process lists.
                activityPs.filterEnabled = !activityPs.filterEnabled;
                ((ImageView) view).setImageResource(activityPs.filterEnabled ? R.drawable.tp_check1 : R.drawable.tp_check2);
                // Scrolling stops before the contents change; the adapter is given an empty list
                // first and then the chosen list.
                activityPs.recyclerView.stopScroll();
                activityPs.adapter.setItems(new ArrayList());
                activityPs.adapter.setItems(activityPs.filterEnabled ? activityPs.filteredList : activityPs.fullList);
                return;
        }
    }
}
