/*
 * Reads a named file from the app's assets fully into a UTF-8 string.
 */
package app.assets;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** A file shipped in the app's assets, read as text. */
public final class AssetFile {

    public final Context context;
    public final String name;

    public AssetFile(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String readText() throws IOException {
        // Try-with-resources closes the stream even on failure. The whole file is held in memory,
        // so this suits small text files.
        try (InputStream in = context.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
