/*
 * Generic RecyclerView adapter that subclasses complete with a layout id and a bind method. It
 * owns the item list. Every change method edits that list and sends the matching RecyclerView
 * notification, so only the affected rows are redrawn. Each bind also installs a fresh click
 * listener on the row.
 */
package adapter;

import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.yunpantv.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: holds the items, inflates getLayoutId() for each row, binds it
 * with bind(), and hands row clicks to onItemClickListener (SettingsClickListener case 24).
 */
public abstract class ListAdapter<T> extends RecyclerView.Adapter<ListAdapter.Holder> {

    /**
     * Public, and replaced by setItems. Callers that edit it directly must also notify the
     * adapter.
     */
    public List<T> items = new ArrayList<>();
    /**
     * Set by the owner of the list. SettingsClickListener case 24 is given this adapter, which is
     * how a click reaches this listener.
     */
    public ItemClickListener onItemClickListener;

    public static final class Holder extends RecyclerView.ViewHolder {
        public Holder(View view) {
            super(view);
        }
    }

    public abstract int getLayoutId();

    public abstract void bind(View view, T item, int position);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Builds a new listener on each bind, from the holder and this adapter.
        holder.itemView.setOnClickListener(new app.ui.SettingsClickListener(holder, 24, this));
        bind(holder.itemView, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Gives the same count as getItemCount.
     */
    public int size() {
        return items.size();
    }

    public void remove(int position) {
        // Removes by index: the row at position goes, not an item equal to it.
        removeAt(position);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void addItem(T item) {
        items.add(item);
        // The new item is last, at size-1; a list of 3 becomes 4, and row 3 is announced as
        // inserted.
        notifyItemInserted(items.size() - 1);
    }

    public void insertItem(int position, T item) {
        // position may equal size to append; beyond that, List.add throws
        // IndexOutOfBoundsException.
        items.add(position, item);
        notifyItemInserted(position);
    }

    /** Shows a new list. */
    @SuppressWarnings("unchecked")
    public void setItems(List<? extends T> list) {
        // The given list is kept as it is, not copied, so later changes to it by the caller show
        // in this adapter; null becomes an empty list.
        items = list == null ? new ArrayList<>() : (List<T>) list;
        // Refreshes the whole list, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public void removeAt(int position) {
        // List.remove(int) removes by index; notifyItemRemoved lets the following rows shift up.
        items.remove(position);
        notifyItemRemoved(position);
    }

    /** Replaces the item at position and redraws its row. */
    public void setItem(int position, T item) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    /** Shows an app's icon in the row's v_ico, or the system's default icon when the app is gone. */
    public static void showAppIcon(View row, String pack) {
        ImageView icon = row.findViewById(R.id.v_ico);
        PackageManager pm = row.getContext().getPackageManager();
        try {
            // getApplicationIcon throws NameNotFoundException for a package that is not installed.
            icon.setImageDrawable(pm.getApplicationIcon(pack));
        } catch (PackageManager.NameNotFoundException e) {
            icon.setImageDrawable(pm.getDefaultActivityIcon());
        }
    }

    public void refreshItem(int position) {
        // Call after changing an item's fields in place, since the list itself sees no change.
        notifyItemChanged(position);
    }
}
