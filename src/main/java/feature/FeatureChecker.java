/*
 * Decides from the build fields whether this device is a Jetour head unit.
 */
package feature;

import android.content.Context;
import android.os.Build;

/** Tells which car-specific features apply to this head unit. */
public final class FeatureChecker {

    /** True on a Jetour head unit (brand, maker or model names Jetour). */
    public static boolean isJetourCar(Context context) {
        // Lowercased so any capitalisation matches, and a match in any one of the three fields is
        // enough.
        String build = (Build.BRAND + " " + Build.MANUFACTURER + " " + Build.MODEL).toLowerCase();
        return build.contains("jetour");
    }
}
