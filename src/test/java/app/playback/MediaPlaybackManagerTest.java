package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.speech.tts.TextToSpeech;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weltatro.appmanage.service.AccService;
import com.weltatro.appmanage.util.AppConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaPlaybackManagerTest {

    @Test
    public void isAudioFileUsesTheConfiguredExtensions() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("config", 0).edit().putString("Audio_Extensions", "mp3||.wav").commit();
        AppConfig.instance = new AppConfig(app);
        MediaPlaybackManager manager = new MediaPlaybackManager();
        assertTrue(manager.isAudioFile(" Song.MP3 "));
        assertTrue(manager.isAudioFile("a.wav"));
        assertFalse(manager.isAudioFile("a.pcm"));
        assertFalse(manager.isAudioFile("mp3"));
        assertFalse(manager.isAudioFile("  "));
    }

    @Test
    public void keyMapRunsTtsAndPcmFromAFolder() throws Exception {
        AccService service = Robolectric.setupService(AccService.class);
        MediaPlaybackManager.instance = null;
        MediaPlaybackManager manager = MediaPlaybackManager.getInstance();
        File folder = Files.createTempDirectory("sounds").toFile();
        Files.write(new File(folder, "beep.pcm").toPath(), new byte[4096]);
        Files.writeString(new File(folder, "notes.txt").toPath(), "x");
        // Key 110 speaks; key 120 plays a random audio file of the folder (only beep.pcm counts).
        Files.writeString(new File(service.getFilesDir(), "KeyMapEvent.json").toPath(), "{\"keys\":["
                + "{\"name\":\"亮屏\",\"event\":{\"keyCode\":110},\"click\":[{\"gnType\":416,\"tts\":\"你好\",\"ttsEngine\":\"\","
                + "\"ttsVoice\":\"\",\"ttsLocale\":\"\",\"ttsSpeechRate\":50,\"volumeType\":-1,\"int1\":-1,\"focusType\":-1,\"tdType\":1}]},"
                + "{\"name\":\"随机\",\"event\":{\"keyCode\":120},\"click\":[{\"list\":[\"" + folder.getPath() + "\"],"
                + "\"int1\":-1,\"focusType\":-1}]},"
                + "{\"name\":\"关\",\"isOpen\":false,\"event\":{\"keyCode\":121},\"click\":[]}]}");
        manager.init(service);
        assertEquals(2, manager.keyMapGuid.size());
        assertTrue(manager.eventKeyCodes.contains(120));
        assertFalse(manager.eventKeyCodes.contains(121));

        manager.dispatchKeyPress(110);
        ShadowLooper.idleMainLooper();
        ShadowTextToSpeech tts = shadowOf(manager.tts);
        assertEquals("你好", tts.getLastSpokenText());

        manager.dispatchKeyPress(120);
        assertNotNull(manager.audioTrack);
        manager.stopAll(false);
        assertNull(manager.audioTrack);
        assertTrue(manager.stopped);
    }
}
