/*
 * Handles the option and confirm buttons of the TTS key-mapping dialog, and the action number
 * chooses the behaviour. Actions 0 to 2 list the dialog's engines, voices or locales in a
 * MenuDialog whose TtsChoiceCallback gets a matching code. Action 3 plays a preview. Any other
 * action builds a JSON action from the dialog's fields, hands it to the callback's owner, then
 * closes the dialog.
 */
package app.ui;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;

import com.weltatro.appmanage.util.StorageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import com.google.gson.JsonObject;

public final class TtsOptionClickListener implements View.OnClickListener {
    public final int action;
    public final KeyMapEditDialog dialog;

    public TtsOptionClickListener(KeyMapEditDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                ArrayList names = new ArrayList();
                Iterator it = dialog.engines.iterator();
                while (it.hasNext()) {
                    names.add(((TextToSpeech.EngineInfo) it.next()).label);
                }
                // Engines map to callback code 2, voices to 1 and locales to 0, so the codes run
                // opposite to the action numbers. Only the voice and locale lists are checked for
                // being empty before the menu opens.
                new MenuDialog(dialog.activity, dialog.context, names, new TtsChoiceCallback(dialog, 2)).show();
                return;
            }
            case 1: {
                if (dialog.voices.isEmpty()) {
                    StorageUtils.toast("此TTS引擎没有可用的声音");
                    return;
                }
                ArrayList names = new ArrayList();
                Iterator it = dialog.voices.iterator();
                while (it.hasNext()) {
                    names.add(((Voice) it.next()).getName());
                }
                new MenuDialog(dialog.activity, dialog.context, names, new TtsChoiceCallback(dialog, 1)).show();
                return;
            }
            case 2: {
                if (dialog.locales.isEmpty()) {
                    StorageUtils.toast("此TTS引擎没有可用的语言");
                    return;
                }
                ArrayList names = new ArrayList();
                Iterator it = dialog.locales.iterator();
                while (it.hasNext()) {
                    names.add(((Locale) it.next()).getDisplayName());
                }
                new MenuDialog(dialog.activity, dialog.context, names, new TtsChoiceCallback(dialog, 0)).show();
                return;
            }
            case 3:
                KeyMapEditDialog.playPreview(this.dialog);
                return;
            default: {
                // Input that is blank after trimming, such as only spaces, stops here with a
                // toast. The trimmed text is what gets saved in both the name and the tts field.
                if (dialog.ttsInput.getText().toString().trim().isEmpty()) {
                    StorageUtils.toast("请输入播放内容");
                    return;
                }
                JsonObject json = new JsonObject();
                json.addProperty("gnType", 416);
                json.addProperty("name", "TTS播报：" + dialog.ttsInput.getText().toString().trim());
                json.addProperty("int1", dialog.volumeBar.getProgress());
                // The three key selections are stored as their gn_type codes, and the two seek
                // bars are stored as raw progress numbers.
                json.addProperty("volumeType", dialog.volumeKey.gn_type);
                json.addProperty("tdType", dialog.firstKey.gn_type);
                json.addProperty("focusType", dialog.secondKey.gn_type);
                json.addProperty("tts", dialog.ttsInput.getText().toString().trim());
                // The engine picked in the engine list (its name is shown in engineName).
                json.addProperty("ttsEngine", dialog.engineName.getText().toString());
                json.addProperty("ttsVoice", dialog.voiceName.getText().toString());
                json.addProperty("ttsLocale", dialog.localeName.getText().toString());
                json.addProperty("ttsSpeechRate", dialog.speechRateSeek.getProgress());
                KeyActionCallback callback = dialog.callback;
                // Without a callback nothing is saved, but the dialog is still dismissed below.
                // keyType comes from the callback, so it is added only in this branch.
                if (callback != null) {
                    json.addProperty("keyType", callback.keyType);
                    callback.owner.saveAction(json);
                }
                dialog.dismiss();
                return;
            }
        }
    }
}
