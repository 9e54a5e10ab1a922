package app.ui;

import static app.shell.FakeAdbd.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.weltatro.appmanage.bean.WpPathBean;
import com.weltatro.appmanage.ui.ActivityDebugLogcat;
import com.weltatro.appmanage.util.StorageManager;
import com.yunpantv.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.screen.FileOperationScreen;
import app.screen.Wrap;
import app.update.UpdateSource;
import common.AudioFileItem;
import common.ObjectPair;
import screen.AudioListHost;

/** J26: share, update download, manage menu, apk extract and the folder picker buttons. */
@RunWith(RobolectricTestRunner.class)
public class FileJobsTest {

    private final ActivityDebugLogcat activity = Robolectric.buildActivity(ActivityDebugLogcat.class).setup().get();

    private static View row(BaseDialog dialog, int list, int position) {
        RecyclerView view = dialog.findViewById(list);
        view.measure(0, 0);
        view.layout(0, 0, 1000, 2000);
        return view.getLayoutManager().findViewByPosition(position);
    }

    private static File dir() throws Exception {
        return Files.createTempDirectory("j26").toFile();
    }

    @Test
    public void shareBuildsTheLinkIntent() {
        // (Drive type 7 goes through org.bouncycastle.asn1.pkcs.a_2, which the JVM refuses beside
        // the signed bcprov jar of the test class path, so drive 1 here.)
        WpPathBean bean = new WpPathBean();
        bean.path = "/movies/a.mp4";
        ShareDialog dialog = new ShareDialog(activity, activity, bean, new ShareDialog.Drive(1, "http://pan.example"));
        dialog.show();
        dialog.findViewById(R.id.v_btn_link).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://pan.example/movies/a.mp4", send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateDownloadsIntoUsbThenInstalls() throws Exception {
        byte[] apk = new byte[50000];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/u.apk", ex -> {
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            ex.close();
        });
        server.start();
        File usb = dir();
        StorageManager.state.mountedPaths.add(usb.getPath());
        ConfirmDialog dialog = new ConfirmDialog(activity, activity, "发现新版本", "", "更新", "取消", null);
        dialog.show();
        dialog.updateSource = new UpdateSource("http://127.0.0.1:" + server.getAddress().getPort() + "/u.apk");
        new UpdateClickListener(dialog, 1).onClick(dialog.findViewById(R.id.v_btn_ok));
        assertEquals(View.VISIBLE, dialog.progressView.getVisibility());
        await(() -> !dialog.isShowing());
        server.stop(0);
        assertEquals(50000, new File(dialog.downloadPath).length());
        assertTrue(dialog.downloadPath.endsWith("/Download/updata.apk"));
        assertEquals("application/vnd.android.package-archive", shadowOf(activity.getApplication()).getNextStartedActivity().getType());
    }

    @Test
    public void manageMenuOpensPermissions() {
        ManageMenuDialog menu = new ManageMenuDialog(activity, activity);
        menu.show();
        menu.findViewById(R.id.v_btn_perm).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionDialog);
        assertFalse(menu.isShowing());
    }

    @Test
    public void extractAsksAboutOdexThenCopiesApk() throws Exception {
        File apk = new File(dir(), "base.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        }
        PackageInfo info = new PackageInfo();
        info.packageName = "com.ex";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.ex";
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.nonLocalizedLabel = "Ex";
        shadowOf(activity.getPackageManager()).installPackage(info);
        ExtractItemHost host = new ExtractItemHost(activity, activity, "com.ex");
        host.show();
        row(host, R.id.v_list, 0).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.v_btn_ok).performClick();
        await(() -> !host.isShowing());
        File out = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Ex.apk");
        assertEquals(apk.length(), out.length());
    }

    @Test
    public void folderPickerWalksAndCopiesIntoPick() throws Exception {
        File root = dir();
        new File(root, "a/b").mkdirs();
        File source = new File(dir(), "s.txt");
        Files.write(source.toPath(), new byte[]{7});
        TextView label = new TextView(activity);
        FileOperationScreen screen = new FileOperationScreen(label, List.of(source), false);
        FolderPickerDialog picker = new FolderPickerDialog(activity, activity, root, new Wrap(screen, "复制"));
        picker.show();
        row(picker, R.id.v_list, 0).performClick();
        assertEquals(2, picker.pathAdapter.a());
        assertEquals("b", picker.fileAdapter.getItem(0).name);
        row(picker, R.id.v_path, 0).performClick();
        assertEquals(1, picker.pathAdapter.a());
        row(picker, R.id.v_list, 0).performClick();
        picker.findViewById(R.id.v_btn_up).performClick();
        assertEquals(1, picker.pathAdapter.a());
        row(picker, R.id.v_list, 0).performClick();
        picker.findViewById(R.id.v_btn_ok).performClick();
        assertEquals("已复制", label.getText().toString());
        assertFalse(picker.isShowing());
        await(() -> new File(root, "a/s.txt").exists());
    }

    @Test
    public void folderPickForAudioListMakesFolderAndAppliesIt() throws Exception {
        File root = dir();
        AudioListHost host = new AudioListHost();
        host.items.add(new AudioFileItem(new File(root, "x.mp3")));
        FolderPickerDialog picker = new FolderPickerDialog(activity, activity, root, new ObjectPair("dir", host));
        picker.show();
        picker.findViewById(R.id.v_btn_new).performClick();
        ConfirmDialog input = (ConfirmDialog) ShadowDialog.getLatestDialog();
        input.input.setText("c");
        input.findViewById(R.id.v_btn_ok).performClick();
        assertTrue(new File(root, "c").isDirectory());
        row(picker, R.id.v_list, 0).performClick();
        picker.findViewById(R.id.v_btn_ok).performClick();
        assertEquals("c", host.settings.get(host.items.get(0).path).get("dir"));
    }
}
