/*
 * Builds and handles the entries of the more menu for kind 14. Each entry in the name table opens
 * the screen at the same index of the screen table. Three extra entries after them open the manage
 * settings, the home app picker and the update check. entries() and onClick must agree on this
 * order, because onClick only gets the index.
 */
package listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.update.UpdateSource;
import com.weltatro.appmanage.util.AppConfig;

/** Picks in a MoreMenu. */
public final class MoreMenuListener implements DialogInterface.OnClickListener {

    /** Kind 14: entry names and the screens they open, in the same order. */
    public static final String[] APPS_ENTRIES = {"应用权限", "应用存储", "应用流量", "垃圾清理",
            "内存清理白名单", "自动化", "开机任务", "调试日志", "文件管理",
            "ADB调试", "实验室", "进程列表", "文件编码/解码", "欧尚车机白名单", "哪吒汽车",
            "某个应用打开时，自动打开某个应用", "某个应用打开时，自动关闭某个应用"};
    /**
     * Must keep the same length and order as APPS_ENTRIES, because onClick indexes this table with
     * which and counts the extras from its length. A name without a dot is a screen in the fixed
     * ui package; a name with a dot is used as the full class name.
     */
    public static final String[] APPS_SCREENS = {"ActivityAppsPermissions", "ActivityAppStorage",
            "ActivityAppTraffic", "ActivityClean", "ActivityCleanMemoryWhitelist", "ActivityAutomation",
            "ActivityBootStartTask", "ActivityDebugLogcat", "pages.FileManagerPage", "ActivityAdb", "ActivityLaboratory",
            "ActivityPs", "ActivitySystemHasWrite", "ActivityOuShangWhitelist", "ActivityNezha",
            "ActivityAppShowAppOpen", "ActivityAppShowAppClose"};

    public final int kind;
    public final Activity activity;

    public MoreMenuListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    /** The entries the menu shows for this kind. */
    public String[] entries() {
        switch (kind) {
            case 14:
                // The screens, then 管家设置, 选择桌面 and 检查更新.
                String[] entries = java.util.Arrays.copyOf(APPS_ENTRIES, APPS_ENTRIES.length + 3);
                entries[APPS_ENTRIES.length] = "管家设置";
                entries[APPS_ENTRIES.length + 1] = "选择桌面";
                entries[APPS_ENTRIES.length + 2] = "检查更新";
                return entries;
            default:
                // Any other kind shows an empty menu.
                return new String[0];
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 14:
                // Index 17, right after the last screen.
                if (which == APPS_SCREENS.length) {
                    new app.ui.ManageMenuDialog(activity, activity).show();
                    break;
                }
                if (which == APPS_SCREENS.length + 1) {
                    // This is the intent the home key resolves, so the picker lists every
                    // installed home app.
                    Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
                    new app.ui.AppSelectHomeDialog(activity, activity, "选择桌面", activity.getPackageManager().queryIntentActivities(home, 0), null).show();
                    break;
                }
                if (which == APPS_SCREENS.length + 2) {
                    // The apk from the UpdateUrl setting (UpdateClickListener on the dialog's buttons).
                    app.ui.ConfirmDialog update = new app.ui.ConfirmDialog(activity, activity, "检查更新", AppConfig.instance.updateUrl, "下载", "取消", null);
                    update.updateSource = UpdateSource.fromSettings();
                    update.show();
                    break;
                }
                String screen = APPS_SCREENS[which];
                // Example: "ActivityPs" is started under the fixed ui package, while
                // "pages.FileManagerPage" is used as written.
                activity.startActivity(new Intent().setClassName(activity, screen.contains(".") ? screen : "com.weltatro.appmanage.ui." + screen));
                break;
            default:
                // Other kinds ignore picks.
                break;
        }
    }
}
