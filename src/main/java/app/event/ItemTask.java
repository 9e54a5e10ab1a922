/*
 * Delivers either a category and code pair to a result handler or one value read from a device
 * controller's API to that controller's listener, depending on mode. Mode 0 takes the first path
 * and every other mode takes the second. The second path does nothing while the listener is null,
 * and it swallows any exception thrown by the API or the listener.
 */
package app.event;

import app.adb.ResultHandler;
import app.device.DeviceController;
import app.device.DeviceListener;
import app.ui.CallbackHolder;

public final class ItemTask implements Runnable {
    /**
     * Selects the branch in run: 0 means the result handler, and any other value means the device
     * controller.
     */
    public final int mode;
    public final int category;
    public final int code;
    /**
     * Holds a CallbackHolder whose handler is a ResultHandler when mode is 0, and a
     * DeviceController otherwise. The casts in run throw ClassCastException if the object does not
     * match the mode.
     */
    public final Object target;

    public ItemTask(Object target, int category, int code, int mode) {
        this.mode = mode;
        this.target = target;
        this.category = category;
        this.code = code;
    }

    @Override public final void run() {
        switch (mode) {
            case 0:
                ((ResultHandler) ((CallbackHolder) target).handler).onResult(category, code);
                break;
            default:

                DeviceController controller = (DeviceController) target;
                DeviceListener listener = controller.listener;
                // If no listener is attached, no API call is made for any category.
                if (listener != null) {
                    switch (category) {
                        case 0:
                            try {
                                controller.refreshItem(code);
                            } catch (Exception ignored) {
                            }
                            break;
                        case 1:
                            try {
                                // Category 1 handles only code 22, reading it from item group 1.
                                // Any other code in this category does nothing.
                                if (code == 22) {
                                    int value = controller.api.getItemValue(1, code);
                                    controller.listener.onInputValue(value);
                                }
                            } catch (Exception ignored) {
                            }
                            break;
                        case 4:
                            // Each handled code reads its value from item group 4 and sends it to
                            // a different listener method. Codes other than 1, 14 and 26 are
                            // ignored, and so are categories other than 0, 1 and 4.
                            switch (code) {
                                case 1:
                                    try {
                                        int value = controller.api.getItemValue(4, code);
                                        // Only a value of exactly 1 is reported as on. A value of
                                        // 0, 2 or anything else is reported as off.
                                        listener.onSwitchChanged(value == 1);
                                    } catch (Exception ignored) {
                                    }
                                    break;
                                case 14:
                                    try {
                                        int value = controller.api.getItemValue(4, code);
                                        controller.listener.onModeValue(value);
                                    } catch (Exception ignored) {
                                    }
                                    break;
                                case 26:
                                    try {
                                        int value = controller.api.getItemValue(4, code);
                                        controller.listener.onLevelValue(value);
                                    } catch (Exception ignored) {
                                    }
                                    break;
                            }
                            break;
                    }
                }
                break;
        }
    }
}
