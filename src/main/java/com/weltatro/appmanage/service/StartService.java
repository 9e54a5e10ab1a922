/*
 * Notification listener that, once connected, registers itself with MediaPlaybackManager and hands
 * it the active media sessions; getActiveSessions accepts this component because it is an enabled
 * listener. The list is a snapshot taken at connect time.
 */
package com.weltatro.appmanage.service;

import android.content.ComponentName;
import android.media.session.MediaSessionManager;
import android.service.notification.NotificationListenerService;

import app.playback.MediaPlaybackManager;

/** The app's background service; as a notification listener it may list the media sessions ("smart pause"). */
public final class StartService extends NotificationListenerService {

    public static StartService instance;

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        instance = this;
        MediaPlaybackManager manager = MediaPlaybackManager.getInstance();
        manager.startService = this;
        manager.mediaControllers = getSystemService(MediaSessionManager.class).getActiveSessions(new ComponentName(this, StartService.class));
    }

    @Override
    public void onListenerDisconnected() {
        // Only the static instance is cleared; the manager keeps its references.
        instance = null;
        super.onListenerDisconnected();
    }
}
