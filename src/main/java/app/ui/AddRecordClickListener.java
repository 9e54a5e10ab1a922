/*
 * Acts on TtsSettingsDialog's current choices. The test button keeps at most one Megaphone in the
 * dialog's playerTask and runs it on an io thread. The save button writes the choices into a JSON
 * action.
 */
package app.ui;

import android.view.View;

import app.megaphone.Megaphone;
import app.playback.KeyHandler;

import com.google.gson.JsonObject;
import com.weltatro.appmanage.util.StorageUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * TtsSettingsDialog's buttons: kind 0 starts or stops the megaphone test, kind 1 builds the
 * megaphone (喊麦) action from the picks and hands it to the dialog's callback.
 */
public final class AddRecordClickListener implements View.OnClickListener {

    public final TtsSettingsDialog dialog;
    public final int kind;

    public AddRecordClickListener(TtsSettingsDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                // A running test stops; TaskObserver kind 1 then puts the volume back.
                if (dialog.playerTask != null) {
                    dialog.playerTask.stop();
                    return;
                }
                try {
                    // Building the Megaphone can throw. In that case the error is toasted and
                    // nothing starts, and playerTask stays null so the next click tries again.
                    dialog.playerTask = new Megaphone(dialog.context, dialog.typeBean.gn_type, dialog.speakerBean.gn_type);
                } catch (Exception e) {
                    StorageUtils.showToast("无法喊麦：" + e.getMessage());
                    return;
                }
                // FileCallback kind 26 runs the megaphone on an io thread, and TaskObserver kind 1
                // receives its end on the main thread.
                Observable.create(new FileCallback(26, dialog.playerTask)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new TaskObserver(1, dialog));
                break;
            case 1: {
                JsonObject json = new JsonObject();
                json.addProperty("gnType", KeyHandler.GN_SHOUT);
                json.addProperty("name", "喊麦：" + dialog.typeBean.gn_name);
                // int1 carries the seek bar's volume level; the other fields are the gn_type codes
                // of the chosen options.
                json.addProperty("int1", dialog.volumeSeekBar.getProgress());
                json.addProperty("volumeType", dialog.volumeBean.gn_type);
                json.addProperty("tdType", dialog.typeBean.gn_type);
                json.addProperty("focusType", dialog.focusBean.gn_type);
                json.addProperty("speakerId", dialog.speakerBean.gn_type);
                // Without a callback the action is built but never saved; the dialog closes either
                // way.
                if (dialog.callback != null) {
                    json.addProperty("keyType", dialog.callback.keyType);
                    dialog.callback.owner.saveAction(json);
                }
                dialog.dismiss();
                break;
            }
        }
    }
}
