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

    public TtsOptionClickListener(KeyMapEditDialog keyMapEditDialog, int i) {
        this.action = i;
        this.dialog = keyMapEditDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The TtsChoiceCallback code does not match the action number. Engines use 2, voices use 1
        // and locales use 0, and these pairs must stay in step with TtsChoiceCallback.
        switch (action) {
            case 0: {
                KeyMapEditDialog keyMapEditDialog = this.dialog;
                ArrayList arrayList = new ArrayList();
                Iterator it = keyMapEditDialog.engines.iterator();
                while (it.hasNext()) {
                    arrayList.add(((TextToSpeech.EngineInfo) it.next()).label);
                }
                TtsChoiceCallback choiceCallback = new TtsChoiceCallback(keyMapEditDialog, 2);
                new MenuDialog(keyMapEditDialog.activity, keyMapEditDialog.context, arrayList, choiceCallback).show();
                return;
            }
            case 1: {
                KeyMapEditDialog keyMapEditDialog = this.dialog;
                // An empty voice list gets a toast instead of an empty picker. Locales below
                // follow the same rule.
                if (keyMapEditDialog.voices.isEmpty()) {
                    StorageUtils.toast("此TTS引擎没有可用的声音");
                    return;
                }
                ArrayList arrayList = new ArrayList();
                Iterator it = keyMapEditDialog.voices.iterator();
                while (it.hasNext()) {
                    arrayList.add(((Voice) it.next()).getName());
                }
                TtsChoiceCallback choiceCallback = new TtsChoiceCallback(keyMapEditDialog, 1);
                new MenuDialog(keyMapEditDialog.activity, keyMapEditDialog.context, arrayList, choiceCallback).show();
                return;
            }
            case 2: {
                KeyMapEditDialog keyMapEditDialog = this.dialog;
                if (keyMapEditDialog.locales.isEmpty()) {
                    StorageUtils.toast("此TTS引擎没有可用的语言");
                    return;
                }
                ArrayList arrayList = new ArrayList();
                Iterator it = keyMapEditDialog.locales.iterator();
                while (it.hasNext()) {
                    arrayList.add(((Locale) it.next()).getDisplayName());
                }
                TtsChoiceCallback choiceCallback = new TtsChoiceCallback(keyMapEditDialog, 0);
                new MenuDialog(keyMapEditDialog.activity, keyMapEditDialog.context, arrayList, choiceCallback).show();
                return;
            }
            case 3:
                KeyMapEditDialog.playPreview(this.dialog);
                return;
            default: {
                KeyMapEditDialog keyMapEditDialog = this.dialog;
                // The text is trimmed before the empty check and again before saving.
                // Whitespace-only input is rejected, and the stored name and tts carry no outer
                // blanks.
                if (keyMapEditDialog.ttsInput.getText().toString().trim().isEmpty()) {
                    StorageUtils.toast("请输入播放内容");
                    return;
                }
                JsonObject json = new JsonObject();
                json.addProperty("gnType", 416);
                json.addProperty("name", "TTS播报：" + keyMapEditDialog.ttsInput.getText().toString().trim());
                json.addProperty("int1", keyMapEditDialog.volumeBar.getProgress());
                json.addProperty("volumeType", keyMapEditDialog.volumeKey.gn_type);
                json.addProperty("tdType", keyMapEditDialog.firstKey.gn_type);
                json.addProperty("focusType", keyMapEditDialog.secondKey.gn_type);
                json.addProperty("tts", keyMapEditDialog.ttsInput.getText().toString().trim());
                // The engine picked in the engine list (its name is shown in engineName).
                json.addProperty("ttsEngine", keyMapEditDialog.engineName.getText().toString());
                // Voice and locale are saved as the label texts shown in the dialog.
                json.addProperty("ttsVoice", keyMapEditDialog.voiceName.getText().toString());
                json.addProperty("ttsLocale", keyMapEditDialog.localeName.getText().toString());
                json.addProperty("ttsSpeechRate", keyMapEditDialog.speechRateSeek.getProgress());
                // With no callback nothing is saved, but the dialog still closes below.
                KeyActionCallback keyActionCallback = keyMapEditDialog.callback;
                if (keyActionCallback != null) {
                    json.addProperty("keyType", keyActionCallback.keyType);
                    keyActionCallback.owner.saveAction(json);
                }
                keyMapEditDialog.dismiss();
                return;
            }
        }
    }
}
