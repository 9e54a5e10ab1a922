/*
 * Looks up an installed app by package name and offers one row that extracts its apk. A click
 * first opens the apk as a zip on an io thread to see whether its code lives in classes.dex, and
 * the result goes to ExtractCallback kind 1. extractAt, also called by ConfirmOkCallback kind 28,
 * copies the file into the public Download folder and reports through kind 0. Both jobs run off
 * the main thread and deliver on it.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.yunpantv.app.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipFile;

import adapter.IconTextItem;
import adapter.ListAdapter;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Actions on one installed app; its row extracts the apk into the Download folder. */
public final class ExtractItemHost extends BaseDialog {

    /** The app: its label, apk path, and whether the user installed it (can uninstall it). */
    public static final class Info {
        public final String label;
        public final String apkPath;
        /**
         * True when the app lacks FLAG_SYSTEM.
         */
        public final boolean isUnInstall;

        public Info(String label, String apkPath, boolean isUnInstall) {
            this.label = label;
            this.apkPath = apkPath;
            this.isUnInstall = isUnInstall;
        }
    }

    public final Info info;
    public final ListAdapter<IconTextItem> adapter = new ListAdapter<>() {
        @Override
        public int getLayoutId() {
            return R.layout.item_option;
        }

        @Override
        public void bind(View view, IconTextItem item, int position) {
            ((ImageView) view.findViewById(R.id.v_ico)).setImageResource(item.icon);
            ((TextView) view.findViewById(R.id.v_name)).setText(item.text);
        }
    };

    /**
     * The lookup runs in the constructor, so an unknown package throws NameNotFoundException
     * before any dialog exists.
     */
    public ExtractItemHost(Activity activity, Context context, String packageName) throws PackageManager.NameNotFoundException {
        super(activity, context, R.layout.dialog_list);
        PackageManager pm = context.getPackageManager();
        ApplicationInfo app = pm.getApplicationInfo(packageName, 0);
        // loadLabel may return any CharSequence, so it is turned into a String once here.
        info = new Info(String.valueOf(app.loadLabel(pm)), app.sourceDir, (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.v_title)).setText(info.label);
        TvRecyclerView list = findViewById(R.id.v_list);
        list.setLayoutManager(new V7LinearLayoutManager(context, V7LinearLayoutManager.VERTICAL, false));
        // The single row is position 0; user apps read 提取应用 and system apps 提取.
        adapter.addItem(new IconTextItem(R.drawable.tp_apk1, info.isUnInstall ? "提取应用" : "提取"));
        adapter.onItemClickListener = (a, v, position) -> check(position);
        list.setAdapter(adapter);
    }

    /**
     * An apk without classes.dex keeps its code in an odex file beside it: that is an error
     * (ExtractCallback asks first); a whole apk extracts at once.
     */
    public void check(int position) {
        Observable.create(emitter -> {
            boolean odex;
            try (ZipFile zip = new ZipFile(info.apkPath)) {
                // An apk with no classes.dex entry counts as apk+odex; try-with-resources closes
                // the zip either way.
                odex = zip.getEntry("classes.dex") == null;
            }
            // The odex case is sent as an error; exceptions from opening the zip also reach the
            // observer's onError, since Observable.create routes thrown errors there.
            if (odex) emitter.onError(new IllegalStateException("apk+odex")); else emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExtractCallback(this, position, 1));
    }

    /** Copies the apk to Download/<label>.apk; ExtractCallback kind 0 reports it. */
    public void extractAt(int position) {
        // The row changes to the in-progress label on the main thread before the copy starts.
        adapter.setItem(position, new IconTextItem(R.drawable.tp_apk1, "提取中..."));
        Observable.create(emitter -> {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            dir.mkdirs();
            // The file is named after the app label, and REPLACE_EXISTING overwrites an earlier
            // copy of the same name instead of failing.
            Files.copy(new File(info.apkPath).toPath(), new File(dir, info.label + ".apk").toPath(), StandardCopyOption.REPLACE_EXISTING);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExtractCallback(this, position, 0));
    }
}
