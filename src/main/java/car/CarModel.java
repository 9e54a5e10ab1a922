/*
 * Identifies the Nissan S02 head unit from its build fields.
 */
package car;

import android.content.Context;
import android.os.Build;

import brand.CarBrandChecker;

/** Tells particular head-unit models apart. */
public final class CarModel {

    /** True on Nissan's S02 head unit: a Nissan build whose model or device names S02. */
    public static boolean isNissanS02(Context context) {
        // The brand check runs through CarBrandChecker, while this string only looks for s02 in
        // model, device or product, lowercased.
        String model = (Build.MODEL + " " + Build.DEVICE + " " + Build.PRODUCT).toLowerCase();
        return CarBrandChecker.isNissanCar(context) && model.contains("s02");
    }
}
