/*
 * Holds the application context in a static field for code with no context of its own.
 */
package app.core;

import android.content.Context;

/** The application context, set by AppStart when the app starts. */
public final class AppContext {

    public static Context context;
}
