/*
 * Lists one app's runtime permissions. onCreate sets up a vertical TvRecyclerView, reads the
 * permissions on an io thread and hands the rows to TaskObserver kind 15 on the main thread.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import adapters.OptionAdapter;
import adapters.OptionItem;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.weltatro.appmanage.db.AppBean;
import com.yunpantv.app.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/** The runtime (dangerous) permissions an app requests, each with a check icon when granted. */
public final class AppPermDialog extends BaseDialog {

    public final AppBean app;
    public ProgressBar progressBar;
    public TvRecyclerView list;
    public final OptionAdapter adapter = new OptionAdapter();

    public AppPermDialog(Activity activity, Context context, AppBean app) {
        super(activity, context, R.layout.dialog_app_perm);
        this.app = app;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.v_title)).setText(app.name + " 的权限");
        progressBar = findViewById(R.id.v_progress);
        list = findViewById(R.id.v_list);
        list.setLayoutManager(new V7LinearLayoutManager(context, V7LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);
        // TaskObserver kind 15 shows the progress bar, then the rows (an app with none closes).
        Observable.fromCallable(() -> permissions(context.getPackageManager(), app.pack))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskObserver(15, this));
    }

    /** Requested permissions of protection level dangerous, named by their label. */
    public static List<OptionItem> permissions(PackageManager pm, String pack) throws PackageManager.NameNotFoundException {
        // An unknown package throws NameNotFoundException out of the callable, so the observer's
        // error path receives it.
        PackageInfo info = pm.getPackageInfo(pack, PackageManager.GET_PERMISSIONS);
        List<OptionItem> rows = new ArrayList<>();
        // An app that requests nothing yields an empty list.
        if (info.requestedPermissions == null) return rows;
        for (int i = 0; i < info.requestedPermissions.length; i++) {
            String name = info.requestedPermissions[i];
            PermissionInfo perm;
            try {
                perm = pm.getPermissionInfo(name, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // Requested permissions that the system does not define are skipped.
                continue;
            }
            // Only the base protection level is compared, so a dangerous permission with extra
            // flags still counts. Normal and signature permissions are left out.
            if ((perm.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) != PermissionInfo.PROTECTION_DANGEROUS) continue;
            // The flags array is indexed in step with requestedPermissions. If the array is
            // absent, the permission is shown as not granted.
            boolean granted = info.requestedPermissionsFlags != null
                    && (info.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0;
            // Each row shows the label, a line break, then the permission name; tp_check1 marks
            // granted and tp_check2 not granted.
            rows.add(new OptionItem(granted ? R.drawable.tp_check1 : R.drawable.tp_check2, perm.loadLabel(pm) + "\n" + name));
        }
        return rows;
    }
}
