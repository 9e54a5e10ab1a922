package app.ui;

/** Receives a string value together with a flag. */
public interface SwitchCallback {
    /**
     * A single method, so a lambda can serve as this callback.
     */
    void onToggle(String value, boolean isOn);
}
