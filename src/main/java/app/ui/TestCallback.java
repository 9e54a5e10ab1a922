/*
 * Callback contract for one play-audio action, handed over as a JSON object.
 */
package app.ui;

import com.google.gson.JsonObject;

/** Receives the play-audio action that AudioTestDialog's confirm button builds. */
public interface TestCallback {
    void onTestConfig(JsonObject config);
}
