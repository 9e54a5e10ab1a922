// Stand-in for the TvRecyclerView library: a RecyclerView for remote-control use that reports
// item focus and clicks, remembers its selected item, and hands keys past its edge to a listener.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class TvRecyclerView extends RecyclerView {

    /** Item events; override the ones needed. */
    public interface OnItemListener {
        /** The item at position loses the selection. */
        default void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
        }

        /** The item at position gets the focus. */
        default void onItemSelected(TvRecyclerView parent, View itemView, int position) {
        }

        /** The item at position is clicked (OK key or touch). */
        default void onItemClick(TvRecyclerView parent, View itemView, int position) {
        }
    }

    /** A key would move focus past the list's edge; true consumes the key. */
    public interface OnInBorderKeyEventListener {
        boolean onInBorderKeyEvent(int direction, View focused);
    }

    public OnItemListener itemListener;
    public OnInBorderKeyEventListener borderListener;
    /** Adapter position of the selected item; focus returns to it. */
    public int selectedPosition;
    /** Item view that has the focus, or null. */
    public View selectedView;

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Items take the focus, not the list itself.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    public void setOnItemListener(OnItemListener listener) {
        itemListener = listener;
    }

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener listener) {
        borderListener = listener;
    }

    /** Scrolls to position and selects it; the item gets the focus if the list has it. */
    public void setSelection(int position) {
        if (position < 0 || getAdapter() == null || position >= getAdapter().getItemCount()) return;
        selectedPosition = position;
        scrollToPosition(position);
        post(() -> {
            View item = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(position);
            if (item != null && hasFocus()) item.requestFocus();
        });
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child == selectedView) return;
        View old = selectedView;
        selectedView = child;
        int position = getChildAdapterPosition(child);
        if (position != NO_POSITION) selectedPosition = position;
        if (itemListener != null) {
            if (old != null) itemListener.onItemPreSelected(this, old, getChildAdapterPosition(old));
            itemListener.onItemSelected(this, child, position);
        }
    }

    // requestFocus() on the list focuses the selected item when it is laid out.
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View item = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(selectedPosition);
        if (item != null && item.requestFocus(direction, previouslyFocusedRect)) return true;
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        // Reports clicks, unless the adapter handles them itself.
        if (!child.hasOnClickListeners()) {
            child.setOnClickListener(v -> {
                if (itemListener != null) itemListener.onItemClick(this, v, getChildAdapterPosition(v));
            });
        }
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        if (child == selectedView) selectedView = null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (borderListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            int direction = focusDirection(event.getKeyCode());
            View focused = findFocus();
            if (direction != 0 && focused != null && atBorder(focused, direction)
                    && borderListener.onInBorderKeyEvent(direction, focused)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /** True when no item lies that way inside the list and the list cannot scroll that way. */
    private boolean atBorder(View focused, int direction) {
        if (FocusFinder.getInstance().findNextFocus(this, focused, direction) != null) return false;
        switch (direction) {
            case View.FOCUS_UP: return !canScrollVertically(-1);
            case View.FOCUS_DOWN: return !canScrollVertically(1);
            case View.FOCUS_LEFT: return !canScrollHorizontally(-1);
            default: return !canScrollHorizontally(1);
        }
    }

    private static int focusDirection(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN: return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT: return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT: return View.FOCUS_RIGHT;
            default: return 0;
        }
    }
}
