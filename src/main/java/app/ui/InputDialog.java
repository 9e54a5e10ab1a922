/*
 * Backs fifteen different input forms with one dialog class. The constructor that is used fixes
 * the layout, a type code from 0 to 14 and the data object that the form reports to. onCreate
 * switches on that code to look up the chosen layout's views and wire them to listeners, most of
 * which get this dialog and the views they read. dismiss adds a cleanup step for type 3.
 * showNumberPicker offers a menu of hour or minute values for a text view.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.yunpantv.app.R;

import java.util.ArrayList;

import action.ClickAction;
import app.adb.ShellConfig;
import app.adb.ShellHolder;
import base.BaseActivity;
import app.compat.SeekBarCompat;
import toast.FloatToastManager;
import handlers.UsbConnectRequest;
import handlers.InputRequest;
import handlers.TaskHolder;
import app.screen.ScanScreen;
import app.screen.ShizukuScreen;
import app.screen.WindowSizeInput;
import com.weltatro.appmanage.util.AppConfig;
import com.weltatro.appmanage.util.StorageManager;
import com.weltatro.appmanage.util.StorageState;

public final class InputDialog extends BaseDialog {
    /**
     * Set only by the constructors and read by onCreate and dismiss; it has to match the layout
     * handed to super, because each onCreate branch looks up view ids that exist in that layout.
     */
    public final int type;
    /**
     * Per-type target of the form: a host, callback, screen, request or holder, or for type 11 the
     * package name as a String, which is the only branch here that casts it back.
     */
    public final Object data;

    public InputDialog(Activity context, Context appContext, SettingsPutHost settingsPutHost) {
        super(context, appContext, R.layout.dialog_add_settings_put);
        this.type = 0;
        this.data = settingsPutHost;
    }

    public InputDialog(Activity context, Context appContext, SettingsSwitchHost settingsSwitchHost) {
        super(context, appContext, R.layout.dialog_add_settings_switch);
        this.type = 1;
        this.data = settingsSwitchHost;
    }

    public InputDialog(Activity context, Context appContext, APKDownloaderMenuHost menuHost) {
        super(context, appContext, R.layout.dialog_add_time_zd);
        this.type = 2;
        this.data = menuHost;
    }

    public InputDialog(Activity context, Context appContext, WindowToastHost windowToastHost) {
        super(context, appContext, R.layout.dialog_add_window_toast);
        this.type = 3;
        this.data = windowToastHost;
    }

    /**
     * This constructor and the type 11 one take a BaseActivity as both the owning activity and the
     * context.
     */
    public InputDialog(BaseActivity activity, BaseActivity context, WindowSizeInput windowSizeInput) {
        super(activity, context, R.layout.dialog_auto_size_dp);
        this.type = 4;
        this.data = windowSizeInput;
    }

    public InputDialog(Activity context, Context appContext, AppManageActionHandler appManageActionHandler) {
        super(context, appContext, R.layout.dialog_input_adb_port);
        this.type = 5;
        this.data = appManageActionHandler;
    }

    public InputDialog(Activity context, Context appContext, UsbConnectRequest request) {
        super(context, appContext, R.layout.dialog_input_adb_shell_password);
        this.type = 6;
        this.data = request;
    }

    public InputDialog(Activity context, Context appContext, CallbackHolder callbackHolder) {
        super(context, appContext, R.layout.dialog_input_shell);
        this.type = 7;
        this.data = callbackHolder;
    }

    public InputDialog(Activity context, Context appContext, ShizukuScreen shizukuScreen) {
        super(context, appContext, R.layout.dialog_input_shizuku);
        this.type = 8;
        this.data = shizukuScreen;
    }

    public InputDialog(Activity context, Context appContext, NumberCallback callback) {
        super(context, appContext, R.layout.dialog_input_time);
        this.type = 9;
        this.data = callback;
    }

    public InputDialog(Activity context, Context appContext, VinHost vinHost) {
        super(context, appContext, R.layout.dialog_input_vin);
        this.type = 10;
        this.data = vinHost;
    }

    public InputDialog(BaseActivity activity, BaseActivity context, String packageName) {
        super(activity, context, R.layout.dialog_install_success);
        this.type = 11;
        this.data = packageName;
    }

    public InputDialog(Activity context, Context appContext, ScanScreen scanScreen) {
        super(context, appContext, R.layout.dialog_scan);
        this.type = 12;
        this.data = scanScreen;
    }

    public InputDialog(Activity context, Context appContext, TaskHolder holder) {
        super(context, appContext, R.layout.dialog_search_name);
        this.type = 13;
        this.data = holder;
    }

    /**
     * The single context is used as both activity and context, so it must be an Activity, or the
     * cast throws ClassCastException before the dialog exists.
     */
    public InputDialog(Context context, InputRequest request) {
        super((Activity) context, context, R.layout.dialog_input);
        this.type = 14;
        this.data = request;
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle savedInstanceState) {
        // Every branch calls super.onCreate before its first view lookup; case 11 only reads
        // fields before that call.
        switch (this.type) {
            case 0:
                super.onCreate(savedInstanceState);
                final ConstraintLayout k1 = (ConstraintLayout) findViewById(R.id.v_zhk1);
                final TextView k1Name = (TextView) findViewById(R.id.v_zhk1_name);
                ConstraintLayout k2c = (ConstraintLayout) findViewById(R.id.v_zhk2);
                final TextView k2Name = (TextView) findViewById(R.id.v_zhk2_name);
                TextView yes = (TextView) findViewById(R.id.v_btn_yes);
                final EditText v = (EditText) findViewById(R.id.v_edit_value);
                final EditText k = (EditText) findViewById(R.id.v_edit_key);
                // The key field's listener is given the value field and the first picker row, and
                // the value field's listener the confirm button, which links the fields in form
                // order.
                k.setOnKeyListener(new NextFocusKeyListener(v, k1, 0));
                v.setOnKeyListener(new EnterKeyListener(yes, k, 0));
                // Confirm reads both edits and both picker labels, so the table and value type
                // chosen below reach it through those TextViews and not through fields of this
                // dialog.
                yes.setOnClickListener(new ConfirmInputListener(this, k, v, k1Name, k2Name));
                ArrayList<String> tableNames = new ArrayList<>();
                tableNames.add("System");
                tableNames.add("Secure");
                tableNames.add("Global");
                // Each picker gets its list, the TextView that shows the current choice and an
                // index, 0 for the table list and 1 for the value type list.
                k1.setOnClickListener(new ListPickClickListener(this, tableNames, k1Name, 0));
                ArrayList<String> keyTypes = new ArrayList<>();
                keyTypes.add("int");
                keyTypes.add("long");
                keyTypes.add("string");
                keyTypes.add("float");
                k2c.setOnClickListener(new ListPickClickListener(this, keyTypes, k2Name, 1));
                break;
            case 1:
                super.onCreate(savedInstanceState);
                final ConstraintLayout k12 = (ConstraintLayout) findViewById(R.id.v_zhk1);
                final TextView k1Name2 = (TextView) findViewById(R.id.v_zhk1_name);
                ConstraintLayout k22 = (ConstraintLayout) findViewById(R.id.v_zhk2);
                final TextView k2Name2 = (TextView) findViewById(R.id.v_zhk2_name);
                final TextView yes2 = (TextView) findViewById(R.id.v_btn_yes);
                final EditText v2 = (EditText) findViewById(R.id.v_edit_value);
                final EditText k2 = (EditText) findViewById(R.id.v_edit_key);
                // Type 1 has two extra values after the main one, so four edits are chained in the
                // order key, value, if value, else value, ending at the save button.
                final EditText v_if = (EditText) findViewById(R.id.v_edit_value_if);
                final EditText v_else = (EditText) findViewById(R.id.v_edit_value_else);
                k2.setOnKeyListener(new NextFocusKeyListener(v2, k12, 1));
                v2.setOnKeyListener(new NextFocusKeyListener(v_if, k2, 0));
                v_if.setOnKeyListener(new NextFocusKeyListener(v_else, v2, 1));
                v_else.setOnKeyListener(new EnterKeyListener(yes2, v_if, 1));
                // The save listener gets all four edits and both picker labels, the same label
                // views that the picker rows below are given.
                yes2.setOnClickListener(new SwitchSaveListener(this, k2, v2, v_if, v_else, k1Name2, k2Name2));
                ArrayList<String> tableNames2 = new ArrayList<>();
                tableNames2.add("System");
                tableNames2.add("Secure");
                tableNames2.add("Global");
                // Same lists and indices as type 0, but wired through a different picker listener
                // class.
                k12.setOnClickListener(new ItemPickerClickListener(this, tableNames2, k1Name2, 0));
                ArrayList<String> keyTypes2 = new ArrayList<>();
                keyTypes2.add("int");
                keyTypes2.add("long");
                keyTypes2.add("string");
                keyTypes2.add("float");
                k22.setOnClickListener(new ItemPickerClickListener(this, keyTypes2, k2Name2, 1));
                break;
            case 2:
                super.onCreate(savedInstanceState);
                final TextView startTimeHourTv = (TextView) findViewById(R.id.v_start_h_name);
                // Each of the four time rows gets the picker listener with an index from 0 to 3:
                // start hour, start minute, end hour, end minute.
                findViewById(R.id.v_start_h).setOnClickListener(new TimePickClickListener(this, startTimeHourTv, 0));
                final TextView startTimeMinuteTv = (TextView) findViewById(R.id.v_start_m_name);
                findViewById(R.id.v_start_m).setOnClickListener(new TimePickClickListener(this, startTimeMinuteTv, 1));
                final TextView endTimeHourTv = (TextView) findViewById(R.id.v_end_h_name);
                findViewById(R.id.v_end_h).setOnClickListener(new TimePickClickListener(this, endTimeHourTv, 2));
                final TextView endTimeMinuteTv = (TextView) findViewById(R.id.v_end_m_name);
                findViewById(R.id.v_end_m).setOnClickListener(new TimePickClickListener(this, endTimeMinuteTv, 3));
                // The confirm listener takes the labels as start hour, end hour, start minute, end
                // minute, which is not the order in which the rows are wired above.
                findViewById(R.id.v_btn_yes).setOnClickListener(new ConfirmInputListener(this, startTimeHourTv, endTimeHourTv, startTimeMinuteTv, endTimeMinuteTv));
                break;
            case 3:
                super.onCreate(savedInstanceState);
                final AppCompatSeekBar seekSize = (AppCompatSeekBar) findViewById(R.id.v_seek_size);
                // The seek bar configuration call runs only on API 26 and later; on older versions
                // it is skipped.
                if (Build.VERSION.SDK_INT >= 26) {
                    SeekBarCompat.configure(seekSize);
                }
                // Range is 0 to 50 with 20 preset; both buttons receive the bar together with the
                // content and time edits.
                seekSize.setMax(50);
                seekSize.setProgress(20);
                final TextView btnAdd = (TextView) findViewById(R.id.v_btn1);
                final EditText content = (EditText) findViewById(R.id.v_content);
                final EditText time = (EditText) findViewById(R.id.v_time);
                content.setOnKeyListener(new NextFocusKeyListener(time, seekSize, 0));
                time.setOnKeyListener(new EnterKeyListener(btnAdd, content, 2));
                // Both buttons share one listener class and differ only in the last argument, 0
                // for the add button and 1 for the second button.
                btnAdd.setOnClickListener(new FloatOptionClickListener(this, content, time, seekSize, 0));
                findViewById(R.id.v_btn2).setOnClickListener(new FloatOptionClickListener(this, content, time, seekSize, 1));
                break;
            case 4:
                super.onCreate(savedInstanceState);
                EditText text = (EditText) findViewById(R.id.v_edit_dp);
                TextView okBtn = (TextView) findViewById(R.id.v_btn_yes);
                // This key listener takes the edit and then the button, a two-argument form that
                // no other type uses.
                text.setOnKeyListener(new EnterKeyListener(text, okBtn));
                // The field starts with the current width in dp from the shared config.
                text.setText(String.valueOf(AppConfig.instance.autoSizeWidthDp));
                // SettingsClickListener serves several types; its number (4, 7, 8, 10, 13, 14, 19
                // or 23) selects what is done with the edit it is given.
                okBtn.setOnClickListener(new SettingsClickListener(this, 4, text));
                break;
            case 5:
                super.onCreate(savedInstanceState);
                EditText edit = (EditText) findViewById(R.id.v_edit_port);
                // The port field starts at 5555, the usual port for ADB over TCP.
                edit.setText("5555");
                findViewById(R.id.v_btn_yes).setOnClickListener(new SettingsClickListener(this, 7, edit));
                break;
            case 6:
                super.onCreate(savedInstanceState);
                EditText ed = (EditText) findViewById(R.id.v_edit);
                ShellConfig config = ShellHolder.config;
                // When the stored password is empty the configured default is shown instead, so
                // the field is prefilled from the stored value only when it has text.
                ed.setText(config.password.isEmpty() ? AppConfig.instance.defaultShellPassword : config.password);
                findViewById(R.id.v_btn_yes).setOnClickListener(new SettingsClickListener(this, 8, ed));
                break;
            case 7:
                super.onCreate(savedInstanceState);
                final TextView btnSm = (TextView) findViewById(R.id.v_btn_sm);
                // The help button goes through ClickAction with code 23, while the submit button
                // uses the shared settings listener with code 10.
                btnSm.setOnClickListener(new ClickAction(23, this));
                final TextView btn = (TextView) findViewById(R.id.v_btn);
                final EditText ed2 = (EditText) findViewById(R.id.v_edit);
                ed2.setOnKeyListener(new SubmitKeyListener(btn, 3));
                btn.setOnClickListener(new SettingsClickListener(this, 10, ed2));
                break;
            case 8:
                super.onCreate(savedInstanceState);
                final TextView btnYes = (TextView) findViewById(R.id.v_btn_yes);
                EditText ed3 = (EditText) findViewById(R.id.v_edit);
                ed3.setOnKeyListener(new SubmitKeyListener(btnYes, 4));
                // Two buttons share one listener class that reads the same edit, index 0 for the
                // yes button and 1 for the second button.
                btnYes.setOnClickListener(new ShizukuClickListener(this, ed3, 0));
                findViewById(R.id.v_btn_zt).setOnClickListener(new ShizukuClickListener(this, ed3, 1));
                break;
            case 9:
                super.onCreate(savedInstanceState);
                EditText edit2 = (EditText) findViewById(R.id.v_edit);
                TextView okBtn2 = (TextView) findViewById(R.id.v_btn_yes);
                okBtn2.setOnClickListener(new SettingsClickListener(this, 13, edit2));
                edit2.setOnKeyListener(new SubmitKeyListener(okBtn2, 6));
                ArrayList<String> presets = new ArrayList<>();
                // Presets run from 100 to 1900 in steps of 100, then from 2000 to 20000 in steps
                // of 1000, 38 values in all, handed with the edit to the select button's listener.
                for (int i = 1; i < 20; i++) {
                    presets.add((i * 100) + "");
                }
                for (int i = 2; i < 21; i++) {
                    presets.add((i * 1000) + "");
                }
                findViewById(R.id.v_btn_select).setOnClickListener(new ValueListClickListener(this, presets, edit2));
                break;
            case 10:
                super.onCreate(savedInstanceState);
                EditText ed4 = (EditText) findViewById(R.id.v_edit);
                // Cleared on creation, so the field starts empty each time onCreate runs.
                ed4.setText("");
                findViewById(R.id.v_btn_yes).setOnClickListener(new SettingsClickListener(this, 14, ed4));
                break;
            case 11:
                // The package name is read before super.onCreate; the content line shows the app
                // label, a full-width colon and the package name.
                String packageName = (String) this.data;
                Context context = this.context;
                super.onCreate(savedInstanceState);
                TextView contentTv = (TextView) findViewById(R.id.v_content);
                try {
                    ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
                    contentTv.setText(applicationInfo.loadLabel(context.getPackageManager()) + "：" + packageName);
                    // The buttons are wired only after the lookup succeeds, so they get listeners
                    // only for a package that was found.
                    findViewById(R.id.v_btn_no).setOnClickListener(new InstallResultClickListener(this, 0));
                    findViewById(R.id.v_btn_yes).setOnClickListener(new InstallResultClickListener(this, 1));
                } catch (PackageManager.NameNotFoundException e) {
                    // A package that cannot be found closes the dialog at once, and neither button
                    // gets a listener. The close is posted, since a dismiss during onCreate is lost.
                    contentTv.post(this::dismiss);
                }
                break;
            case 12:
                super.onCreate(savedInstanceState);
                final TextView btnYesScan = (TextView) findViewById(R.id.v_btn_yes);
                // The yes button takes focus as soon as the dialog is built.
                btnYesScan.requestFocus();
                btnYesScan.setOnClickListener(new ScanClickListener(this, 0));
                findViewById(R.id.v_btn_no).setOnClickListener(new ScanClickListener(this, 1));
                break;
            case 13:
                super.onCreate(savedInstanceState);
                EditText ed5 = (EditText) findViewById(R.id.v_edit);
                final TextView btnSearchInput = (TextView) findViewById(R.id.v_btn);
                ConstraintLayout checkFileLayout = (ConstraintLayout) findViewById(R.id.v_check_file);
                ImageView checkFileImageView = (ImageView) findViewById(R.id.v_check_file_ico);
                ConstraintLayout checkDirLayout = (ConstraintLayout) findViewById(R.id.v_check_dir);
                ImageView checkDirImageView = (ImageView) findViewById(R.id.v_check_dir_ico);
                StorageState storageState = StorageManager.state;
                // The check icons show the search flags of the shared storage state: tp_check1
                // when a flag is set, tp_check2 when it is not.
                checkFileImageView.setImageResource(storageState.searchFiles ? R.drawable.tp_check1 : R.drawable.tp_check2);
                checkDirImageView.setImageResource(storageState.searchDirs ? R.drawable.tp_check1 : R.drawable.tp_check2);
                // The toggle listeners get only the icon and an index, 3 for files and 4 for
                // folders; the flags are read from storage state only here, on creation.
                checkFileLayout.setOnClickListener(new CheckToggleListener(checkFileImageView, 3));
                checkDirLayout.setOnClickListener(new CheckToggleListener(checkDirImageView, 4));
                ed5.setOnKeyListener(new NextFocusKeyListener(btnSearchInput, checkDirLayout, 1));
                btnSearchInput.setOnClickListener(new SettingsClickListener(this, 19, ed5));
                break;
            // Only type 14 reaches this branch, since no constructor sets a code above 14.
            default:
                super.onCreate(savedInstanceState);
                TextView titleTv = (TextView) findViewById(R.id.v_title);
                // The title is set in code to the archive password prompt, and the second button
                // goes through DialogClickAction with code 17.
                titleTv.setText("输入解压密码");
                final TextView btnGoon = (TextView) findViewById(R.id.v_btn_one);
                EditText ed6 = (EditText) findViewById(R.id.v_edit);
                ed6.setOnKeyListener(new SubmitKeyListener(btnGoon, 9));
                btnGoon.setOnClickListener(new SettingsClickListener(this, 23, ed6));
                findViewById(R.id.v_btn_two).setOnClickListener(new DialogClickAction(17, this));
                break;
        }
    }

    @Override
    public void dismiss() {
        // Type 3 first cancels the floating toast under the key "607" and ignores any exception
        // from that, so the dialog still closes when the cancel fails.
        switch (this.type) {
            case 3:
                try {
                    FloatToastManager.cancel(String.valueOf(607));
                } catch (Exception e) {
                }
                super.dismiss();
                break;
            default:
                super.dismiss();
                break;
        }
    }

    /**
     * Builds the values 0 to 23 for hours or 0 to 59 for minutes as strings, then shows them in a
     * menu whose listener gets the target TextView and the same list.
     */
    public void showNumberPicker(TextView tv, boolean isHour) {
        ArrayList<String> numbers = new ArrayList<>();
        int len = isHour ? 24 : 60;
        for (int j = 0; j < len; j++) {
            numbers.add(String.valueOf(j));
        }
        new MenuDialog(this.activity, this.context, numbers, new NumberPickListener(tv, numbers)).show();
    }
}
