// Stand-in for the car head unit's vendor item API (values of the vehicle's items by category and
// code), which can't be had off the device: here the values are kept in a map that setItemValue
// fills.
package app.device;

import java.util.HashMap;
import java.util.Map;

public final class DeviceApi {

    public final Map<Long, Integer> values = new HashMap<>();

    public int getItemValue(int category, int code) {
        Integer value = values.get(((long) category << 32) | code);
        if (value == null) {
            throw new IllegalStateException("no value for " + category + "/" + code);
        }
        return value;
    }

    public void setItemValue(int category, int code, int value) {
        values.put(((long) category << 32) | code, value);
    }
}
