/*
 * One click handler whose behaviour is picked by mode. Modes 0 and 1 read a message, a seconds
 * field and a size seek bar from an InputDialog. Mode 0 writes them into the WindowToastHost
 * config held as the dialog's data and returns that config through its callback, while mode 1
 * shows a floating preview toast. Mode 2 copies the float button screen's icon, size, transparency
 * and six flag rows into the stored float button JSON and saves it. The fields are typed loosely
 * as Object and View and cast back according to mode, so the constructor and the mode must match.
 */
package app.ui;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.google.gson.JsonObject;
import com.weltatro.appmanage.bean.StrIntBoolBean;
import com.weltatro.appmanage.ui.ActivityFloatButtonSet;
import com.weltatro.appmanage.util.StorageUtils;
import com.yunpantv.app.R;

import adapter.FlagAdapter;
import callback.ConfigCallback;
import adapter.ListAdapter;
import toast.FloatToast;
import toast.FloatToastManager;

/**
 * Handles clicks for a toast input dialog (modes 0 and 1) and for the float button settings screen
 * (mode 2). The constructor used fixes the mode.
 */
public final class FloatOptionClickListener implements View.OnClickListener {
	/**
	 * 0 saves and 1 previews; any other value, which is always 2 from the second constructor,
	 * saves the float button settings.
	 */
	public final int mode;
	public final Object target;
	public final AppCompatSeekBar seekBar;
	public final View view;
	/**
	 * Holds the seconds EditText in modes 0 and 1, and the FlagAdapter in mode 2.
	 */
	public final Object other;
	
	/**
	 * Used for both mode 0 and mode 1 over the same dialog views; the mode argument picks save or
	 * preview.
	 */
	public FloatOptionClickListener(InputDialog target, EditText view, EditText other, AppCompatSeekBar seekBar, int mode) {
		this.mode = mode;
		this.target = target;
		this.view = view;
		this.other = other;
		this.seekBar = seekBar;
	}
	
	public FloatOptionClickListener(ActivityFloatButtonSet target, AppCompatSeekBar seekBar, AppCompatSeekBar view, FlagAdapter other) {
		this.mode = 2;
		this.target = target;
		this.seekBar = seekBar;
		this.view = view;
		this.other = other;
	}
	
