/*
 * Lists installed and uninstalled apps for the app-list screens. As an ObservableOnSubscribe it
 * runs listApps for the screen's tab and search word on whatever scheduler subscribes, and emits
 * one sorted list. listApps also serves as a static helper: it filters PackageManager's package
 * list by tab and turns the kept packages into AppBeans. launchableApps and hasLauncher narrow
 * this to apps with a launcher entry.
 */
package app.ui;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.weltatro.appmanage.db.AppBean;
import com.weltatro.appmanage.ui.ActivityApps;
import com.weltatro.appmanage.ui.ActivityAppsPermissions;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** Dispatcher holding a screen and a position. */
public final class VinHost implements ObservableOnSubscribe<List<AppBean>> {

    public final int position;
    public final int kind;
    public final Activity activity;

    public VinHost(int position, int kind, Activity activity) {
        this.position = position;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<List<AppBean>> emitter) {
        // Kinds 6 and 7 read kw from the matching screen class, so activity must be that class.
        // Any other kind never emits or completes.
        switch (kind) {
            case 6:
                emitter.onNext(listApps(activity.getPackageManager(), position, ((ActivityApps) activity).kw));
                emitter.onComplete();
                break;
            case 7:
                emitter.onNext(listApps(activity.getPackageManager(), position, ((ActivityAppsPermissions) activity).kw));
                emitter.onComplete();
                break;
            default:
                break;
        }
    }

    /**
     * Apps of a tab: 0 search (label or package contains kw), 1 all, 2 personal, 3 system, 4
     * service plugins (no launcher entry), 5 disabled, 6 hidden, 7 uninstalled system apps (伪卸载), 8
     * uninstalled apps whose data is kept.
     */
    public static List<AppBean> listApps(PackageManager pm, int tab, String kw) {
        // This plain list is always read. Tabs from 6 up use it as the set of names to compare
        // against, and lower tabs use it as the source itself.
        List<PackageInfo> installed = pm.getInstalledPackages(0);
        Set<String> shown = new HashSet<>();
        for (PackageInfo info : installed) {
            shown.add(info.packageName);
        }
        // Hidden and uninstalled-with-data packages are only listed with
        // MATCH_UNINSTALLED_PACKAGES.
        List<PackageInfo> source = tab >= 6 ? pm.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES) : installed;
        // A null or blank kw becomes "", and contains("") is true, so an empty search on tab 0
        // keeps every app.
        String key = kw == null ? "" : kw.trim().toLowerCase(Locale.ROOT);
        List<AppBean> apps = new ArrayList<>();
        for (PackageInfo info : source) {
            ApplicationInfo ai = info.applicationInfo;
            // Packages without an ApplicationInfo cannot be labelled or classified, so they are
            // skipped.
            if (ai == null) continue;
            boolean system = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            boolean present = (ai.flags & ApplicationInfo.FLAG_INSTALLED) != 0;
            String name = String.valueOf(ai.loadLabel(pm));
            boolean keep;
            switch (tab) {
                case 0:
                    keep = name.toLowerCase(Locale.ROOT).contains(key) || info.packageName.toLowerCase(Locale.ROOT).contains(key);
                    break;
                case 1:
                    keep = true;
                    break;
                case 2:
                    keep = !system;
                    break;
                case 3:
                    keep = system;
                    break;
                case 4:
                    // This runs up to two launcher lookups per package, which makes tab 4 slower
                    // than the flag-based tabs.
                    keep = !hasLauncher(pm, info.packageName);
                    break;
                case 5:
                    keep = !ai.enabled;
                    break;
                case 6:
                    // Hidden means present on the device yet missing from the plain list. For
                    // example, a package that has FLAG_INSTALLED but is not among the plain
                    // results lands here.
                    keep = present && !shown.contains(info.packageName);
                    break;
                case 7:
                    keep = !present && system;
                    break;
                default:
                    // Tab 8 and any tab number above 8 fall here: not installed, and not a system
                    // package.
                    keep = !present && !system;
                    break;
            }
            if (keep) {
                apps.add(new AppBean(info.packageName, name, ai.uid, system));
            }
        }
        // A Chinese-locale Collator orders names the way Chinese users expect, rather than by raw
        // char codes.
        Collator collator = Collator.getInstance(Locale.CHINA);
        apps.sort((a, b) -> collator.compare(a.name, b.name));
        return apps;
    }

    /** Installed apps that have a launcher entry (the apps a user can pick to open). */
    public static List<AppBean> launchableApps(PackageManager pm) {
        // Starts from tab 1, so it takes every installed package, already sorted by name, and then
        // drops those without a launcher entry. The sort order is kept.
        List<AppBean> apps = listApps(pm, 1, "");
        apps.removeIf(app -> !hasLauncher(pm, app.pack));
        return apps;
    }

    /** True when the package has a phone or TV launcher entry. */
    public static boolean hasLauncher(PackageManager pm, String pack) {
        // The leanback intent covers TV apps that declare only a TV launcher activity.
        return pm.getLaunchIntentForPackage(pack) != null || pm.getLeanbackLaunchIntentForPackage(pack) != null;
    }
}
