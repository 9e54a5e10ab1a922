/*
 * Shows the path of a file or folder whose permissions are being changed, in a TaskDialog with a
 * single cancel button. The title depends on whether the target is a directory. The Info is kept
 * for the dialog's lifetime and its path fills the text view in onCreate.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/** A file's permission change in progress; TaskObserver kind 7 reports how it ended and closes. */
public final class FileAttrDialog extends TaskDialog {
    /** The file being changed. */
    public static final class Info {
        public final String filePath;
        public final boolean isDirectory;

        public Info(String filePath, boolean isDirectory) {
            this.filePath = filePath;
            this.isDirectory = isDirectory;
        }
    }

    public final Info info;

    public FileAttrDialog(Activity activity, Context context, Info info) {
        // The title is chosen from isDirectory before the base class is built; the empty string
        // and the cancel label go to TaskDialog unchanged.
        super(activity, context, info.isDirectory ? "目录权限" : "文件权限", "", "取消");
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text.setText(info.filePath);
    }
}