	@Override
	public final void onClick(View v) {
		switch(mode) {
			case 0: {
				InputDialog dialog = (InputDialog)target;
				String msg = ((EditText)view).getText().toString();
				// An empty message only shows a hint; nothing is validated or saved.
				if(msg.isEmpty()) {
					StorageUtils.showToast("请输入要显示的消息内容");
				}
				else {
					// The seconds field must hold an integer; empty or non-numeric text is refused
					// with a hint and the dialog stays open. Values above 2147483 overflow
					// when multiplied: 3000000 becomes -1294967296 ms and falls into the
					// under-1-second branch.
					int msgTime;
					try {
						msgTime = Integer.parseInt(((EditText)other).getText().toString());
					} catch(NumberFormatException e) {
						StorageUtils.showToast("请输入显示的秒数");
						// This break leaves the whole switch, not just the catch, so nothing after
						// it runs.
						break;
					}
					// Whole seconds become milliseconds, so 5 becomes 5000.
					msgTime *= 1000;
					// A time over 30 s is refused with a toast, and the dialog stays open.
					if(msgTime > 30000) {
						StorageUtils.showToast("疯啦？要显示这么久？");
					}
					else {
						// Under 1 s, including 0, the time follows message length: over 100 chars
						// gives 15 s, over 50 gives 8 s, over 20 gives 4 s, and anything shorter
						// gives 2 s. For example, 0 with 60 chars gives 8000 ms.
						if(msgTime < 1000) {
							if(msg.length() > 100)
								msgTime = 15000;
							else if(msg.length() > 50)
								msgTime = 8000;
							else if(msg.length() > 20)
								msgTime = 4000;
							else
								msgTime = 2000;
						}
						// The progress is stored as size without scaling, unlike mode 2, which
						// multiplies by 5.
						int value = seekBar.getProgress();
						// The dialog's data must be a WindowToastHost. Its config object is
						// changed in place and then handed to the callback.
						WindowToastHost holder = (WindowToastHost)dialog.data;
						JsonObject config = holder.config;
						String name = holder.name;
						ConfigCallback resultCallback = holder.resultCallback;
						// Any exception from the config writes or the callback is ignored, and the
						// dialog is dismissed either way.
						try {
							// Stored as the host's name, a full-width colon and the message, so
							// name A with message hi gives A：hi.
							config.addProperty("name", name + "：" + msg);
							config.addProperty("size", value);
							config.addProperty("time", msgTime);
							config.addProperty("str1", msg);
							resultCallback.onResult(config);
						}
						catch(Exception e) {}
						dialog.dismiss();
					}  
				}  
				break;  
			}
			// Shows a preview with the same input rules and leaves the dialog open.
			case 1: {
				BaseDialog dialog = (InputDialog)target;
				String msg = ((EditText)view).getText().toString();
				if(msg.isEmpty()) {
					StorageUtils.showToast("请输入要显示的消息内容");
				}
				else {
					// The same parsing and limits as mode 0, so the preview accepts exactly the
					// input that a save would.
					int msgTime;
					try {
						msgTime = Integer.parseInt(((EditText)other).getText().toString());
					} catch(NumberFormatException e) {
						StorageUtils.showToast("请输入显示的秒数");
						break;
					}
					msgTime *= 1000;
					if(msgTime > 30000) {
						StorageUtils.showToast("疯啦？要显示这么久？");
					}
					else {
						if(msgTime < 1000) {
							if(msg.length() > 100)
								msgTime = 15000;
							else if(msg.length() > 50)
								msgTime = 8000;
							else if(msg.length() > 20)
								msgTime = 4000;
							else
								msgTime = 2000;
						}
						// Cancels by the same tag the new toast is given below.
						FloatToastManager.cancel(String.valueOf(607));
						// The toast is tied to the dialog's activity.
						FloatToast toast = new FloatToast(dialog.activity);
						toast.tag = String.valueOf(607);
						toast.setLayout(R.layout.window_show_toast2);
						toast.addWindowFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
						// Display cutout modes exist only from API 28, so 0 is passed below it.
						toast.setCutoutMode(Build.VERSION.SDK_INT < 28 ? 0 : 1);
						// Progress is used directly as sp, so progress 18 gives 18sp text.
						float value = seekBar.getProgress();
						View contentView = toast.contentView;
						TextView msgView = contentView == null ? null : contentView.findViewById(R.id.v_msg);
						// Text size is set in sp from the seek bar only when the layout has a
						// v_msg view.
						if(msgView != null) {
							msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
						}
						toast.setText(R.id.v_msg, msg);
						// The duration is the millisecond value worked out above, so the preview
						// lasts as long as the saved toast would.
						toast.setDuration(msgTime);
						toast.show();  
					}  
				}  
				break;  
			}
			default: {
				final ActivityFloatButtonSet activity = (ActivityFloatButtonSet)target;
				// Starts from what readFloatButton returns, so any keys not set below keep their
				// current values.
				JsonObject json = app.helper.JsonFiles.readFloatButton(activity);
				json.addProperty("ico", activity.selectedIcon);
				// Size is stored as progress times 5, so progress 12 saves 60.
				json.addProperty("size", seekBar.getProgress() * 5);
				// Transparency is saved as the raw progress, with no scaling.
				json.addProperty("trans", ((AppCompatSeekBar)view).getProgress());
				// Every row must be a StrIntBoolBean, or the casts below throw.
				ListAdapter adapter = (FlagAdapter)other;
				// Each boolean key is read by position, so adapter rows 0 to 5 must stay in this
				// order.
				json.addProperty("auto_hide", ((StrIntBoolBean)adapter.getItem(0)).boolValue);
				json.addProperty("auto_trans", ((StrIntBoolBean)adapter.getItem(1)).boolValue);
				json.addProperty("antiBurnScreen", ((StrIntBoolBean)adapter.getItem(2)).boolValue);
				json.addProperty("bootStartTime", ((StrIntBoolBean)adapter.getItem(3)).boolValue);
				json.addProperty("allow_move_outer_edge", ((StrIntBoolBean)adapter.getItem(4)).boolValue);
				json.addProperty("lock", ((StrIntBoolBean)adapter.getItem(5)).boolValue);
				app.helper.JsonFiles.saveFloatButton(activity, json);
				// Finishes the screen after saving.
				activity.finish();
				break;
			}
		}
	}
}
