/*
 * Tags a RecordHost as the settings put form's host; it passes its config, name and callback up
 * unchanged.
 */
package app.ui;

import com.google.gson.JsonObject;

import callback.ConfigCallback;

/** Host of the InputDialog that builds a settings put record (type 0). */
public final class SettingsPutHost extends RecordHost {
    public SettingsPutHost(JsonObject config, String name, ConfigCallback resultCallback) {
        super(config, name, resultCallback);
    }
}
