/*
 * Reads and sets volume on a car head unit's audio groups. All calls to the car API go through
 * reflection on objects created at construction. isCar checks that the API class exists and that
 * the device declares automotive support before anyone builds an instance. Getter and setter
 * failures become fixed fallback values instead of exceptions.
 */
package car;

import android.content.Context;
import android.content.pm.PackageManager;

import com.weltatro.appmanage.base.AppStart;

import java.lang.reflect.Method;

/**
 * Volume of a car head unit's audio groups, through the platform's car audio manager
 * (android.car.Car, present only on automotive builds, so reached by reflection).
 */
public final class CarAudio {

    public final Object car;
    public final Object audioManager;

    /**
     * Throws when the car classes are missing or the manager cannot be made, so callers should
     * check isCar first.
     */
    public CarAudio(Context context) throws Exception {
        Class<?> carClass = Class.forName("android.car.Car");
        car = carClass.getMethod("createCar", Context.class).invoke(null, context);
        audioManager = carClass.getMethod("getCarManager", String.class).invoke(car, "audio");
    }

    /** True when this system is a car with the car API. */
    public static boolean isCar() {
        try {
            Class.forName("android.car.Car");
            return AppStart.instance.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Takes the first public method with the given name and argument count. Boxed Integer
     * arguments are unboxed by reflection for int parameters.
     */
    private Object call(String name, Object... args) throws Exception {
        for (Method method : audioManager.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                return method.invoke(audioManager, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** The highest volume of a group, 0 when the group doesn't exist. */
    public int getMaxVolume(int group) {
        try {
            // A missing method, a failed call or a null result all end in the catch and give 0.
            return (Integer) call("getGroupMaxVolume", group);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The volume of a group now, -1 when it can't be read. */
    public int getVolume(int group) {
        try {
            return (Integer) call("getGroupVolume", group);
        } catch (Exception e) {
            return -1;
        }
    }

    /** Sets a group's volume, without showing the system's volume bar. */
    public void setVolume(int group, int volume) {
        try {
            // The trailing 0 is the flags argument, with no flag bits set.
            call("setGroupVolume", group, volume, 0);
        } catch (Exception ignored) {
        }
    }

    /** Lets go of the car service. */
    public void disconnect() {
        try {
            // After this, the audio manager of this instance should not be used.
            car.getClass().getMethod("disconnect").invoke(car);
        } catch (Exception ignored) {
        }
    }
}
