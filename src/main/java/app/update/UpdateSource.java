/*
 * Holds the address an update apk is downloaded from. fromSettings reads it from AppConfig at the
 * time it is called.
 */
package app.update;

import com.weltatro.appmanage.util.AppConfig;

/** Where the update apk is fetched from: the address in the UpdateUrl setting. */
public final class UpdateSource {

    public final String url;

    public UpdateSource(String url) {
        this.url = url;
    }

    /** The source the settings name. */
    public static UpdateSource fromSettings() {
        // AppConfig.instance must exist already (AppStart creates it). A setting changed later is
        // seen only by a new call.
        return new UpdateSource(AppConfig.instance.updateUrl);
    }
}
