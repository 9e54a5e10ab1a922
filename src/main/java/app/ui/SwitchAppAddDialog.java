/*
 * Builds an app pair from two KeyValueSelector rows and hands it to onAdd as a SwitchAppBean.
 * onCreate creates the selectors and wires them to their rows, so confirm, which reads their keys
 * and values, works only after the dialog is created. With withStartClass set, the launcher
 * activity class of the "to" app is looked up and stored; otherwise startClass stays "".
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.weltatro.appmanage.bean.SwitchAppBean;
import com.weltatro.appmanage.util.StorageUtils;
import com.yunpantv.app.R;

import java.util.function.Consumer;

/**
 * Adds an app pair: picks the "from" and the "to" app (KeyValueSelector rows) and hands the pair to
 * onAdd.
 */
public final class SwitchAppAddDialog extends BaseDialog {

    public final boolean withStartClass;
    public final Consumer<SwitchAppBean> onAdd;
    public KeyValueSelector from, to;

    public SwitchAppAddDialog(Activity activity, boolean withStartClass, Consumer<SwitchAppBean> onAdd) {
        // The activity serves as both the activity and the context.
        super(activity, activity, R.layout.dialog_switch_app_add);
        this.withStartClass = withStartClass;
        this.onAdd = onAdd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from = new KeyValueSelector(this, findViewById(R.id.v_from_name));
        to = new KeyValueSelector(this, findViewById(R.id.v_to_name));
        findViewById(R.id.v_from).setOnClickListener(from);
        findViewById(R.id.v_to).setOnClickListener(to);
        findViewById(R.id.v_btn_no).setOnClickListener(view -> dismiss());
        findViewById(R.id.v_btn_yes).setOnClickListener(view -> confirm());
        findViewById(R.id.v_from).requestFocus();
    }

    /** Both apps must be picked; the pair goes to onAdd and the dialog closes. */
    public void confirm() {
        // If either app is missing, a message is shown and the dialog stays open; to.value is used
        // as a package name below.
        if (from.value.isEmpty() || to.value.isEmpty()) {
            StorageUtils.showMessage("请选择两个应用");
            return;
        }
        String startClass = "";
        if (withStartClass) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(to.value);
            // An app with no launch intent, or one with no component, keeps startClass empty
            // instead of failing.
            if (launch != null && launch.getComponent() != null) startClass = launch.getComponent().getClassName();
        }
        onAdd.accept(new SwitchAppBean(from.key, from.value, to.key, to.value, startClass));
        dismiss();
    }
}
