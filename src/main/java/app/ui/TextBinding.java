/*
 * Copies a changed key and value into the selector's fields, then shows the new key in its key
 * view.
 */
package app.ui;

public final class TextBinding implements TextChangeListener {
    public final KeyValueSelector target;

    public TextBinding(KeyValueSelector selector) {
        this.target = selector;
    }

    @Override // app.ui.TextChangeListener
    public void onTextChanged(String key, String value) {
        this.target.key = key;
        this.target.value = value;
        this.target.keyView.setText(this.target.key);
    }
}
