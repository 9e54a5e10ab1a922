/*
 * Runs one of three jobs for the automation screen, picked by kind at construction. Kind 0 is the
 * body of an Observable. It writes this app's accessibility service into the secure settings list
 * when it is missing, then reads the list back and emits one Boolean saying whether the service is
 * listed. Kind 1 receives the result of the launched settings screen and asks the host to check
 * again. Kind 2 maps a list row's label to the screen it opens. Only the method matching kind is
 * meant to be wired up for each instance.
 */
package action;

import adapter.ItemClickListener;
import adapter.ListAdapter;
import adapters.OptionItem;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.weltatro.appmanage.service.AccService;
import com.weltatro.appmanage.ui.ActivityAutoClickUsbSet;
import com.weltatro.appmanage.ui.ActivityAutomation;
import com.weltatro.appmanage.ui.ActivityBootStartTask;
import com.weltatro.appmanage.ui.ActivityFloatButton;
import com.weltatro.appmanage.ui.ActivityKeyMapEvent;
import com.weltatro.appmanage.ui.ActivityKeyMapLogcat;
import com.weltatro.appmanage.ui.ActivityNissan;
import com.weltatro.appmanage.util.StorageUtils;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Work of the automation screen: kind 0 switches AccService on (background part of startService),
 * kind 1 takes the result of the accessibility settings screen, kind 2 opens the screen of a row.
 */
public final class AutomationCallback implements ObservableOnSubscribe<Boolean>, ActivityResultCallback<ActivityResult>, ItemClickListener {

    public final ActivityAutomation host;
    public final int kind;

    public AutomationCallback(ActivityAutomation host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    /** Kind 0: adds AccService to the enabled accessibility services and emits whether it is on. */
    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) {
        Context context = host.getApplicationContext();
        ContentResolver resolver = context.getContentResolver();
        // The settings list holds flattened component names, so the same form is built here for
        // the contains checks.
        String name = new ComponentName(context, AccService.class).flattenToString();
        String services = Settings.Secure.getString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The setting reads as null when no service was ever enabled; treating that as an empty
        // string keeps contains and isEmpty working.
        services = services == null ? "" : services;
        if (!services.contains(name)) {
            // Entries are joined with ':', so an existing entry "x/.X" becomes "x/.X:" followed by
            // this name, while an empty list takes the name alone.
            try {
                // Needs WRITE_SECURE_SETTINGS (granted over adb); without it the user switches it
                // on.
                Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, services.isEmpty() ? name : services + ":" + name);
                // Sets the master accessibility switch to 1 alongside the list entry.
                Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
            } catch (SecurityException ignore) {
            }
        }
        // The list is read again rather than trusting the write. When the write was refused by the
        // SecurityException above, this still holds the old list and false is emitted.
        String now = Settings.Secure.getString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // Exactly one value is emitted, then completion, so the observer gets a single on/off
        // answer.
        emitter.onNext(now != null && now.contains(name));
        emitter.onComplete();
    }

    /** Kind 1: back from the accessibility settings, check again without reopening them. */
    @Override
    public void onActivityResult(ActivityResult result) {
        host.startService(true);
    }

    /** Kind 2: the row text names the feature; its screen opens, or a note when it has none. */
    @Override
    public void onItemClick(ListAdapter adapter, View view, int position) {
        String text = ((OptionItem) adapter.getItem(position)).text;
        // Takes the label before the full-width colon; "自动点击：开" yields "自动点击" and opens
        // ActivityAutoClickUsbSet. With no colon, indexOf gives -1, Math.max turns it into 0, and
        // the resulting label matches no case.
        Class<?> screen = switch (text.substring(0, Math.max(0, text.indexOf('：')))) {
            // Two labels lead to the same key-map event screen.
            case "捷途车机", "按键映射" -> ActivityKeyMapEvent.class;
            case "日志映射" -> ActivityKeyMapLogcat.class;
            case "事件映射" -> ActivityBootStartTask.class;
            case "悬浮按钮" -> ActivityFloatButton.class;
            case "自动点击" -> ActivityAutoClickUsbSet.class;
            case "日产车机" -> ActivityNissan.class;
            default -> null;
        };
        // Labels without a case end here, and no activity is started.
        if (screen == null) {
            StorageUtils.showMessage("该功能暂未开放");
        } else {
            host.startActivity(new Intent(host, screen));
        }
    }
}
