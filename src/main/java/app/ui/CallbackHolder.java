/*
 * Keeps one callback target for a dialog and forwards typed text to it only when that target is a
 * Consumer of text.
 */
package app.ui;

import java.util.function.Consumer;

/** Carries a callback target: ItemTask reads handler, InputDialog hands typed text on through onInput. */
public class CallbackHolder {

    public final Object handler;

    public CallbackHolder(Object handler) {
        this.handler = handler;
    }

    /** Hands the typed text to the handler when it takes text. */
    @SuppressWarnings("unchecked")
    public void onInput(String text) {
        // A null handler, or a handler of any other type, fails instanceof, so the text is
        // dropped.
        if (handler instanceof Consumer) {
            ((Consumer<String>) handler).accept(text);
        }
    }
}
