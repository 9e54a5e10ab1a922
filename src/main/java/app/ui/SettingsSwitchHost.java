/*
 * Tags a RecordHost as the settings switch form's host; SwitchSaveListener casts the dialog's data
 * to this type before filling its config.
 */
package app.ui;

import com.google.gson.JsonObject;

import callback.ConfigCallback;

/** Host of the InputDialog that builds a settings switch record (type 1). */
public final class SettingsSwitchHost extends RecordHost {
    public SettingsSwitchHost(JsonObject config, String name, ConfigCallback resultCallback) {
        super(config, name, resultCallback);
    }
}
