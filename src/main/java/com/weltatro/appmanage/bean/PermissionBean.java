/*
 * Plain holder of one permission row, filled once through the constructor.
 */
package com.weltatro.appmanage.bean;

/** One permission row: its name and label, whether it is granted, and if pm can change it. */
public final class PermissionBean {

    public String permissionName;
    public String label;
    public boolean isOpen;
    public String str_status;
    /** Runtime (dangerous) permissions can be granted and revoked with "pm grant/revoke". */
    public boolean canPMS;

    public PermissionBean(String permissionName, String label, boolean isOpen, boolean canPMS) {
        this.permissionName = permissionName;
        this.label = label;
        this.isOpen = isOpen;
        this.canPMS = canPMS;
        // The status text is derived only here, so assigning isOpen later leaves str_status
        // showing the old state.
        this.str_status = isOpen ? "已允许" : "已拒绝";
    }
}
