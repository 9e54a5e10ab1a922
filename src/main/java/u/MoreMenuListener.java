package u;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/** Picks in a MoreMenu. */
public final class MoreMenuListener implements DialogInterface.OnClickListener {

    /** Kind 14: entry names and the screens they open, in the same order. */
    public static final String[] APPS_ENTRIES = {"应用权限", "应用存储", "应用流量", "垃圾清理",
            "内存清理白名单", "自动化", "开机任务", "调试日志", "文件管理",
            "ADB调试", "实验室", "进程列表", "文件编码/解码", "欧尚车机白名单", "哪吒汽车"};
    public static final String[] APPS_SCREENS = {"ActivityAppsPermissions", "ActivityAppStorage",
            "ActivityAppTraffic", "ActivityClean", "ActivityCleanMemoryWhitelist", "ActivityAutomation",
            "ActivityBootStartTask", "ActivityDebugLogcat", "pages.FileManagerPage", "ActivityAdb", "ActivityLaboratory",
            "ActivityPs", "ActivitySystemHasWrite", "ActivityOuShangWhitelist", "ActivityNezha"};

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
                return APPS_ENTRIES;
            default:
                return new String[0];
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 14:
                String screen = APPS_SCREENS[which];
                activity.startActivity(new Intent().setClassName(activity, screen.contains(".") ? screen : "com.weltatro.appmanage.ui." + screen));
                break;
            default:
                break;
        }
    }
}
