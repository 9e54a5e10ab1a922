/*
 * Reads the switch form's six inputs and trims the four text fields, then validates them through
 * ConfirmInputListener.check, which returns an error message or null. On success it writes the
 * values into the SettingsSwitchHost's config in place, builds a display name, passes the config
 * to resultCallback and closes. On error it shows the message and the form stays open.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weltatro.appmanage.util.StorageUtils;

import java.util.Locale;

/**
 * Confirm of the settings switch form (InputDialog type 1): when the key's current value equals
 * valueIf the record writes valueElse, otherwise it writes value.
 */
public final class SwitchSaveListener implements View.OnClickListener {
    public final InputDialog dialog;
    public final EditText key;
    public final EditText value;
    public final EditText valueIf;
    public final EditText valueElse;
    public final TextView table;
    public final TextView valueType;

    public SwitchSaveListener(InputDialog dialog, EditText key, EditText value, EditText valueIf, EditText valueElse, TextView table, TextView valueType) {
        this.dialog = dialog;
        this.key = key;
        this.value = value;
        this.valueIf = valueIf;
        this.valueElse = valueElse;
        this.table = table;
        this.valueType = valueType;
    }

    @Override
    public void onClick(View v) {
        String k = key.getText().toString().trim();
        String val = value.getText().toString().trim();
        String ifVal = valueIf.getText().toString().trim();
        String elseVal = valueElse.getText().toString().trim();
        // Unlike the four text fields, the table and value type texts are taken as they are,
        // without trimming.
        String t = table.getText().toString();
        String type = valueType.getText().toString();
        String error = ConfirmInputListener.check(t, type, k, val, ifVal, elseVal);
        if (error != null) {
            StorageUtils.showToast(error);
            return;
        }
        SettingsSwitchHost host = (SettingsSwitchHost) dialog.data;
        JsonObject config = host.config;
        // Example: host name "A", table "System", key "k", valueIf "0", valueElse "1" gives
        // "A：settings system k 0 ⇄ 1"; value is not part of the name. Locale.ROOT makes the
        // lowercasing the same under every device locale.
        config.addProperty("name", host.name + "：settings " + t.toLowerCase(Locale.ROOT) + " " + k + " " + ifVal + " ⇄ " + elseVal);
        config.addProperty("table", t);
        config.addProperty("valueType", type);
        config.addProperty("key", k);
        config.addProperty("value", val);
        config.addProperty("valueIf", ifVal);
        config.addProperty("valueElse", elseVal);
        // Every property is set before the callback, so the receiver gets a complete record.
        host.resultCallback.onResult(config);
        dialog.dismiss();
    }
}
