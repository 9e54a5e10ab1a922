/*
 * Opens the audio action dialogs through the boot-task and key-mapping screens and sets their
 * file, volume stream and focus options. It then reads the JsonObject each confirm stores as the
 * first step of boot.taskList or of the mapping's adapter. The play test checks that a preview
 * sets the stream to the bar's level, and that stopping restores the earlier level and drops the
 * AudioTrack.
 */
package app.ui;

import static org.junit.Assert.*;

import android.media.AudioManager;
import app.Robo;
import com.google.gson.JsonObject;
import com.weltatro.appmanage.bean.KeyMapSelectBean;
import com.weltatro.appmanage.ui.ActivityBootStartTask;
import com.yunpantv.app.R;
import common.AudioFileItem;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** AudioTestDialog and TtsSettingsDialog: confirm builds the action; play sets and restores the volume. */
public class AudioTestDialogTest extends Robo {

    private final ActivityBootStartTask boot = start(ActivityBootStartTask.class), a = boot;
    /**
     * One slot holds the record read back, shared by the confirm tests.
     */
    private final JsonObject[] got = new JsonObject[1];

    private File pcmFile() throws Exception {
        // Writes 44100 zero bytes to test.pcm on external storage, replacing any earlier copy.
        return Files.write(new File(android.os.Environment.getExternalStorageDirectory(), "test.pcm").toPath(), new byte[44100]).toFile();
    }

    /** 开机任务's 添加 → 播放音频 opens it. */
    private AudioTestDialog open() {
        click(boot, R.id.v_btn_add);
        idle();
        // Row 7 of the add menu opens the audio dialog; idle lets that menu appear first.
        tap(latest(), 7);
        return latest();
    }

    @Test
    public void confirmHandsThePlayAudioActionToTheCallback() throws Exception {
        AudioTestDialog dialog = open();
        File file = pcmFile();
        // 选择文件 lists the primary storage first.
        click(dialog, R.id.v_btn_select);
        FilePickerDialog picker = latest();
        tap(picker, 0);
        tap(picker, picker.adapter.items.indexOf(file));
        assertEquals("test.pcm", text(dialog.appNameView));
        // The volume menu: row 4 is the media stream; the bar then spans its levels.
        click(dialog, R.id.v_type_vol);
        tap(latest(), 4);
        // The focus menu (MenuOpenClickListener kind 0): row 1 lowers other audio.
        click(dialog, R.id.v_zhk_focus);
        idle();
        tap(latest(), 1);
        assertEquals("播放时降低其它音量", text(dialog, R.id.v_zhk_focus_name));
        click(dialog, R.id.v_btn_yes);
        got[0] = boot.taskList.get(0).getAsJsonObject();
        // 3 is AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, from the focus row picked above;
        // volumeType 3 is AudioManager.STREAM_MUSIC.
        assertEquals(3, got[0].get("focusType").getAsInt());
        assertEquals(104, got[0].get("gnType").getAsInt());
        assertEquals(file.getPath(), got[0].get("str1").getAsString());
        assertEquals(3, got[0].get("volumeType").getAsInt());
        int max = a.getSystemService(AudioManager.class).getStreamMaxVolume(3);
        // The bar was never moved, so the stored level is the stream's maximum.
        assertEquals(max, got[0].get("int1").getAsInt());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pcmTestSetsVolumeAndStopPutsItBack() throws Exception {
        AudioManager audio = a.getSystemService(AudioManager.class);
        // Volume 4 is set before opening, so it is the level the stop must restore.
        audio.setStreamVolume(3, 4, 0);
        AudioTestDialog dialog = open();
        dialog.selectedFile = new AudioFileItem(pcmFile());
        dialog.volumeBean = new KeyMapSelectBean("媒体", 3);
        dialog.volumeSeekBar.setProgress(9);
        click(dialog, R.id.v_btn_bf);
        assertEquals("停止试听", text(dialog.playButton));
        assertEquals(9, audio.getStreamVolume(3));
        click(dialog, R.id.v_btn_bf);
        // Stopping finishes through posted work, so idle runs before the label and volume are
        // read.
        idle();
        assertEquals("试听播放", text(dialog.playButton));
        assertEquals(4, audio.getStreamVolume(3));
        assertNull(dialog.audioTrack);
    }

    @Test
    public void megaphoneConfirmBuildsTheActionForTheKeyOwner() throws Exception {
        // Opened by the 编辑此操作 of a mapping's megaphone step; the result replaces the step.
        BroadcastEditDialog mapping = BroadcastEditDialogTest.editStep("{\"name\":\"喊麦\",\"gnType\":417}");
        TtsSettingsDialog dialog = latest();
        click(dialog, R.id.v_type_vol);
        // Row 4 of the volume-type menu is the media volume (stream 3).
        tap(latest(), 4);
        assertEquals(3, dialog.volumeBean.gn_type);
        assertEquals(a.getSystemService(AudioManager.class).getStreamMaxVolume(3), dialog.volumeSeekBar.getMax());
        click(dialog, R.id.v_btn_yes);
        // The confirmed action replaces step 0 of the mapping opened by editStep and keeps gnType
        // 417.
        got[0] = mapping.mappingAdapter.getItem(0);
        assertEquals(417, got[0].get("gnType").getAsInt());
        assertEquals(1, got[0].get("tdType").getAsInt());
        assertEquals(3, got[0].get("volumeType").getAsInt());
        // speakerId -1 and tdType 1 are expected with neither changed in the dialog.
        assertEquals(-1, got[0].get("speakerId").getAsInt());
        assertFalse(dialog.isShowing());
    }
}
