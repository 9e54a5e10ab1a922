package app.playback;

import static org.junit.Assert.*;

import android.media.AudioManager;
import android.net.Uri;
import app.Robo;
import com.weltatro.appmanage.service.AccService;
import com.weltatro.appmanage.util.AppConfig;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J16: extensions, KeyMapEvent.json keys playing a file and a folder's .pcm. */
public class MediaPlaybackManagerTest extends Robo {

    @Test
    public void isAudioFileUsesTheConfiguredExtensions() {
        AppConfig.instance.store.putString("Audio_Extensions", "mp3||.wav").commit();
        AppConfig.instance = new AppConfig(RuntimeEnvironment.getApplication());
        MediaPlaybackManager manager = new MediaPlaybackManager();
        assertTrue(manager.isAudioFile(" Song.MP3 ") && manager.isAudioFile("a.wav"));
        assertFalse(manager.isAudioFile("a.pcm") || manager.isAudioFile("mp3") || manager.isAudioFile("  "));
    }

    @Test
    public void keyMapPlaysAFileThenPcmFromAFolder() throws Exception {
        AccService service = Robolectric.setupService(AccService.class);
        MediaPlaybackManager.instance = null;
        MediaPlaybackManager manager = MediaPlaybackManager.getInstance();
        File folder = Files.createTempDirectory("sounds").toFile(), song = new File(folder, "song.mp3");
        Files.write(new File(folder, "beep.pcm").toPath(), new byte[4096]);
        Files.writeString(new File(folder, "notes.txt").toPath(), "x");
        Files.writeString(song.toPath(), "x");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(service, Uri.fromFile(song)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioManager audio = service.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // Key 110 plays song.mp3 at music volume 5; key 120 plays a random audio file of the folder.
        Files.writeString(new File(service.getFilesDir(), "KeyMapEvent.json").toPath(), "{\"keys\":["
                + "{\"name\":\"亮屏\",\"event\":{\"keyCode\":110},\"click\":[{\"str1\":\"" + song.getPath() + "\","
                + "\"volumeType\":3,\"int1\":5,\"focusType\":-1}]},"
                + "{\"name\":\"随机\",\"event\":{\"keyCode\":120},\"click\":[{\"list\":[\"" + folder.getPath() + "\"],"
                + "\"int1\":-1,\"focusType\":-1}]},"
                + "{\"name\":\"关\",\"isOpen\":false,\"event\":{\"keyCode\":121},\"click\":[]}]}");
        manager.init(service);
        assertEquals(2, manager.keyMapGuid.size());
        assertTrue(manager.eventKeyCodes.contains(120));
        assertFalse(manager.eventKeyCodes.contains(121));

        manager.dispatchKeyPress(110);
        idle();
        assertTrue(manager.mediaPlayer.isPlaying());
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // At the end the player is freed and the volume put back.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(manager.mediaPlayer);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Without song.mp3 only beep.pcm is left, played through an AudioTrack.
        song.delete();
        manager.dispatchKeyPress(120);
        assertNotNull(manager.audioTrack);
        manager.stopAll(false);
        assertNull(manager.audioTrack);
        assertTrue(manager.stopped);
    }
}
