/*
 * Runs a small UI update chosen by kind; any kind without a case does nothing.
 */
package app.ui;

/** Work posted to the main thread, by kind: 28 puts the megaphone test button's text back when its playback ends. */
public final class MainThreadStep implements Runnable {
    public final int kind;
    public final Object host;

    public MainThreadStep(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void run() {
        switch (kind) {
            // host must be a TaskObserver whose own host is the TtsSettingsDialog, or the casts
            // throw.
            case 28:
                ((TtsSettingsDialog) ((TaskObserver) host).host).playButton.setText("试听喊麦");
                break;
        }
    }
}
