/*
 * Dispatches two callback interfaces by kind. onChanged with kind 1 ends the app on a true answer,
 * and onToggle with kind 4 passes the typed name to the host FolderPickerDialog. Each method
 * ignores other kinds, so an instance acts only through the method its kind matches.
 */
package app.ui;

import android.os.Process;

/** The answer to a "restart needed" notice; kind 1 (InputDialog auto-size): OK closes the app. */
public final class RestartCallback implements BoolCallback, SwitchCallback {
    public final int kind;
    public final Object host;

    public RestartCallback(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    /** Input answers; kind 4 (folder picker "新建文件夹"): makes the folder in the current one. */
    @Override
    public void onToggle(String value, boolean isOn) {
        switch (kind) {
            case 4 -> {
                ((FolderPickerDialog) host).makeFolder(value);
            }
        }
    }

    @Override
    public void onChanged(boolean value) {
        switch (kind) {
            case 1 -> {
                // A false answer does nothing and the app keeps running.
                if (value) {
                    // The new width applies on the next start.
                    ((InputDialog) host).activity.finishAffinity();
                    // finishAffinity closes the activity stack first; killProcess then ends the
                    // process, so the next launch starts fresh.
                    Process.killProcess(Process.myPid());
                }
            }
        }
    }
}
