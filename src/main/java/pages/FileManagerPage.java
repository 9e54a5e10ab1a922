/*
 * Shows one folder as a TV list and drives every file action from dialogs. Rows come from load,
 * which lists currentItem's folder and is run again whenever a dialog from reloadOnClose closes.
 * selectedItems is shared state: it marks rows, it supplies the files for move and copy, and it
 * names the archive. Zipping takes a fixed order of calls: askZipName, then askPassword, then
 * applyInput, with pendingZip and zipTask carrying the state between them. An apk install sets
 * installing, so the next package-added broadcast offers to open the new app.
 */
package pages;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.yunpantv.app.R;

import adapter.PathRequestState;
import adapter.ListAdapter;
import app.screen.FileOperationScreen;
import app.screen.ScanScreen;
import app.screen.FolderPickTarget;
import app.ui.*;
import base.BaseActivity;
import com.weltatro.appmanage.util.AppConfig;
import com.weltatro.appmanage.util.FolderScanTask;
import com.weltatro.appmanage.util.StorageManager;
import com.weltatro.appmanage.util.StorageState;
import com.weltatro.appmanage.util.StorageUtils;
import common.AudioFileItem;
import task.TaskRequest;
import env.StoragePaths;
import handlers.FileListPresenter;
import handlers.InputRequest;
import handlers.PendingEdit;
import handlers.SettingsEditor;
import handlers.TaskHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Files of one folder (intent extra "path", else the storage root). A row click opens the row's
 * actions (pick, open with, rename, share, move, copy, install an apk); "操作" the folder's (search,
 * new file or folder, scan into the file index, the stored zip password). "压缩" zips the picked
 * files, or the folder itself when none is picked (SettingsToggleTask), after asking the password.
 */
public class FileManagerPage extends BaseActivity implements FileListPresenter, SettingsEditor, ScanScreen {

    /** The working line shown while a job runs. */
    public final class Progress {
        /**
         * Progress is an inner class so it can reach progressView, which is only set in initView;
         * calling show earlier fails.
         */
        public void show(String text) {
            progressView.setText(text);
            findViewById(R.id.v_btn_check).setVisibility(View.VISIBLE);
        }

        public void hide() {
            findViewById(R.id.v_btn_check).setVisibility(View.GONE);
        }
    }

