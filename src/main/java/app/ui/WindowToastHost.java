/*
 * A RecordHost that adds nothing of its own. It passes the config, name and result callback to its
 * base class for the floating message form.
 */
package app.ui;

import com.google.gson.JsonObject;

import callback.ConfigCallback;

/** Host of the InputDialog that builds a floating message record (type 3). */
public final class WindowToastHost extends RecordHost {
    public WindowToastHost(JsonObject config, String name, ConfigCallback resultCallback) {
        super(config, name, resultCallback);
    }
}
