/*
 * A read-only text dialog whose body starts as a loading note and is replaced once a background
 * read finishes. TaskDialog builds the views; onCreate takes over its text view.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/** Shows a text that is read in the background (TaskObserver kind 5 sets it). */
public final class TextDialog extends TaskDialog {
    public android.widget.TextView textView;

    /**
     * The empty third argument and the single close label give the dialog only a close button next
     * to the text.
     */
    public TextDialog(Activity activity, Context context, String title) {
        super(activity, context, title, "", "关闭");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // textView stays null until onCreate has run, so a background writer must not touch it
        // before the dialog is shown.
        textView = text;
        textView.setText("读取中…");
    }
}
