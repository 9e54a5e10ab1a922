/*
 * Serves a floating logcat window in two roles. As the listen button's click handler it uses the
 * button text as its state. While the text reads as the stop label, a click stops the owner's
 * logcat, reopens the logcat activity, shows the collected logs with their count and closes the
 * window. Otherwise the click sets the stop label, sends the app to the background and reads
 * logcat on an io thread, with results delivered on the main thread to ResultObserver kind 5. As
 * an ObservableOnSubscribe it runs ps and fills owner.pidPackages, mapping pid to package name.
 */
package app.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.weltatro.appmanage.ui.ActivityKeyMapLogcat;
import com.yunpantv.app.R;

import app.adapter.DeferredTask;
import app.shell.AdbClient;
import helper.SystemHelper;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;


/**
 * Click handler of the logcat dialog's listen button: starts or stops
 * listening, and collects the pid-to-package mapping from {@code ps}.
 */
public final class LogcatToggleListener implements ObservableOnSubscribe<Object>, floatwindow.WindowClickListener {
    public final LogcatHost owner;

    public LogcatToggleListener(LogcatHost owner) {
        this.owner = owner;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        // From Android P on, ps needs -A to list every process; older versions list them with
        // plain ps.
        for (String line : AdbClient.exec(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? "ps -A" : "ps").output) {
            // Names in brackets, names with @ and last columns without a dot are skipped, so only
            // package-like names reach the map.
            if (line.endsWith("]")) continue;
            if (line.lastIndexOf("@") != -1) continue;
            // a ps line: the last column is the package name, the second one the pid
            line = line.trim();
            int lastSpace = line.lastIndexOf(" ");
            if (lastSpace == -1) continue;
            String packageName = line.substring(lastSpace + 1);
            if (!packageName.contains(".")) {
                continue;
            }

            // The pid is the second whitespace-separated column: drop the first column, trim, and
            // read up to the next space; "u0_a12  1234 567 ... com.x.y" yields pid 1234 for
            // com.x.y.
            int space = line.indexOf(" ");
            if (space == -1) continue;

            line = line.substring(space+1).trim();

            space = line.indexOf(" ");
            if (space == -1) continue;

            String pid = line.substring(0, space);

            // A later line with the same pid overwrites the earlier mapping.
            owner.pidPackages.put(pid, packageName);
        }
        // Completes without emitting any item; the filled map is the only result.
        emitter.onComplete();
    }

    @Override
    public void onClick(floatwindow.WindowHandle watcher, View widget) {
        TextView text = (TextView) widget;
        // The label set in the else branch is the one the next click compares against.
        if (text.getText().toString().equals("停止监听")) {
            owner.logcat.stop();

            try {
                Intent intent = new Intent(owner.context, ActivityKeyMapLogcat.class);
                intent.setPackage(null);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                SystemHelper.launchActivity(owner.context, 1, intent);
            } catch (Exception e) {

            }

            owner.logAdapter.setItems(owner.logs);
            owner.countText.setText("日志数量：" + owner.logs.size());
            watcher.close();
        } else {
            text.setText("停止监听");
            SystemHelper.moveToBackground(owner.context);
            // The hint view is looked up under the button's root view and handed to the observer.
            TextView tip = text.getRootView().findViewById(R.id.v_ts);


            Observable.create(new DeferredTask(owner.logcat, 25, owner.pidPackages))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver(owner, 5, tip));
        }
    }
}
