/*
 * Callback for a freshly created TextToSpeech engine. On success it hands the saved action to
 * speakTextDelayed; on failure it shows a toast and clears manager.tts, dropping the failed
 * engine.
 */
package app.playback;

import android.speech.tts.TextToSpeech;

import com.google.gson.JsonObject;
import com.weltatro.appmanage.util.StorageUtils;

/** Speaks the pending text once a new TTS engine is ready. */
public final class TtsInitListener implements TextToSpeech.OnInitListener {

    public final MediaPlaybackManager manager;
    public final JsonObject config;

    public TtsInitListener(MediaPlaybackManager manager, JsonObject config) {
        this.manager = manager;
        this.config = config;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            manager.speakTextDelayed(config);
        } else {
            StorageUtils.showToast("TTS引擎初始化失败");
            manager.tts = null;
        }
    }
}
