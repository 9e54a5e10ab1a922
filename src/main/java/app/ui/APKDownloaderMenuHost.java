/*
 * Adds nothing to RecordHost; the constructor passes the config, name and result callback straight
 * through.
 */
package app.ui;

import com.google.gson.JsonObject;

import callback.ConfigCallback;

/** Host of the InputDialog that builds a time window record (type 2). */
public final class APKDownloaderMenuHost extends RecordHost {
    public APKDownloaderMenuHost(JsonObject config, String name, ConfigCallback resultCallback) {
        super(config, name, resultCallback);
    }
}
