/*
 * Keeps the state of a simple folder browser, with no view code of its own. openDir replaces the
 * entries list with a folder's sorted contents and can push that folder onto pathStack. The stack
 * keeps the trail of opened folders. openFile hands a path to whatever app the system resolves for
 * its MIME type.
 */
package page;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.weltatro.appmanage.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import adapter.DirItem;

/** A file browser: the folders opened so far (pathStack) and the entries of the one shown. */
public final class FileBrowserPage {
    public final Context context;
    /**
     * Folders are pushed only by openDir with push true; nothing here pops them.
     */
    public final ArrayList<DirItem> pathStack = new ArrayList<>();
    public final ArrayList<File> entries = new ArrayList<>();

    public FileBrowserPage(Context context) {
        this.context = context;
    }

    /** Lists dir's entries, folders first, then by name; push also puts dir on the path stack. */
    public void openDir(DirItem dir, boolean push) {
        // listFiles returns null for an unreadable path or one that is not a folder, and entries
        // then ends up empty.
        File[] files = new File(dir.path).listFiles();
        entries.clear();
        if (files != null) {
            // The key !isDirectory is false for folders, and false sorts before true, so folders
            // come first; names then compare lowercased, giving "Docs/", "music/", "a.txt",
            // "B.mp3".
            Arrays.sort(files, Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(f -> f.getName().toLowerCase(Locale.ROOT)));
            entries.addAll(Arrays.asList(files));
        }
        if (push) {
            pathStack.add(dir);
        }
    }

    /** Opens the file in the app the system picks for its type. */
    public void openFile(String path) {
        // The extension comes from the file URI, so "/x/Song.MP3" yields "MP3", which is
        // lowercased before the MIME lookup.
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), mime == null ? "*/*" : mime)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            StorageUtils.showToast("没有可打开此文件的应用");
        }
    }
}
