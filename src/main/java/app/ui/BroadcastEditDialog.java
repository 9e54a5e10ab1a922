/*
 * Lets the user create or edit one broadcast-triggered entry in a key-map JSON document. Each
 * entry holds a broadcast action, a list of extra conditions and the mapped actions to run. The
 * constructor picks the entry: index -1 builds a blank one with type 401, an empty action, no
 * extras and no clicks, while any other index takes the existing object from the document's keys
 * array. onCreate fills the action field, the condition list and the action list from that entry.
 * onClick handles add-condition, add-action, save and delete. Saving rewrites the entry, stores
 * the whole document, sends UP_KEYMAP_EVENT and reloads the host activity's event list.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.Toaster;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.weltatro.appmanage.base.AppStart;
import com.weltatro.appmanage.service.AccService;
import com.weltatro.appmanage.ui.ActivityKeyMapEvent;
import com.yunpantv.app.R;

import app.adapter.ExtraConditionAdapter;
import app.adapter.KeyActionAdapter;
import base.BaseActivity;
import app.broadcast.Broadcasts;
import app.click.SharedClickListener;
import app.helper.ViewHelper;
import app.screen.EventEditHost;
import helper.SystemHelper;
import keymap.KeyMapCallback;

import java.util.ArrayList;

/**
 * 广播映射事件
 *
 */
