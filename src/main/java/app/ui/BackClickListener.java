/*
 * Kind picks the action at click time. Kinds other than 25 and 26 have no case and do nothing.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

/** The return button of a screen: kinds 25 and 26 close the screen. */
public final class BackClickListener implements View.OnClickListener {

    public final int kind;
    public final Activity host;

    public BackClickListener(int kind, Activity host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 25:
            case 26:
                host.finish();
                break;
        }
    }
}
