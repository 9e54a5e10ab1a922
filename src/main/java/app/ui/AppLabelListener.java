/*
 * Receives an app picked from a list and stores its package name in one of two AppInfo slots, then
 * writes the app name into the label.
 */
package app.ui;

import android.widget.TextView;

import helper.Strings;

public final class AppLabelListener implements AppNamesListener {
    public final int index;
    public final AppInfo appInfo;
    public final TextView label;

    public AppLabelListener(AppInfo appInfo, TextView label, int index) {
        this.index = index;
        this.appInfo = appInfo;
        this.label = label;
    }

    @Override
    public final void onAppSelected(String appName, String pkgName, String className) {
        // Index 0 fills the second app slot and every other index fills the first, so only 0 is
        // special.
        switch (index) {
            case 0:
                appInfo.secondApp = pkgName;
                label.setText(Strings.concat("应用二：", appName));
                break;
            default:
                appInfo.firstApp = pkgName;
                label.setText(Strings.concat("应用一：", appName));
                break;
        }
    }
}
