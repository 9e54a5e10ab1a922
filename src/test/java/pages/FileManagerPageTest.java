/*
 * Drives FileManagerPage, opened from the launcher's 更多 → 文件管理 entry, over files written to
 * external storage. It covers zipping with a typed or stored password, renaming, open-with,
 * sharing, copying and moving through folder pickers, and handing an apk to a picked installer. It
 * also covers searching, making a folder and indexing it. The open helper seeds files and opens
 * the page, act picks an entry from a row's menu or the 操作 menu, and names reads the current
 * listing. Many steps await because the page lists and works in the background.
 */
package pages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import app.Robo;
import app.ui.*;
import com.weltatro.appmanage.db.MyDb;
import com.weltatro.appmanage.ui.ActivityApps;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** FileManagerPage from the launcher's 更多 → 文件管理: its rows' and 操作's dialogs, and the zip. */
public class FileManagerPageTest extends Robo {

    /**
     * All seeded files and expected results live under external storage.
     */
    private final File root = Environment.getExternalStorageDirectory();
    private FileManagerPage page;

    private void open(String... files) throws Exception {
        // Names ending in "/" become folders, and the rest become files holding "hello". Parent
        // folders are created first, so nested names such as s/q1.txt work.
        for (String name : files) {
            File file = new File(root, name);
            file.getParentFile().mkdirs();
            if (name.endsWith("/")) file.mkdir();
            else Files.writeString(file.toPath(), "hello");
        }
        ActivityApps apps = start(ActivityApps.class);
        click(apps, R.id.v_btn_more);
        var more = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The entry is found by its label, so it does not depend on where 文件管理 sits in the menu.
        more.clickOnItem(List.of(more.getItems()).indexOf("文件管理"));
        // The page is built from the intent the launcher started, as in normal use.
        page = Robolectric.buildActivity(FileManagerPage.class, shadowOf(apps).getNextStartedActivity()).setup().get();
    }

    /** Picks entry which of the row named name's menu (null: the 操作 menu); returns the dialog it opened. */
    private <T extends Dialog> T act(String name, int which) {
        // A null name opens the 操作 menu through v_btn_no. Otherwise the row is found by name, so
        // the name must be in the current listing.
        if (name == null) click(page, R.id.v_btn_no);
        else tap(page, names().indexOf(name));
        // Whatever dialog is newest after picking the entry is returned, cast to the caller's
        // type.
        tap(latest(), which);
        return latest();
    }

    private List<String> names() {
        return page.adapter.items.stream().map(item -> item.name).toList();
    }

    /** Picks a.txt, 压缩 as name, password left empty. */
    private void zip(String name) {
        // Entry 0 picks a.txt, and v_btn_yes starts the compress step.
        act("a.txt", 0);
        click(page, R.id.v_btn_yes);
        ConfirmDialog ask = latest();
        ask.input.setText(name);
        click(ask, R.id.v_btn_ok);
        InputDialog password = latest();
        assertEquals("输入解压密码", text(password, R.id.v_title));
        // v_btn_one is pressed with the password field left empty, so any stored password applies.
        click(password, R.id.v_btn_one);
        await(() -> names().contains(name));
    }

