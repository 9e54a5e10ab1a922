/*
 * Callback type through which a USB device and one of its interfaces are handed over to open an
 * adb connection.
 */
package handlers;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;

/** Opens an adb connection over a USB device's interface. */
public interface UsbConnector {
    void connect(UsbDevice device, UsbInterface usbInterface, boolean enabled);
}
