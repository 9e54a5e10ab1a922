package app.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.media.AudioManager;
import app.Robo;
import com.google.gson.JsonObject;
import com.weltatro.appmanage.bean.KeyMapSelectBean;
import com.weltatro.appmanage.ui.ActivityDebugLogcat;
import com.yunpantv.app.R;
import common.AudioFileItem;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** J20 AudioTestDialog and J21 TtsSettingsDialog: confirm builds the action; play sets and restores the volume. */
public class AudioTestDialogTest extends Robo {

    private final Activity a = start(ActivityDebugLogcat.class);
    private final JsonObject[] got = new JsonObject[1];

    private File pcmFile() throws Exception {
        return Files.write(new File(a.getFilesDir(), "test.pcm").toPath(), new byte[44100]).toFile();
    }

    @Test
    public void confirmHandsThePlayAudioActionToTheCallback() throws Exception {
        AudioTestDialog dialog = new AudioTestDialog(a, a, config -> got[0] = config);
        dialog.show();
        File file = pcmFile();
        new PickerCallback(11, dialog).onPicked(file.getPath());
        assertEquals("test.pcm", text(dialog.appNameView));
        dialog.volumeBean = new KeyMapSelectBean("媒体", 3);
        click(dialog, R.id.v_btn_yes);
        assertEquals(104, got[0].get("gnType").getAsInt());
        assertEquals(file.getPath(), got[0].get("str1").getAsString());
        assertEquals(3, got[0].get("volumeType").getAsInt());
        assertEquals(80, got[0].get("int1").getAsInt());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pcmTestSetsVolumeAndStopPutsItBack() throws Exception {
        AudioManager audio = a.getSystemService(AudioManager.class);
        audio.setStreamVolume(3, 4, 0);
        AudioTestDialog dialog = new AudioTestDialog(a, a, config -> { });
        dialog.show();
        dialog.selectedFile = new AudioFileItem(pcmFile());
        dialog.volumeBean = new KeyMapSelectBean("媒体", 3);
        dialog.volumeSeekBar.setProgress(9);
        click(dialog, R.id.v_btn_bf);
        assertEquals("停止试听", text(dialog.playButton));
        assertEquals(9, audio.getStreamVolume(3));
        click(dialog, R.id.v_btn_bf);
        idle();
        assertEquals("试听播放", text(dialog.playButton));
        assertEquals(4, audio.getStreamVolume(3));
        assertNull(dialog.audioTrack);
    }

    @Test
    public void megaphoneConfirmBuildsTheActionForTheKeyOwner() {
        TtsSettingsDialog dialog = new TtsSettingsDialog(a, a, new KeyActionCallback(action -> got[0] = action, 7));
        dialog.show();
        click(dialog, R.id.v_type_vol);
        // Row 4 of the volume-type menu is the media volume (stream 3).
        tap(latest(), 4);
        assertEquals(3, dialog.volumeBean.gn_type);
        click(dialog, R.id.v_btn_yes);
        assertEquals(7, got[0].get("keyType").getAsInt());
        assertEquals(1, got[0].get("tdType").getAsInt());
        assertEquals(3, got[0].get("volumeType").getAsInt());
        assertEquals(-1, got[0].get("speakerId").getAsInt());
        assertFalse(dialog.isShowing());
    }
}
