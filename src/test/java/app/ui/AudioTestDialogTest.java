package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.google.gson.JsonObject;
import com.weltatro.appmanage.bean.KeyMapSelectBean;
import com.weltatro.appmanage.ui.ActivityDebugLogcat;
import com.yunpantv.app.R;

import common.AudioFileItem;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AudioTestDialogTest {

    private final Activity activity = Robolectric.buildActivity(ActivityDebugLogcat.class).setup().get();

    private File pcmFile() throws Exception {
        File file = new File(activity.getFilesDir(), "test.pcm");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[44100]);
        }
        return file;
    }

    @Test
    public void confirmHandsThePlayAudioActionToTheCallback() throws Exception {
        JsonObject[] got = new JsonObject[1];
        AudioTestDialog dialog = new AudioTestDialog(activity, activity, config -> got[0] = config);
        dialog.show();
        File file = pcmFile();
        new PickerCallback(11, dialog).onPicked(file.getPath());
        assertEquals("test.pcm", dialog.appNameView.getText().toString());
        dialog.volumeBean = new KeyMapSelectBean("媒体", 3);
        dialog.findViewById(R.id.v_btn_yes).performClick();
        assertEquals(104, got[0].get("gnType").getAsInt());
        assertEquals(file.getPath(), got[0].get("str1").getAsString());
        assertEquals(3, got[0].get("volumeType").getAsInt());
        assertEquals(80, got[0].get("int1").getAsInt());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pcmTestSetsVolumeAndStopPutsItBack() throws Exception {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        AudioTestDialog dialog = new AudioTestDialog(activity, activity, config -> { });
        dialog.show();
        dialog.selectedFile = new AudioFileItem(pcmFile());
        dialog.volumeBean = new KeyMapSelectBean("媒体", AudioManager.STREAM_MUSIC);
        dialog.volumeSeekBar.setProgress(9);
        dialog.findViewById(R.id.v_btn_bf).performClick();
        assertEquals("停止试听", dialog.playButton.getText().toString());
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        dialog.findViewById(R.id.v_btn_bf).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("试听播放", dialog.playButton.getText().toString());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertNull(dialog.audioTrack);
    }

    @Test
    public void megaphoneConfirmBuildsTheActionForTheKeyOwner() {
        JsonObject[] got = new JsonObject[1];
        TtsSettingsDialog dialog = new TtsSettingsDialog(activity, activity, new KeyActionCallback(action -> got[0] = action, 7));
        dialog.show();
        dialog.findViewById(R.id.v_type_vol).performClick();
        MenuDialog menu = (MenuDialog) ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        // Row 4 of the volume-type menu is the media volume (stream 3).
        menu.menuList.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(3, dialog.volumeBean.gn_type);
        dialog.findViewById(R.id.v_btn_yes).performClick();
        assertEquals(7, got[0].get("keyType").getAsInt());
        assertEquals(1, got[0].get("tdType").getAsInt());
        assertEquals(3, got[0].get("volumeType").getAsInt());
        assertEquals(-1, got[0].get("speakerId").getAsInt());
        assertFalse(dialog.isShowing());
    }
}
