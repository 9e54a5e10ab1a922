/*
 * Each test builds real files in temp directories and registers them in
 * StorageManager.state.mountedPaths where needed, so the download, the folder creation and the
 * picture pick act on the host file system. The update test serves the file from a loopback
 * HttpServer and checks the size, the target path and the install intent.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import app.Robo;
import app.update.UpdateSource;
import com.sun.net.httpserver.HttpServer;
import com.weltatro.appmanage.ui.ActivityDebugLogcat;
import com.weltatro.appmanage.util.StorageManager;
import com.yunpantv.app.R;
import common.*;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import org.junit.Test;
import screen.AudioListHost;

/** Update download, the audio list's folder pick, the background picture (share and copy: FileManagerPageTest; manage menu, extract: OpenersTest). */
public class FileJobsTest extends Robo {

    private final ActivityDebugLogcat a = start(ActivityDebugLogcat.class);

    private static File dir() throws IOException {
        // A new directory on each call keeps the tests from sharing files.
        return Files.createTempDirectory("j26").toFile();
    }

    @Test
    public void updateDownloadsIntoUsbThenInstalls() throws Exception {
        // Port 0 picks a free port; backlog 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/u.apk", ex -> {
            // The declared length matches the 50000 bytes written, so the body goes out with a
            // fixed length.
            ex.sendResponseHeaders(200, 50000);
            ex.getResponseBody().write(new byte[50000]);
            ex.close();
        });
        server.start();
        // The temp dir acts as a mounted drive; the download is expected in its Download folder as
        // updata.apk.
        StorageManager.state.mountedPaths.add(dir().getPath());
        ConfirmDialog dialog = new ConfirmDialog(a, a, "发现新版本", "", "更新", "取消", null);
        dialog.show();
        dialog.updateSource = new UpdateSource("http://127.0.0.1:" + server.getAddress().getPort() + "/u.apk");
        new UpdateClickListener(dialog, 1).onClick(dialog.findViewById(R.id.v_btn_ok));
        // The progress view shows right after the click, before the download finishes.
        assertEquals(View.VISIBLE, dialog.progressView.getVisibility());
        await(() -> !dialog.isShowing());
        server.stop(0);
        assertEquals(50000, new File(dialog.downloadPath).length());
        assertTrue(dialog.downloadPath.endsWith("/Download/updata.apk"));
        // Finishing starts an install intent typed with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(a.getApplication()).getNextStartedActivity().getType());
    }

    @Test
    public void folderPickForAudioListMakesFolderAndAppliesIt() throws Exception {
        File root = dir();
        AudioListHost host = new AudioListHost();
        // x.mp3 need not exist; its path keys the stored setting.
        host.items.add(new AudioFileItem(new File(root, "x.mp3")));
        FolderPickerDialog picker = new FolderPickerDialog(a, a, root, new ObjectPair("dir", host));
        picker.show();
        click(picker, R.id.v_btn_new);
        ConfirmDialog input = latest();
        input.input.setText("c");
        // Confirming the name creates folder c under root; row 0 of the list is then that folder.
        click(input, R.id.v_btn_ok);
        assertTrue(new File(root, "c").isDirectory());
        tap(picker, 0);
        click(picker, R.id.v_btn_ok);
        // The picked folder's name is stored under the key "dir" given by the ObjectPair, for the
        // first item's path.
        assertEquals("c", host.settings.get(host.items.get(0).path).get("dir"));
    }

    @Test
    public void backgroundPictureFromUsbShowsBehindTheScreens() throws Exception {
        File usb = dir(), pic = new File(usb, "bg.png");
        try (OutputStream out = new FileOutputStream(pic)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        StorageManager.state.mountedPaths.add(usb.getPath());
        // 更多 → 管家设置 → 设置背景图片 picks it from the drive; the next screen shows it.
        com.weltatro.appmanage.ui.ActivityApps apps = start(com.weltatro.appmanage.ui.ActivityApps.class);
        click(apps, R.id.v_btn_more);
        // The item right after the APPS_SCREENS entries opens the settings dialog that holds the
        // background button.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(listener.MoreMenuListener.APPS_SCREENS.length);
        click(latest(), R.id.v_btn_bg);
        FilePickerDialog picker = latest();
        choose(picker.adapter, picker.adapter.items.indexOf(usb));
        choose(picker.adapter, picker.adapter.items.indexOf(pic));
        // The drive is removed before the next screen starts, yet that screen still gets a bitmap
        // background.
        StorageManager.state.mountedPaths.remove(usb.getPath());
        assertTrue(start(ActivityDebugLogcat.class).getWindow().getDecorView().getBackground() instanceof android.graphics.drawable.BitmapDrawable);
    }
}
