/*
 * Shows whether a permission is held: a short toast when it is granted, and a long one when it is
 * missing that asks for ADB or a grant.
 */
package com.weltatro.appmanage.util;

import com.hjq.toast.Toaster;

/** Tips about what the app may do. */
public final class TipUtils {

    /** Says whether the permission needed for a change is held; a missing one stays up longer. */
    public static void showTip(String permission, boolean granted) {
        if (granted) {
            Toaster.show("已获得：" + permission);
        } else {
            Toaster.showLong("无法修改：" + permission + "\n请先连接ADB或授予权限");
        }
    }
}
