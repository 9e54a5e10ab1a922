/*
 * Holds the three values an add-record form needs: the JsonObject it fills in place, the name
 * prefix, and the ConfigCallback that receives the filled object. Subclasses only tag the form
 * type.
 */
package app.ui;

import com.google.gson.JsonObject;

import callback.ConfigCallback;

/**
 * Host of an "add record" InputDialog (types 0 to 3): the record's config to fill, the record's
 * name (the prefix of the name shown in the list) and the callback that takes the filled config.
 */
public abstract class RecordHost {
    /**
     * Filled in place by the form's confirm listener and then handed to resultCallback.
     */
    public final JsonObject config;
    public final String name;
    public final ConfigCallback resultCallback;

    protected RecordHost(JsonObject config, String name, ConfigCallback resultCallback) {
        this.config = config;
        this.name = name;
        this.resultCallback = resultCallback;
    }
}
