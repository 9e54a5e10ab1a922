/*
 * Sends real broadcasts under Robolectric and checks the receiver's three kinds. A binder
 * broadcast stores the binder in ShizukuClient.binder. Screen off and on act on the "Screen_"
 * settings in the "config" preferences. Media mount and eject post StorageEvents, update
 * StorageManager.state, and add or drop the drive's rows in the file index. The test registers
 * itself on EventBus only for the storage case.
 */
package app.event;

import static android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.net.Uri;
import android.os.Binder;
import android.provider.Settings;
import app.Robo;
import app.message.StorageEvent;
import app.playback.MediaPlaybackManager;
import com.weltatro.appmanage.db.MyDb;
import com.weltatro.appmanage.service.*;
import com.weltatro.appmanage.util.*;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import moe.shizuku.api.BinderContainer;
import org.greenrobot.eventbus.*;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** The receiver's three kinds. */
public class SystemEventReceiverTest extends Robo {

    /**
     * Storage events in arrival order, read by index in the mount test.
     */
    public final List<StorageEvent> events = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @Subscribe
    public void onStorage(StorageEvent event) {
        events.add(event);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Idling the main looper lets onReceive, and anything it posts, run before the assertions.
        idle();
    }

    @Test
    public void shizukuBinderBroadcastHandsTheBinderOn() {
        Binder binder = new Binder();
        // The intent is scoped to the app's own package, and the binder arrives wrapped in a
        // BinderContainer extra.
        send(new Intent("moe.shizuku.api.action.BINDER_RECEIVED").setPackage(app.getPackageName())
                .putExtra("moe.shizuku.privileged.api.intent.extra.BINDER", new BinderContainer(binder)));
        assertSame(binder, ShizukuClient.binder);
    }

    @Test
    public void screenOffAndOnFollowTheSettings() throws Exception {
        // The service's flattened component name, as it appears in the enabled-services setting.
        String acc = "com.weltatro.appmanage/" + AccService.class.getName();
        SharedPreferences prefs = app.getSharedPreferences("config", 0);
        // All three screen settings are on: toggling the accessibility service, running boot tasks
        // on screen on, and a 5-minute off threshold.
        prefs.edit().putBoolean("Screen_ToggleAccessibility", true).putBoolean("Screen_OnRunBootTasks", true).putInt("Screen_OffMinutes", 5).commit();
        // Clearing the static instance makes getInstance build a new manager for this test.
        MediaPlaybackManager.instance = null;
        AccService service = Robolectric.setupService(AccService.class);
        // A key map with one open entry for key code 111 and no clicks. init reads this file from
        // the service's files directory.
        Files.writeString(new File(service.getFilesDir(), "KeyMapEvent.json").toPath(),
                "{\"keys\":[{\"name\":\"息屏\",\"isOpen\":true,\"event\":{\"keyCode\":111},\"click\":[]}]}");
        MediaPlaybackManager manager = MediaPlaybackManager.getInstance();
        manager.init(service);
        // Key 24 is marked held so the test can see screen off clear it.
        manager.activeKeys.add(24);
        // Another service is listed before this app's, separated by a colon, so the test can check
        // that only this app's entry goes.
        Settings.Secure.putString(resolver, ENABLED_ACCESSIBILITY_SERVICES, "a/b:" + acc);

        // Taken before the broadcast, so the stored off time can be checked to be at or after it.
        long before = System.currentTimeMillis();
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        // Off: held keys forgotten, key 111 mapped, time stored, the service switched off and unlisted.
        assertTrue(manager.activeKeys.isEmpty());
        assertTrue(manager.handledKeys.contains(111));
        assertTrue(AppConfig.instance.screenOffTime >= before);
        assertEquals(AppConfig.instance.screenOffTime, prefs.getLong("ScreenOff_Time", 0));
        assertNull(manager.service);
        // The other service's entry and its trailing colon stay.
        assertEquals("a/b:", Settings.Secure.getString(resolver, ENABLED_ACCESSIBILITY_SERVICES));

        // On within 5 minutes: listed again, boot tasks wait; after a long screen-off they run.
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(Settings.Secure.getString(resolver, ENABLED_ACCESSIBILITY_SERVICES).endsWith(acc));
        // No boot task service has started, since the screen was off for well under 5 minutes.
        assertNull(shadowOf(app).getNextStartedService());
        // Backdating the stored off time by 6 × 60000 ms = 6 minutes exceeds the 5-minute setting,
        // so the next screen on starts BootTaskService.
        prefs.edit().putLong("ScreenOff_Time", before - 6 * 60000L).commit();
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(BootTaskService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void usbDriveMountIndexesItAndEjectDropsIt() throws Exception {
        MyDb.db = null;
        File drive = Files.createTempDirectory("usb").toFile(), music = new File(drive, "music");
        music.mkdir();
        // One file in one subfolder gives known index rows: the drive lists music as a folder, and
        // music lists a.mp3.
        Files.writeString(new File(music, "a.mp3").toPath(), "x");
        String path = drive.getAbsolutePath();
        EventBus.getDefault().register(this);
        // The drive is sent as a file: URI, and the assertions expect its plain path back.
        send(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + path)));
        assertEquals("U盘已插入", ShadowToast.getTextOfLatestToast());
        // -1 is the type the mount event carries; the eject event below carries -2.
        assertEquals(-1, events.get(0).type);
        assertEquals(path, events.get(0).path);
        assertTrue(StorageManager.state.mountedPaths.contains(path));
        MyDb.FileInfoDao index = MyDb.get().getFileInfoDao();
        // Indexing finishes later than the broadcast, so the test polls with await instead of
        // checking once.
        await(() -> index.getDirFiles(music.getPath()).size() == 1);
        assertEquals(new File(music, "a.mp3").getPath(), index.getDirFiles(music.getPath()).get(0).path);
        assertTrue(index.getDirFiles(path).get(0).isDir);

        // skipScan is set before the eject so the test can see that eject clears it.
        StorageManager.state.skipScan = true;
        send(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file://" + path)));
        // Unregistered right after the eject, since events already holds both entries.
        EventBus.getDefault().unregister(this);
        assertEquals(-2, events.get(1).type);
        assertFalse(StorageManager.state.mountedPaths.contains(path));
        assertFalse(StorageManager.state.skipScan);
        // Both the drive's row and the subfolder's rows must be removed, again polled since
        // removal finishes later.
        await(() -> index.getDirFiles(path).isEmpty() && index.getDirFiles(music.getPath()).isEmpty());
    }
}
