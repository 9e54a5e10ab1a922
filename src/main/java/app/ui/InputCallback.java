/*
 * Routes text from an input dialog by kind. Only kind 13 acts, passing the text to makeFolder on
 * the FolderPickerDialog held as host; other kinds do nothing.
 */
package app.ui;

/** Text typed into an input dialog; kind 13: the new folder's name for a folder picker. */
public final class InputCallback implements SwitchCallback {

    public final int kind;
    public final Object host;

    public InputCallback(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onToggle(String value, boolean isOn) {
        switch (kind) {
            case 13 -> ((FolderPickerDialog) host).makeFolder(value);
        }
    }
}
