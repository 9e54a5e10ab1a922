/*
 * One listener class that serves several dialogs, chosen by kind. It implements three callbacks: a
 * menu pick (onSelect), a toggle or app pick (onToggle), and a file result (onDone). Each method
 * acts only for its own kinds and casts host and extra to the types that kind expects, so a kind
 * paired with the wrong host fails with a ClassCastException.
 */
package common;

import android.widget.TextView;

import com.weltatro.appmanage.bean.KeyMapSelectBean;
import com.weltatro.appmanage.util.StorageUtils;

import app.ui.AudioTestDialog;
import app.ui.ListHost;
import app.ui.RenameHost;
import app.ui.SelectListener;
import app.ui.SendPositionDialog;
import app.ui.SwitchCallback;
import app.ui.TtsSettingsDialog;
import files.FileOperator;

/**
 * A pick or a result handed back to a dialog, chosen by kind: 3 TtsSettingsDialog speaker, 4
 * AudioTestDialog output device, 5 ListHost output device (menu picks, shown in the text view); 15
 * RenameHost rename done; 18 SendPositionDialog app pick (SelectDialog).
 */
public final class IndexedCallback implements SelectListener, FileOperator.Callback, SwitchCallback {
    /**
     * The dialog to update; which type it must be depends on kind.
     */
    public final Object host;
    public final int kind;
    /**
     * Kinds 3, 4, 5 and 18 put the TextView that shows the pick here; kind 15 puts the new file
     * name here.
     */
    public final Object extra;

    public IndexedCallback(Object host, int kind, Object extra) {
        this.host = host;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public void onSelect(int index) {
        // Only kinds 3, 4 and 5 react; any other kind ignores the pick.
        switch (kind) {
            case 3 -> {
                TtsSettingsDialog dialog = (TtsSettingsDialog) host;
                // index is a position in the host's own list, so the list must not change between
                // showing the menu and the pick.
                dialog.speakerBean = (KeyMapSelectBean) dialog.speakerList.get(index);
                ((TextView) extra).setText(dialog.speakerBean.gn_name);
            }
            case 4 -> {
                AudioTestDialog dialog = (AudioTestDialog) host;
                dialog.deviceBean = (KeyMapSelectBean) dialog.deviceList.get(index);
                ((TextView) extra).setText(dialog.deviceBean.gn_name);
            }
            case 5 -> {
                ListHost dialog = (ListHost) host;
                dialog.deviceBean = dialog.deviceList.get(index);
                ((TextView) extra).setText(dialog.deviceBean.gn_name);
            }
        }
    }

    @Override
    public void onToggle(String value, boolean isOn) {
        // Only kind 18 reacts; isOn is not read, and value is the chosen app, stored and shown.
        switch (kind) {
            case 18 -> {
                ((SendPositionDialog) host).selectedApp = value;
                ((TextView) extra).setText(value);
            }
        }
    }

    @Override
    public void onDone(boolean ok, String path) {
        // Runs on the main thread, because FileOperator posts its result there.
        switch (kind) {
            case 15 -> {
                // The file keeps its place in the list under the new name.
                RenameHost dialog = (RenameHost) host;
                // On success the list entry takes the new name from extra and the renamed path
                // from FileOperator, so its row now points to the moved file.
                if (ok) {
                    dialog.item.name = (String) extra;
                    dialog.item.path = path;
                    StorageUtils.showSuccess("重命名成功");
                    // Closed only on success; after a failure the dialog stays open so another
                    // name can be tried.
                    dialog.dismiss();
                } else {
                    StorageUtils.showError("重命名失败：已存在或无权限");
                }
            }
        }
    }
}
