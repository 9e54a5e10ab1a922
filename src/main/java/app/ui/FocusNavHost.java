/*
 * A dialog with four inputs and two buttons. Each view gets its own FocusNavKeyListener holding
 * this host and a position number, so remote key presses can move focus between them. The view
 * fields are public so the listeners can reach them, and they are all set in onCreate before any
 * listener is attached.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.yunpantv.app.R;

/** Four inputs, an action button and a bottom view that the remote moves through with FocusNavKeyListener. */
public final class FocusNavHost extends BaseDialog {
    public View firstInput;
    public View secondInput;
    public View thirdInput;
    public View fourthInput;
    public View actionButton;
    public View bottomView;

    public FocusNavHost(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_focus_nav);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstInput = findViewById(R.id.v_edit1);
        secondInput = findViewById(R.id.v_edit2);
        thirdInput = findViewById(R.id.v_edit3);
        fourthInput = findViewById(R.id.v_edit4);
        actionButton = findViewById(R.id.v_btn_yes);
        bottomView = findViewById(R.id.v_btn_no);
        // The inputs get positions 1 to 4, the action button 5 and the bottom view 0; each
        // listener receives only its own number.
        firstInput.setOnKeyListener(new FocusNavKeyListener(this, 1));
        secondInput.setOnKeyListener(new FocusNavKeyListener(this, 2));
        thirdInput.setOnKeyListener(new FocusNavKeyListener(this, 3));
        fourthInput.setOnKeyListener(new FocusNavKeyListener(this, 4));
        actionButton.setOnKeyListener(new FocusNavKeyListener(this, 5));
        bottomView.setOnKeyListener(new FocusNavKeyListener(this, 0));
    }
}
