/*
 * Callback contract for a dialog's finished record, given as its JSON config.
 */
package callback;

import com.google.gson.JsonObject;

/** Receives the record a dialog has built (its JSON config). */
public interface ConfigCallback {
    void onResult(JsonObject config);
}
