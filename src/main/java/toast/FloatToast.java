/*
 * Shows a small window over an activity. Callers inflate a layout, set texts and options, then
 * call show. show adds the view through the activity's WindowManager, records it in
 * FloatToastManager.shown under tag, and schedules cancel after duration. setLayout must run
 * before setText and show, since both use contentView.
 */
package toast;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/** A toast drawn in a window over the activity, with its own layout and duration. */
public final class FloatToast {
    public final Activity activity;
    public String tag = "";
    public View contentView;
    /**
     * By default the toast takes neither focus nor touches, so the activity under it stays usable.
     * addWindowFlags only adds bits to these.
     */
    public int windowFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    public int cutoutMode;
    /**
     * Milliseconds between show and the automatic cancel.
     */
    public int duration = 2000;

    public FloatToast(Activity activity) {
        this.activity = activity;
    }

    public void setLayout(int layoutId) {
        contentView = LayoutInflater.from(activity).inflate(layoutId, null);
    }

    public void addWindowFlags(int flags) {
        windowFlags |= flags;
    }

    /** A WindowManager.LayoutParams layoutInDisplayCutoutMode value (API 28+). */
    public void setCutoutMode(int mode) {
        cutoutMode = mode;
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) contentView.findViewById(viewId)).setText(text);
    }

    public void setDuration(int millis) {
        duration = millis;
    }

    /** Adds the view to the activity's window manager and removes it after duration ms. */
    public void show() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, windowFlags, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        // The cutout field exists only from API 28, so on older devices cutoutMode has no effect.
        if (Build.VERSION.SDK_INT >= 28) {
            params.layoutInDisplayCutoutMode = cutoutMode;
        }
        activity.getWindowManager().addView(contentView, params);
        // A later toast with the same tag replaces this map entry, but this window stays until its
        // own cancel runs.
        FloatToastManager.shown.put(tag, this);
        contentView.postDelayed(this::cancel, duration);
    }

    public void cancel() {
        // getParent is null once the view is removed, so a timed cancel after a manual one does
        // not remove it twice.
        if (contentView.getParent() != null) {
            activity.getWindowManager().removeViewImmediate(contentView);
        }
        // The two-argument remove leaves the entry alone if another toast has taken the tag since.
        FloatToastManager.shown.remove(tag, this);
    }
}
