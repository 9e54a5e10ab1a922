/*
 * Routes a path picked in a file picker by kind. Kind 10 checks the extension, writes the path to
 * both the AppConfig field and its store under "BgImagePath", then saves. Kind 11 wraps the path
 * in an AudioFileItem on the hosting AudioTestDialog and shows its name. Any other kind does
 * nothing.
 */
package app.ui;

import com.weltatro.appmanage.util.AppConfig;
import common.AudioFileItem;

import java.io.File;

import com.weltatro.appmanage.util.StorageUtils;

/**
 * Receives the file a FilePickerDialog picked; kind 10 makes the picture the app's background, kind
 * 11 is the file AudioTestDialog plays.
 */
public final class PickerCallback {

    public final int kind;
    public final Object host;

    public PickerCallback(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    public void onPicked(String path) {
        switch (kind) {
            case 10 -> {
                // The extension test works on a lowercased copy, so "A.JPG" passes; the path
                // stored is the original one, not the lowercased copy.
                String lower = path.toLowerCase();
                if (!(lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".webp"))) {
                    StorageUtils.toastWarning("请选择图片文件");
                    return;
                }
                AppConfig cfg = AppConfig.instance;
                // The in-memory field and the store entry are both updated before save(), so the
                // two agree.
                cfg.bgImagePath = path;
                cfg.store.putString("BgImagePath", path);
                cfg.save();
                StorageUtils.toastSuccess("背景图片已设置");
            }
            case 11 -> {
                // AudioTestDialog: the file to play.
                AudioTestDialog dialog = (AudioTestDialog) host;
                // For kind 11, host must be an AudioTestDialog, or the cast above throws
                // ClassCastException.
                dialog.selectedFile = new AudioFileItem(new File(path));
                dialog.appNameView.setText(dialog.selectedFile.name);
            }
        }
    }
}
