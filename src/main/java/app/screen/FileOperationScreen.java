/*
 * Copies or moves a fixed list of files into a destination folder off the main thread, overwriting
 * files of the same name. The sources and the copy-or-move choice are set once at construction,
 * and applyTo may then be called with any folder.
 */
package app.screen;

import android.widget.TextView;

import com.weltatro.appmanage.util.StorageManager;
import com.weltatro.appmanage.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/** Copies or moves chosen files into a folder; statusLabel shows what was done. */
public final class FileOperationScreen {

    public final TextView statusLabel;
    public final List<File> sources;
    public final boolean move;

    public FileOperationScreen(TextView statusLabel, List<File> sources, boolean move) {
        this.statusLabel = statusLabel;
        this.sources = sources;
        this.move = move;
    }

    /** Copies (or moves) every source file into dir on the background executor. */
    public void applyTo(String dir) {
        StorageManager.state.executor.execute(() -> {
            for (File source : sources) {
                // The target keeps the source's file name, so two sources with the same name end
                // up as one file, the later one replacing the earlier.
                File target = new File(dir, source.getName());
                try {
                    if (move) {
                        Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    } else {
                        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                } catch (IOException e) {
                    // A failing file only raises a toast; the loop goes on with the remaining
                    // sources.
                    StorageUtils.toastError("失败：" + source.getName());
                }
            }
        });
    }
}
