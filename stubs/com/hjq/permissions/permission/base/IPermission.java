// Stand-in for the XXPermissions library: one permission that XXPermissions checks and requests.
package com.hjq.permissions.permission.base;

public interface IPermission {
    /** The manifest name, e.g. android.permission.SYSTEM_ALERT_WINDOW. */
    String getPermissionName();
}
