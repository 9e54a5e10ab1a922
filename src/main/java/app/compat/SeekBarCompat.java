/*
 * Wraps seek-bar setup that needs API 26.
 */
package app.compat;

import android.widget.SeekBar;

/** Seek bar settings that need API 26. */
public final class SeekBarCompat {
    /** The bar starts at 0 (its max is set by the caller). */
    public static void configure(SeekBar seekBar) {
        // setMin exists only from API 26, so callers must check the version.
        seekBar.setMin(0);
    }
}
