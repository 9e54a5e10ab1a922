/*
 * Reacts on the main thread to an RxJava stream by kind. Kind 5 appends each emitted log entry to
 * the LogcatHost's list and shows the count in the TextView passed as data. Kind 21 drives the
 * megaphone of a MediaPlaybackManager: it takes audio focus and sets the volume on subscribe from
 * the JsonObject in data, and restores them on error or completion. The types of host and data
 * depend on kind, and each must match the cast for that kind.
 */
package app.ui;

import com.weltatro.appmanage.util.StorageUtils;

import app.playback.MediaPlaybackManager;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/** Receives background work on the main thread; kind 5: log listening, kind 21: the megaphone of MediaPlaybackManager. */
public final class ResultObserver implements Observer<Object> {

    public final Object host;
    public final int kind;
    public final Object data;

    public ResultObserver(Object host, int kind, Object data) {
        this.host = host;
        this.kind = kind;
        this.data = data;
    }

    @Override
    public void onSubscribe(Disposable d) {
        switch (kind) {
            case 21:
                // onSubscribe runs before any item, so focus and volume are set before anything
                // plays.
                StorageUtils.showToast("开始喊麦，再次触发停止");
                // The action's focus and volume; restoreVolume gives them back at the end.
                MediaPlaybackManager manager = (MediaPlaybackManager) host;
                com.google.gson.JsonObject config = (com.google.gson.JsonObject) data;
                // focusType, volumeType and int1 must all be in the config; for a missing key
                // Gson's get returns null and getAsInt throws.
                manager.requestAudioFocus(config.get("focusType").getAsInt());
                app.playback.PreparedListener.applyVolume(manager, config.get("volumeType").getAsInt(), config.get("int1").getAsInt(), manager.audioManager);
                break;
        }
    }

    @Override
    public void onNext(Object value) {
        switch (kind) {
            case 5:
                // Log listening (LogcatToggleListener): keep the line, show the count in the
                // window.
                LogcatHost logcatHost = (LogcatHost) host;
                // The list grows by one entry per emitted line for as long as the stream runs.
                logcatHost.logs.add((com.weltatro.appmanage.bean.LogcatBean) value);
                ((android.widget.TextView) data).setText("日志数量：" + logcatHost.logs.size());
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        switch (kind) {
            case 5:
                StorageUtils.showToast("监听失败：" + e.getMessage());
                ((android.widget.TextView) data).setText("监听失败");
                break;
            case 21:
                // The megaphone failed: say why and put volume and focus back.
                StorageUtils.showToast("喊麦失败：" + e.getMessage());
                MediaPlaybackManager manager = (MediaPlaybackManager) host;
                // megaphone is cleared only on error; onComplete restores the volume but leaves
                // the field as it is.
                manager.megaphone = null;
                manager.restoreVolume();
                break;
        }
    }

    @Override
    public void onComplete() {
        switch (kind) {
            case 21:
                // The megaphone was stopped: give back focus and any volume that was changed.
                ((MediaPlaybackManager) host).restoreVolume();
                break;
        }
    }
}
