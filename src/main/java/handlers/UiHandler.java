/*
 * A Handler on a given looper whose messages are handled by kind. For kind 14 it switches the
 * service row of the automation screen between its running and stopped icon and text, depending on
 * the string in msg.obj.
 */
package handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weltatro.appmanage.ui.ActivityAutomation;
import com.yunpantv.app.R;

/** Main-thread handler of a screen. Kind 14: AccService start/stop messages for ActivityAutomation. */
public final class UiHandler extends Handler {

    public final Object host;
    public final int kind;

    public UiHandler(Object host, Looper looper, int kind) {
        super(looper);
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (kind) {
            case 14 -> {
                ActivityAutomation screen = (ActivityAutomation) host;
                // Skipped while the screen's views are not set, so a message that arrives before
                // they exist does nothing.
                if (screen.startText == null) return;
                // Comparing from the literal side means a null obj matches nothing; any other
                // message leaves the row as it is.
                if ("ACC_START".equals(msg.obj)) {
                    screen.startIcon.setImageResource(R.drawable.tp_ai1);
                    screen.startText.setText("服务运行中");
                } else if ("ACC_STOP".equals(msg.obj)) {
                    screen.startIcon.setImageResource(R.drawable.tp_check2);
                    screen.startText.setText("开启服务(总开关)");
                }
            }
        }
    }
}
