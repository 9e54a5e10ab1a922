// Stand-in for the Toaster library: shows a Toast from any thread with the app's context.
package com.hjq.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.weltatro.appmanage.base.AppStart;

public final class Toaster {

    private Toaster() {
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(CharSequence text, int duration) {
        // AppStart sets instance in onCreate, before any caller runs.
        AppStart app = AppStart.instance;
        if (app == null || text == null) return;
        Runnable toast = () -> Toast.makeText(app, text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
