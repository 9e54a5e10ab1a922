/*
 * Turns a click on a row of the key map list into an editing dialog. onItemClick reads the row's
 * entry from the activity's keyMap "keys" array and, only for entries whose event type is 401,
 * opens BroadcastEditDialog through a fresh host that remembers the row position.
 */
package app.screen;

import android.view.View;

import com.google.gson.JsonObject;

import com.weltatro.appmanage.ui.ActivityKeyMapEvent;

import adapter.ItemClickListener;
import adapter.ListAdapter;
import app.ui.BroadcastEditDialog;

/** Opens BroadcastEditDialog for a row of ActivityKeyMapEvent (position -1: a new mapping). */
public final class EventEditHost implements ItemClickListener {
    public final ActivityKeyMapEvent activity;
    public int position = -1;

    public EventEditHost(ActivityKeyMapEvent activity) {
        this.activity = activity;
    }

    /** Opens the editor for the mapping at position of the key map's "keys". */
    public void open(int position) {
        this.position = position;
        new BroadcastEditDialog(activity, activity, activity.keyMap, position, this).show();
    }

    /** Broadcast mappings (event type 401) open here; key mappings have their own editor. */
    @Override
    public void onItemClick(ListAdapter adapter, View view, int position) {
        JsonObject entry = activity.keyMap.getAsJsonArray("keys").get(position).getAsJsonObject();
        // Entries without an "event" object are skipped before get("type") runs, so key mappings
        // never reach this editor.
        if (entry.has("event") && entry.getAsJsonObject("event").get("type").getAsInt() == 401) {
            new EventEditHost(activity).open(position);
        }
    }
}
