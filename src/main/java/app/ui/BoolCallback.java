package app.ui;

/** Receives a boolean value. */
public interface BoolCallback {
    /**
     * A single method, so a lambda can serve as this callback.
     */
    void onChanged(boolean value);
}
