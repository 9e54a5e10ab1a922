/*
 * Edits a text-to-speech action for one key. onCreate finds the views, builds three pick lists and
 * starts the default engine. setEngine replaces the TextToSpeech and refills voices and locales
 * once the engine reports ready, so both lists stay empty until then. The KeyMapSelectBean fields
 * hold the current choices, and TtsOptionClickListener and KeyMapSelectListener read and update
 * the public fields. dismiss shuts the engine down so it does not outlive the dialog.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weltatro.appmanage.bean.KeyMapSelectBean;
import com.yunpantv.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The TTS action editor of a key mapping: text, engine, voice, language, channel (firstKey), volume
 * stream and level (volumeKey, volumeBar), audio focus (secondKey) and speech rate; save hands a
 * gnType 416 action to the callback (TtsOptionClickListener).
 */
public final class KeyMapEditDialog extends BaseDialog {
    /**
     * Receives the finished action on save.
     */
    public final KeyActionCallback callback;
    public AudioManager audioManager;
    public TextToSpeech tts;
    public List<TextToSpeech.EngineInfo> engines = new ArrayList<>();
    public List<Voice> voices = new ArrayList<>();
    public List<Locale> locales = new ArrayList<>();
    /**
     * The starting selections, also used as each picker row's first label.
     */
    public KeyMapSelectBean firstKey, volumeKey, secondKey;
    public EditText ttsInput;
    public TextView engineName, voiceName, localeName;
    public SeekBar volumeBar, speechRateSeek;

    public KeyMapEditDialog(Activity activity, Context context, KeyActionCallback callback) {
        super(activity, context, R.layout.dialog_keymap_tts);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        ttsInput = findViewById(R.id.v_edit_tts);
        engineName = findViewById(R.id.v_engine_name);
        voiceName = findViewById(R.id.v_voice_name);
        localeName = findViewById(R.id.v_locale_name);
        volumeBar = findViewById(R.id.v_seek_vol);
        speechRateSeek = findViewById(R.id.v_seek_rate);
        // Rate progress over 50, as the runner reads it: 50 is normal speed.
        speechRateSeek.setMax(100);
        speechRateSeek.setProgress(50);
        findViewById(R.id.v_engine).setOnClickListener(new TtsOptionClickListener(this, 0));
        findViewById(R.id.v_voice).setOnClickListener(new TtsOptionClickListener(this, 1));
        findViewById(R.id.v_locale).setOnClickListener(new TtsOptionClickListener(this, 2));
        findViewById(R.id.v_btn_bf).setOnClickListener(new TtsOptionClickListener(this, 3));
        findViewById(R.id.v_btn_yes).setOnClickListener(new TtsOptionClickListener(this, 4));

        // Channels: the audio usages this system accepts.
        ArrayList<KeyMapSelectBean> channels = new ArrayList<>();
        // Usages 0 to 30 are tried. Any value that setUsage rejects with an exception is left out
        // of the list.
        for (int i = 0; i < 31; i++) {
            try {
                new AudioAttributes.Builder().setUsage(i);
                channels.add(new KeyMapSelectBean("通道" + i, i));
            } catch (Exception ignored) {
                // not a usage here
            }
        }
        // firstKey is a new object, not an entry of channels. The other two defaults are the list
        // entries themselves.
        firstKey = new KeyMapSelectBean("通道1", 1);
        picker(R.id.v_type_td, R.id.v_type_td_name, channels, firstKey, 0);

        ArrayList<KeyMapSelectBean> streams = new ArrayList<>();
        volumeKey = new KeyMapSelectBean("不修改系统音量", -1);
        streams.add(volumeKey);
        String[] names = {"通话音量", "系统音量", "铃声音量", "媒体音量", "闹钟音量", "通知音量"};
        for (int i = 0; i < names.length; i++) {
            // Stream values 0 to 5 follow the order of names, and -1 means the system volume is
            // left unchanged.
            streams.add(new KeyMapSelectBean("播放时修改音量(" + names[i] + ")", i));
        }
        picker(R.id.v_type_vol, R.id.v_type_vol_name, streams, volumeKey, 1);

        ArrayList<KeyMapSelectBean> focus = new ArrayList<>();
        focus.add(new KeyMapSelectBean("无", -1));
        focus.add(new KeyMapSelectBean("播放时降低其它音量", 3));
        secondKey = new KeyMapSelectBean("播放时暂停其它音频", 2);
        focus.add(secondKey);
        picker(R.id.v_zhk_focus, R.id.v_zhk_focus_name, focus, secondKey, 2);

        setEngine(null);
    }

    /** A row that shows selected and opens a MenuDialog of items handled by KeyMapSelectListener(type). */
    private void picker(int rowId, int labelId, ArrayList<KeyMapSelectBean> items, KeyMapSelectBean selected, int type) {
        TextView label = findViewById(labelId);
        label.setText(selected.gn_name);
        // Each click opens a new MenuDialog over the same items list. The listener gets the label
        // to update and the type number that says which choice it changes.
        findViewById(rowId).setOnClickListener(v -> new MenuDialog(activity, context, items,
                new KeyMapSelectListener(this, items, label, type)).show());
    }

    /** Starts the engine (null: the system default); its voices and languages are listed once it is ready. */
    public void setEngine(String engine) {
        // The old engine is shut down before a new one is made, so only one is bound at a time.
        if (tts != null) {
            tts.shutdown();
        }
        // Cleared first, so they stay empty until initialisation succeeds, and stay empty if it
        // fails.
        voices = new ArrayList<>();
        locales = new ArrayList<>();
        tts = new TextToSpeech(context, status -> {
            if (status != TextToSpeech.SUCCESS) {
                return;
            }
            if (tts.getVoices() != null) {
                voices = new ArrayList<>(tts.getVoices());
            }
            if (tts.getAvailableLanguages() != null) {
                locales = new ArrayList<>(tts.getAvailableLanguages());
            }
        }, engine);
        // When engine is null, the label shows the default engine's name.
        engines = tts.getEngines();
        engineName.setText(engine != null ? engine : tts.getDefaultEngine());
    }

    /** Speaks the typed text at the chosen rate. */
    public static void playPreview(KeyMapEditDialog dialog) {
        String text = dialog.ttsInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // Progress is floored at 1 and divided by 50, so 0 gives 0.02, 50 gives 1.0 and 100 gives
        // 2.0.
        dialog.tts.setSpeechRate(Math.max(1, dialog.speechRateSeek.getProgress()) / 50f);
        // QUEUE_FLUSH drops anything still being spoken, so repeated previews don't queue up.
        dialog.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "preview");
    }

    @Override
    public void dismiss() {
        // Setting tts to null means a second dismiss skips the shutdown.
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        super.dismiss();
    }
}
