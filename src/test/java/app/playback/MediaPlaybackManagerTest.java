/*
 * Exercises MediaPlaybackManager under Robolectric. It checks which names count as audio under the
 * "Audio_Extensions" setting, and finding the playing media session once StartService's listener
 * connects. It also checks the stream volume set for boot-task playback, and key-map entries from
 * KeyMapEvent.json that play a file, play a random audio file of a folder, and toggle the
 * megaphone. Tests clear the static instance so each starts from a new manager.
 */
package app.playback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.media.session.*;
import com.weltatro.appmanage.service.BootTaskService;
import com.weltatro.appmanage.service.StartService;
import android.net.Uri;
import app.Robo;
import com.google.gson.JsonParser;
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

/** Extensions, KeyMapEvent.json keys playing a file and a folder's .pcm. */
public class MediaPlaybackManagerTest extends Robo {

    @Test
    public void isAudioFileUsesTheConfiguredExtensions() {
        // Extensions are separated by "||" and may carry a leading dot. Rebuilding
        // AppConfig.instance lets the new manager see the stored value.
        AppConfig.instance.store.putString("Audio_Extensions", "mp3||.wav").commit();
        AppConfig.instance = new AppConfig(RuntimeEnvironment.getApplication());
        MediaPlaybackManager manager = new MediaPlaybackManager();
        // Matching trims the name and ignores case, so " Song.MP3 " counts.
        assertTrue(manager.isAudioFile(" Song.MP3 ") && manager.isAudioFile("a.wav"));
        // An unlisted extension, a bare extension with no name before it, and a blank name are all
        // rejected.
        assertFalse(manager.isAudioFile("a.pcm") || manager.isAudioFile("mp3") || manager.isAudioFile("  "));
    }

    @Test
    public void smartPauseFindsThePlayingSessionThatStartServiceLists() throws Exception {
        MediaPlaybackManager.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        MediaController player = new MediaSession(app, "player").getController();
        // The session reports playing and allows pause, the state the manager looks for.
        shadowOf(player).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1).setActions(PlaybackState.ACTION_PAUSE).build());
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(player);
        // onListenerConnected is called by hand on a created StartService before focus is
        // requested.
        Robolectric.buildService(StartService.class).create().get().onListenerConnected();
        // Requesting focus makes the manager take the playing controller as activeController.
        MediaPlaybackManager.getInstance().requestAudioFocus(100);
        assertSame(player, MediaPlaybackManager.getInstance().activeController);
        // Boot tasks play media in a foreground service of that type, with their volume though
        // AccService is not connected.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK, foregroundType(app, BootTaskService.class));
        File song = Files.createTempFile("boot", ".mp3").toFile();
        // Media info with a 1000 ms duration lets the shadow player prepare the temp file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(song)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // volumeType 3 names the stream and int1 the volume set before playing, so stream 3 must
        // read 6 afterwards.
        MediaPlaybackManager.getInstance().playFile(JsonParser.parseString("{\"str1\":\"" + song + "\",\"volumeType\":3,\"int1\":6}").getAsJsonObject());
        // 100 ms of looper time lets the posted playback steps run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(6, app.getSystemService(AudioManager.class).getStreamVolume(3));
    }

    private static int foregroundType(Application app, Class<?> service) {
        try {
            return app.getPackageManager().getServiceInfo(new ComponentName(app, service), 0).getForegroundServiceType();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void keyMapPlaysAFileThenPcmFromAFolder() throws Exception {
        // The service must exist before init, which reads KeyMapEvent.json from its files
        // directory.
        AccService service = Robolectric.setupService(AccService.class);
        MediaPlaybackManager.instance = null;
        MediaPlaybackManager manager = MediaPlaybackManager.getInstance();
        File folder = Files.createTempDirectory("sounds").toFile(), song = new File(folder, "song.mp3");
        // The folder holds 4096 zero bytes of raw PCM, a text file that is not audio, and
        // song.mp3.
        Files.write(new File(folder, "beep.pcm").toPath(), new byte[4096]);
        Files.writeString(new File(folder, "notes.txt").toPath(), "x");
        Files.writeString(song.toPath(), "x");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(service, Uri.fromFile(song)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioManager audio = service.getSystemService(AudioManager.class);
        // Music volume 2 is the baseline that later checks expect to be restored.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // Key 110 plays song.mp3 at music volume 5; key 120 plays a random audio file of the folder;
        // key 122 starts the megaphone at music volume 7 (again: stops it).
        Files.writeString(new File(service.getFilesDir(), "KeyMapEvent.json").toPath(), "{\"keys\":["
                + "{\"name\":\"亮屏\",\"event\":{\"keyCode\":110},\"click\":[{\"gnType\":104,\"str1\":\"" + song.getPath() + "\","
                + "\"volumeType\":3,\"int1\":5,\"focusType\":-1}]},"
                + "{\"name\":\"随机\",\"event\":{\"keyCode\":120},\"click\":[{\"gnType\":104,\"list\":[\"" + folder.getPath() + "\"],"
                + "\"int1\":-1,\"focusType\":-1}]},"
                + "{\"name\":\"喊麦\",\"event\":{\"keyCode\":122},\"click\":[{\"gnType\":417,\"tdType\":1,\"speakerId\":-1,"
                + "\"volumeType\":3,\"int1\":7,\"focusType\":2}]},"
                + "{\"name\":\"关\",\"isOpen\":false,\"event\":{\"keyCode\":121},\"click\":[]}]}");
        manager.init(service);
        // Only three entries count: the one with isOpen false is left out of keyMapGuid and
        // eventKeyCodes.
        assertEquals(3, manager.keyMapGuid.size());
        assertTrue(manager.eventKeyCodes.contains(120));
        assertFalse(manager.eventKeyCodes.contains(121));

        // Key 110 plays song.mp3 and raises music volume from 2 to 5.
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
        // With song.mp3 deleted and notes.txt not audio, beep.pcm is the only file left to pick.
        manager.dispatchKeyPress(120);
        assertNotNull(manager.audioTrack);
        // stopAll(false) releases the AudioTrack and sets stopped.
        manager.stopAll(false);
        assertNull(manager.audioTrack);
        assertTrue(manager.stopped);

        // The megaphone entry sets music volume to 7 and asks for focus type 2, leaving a pending
        // focus request.
        manager.dispatchKeyPress(122);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertNotNull(manager.pendingFocusRequest);
        // A second press of the same key stops the megaphone and puts the volume back to 2.
        manager.dispatchKeyPress(122);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertNull(manager.megaphone);
    }
}
