/*
 * Checks the fields of an InputDialog add-record form and records them in the JsonObject of its
 * RecordHost, then returns that object through the host's result callback and closes. Type 0
 * builds a settings put entry once check approves it; every other type reads a time window. On
 * invalid input a toast explains why, and the dialog stays open with nothing written.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weltatro.appmanage.util.StorageUtils;

import java.util.Locale;

/**
 * Confirm of the InputDialog "add record" forms, by the dialog's type: 0 checks a settings put
 * (key, value, table, value type), 2 a time window (start hour, end hour, start minute, end
 * minute).
 */
public final class ConfirmInputListener implements View.OnClickListener {
    public final InputDialog dialog;
    public final TextView a;
    public final TextView b;
    public final TextView c;
    public final TextView d;

    public ConfirmInputListener(InputDialog dialog, TextView a, TextView b, TextView c, TextView d) {
        this.dialog = dialog;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public void onClick(View v) {
        // The dialog's data must be a RecordHost; its config object is filled in place, so that
        // same object is what the callback receives.
        RecordHost host = (RecordHost) dialog.data;
        JsonObject config = host.config;
        switch (dialog.type) {
            case 0: {
                String key = a.getText().toString().trim();
                String value = b.getText().toString().trim();
                // Table and value type are not trimmed; check compares them as exact words.
                String table = c.getText().toString();
                String valueType = d.getText().toString();
                String error = check(table, valueType, key, value);
                if (error != null) {
                    StorageUtils.showToast(error);
                    return;
                }
                // The table is lower-cased only in the display name, e.g. table System, key a and
                // value 1 append "：settings put system a 1" to the host name.
                config.addProperty("name", host.name + "：settings put " + table.toLowerCase(Locale.ROOT) + " " + key + " " + value);
                config.addProperty("table", table);
                config.addProperty("valueType", valueType);
                config.addProperty("key", key);
                config.addProperty("value", value);
                break;
            }
            default: {
                // a, b: start and end hour; c, d: start and end minute (still "请选择" until picked).
                int startH, endH, startM, endM;
                try {
                    startH = Integer.parseInt(a.getText().toString());
                    endH = Integer.parseInt(b.getText().toString());
                    startM = Integer.parseInt(c.getText().toString());
                    endM = Integer.parseInt(d.getText().toString());
                } catch (NumberFormatException e) {
                    StorageUtils.showToast("请选择开始和结束时间");
                    return;
                }
                // Times are compared as minutes since midnight, e.g. 08:30 to 08:30 gives 510 on
                // both sides and is refused; any other pair passes, including one whose end is
                // earlier in the day.
                if (startH * 60 + startM == endH * 60 + endM) {
                    StorageUtils.showToast("开始和结束时间不能相同");
                    return;
                }
                // The pattern pairs each hour with its minute, e.g. startH 8, startM 5, endH 17,
                // endM 0 give "：08:05-17:00".
                config.addProperty("name", host.name + String.format(Locale.ROOT, "：%02d:%02d-%02d:%02d", startH, startM, endH, endM));
                config.addProperty("startH", startH);
                config.addProperty("startM", startM);
                config.addProperty("endH", endH);
                config.addProperty("endM", endM);
                break;
            }
        }
        host.resultCallback.onResult(config);
        dialog.dismiss();
    }

    /**
     * Why a settings entry cannot be written, or null when it can: the table and value type must be
     * picked, the key given, and each value must parse as the value type.
     */
    public static String check(String table, String valueType, String key, String... values) {
        // The table is checked first, then the key, then each value in turn; the first problem
        // found is the one returned.
        if (!table.equals("System") && !table.equals("Secure") && !table.equals("Global")) return "请选择表";
        if (key.isEmpty()) return "键名不能为空";
        // With no values at all the loop never runs, so the value type is not looked at.
        for (String value : values) {
            try {
                switch (valueType) {
                    case "int" -> Integer.parseInt(value);
                    case "long" -> Long.parseLong(value);
                    case "float" -> Float.parseFloat(value);
                    case "string" -> {
                        // A string value only has to be non-empty.
                        if (value.isEmpty()) return "值不能为空";
                    }
                    default -> {
                        return "请选择值类型";
                    }
                }
            } catch (NumberFormatException e) {
                // E.g. value 1.5 with type int fails parseInt and gives "值 1.5 不是 int".
                return "值 " + value + " 不是 " + valueType;
            }
        }
        return null;
    }
}
