/*
 * Callback interface that takes each finished key-map action as a Gson JsonObject.
 */
package remote;

import com.google.gson.JsonObject;

/** Receives a built key-map action (keyType, gnType, name, str1...). */
public interface RemoteHandler {
    void send(JsonObject action);
}