    public final Progress progress = new Progress();
    /**
     * Picked rows, compared with the equals of AudioFileItem; bind marks them with ✔ and itemMenu
     * toggles them.
     */
    public final ArrayList<AudioFileItem> selectedItems = new ArrayList<>();
    /**
     * The folder shown, fixed once in initView; load, rename targets and scans all use it.
     */
    public AudioFileItem currentItem;
    public TextView progressView;
    /** The zip waiting for its password (InputDialog type 14), and its archive name. */
    public SettingsToggleTask zipTask;
    public String pendingZip;
    /** Set when an apk went to an installer: the package added next is offered to open (InputDialog type 11). */
    public boolean installing;
    /**
     * Registered in initView and unregistered in onDestroy; it acts only once after install set
     * installing, and the data of a package: URI gives the added package's name.
     */
    public final BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (!installing) return;
            installing = false;
            new InputDialog(FileManagerPage.this, FileManagerPage.this, intent.getData().getSchemeSpecificPart()).show();
        }
    };
    /**
     * Folder rows get a trailing "/" so they stand apart from files.
     */
    public final ListAdapter<AudioFileItem> adapter = new ListAdapter<>() {
        @Override
        public int getLayoutId() {
            return R.layout.item_menu;
        }

        @Override
        public void bind(View view, AudioFileItem item, int position) {
            String name = item.isDir ? item.name + "/" : item.name;
            ((TextView) view.findViewById(R.id.v_name)).setText(selectedItems.contains(item) ? "✔ " + name : name);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_host;
    }

    @Override
    public void initView() {
        String path = getIntent().getStringExtra("path");
        // Without a "path" extra the page opens at StoragePaths' root.
        currentItem = new AudioFileItem(new File(path != null ? path : StoragePaths.instance.getRoot()));
        ((TextView) findViewById(R.id.v_title)).setText(currentItem.path);
        findViewById(R.id.v_btn_return).setOnClickListener(view -> finish());
        progressView = findViewById(R.id.v_check_text);
        findViewById(R.id.v_row_input).setVisibility(View.VISIBLE);
        // The input row is shown for its buttons while its edit field stays hidden.
        findViewById(R.id.v_edit).setVisibility(View.GONE);
        TextView zip = findViewById(R.id.v_btn_yes);
        zip.setText("压缩");
        zip.setOnClickListener(view -> askZipName());
        TvRecyclerView list = findViewById(R.id.v_list);
        list.setLayoutManager(new V7LinearLayoutManager(this, V7LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);
        adapter.onItemClickListener = (a, view, position) -> itemMenu(position);
        TextView more = findViewById(R.id.v_btn_no);
        more.setText("操作");
        more.setVisibility(View.VISIBLE);
        more.setOnClickListener(view -> folderMenu());
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED broadcasts carry a package: URI, and a filter without this data
        // scheme would not match them.
        filter.addDataScheme("package");
        registerReceiver(installReceiver, filter);
        load();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps the receiver from outliving the page.
        unregisterReceiver(installReceiver);
        super.onDestroy();
    }

    /** The actions of a row's file; move and copy take the picked files, else the row's. */
    public void itemMenu(int position) {
        AudioFileItem item = adapter.getItem(position);
        List<File> files = new ArrayList<>();
        // When anything is picked, move and copy act on all picked files, even if the clicked row
        // is not among them: with A and B picked, a click on C moves A and B.
        for (AudioFileItem picked : selectedItems.isEmpty() ? List.of(item) : selectedItems) files.add(new File(picked.path));
        // The entry order fixes the which numbers below; "安装" is added only for an .apk, as index
        // 6.
        ArrayList<String> names = new ArrayList<>(List.of(selectedItems.contains(item) ? "取消选择" : "选择", "打开方式", "重命名", "分享", "移动", "复制"));
        if (item.name.endsWith(".apk")) names.add("安装");
        String root = StoragePaths.instance.getRoot();
        new MenuDialog(this, this, names, which -> {
            switch (which) {
                case 0 -> {
                    // remove returns false when the item was not picked, and it is then added, so
                    // one entry toggles both ways.
                    if (!selectedItems.remove(item)) selectedItems.add(item);
                    adapter.refreshItem(position);
                }
                case 1 -> openWith(item);
                // Kind 2 of RenameHost is used for renaming; the folder menu passes 0 and 1 for
                // new file and new folder.
                case 2 -> reloadOnClose(new RenameHost(this, this, item, 2));
                case 3 -> new ShareDialog(this, this, TaskRequest.entry(item.path, item.name, item.isDir, new File(item.path).length()),
                        new ShareDialog.Drive(1, "file://")).show();
                // The move target is picked from the root, and FileOperationScreen gets true here
                // and false for the copy below.
                case 4 -> reloadOnClose(new MoveToDirDialog(this, this, new PathRequestState(1, root, "根目录"),
                        dir -> new FileOperationScreen(progressView, files, true).applyTo(dir)));
                case 5 -> new FolderPickerDialog(this, this, new File(root), new FolderPickTarget(new FileOperationScreen(progressView, files, false), "复制")).show();
                // default is reached only by index 6, which exists only for apk rows.
                default -> install(item);
            }
        }).show();
    }

    /** The folder's actions. */
    public void folderMenu() {
        new MenuDialog(this, this, List.of("搜索", "新建文件", "新建文件夹", "扫描", "压缩密码"), which -> {
            switch (which) {
                case 0 -> {
                    // The folder is listed again first, so the search starts from all its files
                    // and not from an earlier result.
                    load();
                    new InputDialog(this, this, new TaskHolder(this, 0, new ArrayList<>(adapter.items))).show();
                }
                // which - 1 gives RenameHost kind 0 for a new file and 1 for a new folder.
                case 1, 2 -> reloadOnClose(new RenameHost(this, this, currentItem, which - 1));
                // The cast selects the InputDialog constructor that takes a ScanScreen, which
                // leads to startScan.
                case 3 -> new InputDialog(this, this, (ScanScreen) this).show();
                default -> askPassword();
            }
        }).show();
    }

    /** The file's view intent, through the app's FileProvider. */
    public Intent view(AudioFileItem item, String type) {
        return new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).setDataAndType(
                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(item.path)), type == null ? "*/*" : type);
    }

    /** 打开方式 (SuffixHost): OK opens the file in the default app when ticked, else asks which app. */
    public void openWith(AudioFileItem item) {
        // The suffix is the text after the last dot, so "a.tar.gz" gives "gz" and a name with no
        // dot gives "".
        String suffix = item.name.contains(".") ? item.name.substring(item.name.lastIndexOf('.') + 1) : "";
        SuffixHost with = new SuffixHost(this, this, suffix);
        with.show();
        // The OK listener is set after show(), once the dialog's views exist.
        with.findViewById(R.id.v_btn_yes).setOnClickListener(v -> {
            with.dismiss();
            Intent view = view(item, MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.toLowerCase()));
            try {
                // Ticked, the plain intent goes to the system default; unticked, a chooser is
                // always shown.
                startActivity(with.defaultBox.isChecked() ? view : Intent.createChooser(view, "打开方式"));
            } catch (Exception e) {
                StorageUtils.showToast("没有可打开此文件的应用");
            }
        });
    }

    /** Offers the installers that open the apk (InstallerSelectDialog). */
    public void install(AudioFileItem item) {
        Intent view = view(item, "application/vnd.android.package-archive");
        ArrayList<Intent> installers = new ArrayList<>();
        // Each installer found for the apk intent gets its own explicit copy of that intent.
        for (ResolveInfo info : getPackageManager().queryIntentActivities(view, 0)) {
            installers.add(new Intent(view).setClassName(info.activityInfo.packageName, info.activityInfo.name));
        }
        // The flag is set before the dialog, so the package added by the chosen installer reaches
        // installReceiver.
        installing = true;
        new InstallerSelectDialog(this, this, installers).show();
    }

    private void reloadOnClose(Dialog dialog) {
        // Reloading on dismiss shows renamed, moved or new files, whether the dialog finished or
        // was cancelled.
        dialog.setOnDismissListener(d -> load());
        dialog.show();
    }

    /** The password input: for the pending zip (InputRequest type 10), else the stored zip password. */
    public void askPassword() {
        // A non-null pendingZip means a zip is waiting, so the input goes to type 10; otherwise it
        // edits the stored "Zip_password".
        new InputDialog(this, pendingZip != null ? new InputRequest(10, new ActionHolder(this))
                : new InputRequest(0, new PendingEdit(this, "Zip_password"))).show();
    }

    /** The pending zip's password; left empty, the stored zip password (none: a plain zip). */
    @Override
    public void applyInput(String text) {
        String name = pendingZip;
        // pendingZip is cleared before the zip runs, so a later "压缩密码" edits the stored password
        // again.
        pendingZip = null;
        // Empty input falls back to the stored password: with "abc" stored, "abc" is used; with
        // none stored, "" is passed.
        zipTask.onZipNamed(name, text.isEmpty() ? AppConfig.instance.prefs.getString("Zip_password", "") : text);
    }

    @Override
    public void update(String key, String value) {
        // The value is put and then saved, so it persists at once.
        AppConfig.instance.store.putString(key, value);
        AppConfig.instance.save();
    }

    /** Lists the items of list (and, deep, what lies in their folders) whose names hold keyword. */
    @Override
    public void filter(boolean deep, String keyword, ArrayList list) {
        ArrayList<AudioFileItem> found = new ArrayList<>();
        for (Object item : list) find((AudioFileItem) item, deep, keyword, found);
        // The adapter's rows are replaced by the matches; load shows the whole folder again.
        adapter.setItems(found);
    }

    private void find(AudioFileItem item, boolean deep, String keyword, List<AudioFileItem> found) {
        StorageState state = StorageManager.state;
        // The match is case-sensitive, and StorageManager.state decides whether folders, files or
        // both may be listed.
        if (item.name.contains(keyword) && (item.isDir ? state.searchDirs : state.searchFiles)) found.add(item);
        File[] files = deep && item.isDir ? new File(item.path).listFiles() : null;
        // With deep on, a folder is searched even when its own name does not match, and the
        // recursion stays deep.
        if (files != null) for (File file : files) find(new AudioFileItem(file), true, keyword, found);
    }

    /** Indexes the folder shown into the file index. */
    @Override
    public void startScan() {
        // The scan runs on the shared executor, and startScan returns at once.
        StorageManager.state.executor.submit(new FolderScanTask(new File(currentItem.path)));
    }

    /** Lists the folder again. */
    public void load() {
        ArrayList<AudioFileItem> items = new ArrayList<>();
        File[] files = new File(currentItem.path).listFiles();
        // An unreadable folder lists nothing, and rows keep the order that listFiles returns.
        if (files != null) for (File file : files) items.add(new AudioFileItem(file));
        adapter.setItems(items);
    }

    /** Asks the archive name, then its password; both go to SettingsToggleTask.onZipNamed. */
    public void askZipName() {
        // The default name comes from the first picked item or from the folder: with "a.txt" and
        // "b.txt" picked it is "a.txt.zip".
        String name = (selectedItems.isEmpty() ? currentItem.name : selectedItems.get(0).name) + ".zip";
        // zipTask is made before the name is asked, and the flag tells it whether picked files
        // exist.
        zipTask = new SettingsToggleTask(this, !selectedItems.isEmpty(), 0);
        new ConfirmDialog(this, this, "压缩文件名", name, "请输入文件名", "确定", "取消", (SwitchCallback) (text, ok) -> {
            // The confirmed text is kept as pendingZip, which makes askPassword take the zip
            // branch.
            pendingZip = text;
            askPassword();
        }).show();
    }
}
