/*
 * Reads an item's value through DeviceApi and hands it to the listener. Category 0 is always
 * queried.
 */
package app.device;

/** Reads the car's items through the vendor API and hands them to its listener. */
public final class DeviceController {

    public final DeviceApi api;
    public DeviceListener listener;

    public DeviceController(DeviceApi api, DeviceListener listener) {
        this.api = api;
        this.listener = listener;
    }

    /** Reads item code of category 0 again and reports it. */
    public void refreshItem(int code) {
        // This is synchronous, so the listener runs on the caller's thread, and the listener must
        // not be null.
        listener.onItemChanged(code, api.getItemValue(0, code));
    }
}
