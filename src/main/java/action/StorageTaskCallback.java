/*
 * Receives the code, data and cache sizes measured for one package. For kind 13 it posts them as a
 * MessageEvent on the default EventBus, for ActivityAppStorage's list; other kinds ignore the
 * sizes.
 */
package action;

import com.weltatro.appmanage.ui.ActivityAppStorage;

import event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/** Sizes measured by a StorageTask; kind 13: posted on the bus for ActivityAppStorage's list. */
public final class StorageTaskCallback {

    public final int kind;
    public final Object host;

    public StorageTaskCallback(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    public void onSizes(String pack, long code, long data, long cache) {
        switch (kind) {
            case 13:
                // Nothing is posted once the screen has closed (onDestroy drops its task).
                if (((ActivityAppStorage) host).storageTask != null) {
                    EventBus.getDefault().post(new MessageEvent(pack, code, data, cache));
                }
                break;
        }
    }
}
