/*
 * Sends the app's own named broadcasts.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;

/** The app's own broadcasts: "<package>.<name>", delivered only inside the app. */
public final class Broadcasts {

    public static void send(Context context, String name) {
        String pkg = context.getPackageName();
        // setPackage restricts delivery to receivers inside this app.
        context.sendBroadcast(new Intent(pkg + "." + name).setPackage(pkg));
    }
}
