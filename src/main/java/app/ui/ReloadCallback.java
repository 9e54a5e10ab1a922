/*
 * Reports a finished file job by kind. For kind 6, success shows a message and closes the
 * RenameHost, and failure shows an error but leaves the dialog open so another name can be tried.
 * Other kinds are ignored.
 */
package app.ui;

import com.weltatro.appmanage.util.StorageUtils;

import files.FileOperator;

/** Result of a file job; kind 6: RenameHost's new file or folder was created. */
public final class ReloadCallback implements FileOperator.Callback {
    public final int kind;
    public final Object host;

    public ReloadCallback(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onDone(boolean ok, String path) {
        switch (kind) {
            case 6 -> {
                if (ok) {
                    StorageUtils.showSuccess("创建成功");
                    ((RenameHost) host).dismiss();
                } else {
                    StorageUtils.showError("创建失败：已存在或无权限");
                }
            }
        }
    }
}
