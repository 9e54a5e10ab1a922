package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;

/** The app's activity-result contract. Kind 2: start the given Intent and hand back its result. */
public final class x0_2 extends ActivityResultContract<Intent, ActivityResult> {

    public final int kind;

    public x0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Intent createIntent(Context context, Intent input) {
        switch (kind) {
            case 2:
            default:
                return input;
        }
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}
