/*
 * Recognises Nissan head units by text in the device's build fields.
 */
package brand;

import android.content.Context;
import android.os.Build;

/** Tells the car brand of the head unit from its build fields. */
public final class CarBrandChecker {

    /** True on a Nissan head unit (brand, maker or model names Nissan). */
    public static boolean isNissanCar(Context context) {
        // The three fields are joined with spaces and lowercased, so a match in any one of them
        // counts.
        String build = (Build.BRAND + " " + Build.MANUFACTURER + " " + Build.MODEL).toLowerCase();
        return build.contains("nissan");
    }
}
