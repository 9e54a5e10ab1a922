/*
 * Lists the permissions a package requests and lets a row click change one. onCreate builds rows
 * from PackageInfo, using the system label and marking dangerous permissions as runtime. toggle
 * either tries an adb connection on a worker thread or asks for the permission through
 * XXPermissions. Both paths hand the outcome to PermissionSwitchCallback, with mode 0 or 1. The
 * short constructor targets this app itself with adb and a close action.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.weltatro.appmanage.bean.PermissionBean;
import com.yunpantv.app.R;

import adapter.ListAdapter;
import app.adb.AdbManager;

/** The permissions a package requests, each row showing 已允许/已拒绝. */
public final class PermissionDialog extends BaseDialog {

    /**
     * Must be fetched with GET_PERMISSIONS, or its requested lists are null and no rows are shown.
     */
    public final PackageInfo packageInfo;
    public final String packageName;
    public final int uid;
    /**
     * true sends changes through adb; false uses an in-app permission request.
     */
    public final boolean useAdb;
    public final ListAdapter<PermissionBean> permissionAdapter = new ListAdapter<>() {
        @Override
        public int getLayoutId() {
            return R.layout.item_permission;
        }

        @Override
        public void bind(View view, PermissionBean item, int position) {
            ((TextView) view.findViewById(R.id.v_name)).setText(item.label);
            ((TextView) view.findViewById(R.id.v_status)).setText(item.str_status);
        }
    };

    /**
     * This app's own permissions, switched through adb; onClose runs when the dialog closes
     * (SettingsClickListener case 6 starts the log monitor then).
     */
    public PermissionDialog(Activity activity, Context context, Runnable onClose) {
        // myUid is this process's uid, matching the package that ownPackage returns.
        this(activity, context, ownPackage(context), android.os.Process.myUid(), true);
        // Only this constructor sets a dismiss listener, so the other one has no close action.
        setOnDismissListener(dialog -> onClose.run());
    }

    /** This app's package with its requested permissions. */
    public static PackageInfo ownPackage(Context context) {
        try {
            // GET_PERMISSIONS is what fills requestedPermissions and their flags.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so a lookup failure is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public PermissionDialog(Activity activity, Context context, PackageInfo packageInfo, int uid, boolean useAdb) {
        super(activity, context, R.layout.dialog_list);
        this.packageInfo = packageInfo;
        this.packageName = packageInfo.packageName;
        this.uid = uid;
        this.useAdb = useAdb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.v_title)).setText("权限管理");
        PackageManager pm = context.getPackageManager();
        // A package that requests nothing has a null array, and the empty array keeps the loop
        // from failing.
        String[] names = packageInfo.requestedPermissions == null ? new String[0] : packageInfo.requestedPermissions;
        for (int i = 0; i < names.length; i++) {
            // The flags run parallel to the names, so index i reads the grant bit of the same
            // permission.
            boolean granted = (packageInfo.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0;
            // The raw name stays as the label when the permission is not defined on this device.
            String label = names[i];
            boolean runtime = false;
            try {
                PermissionInfo info = pm.getPermissionInfo(names[i], 0);
                label = String.valueOf(info.loadLabel(pm));
                // PROTECTION_MASK_BASE strips the extra flag bits, so dangerous plus any flag
                // still counts as runtime.
                runtime = (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            permissionAdapter.addItem(new PermissionBean(names[i], label, granted, runtime));
        }
        permissionAdapter.onItemClickListener = (a, v, position) -> toggle(position);
        TvRecyclerView list = findViewById(R.id.v_list);
        list.setLayoutManager(new V7LinearLayoutManager(context, V7LinearLayoutManager.VERTICAL, false));
        list.setAdapter(permissionAdapter);
    }

    /** Checks that the change is possible, then hands the answer to PermissionSwitchCallback. */
    public void toggle(int position) {
        // The bean and its row index are both passed on so the callback can update that row.
        PermissionBean bean = permissionAdapter.getItem(position);
        if (useAdb) {
            // An adb connection is what lets pm change another app's permissions.
            Handler main = new Handler(Looper.getMainLooper());
            // connect may block, so it runs on a new thread.
            new Thread(() -> {
                boolean ok;
                try {
                    AdbManager.client.connect();
                    ok = true;
                } catch (Exception e) {
                    ok = false;
                }
                // This final copy is what the lambda can capture. It carries whether connect
                // succeeded and is passed on as the granted value.
                boolean granted = ok;
                main.post(() -> new PermissionSwitchCallback(this, bean, position, 0).onResult(bean.permissionName, granted));
            }).start();
        } else if (!bean.isOpen) {
            // The result counts as granted only when nothing was denied.
            XXPermissions.with(context).permission(new PermissionLists.Entry(bean.permissionName, null))
                    .request((granted, denied) -> new PermissionSwitchCallback(this, bean, position, 1).onResult(bean.permissionName, denied.isEmpty()));
        }
    }
}
