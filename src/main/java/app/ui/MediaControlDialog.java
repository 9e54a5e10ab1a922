/*
 * Holds the four rows and gives each its own KeyNavListener.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.yunpantv.app.R;

/** Four stacked rows that the remote moves through with KeyNavListener (one mode per row). */
public final class MediaControlDialog extends BaseDialog {
    /**
     * These stay null until onCreate runs.
     */
    public View topRow;
    public View secondRow;
    public View thirdRow;
    public View bottomRow;

    public MediaControlDialog(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_media_control);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topRow = findViewById(R.id.v_row1);
        secondRow = findViewById(R.id.v_row2);
        thirdRow = findViewById(R.id.v_row3);
        bottomRow = findViewById(R.id.v_row4);
        // Modes 1 to 3 go to the top three rows and mode 0 to the bottom one.
        topRow.setOnKeyListener(new KeyNavListener(this, 1));
        secondRow.setOnKeyListener(new KeyNavListener(this, 2));
        thirdRow.setOnKeyListener(new KeyNavListener(this, 3));
        bottomRow.setOnKeyListener(new KeyNavListener(this, 0));
    }
}