    @Test
    public void zipAsksNameThenPasswordElseTheStoredOne() throws Exception {
        open("a.txt");
        zip("plain.zip");
        // With no password stored yet, the archive opens with the plain JDK zip reader.
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(new File(root, "plain.zip"))) {
            assertNotNull(zip.getEntry("a.txt"));
        }
        // 压缩密码 stores the password (a PendingEdit); a zip with no password typed takes it.
        act(null, 4);
        // 操作 entry 4 is 压缩密码, and the typed value is stored under Zip_password.
        put(latest(), R.id.v_edit, "pw");
        click(latest(), R.id.v_btn_one);
        assertEquals("pw", AppConfig.instance.prefs.getString("Zip_password", ""));
        zip("out.zip");
        // The second archive needs the stored password to open, which shows that the empty field
        // fell back to it.
        net.lingala.zip4j.ZipFile zip = new net.lingala.zip4j.ZipFile(new File(root, "out.zip"), "pw".toCharArray());
        assertTrue(zip.isEncrypted());
        zip.extractAll(root + "/x");
        assertEquals("hello", Files.readString(new File(root, "x/a.txt").toPath()));
    }

    @Test
    public void rowsRenameOpenWithShareMoveAndCopy() throws Exception {
        open("a.txt", "d/e/", "f/");
        // d/e/ creates both d and d/e, and f/ is an empty folder. Row entry 2 renames a.txt to
        // c.txt.
        act("a.txt", 2);
        put(latest(), R.id.v_edit, "c.txt");
        click(latest(), R.id.v_btn_yes);
        await(() -> names().contains("c.txt"));

        SuffixHost with = act("c.txt", 1);
        click(with, R.id.v_check);
        // Clicking the check turns on the default-open option, and its label reads 设为默认打开.
        assertEquals("设为默认打开", text(with, R.id.v_check));
        click(with, R.id.v_btn_yes);
        // The started intent's type, text/plain, comes from the .txt name.
        assertEquals("text/plain", shadowOf(page).getNextStartedActivity().getType());

        click(act("c.txt", 3), R.id.v_btn_link);
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("file://" + root + "/c.txt", send.getStringExtra(Intent.EXTRA_TEXT));

        // Copy: the folder picker walks into d/e, up, and copies into d.
        FolderPickerDialog picker = act("c.txt", 5);
        // Entry 5 is copy. The picker goes into d, and then row 0 is tapped, which opens its only
        // child folder, e.
        tap(picker, picker.fileAdapter.items.stream().map(i -> i.name).toList().indexOf("d"));
        tap(picker, 0);
        // After entering d and then e, the path bar holds three segments.
        assertEquals(3, picker.pathAdapter.size());
        click(picker, R.id.v_btn_up);
        click(picker, R.id.v_btn_ok);
        await(() -> new File(root, "d/c.txt").exists());

        // Move: MoveToDirDialog lists folders only (TaskObserver kind 24), goes in and back, makes one.
        MoveToDirDialog move = act("c.txt", 4);
        // Entry 4 is move. Its list fills in the background and holds folders only, so c.txt never
        // appears.
        await(() -> move.adapter.size() > 0 && dirs(move).contains("f"));
        assertFalse(dirs(move).contains("c.txt"));
        choose(move.adapter, dirs(move).indexOf("d"));
        // Inside d, only e is listed, and going back shows the top level again.
        await(() -> dirs(move).equals(List.of("e")));
        move.onBackPressed();
        await(() -> dirs(move).contains("f"));
        click(move, R.id.v_btn_new);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("g");
        // The new-folder dialog's view is the EditText itself, and its positive button creates g.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> dirs(move).contains("g"));
        choose(move.adapter, dirs(move).indexOf("g"));
        // Inside g the path bar holds two segments, and the move then leaves c.txt only in g.
        await(() -> move.pathAdapter.size() == 2);
        click(move, R.id.v_btn_yes);
        await(() -> new File(root, "g/c.txt").exists() && !new File(root, "c.txt").exists());
    }

    private static List<String> dirs(MoveToDirDialog dialog) {
        // Names of the folders the move dialog lists right now.
        return dialog.adapter.items.stream().map(bean -> bean.name).toList();
    }

    @Test
    public void apkGoesToThePickedInstallerThenOffersTheAddedApp() throws Exception {
        open("b.apk");
        ComponentName installer = new ComponentName("com.inst", "com.inst.Install");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(installer);
        // A VIEW filter on the apk MIME type makes com.inst the one installer offered. Entry 6
        // opens the installer picker.
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(installer, filter);
        InstallerSelectDialog pick = act("b.apk", 6);
        tap(pick, 0);
        assertEquals(installer, shadowOf(page).getNextStartedActivity().getComponent());
        String pack = page.getPackageName();
        // The package-added broadcast names this app, so the dialog shows its label and package
        // joined by "：".
        page.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pack)));
        idle();
        assertEquals(page.getApplicationInfo().loadLabel(page.getPackageManager()) + "：" + pack, text(latest(), R.id.v_content));
        click(latest(), R.id.v_btn_yes);
        // Confirming starts an activity of the added package from the application context.
        assertEquals(pack, shadowOf(page.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void searchFindsDeepAndScanIndexesTheFolder() throws Exception {
        open("s/q1.txt", "q2.txt", "y.txt");
        InputDialog search = act(null, 0);
        put(search, R.id.v_edit, "q");
        click(search, R.id.v_btn);
        // Searching "q" finds q1.txt inside s as well as q2.txt at the top, and y.txt does not
        // match.
        assertEquals(List.of("q1.txt", "q2.txt"), names().stream().sorted().toList());
        // Without files ticked, only folders match.
        click(act(null, 0), R.id.v_check_file);
        // With files unticked, searching "s" returns only the folder s.
        put(latest(), R.id.v_edit, "s");
        click(latest(), R.id.v_btn);
        assertEquals(List.of("s"), names());

        // 操作 entry 2 makes a folder named n.
        act(null, 2);
        put(latest(), R.id.v_edit, "n");
        click(latest(), R.id.v_btn_yes);
        await(() -> new File(root, "n").isDirectory() && names().contains("n"));

        // Entry 3 scans the current folder, after which the index holds s's one file.
        click(act(null, 3), R.id.v_btn_yes);
        await(() -> MyDb.get().getFileInfoDao().getDirFiles(root + "/s").size() == 1);
    }
}
