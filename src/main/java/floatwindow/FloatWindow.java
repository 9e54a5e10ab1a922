/*
 * A view shown over other apps through WindowManager. The calls must follow the order set out in
 * the class comment: prepare reads view, flags, cutout mode and drag handler to build the params,
 * clicks need the inflated view, and show needs the params. The static showing map keeps at most
 * one window per tag, because show closes any window that already holds the tag.
 */
package floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

import drag.DragHandler;

/**
 * A window drawn over other apps (needs the overlay permission): set the layout, flags, cutout mode
 * and drag handler, prepare(), wire clicks, then show().
 */
public final class FloatWindow implements WindowHandle {

    /** The windows showing now, by tag. */
    public static final Map<String, FloatWindow> showing = new HashMap<>();

    public final Context context;
    public final WindowManager windowManager;
    public String tag = "";
    public View view;
    /**
     * Added to FLAG_NOT_FOCUSABLE in prepare, so it must be set before prepare.
     */
    public int flags;
    public int cutoutMode;
    public DragHandler dragHandler;
    public WindowManager.LayoutParams params;

    public FloatWindow(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setContentView(int layoutId) {
        view = LayoutInflater.from(context).inflate(layoutId, null);
    }

    public void addFlags(int flag) {
        flags |= flag;
    }

    /** 1 lets the window reach into the display cutout (short edges), 0 keeps it out. */
    public void setCutoutMode(int mode) {
        cutoutMode = mode;
    }

    public void setDragHandler(DragHandler handler) {
        dragHandler = handler;
    }

    /** Makes the layout params: an overlay that leaves the keys to the app below, centred. */
    @SuppressWarnings("deprecation")
    public void prepare() {
        // TYPE_APPLICATION_OVERLAY from API 26, TYPE_PHONE before it.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | flags, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        // layoutInDisplayCutoutMode exists from API 28, so the mode is ignored on older systems.
        if (Build.VERSION.SDK_INT >= 28) params.layoutInDisplayCutoutMode = cutoutMode;
        // Attached last, because the drag handler reads and moves params, which only exist from
        // here on.
        if (dragHandler != null) dragHandler.attach(this);
    }

    /** A click on the view id goes to listener together with this window. */
    public void setOnClickListener(int id, WindowClickListener listener) {
        // The view must be inflated first, or view is null here.
        view.findViewById(id).setOnClickListener(v -> listener.onClick(this, v));
    }

    public void show() {
        FloatWindow old = showing.get(tag);
        // A window already showing under the same tag is closed first, so the tag never maps to
        // two windows.
        if (old != null) old.close();
        // Throws if params is still null, so prepare must run first.
        windowManager.addView(view, params);
        showing.put(tag, this);
    }

    /** Closes the window. */
    @Override
    public void close() {
        // Removes the view only while it is attached, so closing twice or before show does not
        // throw.
        if (view.getParent() != null) windowManager.removeView(view);
        showing.remove(tag);
    }
}
