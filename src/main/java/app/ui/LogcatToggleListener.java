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

import java.util.List;

/**
 * Click handler of the logcat dialog's listen button: starts or stops
 * listening, and collects the pid-to-package mapping from {@code ps}.
 */
public final class LogcatToggleListener implements ObservableOnSubscribe<Object>, floatwindow.WindowClickListener {
    public final LogcatHost owner;

    public LogcatToggleListener(LogcatHost owner) {
        this.owner = owner;
    }

    /**
     * Fills owner.pidPackages from the ps listing, then completes the emitter.
     */
    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        var h = owner;
        for (String pp : (List<String>) AdbClient.exec(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? "ps -A" : "ps").output) {
            if (pp.endsWith("]")) continue;
            if (pp.lastIndexOf("@") != -1) continue;
            // a ps line: the last column is the package name, the second one the pid
            pp = pp.trim();
            int s = pp.lastIndexOf(" ");
            if (s == -1) continue;
            String packageName = pp.substring(s + 1);
            // A last column without a dot is not taken as a package, e.g. "sh".
            if (!packageName.contains(".")) {
                continue;
            }

            // Example: from "u0_a12 1234 ... com.x.y" the first token is dropped and "1234"
            // becomes the pid.
            int s1 = pp.indexOf(" ");
            if (s1 == -1) continue;

            pp = pp.substring(s1+1).trim();

            s1 = pp.indexOf(" ");
            if (s1 == -1) continue;

            String pid = pp.substring(0, s1);

            h.pidPackages.put(pid, packageName);
        }
        emitter.onComplete();
    }

    @Override
    public void onClick(floatwindow.WindowHandle watcher, View widget) {
        TextView text = (TextView) widget;
        var h = owner;
        var text_view = text;
        // This label marks listening in progress; a click stops it, reopens the logcat screen and
        // shows the collected logs and their count.
        if (text_view.getText().toString().equals("停止监听")) {
            h.logcat.stop();

            try {
                Intent intent = new Intent(h.context, ActivityKeyMapLogcat.class);
                intent.setPackage(null);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                SystemHelper.launchActivity(h.context, 1, intent);
            } catch (Exception e) {

            }

            h.logAdapter.setItems(h.logs);
            h.countText.setText("日志数量：" + h.logs.size());
            watcher.close();
        } else {
            // The label changes before the work starts, so the next click takes the stop branch.
            text_view.setText("停止监听");
            SystemHelper.moveToBackground(h.context);
            TextView ts = text_view.getRootView().findViewById(R.id.v_ts);


            var cc = h.logcat;
            var l = h.pidPackages;

            DeferredTask action = new DeferredTask(cc, 25, l);
            Observable.create(action)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver(h, 5, ts));
        }
    }
}