public final class BroadcastEditDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Event type code written into every entry this dialog saves, and into a new blank entry.
     */
    private static final int BROADCAST_TYPE = 401;




    /**
     * The whole key-map document; entries live in its keys array, and both save and delete write
     * this whole object back.
     */
    public final JsonObject event;
    /**
     * The entry being edited; for an existing index it is the same Gson object held in event's
     * keys array, so edits made to it also change event.
     */
    public final JsonObject eventJson;
    /**
     * Position of the entry in keys, or -1 for a new entry that is not in the document until save.
     */
    public final int index;
    public ConstraintLayout openSelector;
    public ImageView openIcon;
    public TextView addCondButton;


    public RecyclerView condList;
    public TextView addButton;
    public TextView saveButton;
    public TextView deleteButton;
    /**
     * Supplies the activity whose event list is reloaded after save, and the list position removed
     * after delete.
     */
    public final EventEditHost host;
    public EditText actionEdit;
    public TvRecyclerView actionList;
    /**
     * Holds the mapped actions; save copies its items into click and refuses to run while it is
     * empty.
     */
    public KeyActionAdapter mappingAdapter;



    /**
     * Holds the extra conditions; save reads its items in order into the extras array and into the
     * title.
     */
    public ExtraConditionAdapter condAdapter;

    /**
     * With index -1, eventJson is a fresh object kept outside event until save; otherwise keys
     * must hold an object at index, or the lookup throws here.
     */
    public BroadcastEditDialog(ActivityKeyMapEvent eventActivity, BaseActivity baseActivity, JsonObject json, int index, EventEditHost host) {
        super(eventActivity, baseActivity, R.layout.dialog_key_map_broadcast_add);
        this.event = json;
        this.index = index;
        this.host = host;
        if (index == -1) {
            eventJson = new JsonObject();
            try {
                eventJson.addProperty("name", "");
                eventJson.addProperty("isOpen", true);

                var event_json = new JsonObject();
                event_json.addProperty("type", BROADCAST_TYPE);
                event_json.addProperty("action", "");
                event_json.add("extras", new JsonArray());
                eventJson.add("event", event_json);

                eventJson.add("click", new JsonArray());
            } catch (Exception e) {

            }
        } else {
            eventJson = event.getAsJsonArray("keys").get(index).getAsJsonObject();
        }


    }

    /**
     * Clears the action list and refills it from eventJson's click array; onCreate calls it once
     * the adapter exists, and a missing or malformed click array leaves the list empty because the
     * exception is caught.
     */
    public void reloadActions() {
        mappingAdapter.setItems(new ArrayList<>());
        try {
            var clicks = eventJson.getAsJsonArray("click");
            if (!clicks.isEmpty()) {
                for (int i = 0; i < clicks.size(); i++) {
                    mappingAdapter.addItem(clicks.get(i).getAsJsonObject());
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }


        // A new condition defaults to extraType 1 read with getStringExtra, with empty name and
        // value to be filled in its row.
        if (v.getId() == R.id.v_btn_add_cond) {
            var cond = new JsonObject();
            cond.addProperty("extraType", 1);
            cond.addProperty("extraName", "getStringExtra");
            cond.addProperty("name", "");
            cond.addProperty("value", "");
            condAdapter.addItem(cond);
        }

        else if (v.getId() == R.id.v_btn_add) {



            // The picked function comes back to this dialog through a MappingActionCallback
            // wrapped in a KeyMapCallback.
            new KeyMapFunctionDialog(activity, context, new KeyMapCallback(new MappingActionCallback(this))).show();

        }

        else if (v.getId() == R.id.v_btn_save) {
            // Validation comes first: an empty action or an empty action list shows a toast and
            // returns with nothing written and the dialog still open.
            String action = ViewHelper.textOf(actionEdit);
            if (action.isEmpty()) {
                Toaster.show("请输入广播 action");
                return;
            }
            if (mappingAdapter.size() == 0) {
                Toaster.show("请添加至少一个操作");
                return;
            }

            // The title is the fixed prefix, a space and the action, then ",name=value" per
            // condition; action X with conditions a=1 and b=2 ends in "X,a=1,b=2".
            StringBuilder titleBuilder = new StringBuilder("接收广播 " + action);

            JsonObject new_event = new JsonObject();
            new_event.addProperty("type", BROADCAST_TYPE);
            new_event.addProperty("action", action);
            JsonArray new_extras = new JsonArray();

            // Conditions are copied in adapter order; the title needs each one to carry name and
            // value, which the add-condition defaults always set.
            for (JsonObject item : condAdapter.items) {
                new_extras.add(item);
                titleBuilder.append(",").append(item.get("name").getAsString()).append("=").append(item.get("value").getAsString());
            }
            new_event.add("extras", new_extras);

            // entry is eventJson itself, so "event", "name" and "click" are overwritten, not merged.
            JsonObject entry = eventJson;
            entry.add("event", new_event);
            entry.addProperty("name", titleBuilder.toString());

            // click is replaced by a fresh array, so actions removed from the adapter do not
            // remain; isOpen is left as it was.
            entry.add("click", new JsonArray());
            for (JsonObject item : mappingAdapter.items) {
                entry.getAsJsonArray("click").add(item);
            }
            // A new entry is appended to keys; an edited one is set back at its own index, where
            // it already sits as the same object.
            if (index == -1) {
                event.getAsJsonArray("keys").add(entry);
            } else {
                event.getAsJsonArray("keys").set(index, entry);
            }

            // The document is written before the UP_KEYMAP_EVENT broadcast and before the host
            // list reloads.
            app.helper.JsonFiles.saveKeyMap(context, event);
            Broadcasts.send(context, "UP_KEYMAP_EVENT");

            ActivityKeyMapEvent act = host.activity;
            act.loadEvents();
            // While AccService is enabled, a notice says the change only takes effect after the
            // automation is turned off and on again.
            if (SystemHelper.isServiceEnabled(AppStart.instance, AccService.class)) {
                 new ConfirmDialog(act, act, "提示：添加或修改 自定义广播后，需关闭自动化重新开启方可生效", "").show();
            }
            dismiss();

        }

        else if (v.getId() == R.id.v_btn_delete) {
            // A new entry was never added to keys, so the removal and the write happen only for a
            // real index; the broadcast is sent either way.
            if (index != -1) {
                event.getAsJsonArray("keys").remove(index);
                app.helper.JsonFiles.saveKeyMap(context, event);
            }
            Broadcasts.send(context, "UP_KEYMAP_EVENT");

            int position = host.position;
            // The host row is removed only for a valid position; when it is the list's only row,
            // focus moves to the return button first.
            if (position != -1) {
                ActivityKeyMapEvent act = host.activity;
                if (act.eventAdapter.size() == 1) {
                    act.findViewById(R.id.v_btn_return).requestFocus();
                }
                act.eventAdapter.removeAt(position);
                if (SystemHelper.isServiceEnabled(AppStart.instance, AccService.class)) {
                    new ConfirmDialog(act, act, "提示：删除 自定义广播后，需关闭自动化重新开启方可生效", "").show();
                }
            }
            dismiss();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionEdit = findViewById(R.id.v_edit_action);
        // The entry's event.action is shown for editing; new entries always carry it, and stored
        // ones must have it.
        actionEdit.setText(eventJson.getAsJsonObject("event").get("action").getAsString());

        //自定义条件
        condList = findViewById(R.id.v_list_cond);
        condList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        condAdapter = new ExtraConditionAdapter(activity, context);
        // Each stored extra is added to the condition adapter in order; a new entry's extras array
        // is empty.
        JsonArray extras = eventJson.getAsJsonObject("event").getAsJsonArray("extras");
        for (int i = 0; i < extras.size(); i++) {
            condAdapter.addItem(extras.get(i).getAsJsonObject());
        }
        condList.setAdapter(condAdapter);



        openSelector = findViewById(R.id.v_select_open);
        openIcon = findViewById(R.id.v_select_open_ico);

        // The open toggle is handled by SharedClickListener kind 28 with this dialog, not by
        // onClick.
        openSelector.setOnClickListener(new SharedClickListener(28, this));


        addCondButton = findViewById(R.id.v_btn_add_cond);
        addButton = findViewById(R.id.v_btn_add);
        saveButton = findViewById(R.id.v_btn_save);
        deleteButton = findViewById(R.id.v_btn_delete);
        addCondButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        actionList = findViewById(R.id.v_list);
        actionList.setLayoutManager(new com.owen.tvrecyclerview.widget.V7LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mappingAdapter = new KeyActionAdapter();
        mappingAdapter.label = "映射操作：";
        actionList.setAdapter(mappingAdapter);

        // The same callback type also takes the function picked for "add action" in onClick.
        mappingAdapter.onItemClickListener = new MappingActionCallback(this);

        try {
            var entry = eventJson;
            boolean isOn;
            // An entry without isOpen counts as on, and the flag is written into it so the icon
            // and the data agree.
            if (entry.has("isOpen")) {
                isOn = entry.get("isOpen").getAsBoolean();
            } else {
                isOn = true;
                entry.addProperty("isOpen", isOn);
            }


            // tp_check1 marks on and tp_check2 off, the same pairing the adb option switches use.
            openIcon.setImageResource(isOn ? R.drawable.tp_check1 : R.drawable.tp_check2);

            // This runs after mappingAdapter is built earlier in this method; any earlier call
            // would find it null.
            reloadActions();
        } catch (Exception e) {

        }

    }



}
