package app.ui;

import static app.shell.FakeAdbd.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.provider.Settings;
import android.widget.TextView;

import com.weltatro.appmanage.ui.ActivityDebugLogcat;
import com.weltatro.appmanage.ui.ActivityKeyMapLogcat;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;

import app.adb.AdbManager;
import app.shell.FakeAdbd;
import floatwindow.FloatWindow;
import io.reactivex.rxjava3.core.Observable;

/** J27: adb connect, options, authorization, permission switches and log listening over a fake adbd. */
@RunWith(RobolectricTestRunner.class)
public class AdbJobsTest {

    private final ActivityDebugLogcat activity = Robolectric.buildActivity(ActivityDebugLogcat.class).setup().get();
    private FakeAdbd adbd;

    @Before
    public void startAdbd() throws Exception {
        adbd = new FakeAdbd();
        AppConfig.instance.adbPort = adbd.server.getLocalPort();
    }

    @After
    public void stopAdbd() throws Exception {
        adbd.close();
    }

    @Test
    public void logcatToggleParsesPsThenListensAndStops() throws Exception {
        adbd.output = "USER PID PPID VSZ NAME\nroot 2 0 0 [kthreadd]\nu0_a12 1234 99 1 com.x.y\n"
                + "shell 77 1 1 sh\nu0_a9 88 1 1 com.z@1\n";
        LogcatHost host = new LogcatHost(activity, activity);
        Observable.create(new LogcatToggleListener(host)).blockingSubscribe();
        assertEquals("shell:ps -A", adbd.commands.get(0));
        assertEquals(Map.of("1234", "com.x.y"), host.pidPackages);

        host.show();
        FloatWindow window = new FloatWindow(activity);
        window.setContentView(R.layout.window_logcat);
        window.tag = "LogcatDialog";
        window.prepare();
        window.setOnClickListener(R.id.v_btn_start, new LogcatToggleListener(host));
        window.show();
        adbd.output = "I/Tag( 1234): hello\n";
        TextView button = window.view.findViewById(R.id.v_btn_start);
        button.performClick();
        assertEquals("停止监听", button.getText().toString());
        await(() -> host.logs.size() == 1);
        assertEquals("com.x.y", host.logs.get(0).packageName);
        button.performClick();
        assertEquals("日志数量：1", host.countText.getText().toString());
        assertEquals(1, host.logAdapter.a());
        assertFalse(FloatWindow.showing.containsKey("LogcatDialog"));
        assertEquals(ActivityKeyMapLogcat.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionSwitchGrantsThroughAdb() throws Exception {
        PermissionInfo camera = new PermissionInfo();
        camera.name = Manifest.permission.CAMERA;
        camera.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(activity.getPackageManager()).addPermissionInfo(camera);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.test";
        info.requestedPermissions = new String[]{Manifest.permission.CAMERA};
        info.requestedPermissionsFlags = new int[]{0};
        PermissionDialog dialog = new PermissionDialog(activity, activity, info, 10001, true);
        dialog.show();
        assertEquals("已拒绝", dialog.permissionAdapter.getItem(0).str_status);
        dialog.toggle(0);
        await(() -> adbd.commands.contains("shell:pm grant com.test android.permission.CAMERA"));
        assertEquals("已允许", dialog.permissionAdapter.getItem(0).str_status);
    }

    @Test
    public void authSignsTheTokenWithTheOfferedKey() throws Exception {
        adbd.auth = true;
        AdbManager.client.connect();
        // The key: 64 words, n0inv, modulus, rr, exponent, little-endian, base64.
        String text = new String(adbd.publicKey, StandardCharsets.UTF_8);
        ByteBuffer key = ByteBuffer.wrap(Base64.getDecoder().decode(text.substring(0, text.indexOf(' ')))).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(64, key.getInt());
        key.getInt();
        byte[] modulus = new byte[256];
        for (int i = 255; i >= 0; i--) modulus[i] = key.get();
        key.position(8 + 512);
        RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(1, modulus), BigInteger.valueOf(key.getInt()));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(spec));
        byte[] signed = rsa.doFinal(adbd.signature);
        assertArrayEquals(adbd.token, Arrays.copyOfRange(signed, 15, 35));
    }

    @Test
    public void connectAndOptionSwitches() throws Exception {
        BaseDialogHost dialog = new BaseDialogHost(activity, activity);
        dialog.show();
        dialog.statusView.performClick();
        assertEquals("连接中", dialog.statusView.getText().toString());
        await(() -> !dialog.isShowing());
        assertEquals("ADB已连接", dialog.statusView.getText().toString());

        dialog.show();
        dialog.findViewById(R.id.v_row_auto).performClick();
        assertTrue(new AppConfig(activity).autoAdb);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        dialog.findViewById(R.id.v_row_wireless).performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertFalse(AppConfig.instance.wirelessAdb);
        confirm.findViewById(R.id.v_btn_ok).performClick();
        assertTrue(new AppConfig(activity).wirelessAdb);
    }

    @Test
    public void adbPermissionDialogChecksDebuggingThenOpensWindow() {
        AdbPermissionDialog dialog = new AdbPermissionDialog(activity, activity);
        dialog.show();
        Settings.Global.putInt(activity.getContentResolver(), "adb_enabled", 0);
        dialog.findViewById(R.id.v_btn_xingtu).performClick();
        assertEquals("请先在原生设置中打开【USB调试】", ShadowToast.getTextOfLatestToast());
        Settings.Global.putInt(activity.getContentResolver(), "adb_enabled", 1);
        ShadowSettings.setCanDrawOverlays(true);
        dialog.findViewById(R.id.v_btn_xingtu).performClick();
        assertFalse(dialog.isShowing());
        FloatWindow window = FloatWindow.showing.get("XingTuAdbDialog");
        window.view.findViewById(R.id.v_btn_close).performClick();
        assertFalse(FloatWindow.showing.containsKey("XingTuAdbDialog"));
    }
}
