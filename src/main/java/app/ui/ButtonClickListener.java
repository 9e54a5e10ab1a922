/*
 * One click listener for two hosts, chosen first by the host's class and then by kind. It covers
 * AudioTestDialog's pick, play and save buttons and ActivityClean's back and clean buttons.
 */
package app.ui;

import android.view.View;

import action.ErrorCallback;
import action.ListCallback;
import adapters.CleanItem;

import com.google.gson.JsonObject;
import com.weltatro.appmanage.ui.ActivityClean;
import com.weltatro.appmanage.util.StorageUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Button clicks, by host. */
public final class ButtonClickListener implements View.OnClickListener {

    public final Object host;
    public final int kind;

    public ButtonClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (host instanceof AudioTestDialog dialog) {
            switch (kind) {
                case 0:
                    // PickerCallback kind 11 receives the chosen file for the dialog.
                    new FilePickerDialog(dialog.activity, dialog.context).choose("请选择音频文件", new PickerCallback(11, dialog));
                    break;
                case 1:
                    AudioTestDialog.togglePlayback(dialog);
                    break;
                // Any kind other than 0 and 1 is the save button, and it needs a chosen file
                // first.
                default: {
                    // Without a file only a toast shows and the dialog stays open.
                    if (dialog.selectedFile == null) {
                        StorageUtils.showToast("请选择文件");
                        return;
                    }
                    JsonObject json = new JsonObject();
                    // Builds a play-audio action of gnType 104 from the dialog's choices and
                    // passes it to onTestConfig before closing.
                    json.addProperty("gnType", 104);
                    json.addProperty("name", "播放音频：" + dialog.selectedFile.name);
                    json.addProperty("str1", dialog.selectedFile.path);
                    json.addProperty("int1", dialog.volumeSeekBar.getProgress());
                    json.addProperty("volumeType", dialog.volumeBean.gn_type);
                    json.addProperty("tdType", dialog.streamBean.gn_type);
                    json.addProperty("focusType", dialog.focusBean.gn_type);
                    json.addProperty("speakerId", dialog.deviceBean.gn_type);
                    dialog.callback.onTestConfig(json);
                    dialog.dismiss();
                    break;
                }
            }
        } else if (host instanceof ActivityClean screen) {
            switch (kind) {
                case 0:
                    screen.finish();
                    break;
                case 1: {
                    // 一键清理: deletes the checked folders in the background, unless a job still runs.
                    if (screen.rotateAnimator1.isRunning()) return;
                    boolean any = false;
                    // The loop visits every row, so one checked row is enough to go on.
                    for (Object row : screen.adapter.items) any |= ((CleanItem) row).checked;
                    if (!any) {
                        screen.tipsText.setText("没有要清理的目录");
                        return;
                    }
                    // ListCallback kind 3 does the work off the main thread, and ErrorCallback
                    // kind 1 receives its end or error on the main thread.
                    Observable.create(new ListCallback(screen, 3)).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorCallback(screen, 1));
                    break;
                }
            }
        }
    }
}
