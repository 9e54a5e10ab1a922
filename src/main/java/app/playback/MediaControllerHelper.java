/*
 * Acts only on a permanent focus loss and ignores transient losses and gains. It then gives focus
 * back and clears the manager's stored handle for the path it belongs to. Kind 0 abandons with
 * this listener and clears focusListener. Kind 1 abandons the saved AudioFocusRequest and clears
 * focusRequest.
 */
package app.playback;

import android.media.AudioManager;

import com.weltatro.appmanage.service.AccService;

/**
 * Focus listener of toggleAudioFocus (holding exclusive focus pauses other players); kind 1 goes
 * with the AudioFocusRequest (API 26+), kind 0 with the older call.
 */
public final class MediaControllerHelper implements AudioManager.OnAudioFocusChangeListener {

    public final MediaPlaybackManager manager;
    public final AccService service;
    public final int kind;

    public MediaControllerHelper(MediaPlaybackManager manager, AccService service, int kind) {
        this.manager = manager;
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange != AudioManager.AUDIOFOCUS_LOSS) {
            return;
        }
        switch (kind) {
            case 0:
                service.audioManager.abandonAudioFocus(this);
                manager.focusListener = null;
                break;
            case 1:
                if (manager.focusRequest != null) {
                    service.audioManager.abandonAudioFocusRequest(manager.focusRequest);
                }
                manager.focusRequest = null;
                break;
        }
    }
}
