package app.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatro.appmanage.bean.KeyMapSelectBean;
import com.weltatro.appmanage.ui.ActivityNezha;
import com.yunpantv.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickClickListenersTest {

    private static void pickRow(int row) {
        MenuDialog menu = (MenuDialog) ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        RecyclerView list = menu.findViewById(R.id.v_list);
        list.getLayoutManager().findViewByPosition(row).performClick();
    }

    @Test
    public void inputDialogPickersShowThePick() {
        ActivityNezha screen = Robolectric.buildActivity(ActivityNezha.class).setup().get();
        InputDialog input = new InputDialog(screen, screen, new CallbackHolder(null));
        List<String> tables = new ArrayList<>(List.of("System", "Secure", "Global"));
        TextView label = new TextView(screen);
        new ListPickClickListener(input, (ArrayList) tables, label, 0).onClick(label);
        pickRow(1);
        assertEquals("Secure", label.getText().toString());
        new ItemPickerClickListener(input, (ArrayList) tables, label, 1).onClick(label);
        pickRow(2);
        assertEquals("Global", label.getText().toString());
    }

    @Test
    public void audioMenuPickSetsDialogChoice() {
        ActivityNezha screen = Robolectric.buildActivity(ActivityNezha.class).setup().get();
        AudioTestDialog dialog = new AudioTestDialog(screen, screen, null);
        ArrayList<KeyMapSelectBean> focus = new ArrayList<>();
        focus.add(new KeyMapSelectBean("无", -1));
        focus.add(new KeyMapSelectBean("播放时降低其它音量", 3));
        TextView label = new TextView(screen);
        // Kind 0 is the focus menu.
        new MenuOpenClickListener(dialog, focus, label, 0).onClick(label);
        pickRow(1);
        assertEquals(3, dialog.focusBean.gn_type);
        assertEquals("播放时降低其它音量", label.getText().toString());
    }
}
