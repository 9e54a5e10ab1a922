package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.provider.Settings;

import com.weltatro.appmanage.db.MyDb;
import com.weltatro.appmanage.service.AccService;
import com.weltatro.appmanage.service.BootTaskService;
import com.weltatro.appmanage.util.AppConfig;
import com.weltatro.appmanage.util.StorageManager;

import app.message.StorageEvent;
import app.playback.MediaPlaybackManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import moe.shizuku.api.BinderContainer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemEventReceiverTest {

    public final List<StorageEvent> events = new ArrayList<>();

    @Subscribe
    public void onStorage(StorageEvent event) {
        events.add(event);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void send(Application app, Intent intent) {
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void shizukuBinderBroadcastHandsTheBinderOn() {
        Application app = RuntimeEnvironment.getApplication();
        Binder binder = new Binder();
        send(app, new Intent("moe.shizuku.api.action.BINDER_RECEIVED").setPackage(app.getPackageName())
                .putExtra("moe.shizuku.privileged.api.intent.extra.BINDER", new BinderContainer(binder)));
        assertSame(binder, ShizukuClient.binder);
    }

    @Test
    public void screenOffAndOnFollowTheSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        app.getSharedPreferences("config", 0).edit().putBoolean("Screen_ToggleAccessibility", true)
                .putBoolean("Screen_OnRunBootTasks", true).putInt("Screen_OffMinutes", 5).commit();
        MediaPlaybackManager.instance = null;
        AccService service = Robolectric.setupService(AccService.class);
        Files.writeString(new File(service.getFilesDir(), "KeyMapEvent.json").toPath(),
                "{\"keys\":[{\"name\":\"息屏\",\"isOpen\":true,\"event\":{\"keyCode\":111},\"click\":[]}]}");
        MediaPlaybackManager manager = MediaPlaybackManager.getInstance();
        manager.init(service);
        manager.activeKeys.add(24);
        String others = "a/b:" + pkg + "/" + pkg + ".service.AccService";
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, others);

        long before = System.currentTimeMillis();
        send(app, new Intent(Intent.ACTION_SCREEN_OFF));
        // Off: held keys forgotten, key 111 mapped, time stored, the service switched off and unlisted.
        assertTrue(manager.activeKeys.isEmpty());
        assertTrue(manager.handledKeys.contains(111));
        assertTrue(AppConfig.instance.screenOffTime >= before);
        assertEquals(AppConfig.instance.screenOffTime, app.getSharedPreferences("config", 0).getLong("ScreenOff_Time", 0));
        assertNull(manager.service);
        assertEquals("a/b:", Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES));

        // On within 5 minutes: listed again, boot tasks wait.
        send(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
                .endsWith(pkg + "/" + pkg + ".service.AccService"));
        assertNull(shadowOf(app).getNextStartedService());

        // On after a long screen-off: the boot tasks run.
        app.getSharedPreferences("config", 0).edit().putLong("ScreenOff_Time", before - 6 * 60000L).commit();
        send(app, new Intent(Intent.ACTION_SCREEN_ON));
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(BootTaskService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void usbDriveMountIndexesItAndEjectDropsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyDb.db = null;
        File drive = Files.createTempDirectory("usb").toFile();
        File music = new File(drive, "music");
        music.mkdir();
        Files.writeString(new File(music, "a.mp3").toPath(), "x");
        String path = drive.getAbsolutePath();
        EventBus.getDefault().register(this);
        try {
            send(app, new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + path)));
            assertEquals("U盘已插入", ShadowToast.getTextOfLatestToast());
            assertEquals(-1, events.get(0).type);
            assertEquals(path, events.get(0).path);
            assertTrue(StorageManager.state.mountedPaths.contains(path));
            MyDb.FileInfoDao index = MyDb.get().getFileInfoDao();
            waitFor(() -> index.getDirFiles(music.getPath()).size() == 1);
            assertEquals(new File(music, "a.mp3").getPath(), index.getDirFiles(music.getPath()).get(0).path);
            assertTrue(index.getDirFiles(path).get(0).isDir);

            StorageManager.state.skipScan = true;
            send(app, new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file://" + path)));
            assertEquals(-2, events.get(1).type);
            assertFalse(StorageManager.state.mountedPaths.contains(path));
            assertFalse(StorageManager.state.skipScan);
            waitFor(() -> index.getDirFiles(path).isEmpty() && index.getDirFiles(music.getPath()).isEmpty());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
