/*
 * Serves the command dialog's two buttons. Mode 0 trims the field's text and refuses an empty
 * command; otherwise it runs the command on the ShizukuScreen kept as the dialog's data and
 * closes. Every other mode copies the clipboard's first item into the field.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.weltatro.appmanage.util.StorageUtils;

import app.screen.ShizukuScreen;

/**
 * Buttons of the Shizuku command dialog (InputDialog type 8): mode 0 hands the typed command to the
 * screen and closes, mode 1 pastes the clipboard's text into the field.
 */
public final class ShizukuClickListener implements View.OnClickListener {
    public final InputDialog dialog;
    public final EditText field;
    public final int mode;

    public ShizukuClickListener(InputDialog dialog, EditText field, int mode) {
        this.dialog = dialog;
        this.field = field;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                String command = field.getText().toString().trim();
                if (command.isEmpty()) {
                    StorageUtils.showToast("命令不能为空");
                    // On an empty command the dialog stays open so a command can be typed.
                    return;
                }
                ((ShizukuScreen) dialog.data).runCommand(command);
                dialog.dismiss();
                break;
            }
            default: {
                ClipboardManager clipboard = (ClipboardManager) dialog.context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = clipboard.getPrimaryClip();
                // A missing clip, a clip with no items, or a first item without text all leave
                // text null.
                CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
                if (text == null || text.length() == 0) {
                    StorageUtils.showToast("剪贴板没有内容");
                    return;
                }
                // The paste replaces whatever was typed and puts the cursor at the end; for "ls
                // -l" the selection becomes 5.
                field.setText(text);
                field.setSelection(text.length());
                break;
            }
        }
    }
}
