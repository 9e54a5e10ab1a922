/*
 * Turns a pick from one of KeyMapEditDialog's TTS lists into a change on the dialog's engine,
 * voice or language. The index points into the dialog's matching list.
 */
package app.ui;

/** A pick from KeyMapEditDialog's TTS lists: code 2 engine, 1 voice, 0 language. */
public final class TtsChoiceCallback implements SelectListener {
    public final KeyMapEditDialog dialog;
    public final int code;

    public TtsChoiceCallback(KeyMapEditDialog dialog, int code) {
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public void onSelect(int index) {
        // For voice and language the label is set before the engine, so the label changes even if
        // the engine rejects the value. Unknown codes are ignored.
        switch (code) {
            case 2:
                // An engine pick goes through setEngine by name and not straight to tts.
                dialog.setEngine(dialog.engines.get(index).name);
                break;
            case 1:
                dialog.voiceName.setText(dialog.voices.get(index).getName());
                dialog.tts.setVoice(dialog.voices.get(index));
                break;
            case 0:
                dialog.localeName.setText(dialog.locales.get(index).getDisplayName());
                dialog.tts.setLanguage(dialog.locales.get(index));
                break;
        }
    }
}
