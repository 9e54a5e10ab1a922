/*
 * Looks up apps and name lists. getApp answers from the app table first and, on a miss, reads the
 * package from PackageManager and stores it, so later calls are served by the table. containsName
 * builds a delimited name and tests a list string for it, and addOption appends a row to an option
 * adapter.
 */
package common;

import adapters.OptionAdapter;
import adapters.OptionItem;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.weltatro.appmanage.base.AppStart;
import com.weltatro.appmanage.db.AppBean;
import com.weltatro.appmanage.db.MyDb;

/** Looks up installed apps and name lists kept in settings. */
public final class AppCatalog {

    /** The app's record from the app table; an installed app not yet there is read and stored. */
    public static AppBean getApp(String pack) {
        AppBean app = MyDb.get().getAppDao().get_appBean(pack);
        // A stored record wins, so a stored label or flag is returned even if the installed app
        // has changed since.
        if (app != null) return app;
        PackageManager pm = AppStart.instance.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(pack, 0);
            // Keeps the display label, the uid and whether the app is a system app.
            app = new AppBean(pack, String.valueOf(info.loadLabel(pm)), info.uid,
                    (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
            // Stored so the next lookup of this package is answered by the table without
            // PackageManager.
            MyDb.get().getAppDao().put(app);
            return app;
        } catch (PackageManager.NameNotFoundException e) {
            // Neither stored nor installed gives null, so callers must check.
            return null;
        }
    }

    /** Whether list holds name between delimiters: builder (holding the left one) + name + right. */
    public static boolean containsName(StringBuilder builder, String name, String right, String list) {
        // Appends to the caller's builder, so it must be reset to the left delimiter before each
        // call; e.g. "," + "com.a" + "," matches ",com.a," but not "com.ab".
        return list.contains(builder.append(name).append(right).toString());
    }

    /** Adds an option row (icon and text) at the end of adapter. */
    public static void addOption(int icon, String text, OptionAdapter adapter) {
        adapter.addItem(new OptionItem(icon, text));
    }
}
