/*
 * Shows a dialog that lists launch flags as checkable rows, seeded from an int bitmask passed in.
 * onCreate wires the confirm button and builds a vertical RecyclerView. It then adds one
 * StrIntBoolBean per flag holding its name, its bit value and whether that bit is set in flags.
 * Last, it attaches the adapter and its item-click action. The FileListHost callback is only
 * stored here.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatro.appmanage.bean.StrIntBoolBean;
import com.yunpantv.app.R;

import action.ClickAction;
import action.ItemClickAction;
import adapter.FlagAdapter;

public final class IntentFlagsDialog extends BaseDialog {
	public RecyclerView flagList;
	public FlagAdapter flagAdapter;
	public final FileListHost callback;
	/**
	 * Bitmask read once in onCreate to decide which rows start checked; onCreate itself never
	 * writes it back.
	 */
	public int flags;
	
	public IntentFlagsDialog(Activity activity, Context context, int flags, FileListHost callback) {
		super(activity, context, R.layout.dialog_add_intent_flags);
		this.callback = callback;
		this.flags = flags;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.v_btn_yes).setOnClickListener(new ClickAction(4, this));
		flagList = findViewById(R.id.v_list);
		flagList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		flagAdapter = new FlagAdapter();
		// Each row tests its own bit: with flags 0x10008000, only FLAG_ACTIVITY_NEW_TASK
		// (0x10000000) and FLAG_ACTIVITY_CLEAR_TASK (0x8000) start checked.
		int flags = this.flags;
		flagAdapter.addItem(new StrIntBoolBean("FLAG_ACTIVITY_NEW_TASK", 0x10000000, (flags & 0x10000000) != 0));
		flagAdapter.addItem(new StrIntBoolBean("FLAG_ACTIVITY_CLEAR_TASK", 0x8000, (flags & 0x8000) != 0));
		flagAdapter.addItem(new StrIntBoolBean("FLAG_ACTIVITY_CLEAR_TOP", 0x4000000, (flags & 0x4000000) != 0));
		flagAdapter.addItem(new StrIntBoolBean("FLAG_ACTIVITY_SINGLE_TOP", 0x20000000, (flags & 0x20000000) != 0));
		flagAdapter.addItem(new StrIntBoolBean("FLAG_ACTIVITY_MULTIPLE_TASK", 0x8000000, (flags & 0x8000000) != 0));
		flagAdapter.addItem(new StrIntBoolBean("FLAG_ACTIVITY_NO_HISTORY", 0x40000000, (flags & 0x40000000) != 0));
		flagAdapter.addItem(new StrIntBoolBean("FLAG_ACTIVITY_REORDER_TO_FRONT", 0x20000, (flags & 0x20000) != 0));
		flagAdapter.addItem(new StrIntBoolBean("FLAG_ACTIVITY_NO_ANIMATION", 0x10000, (flags & 0x10000) != 0));
		flagAdapter.addItem(new StrIntBoolBean("FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET", 0x80000, (flags & 0x80000) != 0));
		flagAdapter.addItem(new StrIntBoolBean("FLAG_ACTIVITY_RESET_TASK_IF_NEEDED", 0x200000, (flags & 0x200000) != 0));
		flagAdapter.addItem(new StrIntBoolBean("FLAG_ACTIVITY_FORWARD_RESULT", 0x2000000, (flags & 0x2000000) != 0));
		flagAdapter.addItem(new StrIntBoolBean("FLAG_ACTIVITY_PREVIOUS_IS_TOP", 0x1000000, (flags & 0x1000000) != 0));
		flagAdapter.addItem(new StrIntBoolBean("FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS", 0x800000, (flags & 0x800000) != 0));
		flagAdapter.addItem(new StrIntBoolBean("FLAG_ACTIVITY_BROUGHT_TO_FRONT", 0x400000, (flags & 0x400000) != 0));
		flagAdapter.addItem(new StrIntBoolBean("FLAG_ACTIVITY_TASK_ON_HOME", 0x4000, (flags & 0x4000) != 0));
		flagAdapter.addItem(new StrIntBoolBean("FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY", 0x100000, (flags & 0x100000) != 0));
		flagAdapter.addItem(new StrIntBoolBean("FLAG_DEBUG_LOG_RESOLUTION", 0x8, (flags & 0x8) != 0));
		flagAdapter.addItem(new StrIntBoolBean("FLAG_ACTIVITY_NO_USER_ACTION", 0x40000, (flags & 0x40000) != 0));
		// These rows are added only on devices whose SDK_INT reaches the given level, so the
		// list's length varies with the running platform, while the earlier rows keep their order.
		if(Build.VERSION.SDK_INT >= 21) {
			// This row uses the same bit, 0x80000, as FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET, so on
			// SDK 21 and up the two rows always start with the same checked state.
			flagAdapter.addItem(new StrIntBoolBean("FLAG_ACTIVITY_NEW_DOCUMENT", 0x80000, (flags & 0x80000) != 0));
			flagAdapter.addItem(new StrIntBoolBean("FLAG_ACTIVITY_RETAIN_IN_RECENTS", 0x2000, (flags & 0x2000) != 0));
		}
		if(Build.VERSION.SDK_INT >= 24) {
			flagAdapter.addItem(new StrIntBoolBean("FLAG_ACTIVITY_LAUNCH_ADJACENT", 0x1000, (flags & 0x1000) != 0));
		}
		if(Build.VERSION.SDK_INT >= 29) {
			flagAdapter.addItem(new StrIntBoolBean("FLAG_ACTIVITY_MATCH_EXTERNAL", 0x800, (flags & 0x800) != 0));
		}
		if(Build.VERSION.SDK_INT >= 30) {
			flagAdapter.addItem(new StrIntBoolBean("FLAG_ACTIVITY_REQUIRE_DEFAULT", 0x200, (flags & 0x200) != 0));
			flagAdapter.addItem(new StrIntBoolBean("FLAG_ACTIVITY_REQUIRE_NON_BROWSER", 0x400, (flags & 0x400) != 0));
		}
		// The adapter is filled before it is attached, and the item-click action is set only after
		// the attach.
		flagList.setAdapter(flagAdapter);
		flagAdapter.onItemClickListener = new ItemClickAction(3, this);
	}
}
