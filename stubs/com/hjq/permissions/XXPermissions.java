// Stand-in for the XXPermissions library: checks permissions and asks for the missing ones,
// through the matching Settings screen for special ones or the system dialog for runtime ones.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub, request walks a copy of the added permissions and skips the ones already granted.
 * For the rest it opens the overlay or notification-access Settings screen, falling back to app
 * details, or one system dialog that also takes every runtime permission still pending. After
 * anything opens, it goes on at the next resume of any activity of this app, not on a result. When
 * nothing is left, it re-checks every added permission and splits them into granted and denied for
 * the callback. Below Android 6.0, every permission except notification access counts as granted
 * without asking.
 */
public final class XXPermissions {
    public static final int REQUEST_CODE = 1025;

    public final Context context;
    public final List<IPermission> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(IPermission permission) {
        permissions.add(permission);
        return this;
    }

    public static boolean isGrantedPermission(Context context, IPermission permission) {
        String name = permission.getPermissionName();
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(name)) {
            return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
        }
        if (Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE.equals(name)) {
            Class<?> service = permission instanceof PermissionLists.Entry e ? e.service : null;
            String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
            if (enabled == null) return false;
            // The setting is a ':'-separated list of flattened component names.
            for (String flat : enabled.split(":")) {
                ComponentName c = ComponentName.unflattenFromString(flat);
                if (c == null) continue;
                if (service != null ? c.equals(new ComponentName(context, service))
                        : c.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
            return false;
        }
        return Build.VERSION.SDK_INT < 23
                || context.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for each missing permission in turn, then reports all of them to callback. */
    public void request(OnPermissionCallback callback) {
        askNext(callback, new ArrayList<>(permissions));
    }

    private void askNext(OnPermissionCallback callback, List<IPermission> pending) {
        while (!pending.isEmpty()) {
            IPermission p = pending.remove(0);
            if (isGrantedPermission(context, p)) continue;
            if (ask(p, pending)) {
                // The Settings screen or the dialog pauses our activity; go on when one resumes.
                whenResumed(() -> askNext(callback, pending));
                return;
            }
        }
        List<IPermission> granted = new ArrayList<>();
        List<IPermission> denied = new ArrayList<>();
        for (IPermission p : permissions) (isGrantedPermission(context, p) ? granted : denied).add(p);
        callback.onResult(granted, denied);
    }

    /** Opens what lets the user grant p (runtime ones still pending go along); false if nothing opened. */
    private boolean ask(IPermission p, List<IPermission> pending) {
        String name = p.getPermissionName();
        Activity activity = findActivity(context);
        Uri pkg = Uri.parse("package:" + context.getPackageName());
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(name)) {
            return start(activity, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, pkg))
                    || start(activity, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))
                    || start(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, pkg));
        }
        if (Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE.equals(name)) {
            return start(activity, new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
                    || start(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, pkg));
        }
        // Runtime permission: one system dialog for it and the other runtime ones pending.
        if (activity == null || Build.VERSION.SDK_INT < 23) return false;
        List<String> names = new ArrayList<>();
        names.add(name);
        for (IPermission q : new ArrayList<>(pending)) {
            String n = q.getPermissionName();
            if (!Manifest.permission.SYSTEM_ALERT_WINDOW.equals(n)
                    && !Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE.equals(n)) {
                names.add(n);
                pending.remove(q);
            }
        }
        activity.requestPermissions(names.toArray(new String[0]), REQUEST_CODE);
        return true;
    }

    private boolean start(Activity activity, Intent intent) {
        try {
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /** Runs next once, the next time any activity of this app resumes. */
    private void whenResumed(Runnable next) {
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                app.unregisterActivityLifecycleCallbacks(this);
                next.run();
            }

            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity a) return a;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
