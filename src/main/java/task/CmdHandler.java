/*
 * Single-method callback that receives the ShortcutCmdBean a user picked.
 */
package task;

import com.weltatro.appmanage.bean.ShortcutCmdBean;

/** Takes the shortcut command picked in CmdListDialog (e.g. puts it in a shell input). */
public interface CmdHandler {
    void onCmd(ShortcutCmdBean cmd);
}
