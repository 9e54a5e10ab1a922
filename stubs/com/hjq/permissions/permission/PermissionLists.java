// Stand-in for the XXPermissions library: makes the permissions the app asks for.
package com.hjq.permissions.permission;

import android.Manifest;

import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {

    /** A permission by name; service is the app's own service it is for, or null. */
    public static final class Entry implements IPermission {
        public final String name;
        public final Class<?> service;

        public Entry(String name, Class<?> service) {
            this.name = name;
            this.service = service;
        }

        @Override
        public String getPermissionName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private PermissionLists() {
    }

    /** Drawing over other apps (floating windows). */
    public static IPermission getSystemAlertWindowPermission() {
        return new Entry(Manifest.permission.SYSTEM_ALERT_WINDOW, null);
    }

    /** Notification access for the given NotificationListenerService of this app. */
    public static IPermission getBindNotificationListenerServicePermission(Class<?> serviceClass) {
        return new Entry(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE, serviceClass);
    }
}
