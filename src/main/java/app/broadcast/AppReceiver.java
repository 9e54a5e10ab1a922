/*
 * Handles broadcasts in one of two ways, chosen by kind. Kind 5 passes the "msg" extra to
 * ActivityAutomation's handler as message 0. Kind 6 turns a package broadcast into an AppEvent on
 * the EventBus.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltatro.appmanage.ui.ActivityAutomation;

import event.AppEvent;

import org.greenrobot.eventbus.EventBus;

/** Receiver of the app's own broadcasts (kind 5) and of app installs and removals (kind 6). */
public final class AppReceiver extends BroadcastReceiver {

    public final int kind;
    public final Object host;

    public AppReceiver(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For package broadcasts the data URI is "package:<name>", so getSchemeSpecificPart yields
        // the package name.
        switch (kind) {
            // The handler's message carries the extra's text as its obj, which is null if the
            // extra is absent.
            case 5 -> ((ActivityAutomation) host).handler.obtainMessage(0, intent.getStringExtra("msg")).sendToTarget();
            // ActivityApps drops a removed app's cell (AppEvent 11) and reloads its tab after an install (12).
            case 6 -> EventBus.getDefault().post(new AppEvent(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) ? 11 : 12, intent.getData().getSchemeSpecificPart()));
        }
    }
}
