/*
 * Holds the four values of one pending USB adb connection until its shell text arrives. All fields
 * are set once in the constructor and never change afterwards.
 */
package handlers;

/** An adb-over-USB connection waiting for its shell text: connector, device, interface, flag. */
public final class UsbConnectRequest {
    public final Object owner;
    public final Object device;
    public final Object usbInterface;
    public final boolean enabled;

    public UsbConnectRequest(Object owner, Object device, Object usbInterface, boolean enabled) {
        this.owner = owner;
        this.device = device;
        this.usbInterface = usbInterface;
        this.enabled = enabled;
    }
}
