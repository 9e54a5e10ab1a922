/*
 * Stores the chosen adb input mode. onSelect writes the index to the AppConfig field and to the
 * store key "Adb_InputMode", saves, then confirms the choice with a message.
 */
package app.ui;

import com.weltatro.appmanage.util.AppConfig;
import com.weltatro.appmanage.util.StorageUtils;

/**
 * The adb dialog's input-method pick (SettingsClickListener case 0): 0 notification bar, 1 small
 * window, 2 developer-options overlay; stored for the next text input.
 */
public final class PopupCallback implements SelectListener {
    public final BaseDialogHost host;

    public PopupCallback(BaseDialogHost host) {
        this.host = host;
    }

    @Override
    public void onSelect(int index) {
        AppConfig config = AppConfig.instance;
        config.adbInputMode = index;
        config.store.putInt("Adb_InputMode", index);
        config.save();
        // Indexes 0 and 1 get their own message; any other index, not only 2, gets the third one.
        StorageUtils.showSuccess(index == 0 ? "已选择：使用通知栏输入" : index == 1 ? "已选择：手动小窗口输入" : "已选择：开发者选项(小窗悬浮)");
    }
}
