/*
 * After every change, stores the field's whole text as the keyword on the screen chosen by kind
 * and reloads that screen's app list. Other kinds ignore typing.
 */
package listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.weltatro.appmanage.ui.ActivityApps;
import com.weltatro.appmanage.ui.ActivityAppsPermissions;

/** Typing in the search field: kind 4 (ActivityApps) and 5 (ActivityAppsPermissions) list the matching apps. */
public final class SearchTextWatcher implements TextWatcher {

    public final Object host;
    public final int kind;

    public SearchTextWatcher(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only afterTextChanged acts: once per edit, with the whole current text rather than the
        // changed range.
        switch (kind) {
            // The keyword is set before loadApps(0) so the reload can use the new text.
            case 4:
                ((ActivityApps) host).kw = s.toString();
                ((ActivityApps) host).loadApps(0);
                break;
            case 5:
                ((ActivityAppsPermissions) host).kw = s.toString();
                ((ActivityAppsPermissions) host).loadApps(0);
                break;
            default:
                break;
        }
    }
}
