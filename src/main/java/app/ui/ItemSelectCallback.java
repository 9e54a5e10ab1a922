package app.ui;

import common.AudioFileItem;

/** Receives a picked item. */
public interface ItemSelectCallback {
    /**
     * A single method, so a lambda can serve as this callback.
     */
    void onSelected(AudioFileItem item);
}
