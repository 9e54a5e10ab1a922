/*
 * compress returns a cold Observable. On subscription it writes every item into zipFile on the IO
 * scheduler, records the archive through MyDb.addFile, then emits the File and completes on the
 * main thread. A non-empty password selects zip4j with AES. Otherwise java.util.zip writes an
 * unencrypted archive through the recursive add. Exceptions thrown inside reach the subscriber's
 * onError.
 */
package zip;

import com.weltatro.appmanage.db.MyDb;

import common.AudioFileItem;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Zips files and folders (with their contents) into one archive, encrypted when given a password, on the IO scheduler. */
public final class ZipCompressor {

    /** Emits the archive file when done. */
    public static Observable<Object> compress(List<AudioFileItem> items, File zipFile, String password) {
        return Observable.create(emitter -> {
            // An empty password counts as none and takes the plain branch.
            if (password != null && !password.isEmpty()) {
                // zip4j writes the AES-encrypted archive.
                ZipParameters params = new ZipParameters();
                params.setEncryptFiles(true);
                params.setEncryptionMethod(EncryptionMethod.AES);
                // zip4j takes entry names from the files and folders on disk, whereas the plain
                // branch names top-level entries by item.name.
                try (ZipFile zip = new ZipFile(zipFile, password.toCharArray())) {
                    for (AudioFileItem item : items) {
                        File file = new File(item.path);
                        if (file.isDirectory()) zip.addFolder(file, params);
                        else zip.addFile(file, params);
                    }
                }
            } else try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
                for (AudioFileItem item : items) {
                    add(out, new File(item.path), item.name);
                }
            }
            // The archive is recorded only after its writer is closed and only when no step threw.
            MyDb.get().addFile(zipFile.getPath());
            emitter.onNext(zipFile);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Adds file under name; a folder adds an entry for itself and each thing inside. */
    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // The trailing slash marks a directory entry, so empty folders still appear in the
            // archive.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            // An unreadable folder keeps its own entry but adds no children.
            if (children == null) return;
            // Names grow with depth: folder "music" holding "a.mp3" gives the entry "music/a.mp3".
            for (File child : children) add(out, child, name + "/" + child.getName());
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            in.transferTo(out);
        }
        out.closeEntry();
    }
}
