// Stand-in for the XXPermissions library: receives the outcome of XXPermissions.request.
package com.hjq.permissions;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionCallback {
    /** Called on the main thread once the user is back; both lists hold the requested permissions. */
    void onResult(List<IPermission> grantedList, List<IPermission> deniedList);
}
