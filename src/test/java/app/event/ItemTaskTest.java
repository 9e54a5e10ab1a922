/*
 * Checks ItemTask's two paths. With a CallbackHolder and mode 0, it passes category and code
 * straight to a ResultHandler. With a DeviceController and mode 1, it reads stored values from a
 * DeviceApi and reports only those the controller maps to listener calls.
 */
package app.event;

import static org.junit.Assert.*;

import app.adb.ResultHandler;
import app.device.*;
import app.ui.CallbackHolder;
import java.util.*;
import org.junit.Test;

/** Mode 0 hands (category, code) on; other modes read device values for the listener. */
public class ItemTaskTest {

    @Test
    public void modeZeroHandsCategoryAndCodeToTheResultHandler() {
        // Two slots capture what the handler receives, expected here as category 4 and code 26.
        int[] got = new int[2];
        new ItemTask(new CallbackHolder((ResultHandler) (category, code) -> {
            got[0] = category;
            got[1] = code;
        }), 4, 26, 0).run();
        assertArrayEquals(new int[]{4, 26}, got);
    }

    @Test
    public void otherModesReadTheDeviceValueForTheListener() {
        List<String> seen = new ArrayList<>();
        DeviceListener listener = new DeviceListener() {
            public void onItemChanged(int code, int value) { seen.add("item " + code + "=" + value); }
            public void onInputValue(int value) { seen.add("input " + value); }
            public void onSwitchChanged(boolean on) { seen.add("switch " + on); }
            public void onModeValue(int value) { seen.add("mode " + value); }
            public void onLevelValue(int value) { seen.add("level " + value); }
        };
        DeviceApi api = new DeviceApi();
        api.setItemValue(4, 1, 2);
        api.setItemValue(1, 22, 5);
        api.setItemValue(1, 23, 6);
        DeviceController controller = new DeviceController(api, listener);
        // Category 4, code 1 stores 2, which the expected list shows arriving as switch false.
        // Category 1, code 22 stores 5, which arrives as input 5.
        new ItemTask(controller, 4, 1, 1).run();
        new ItemTask(controller, 1, 22, 1).run();
        new ItemTask(controller, 1, 23, 1).run();   // only code 22 counts in category 1
        new ItemTask(controller, 4, 14, 1).run();   // no value: swallowed
        // Exactly two entries in run order: the code 23 read and the missing code 14 value add
        // nothing and do not throw.
        assertEquals(List.of("switch false", "input 5"), seen);
    }
}
