/*
 * Converts one file to or from Base64 as the source of an RxJava Observable. The result goes to a
 * new file beside the input, and its path is registered with MyDb before it is emitted once,
 * followed by completion. Input that is not valid Base64 ends the stream with an error message
 * instead.
 */
package pages;

import android.util.Base64;

import com.weltatro.appmanage.db.MyDb;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.io.File;
import java.nio.file.Files;

/**
 * Kind 1 (ActivitySystemHasWrite): decodes the Base64 file at path (isDecode) or encodes it, into a
 * file beside it (".dec" / ".b64" added), and emits that file's path.
 */
public final class SystemWriteTask implements ObservableOnSubscribe<String> {
    public final Object host;
    public final String path;
    public final boolean isDecode;
    public final int kind;

    public SystemWriteTask(Object host, String path, boolean isDecode, int kind) {
        this.host = host;
        this.path = path;
        this.isDecode = isDecode;
        this.kind = kind;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        // Only kind 1 does anything; any other kind leaves the emitter untouched.
        switch (kind) {
            case 1 -> {
                // The whole file is read into memory, and a read failure is thrown out of
                // subscribe.
                byte[] in = Files.readAllBytes(new File(path).toPath());
                byte[] out;
                try {
                    // Base64.DEFAULT encoding breaks lines every 76 characters; invalid input
                    // makes decode throw IllegalArgumentException.
                    out = isDecode ? Base64.decode(in, Base64.DEFAULT) : Base64.encode(in, Base64.DEFAULT);
                } catch (IllegalArgumentException e) {
                    emitter.onError(new Exception("不是Base64编码的文件"));
                    return;
                }
                // "a.txt" encodes to "a.txt.b64", and decoding "a.b64" gives "a.b64.dec"; an
                // existing target is overwritten.
                File target = new File(path + (isDecode ? ".dec" : ".b64"));
                Files.write(target.toPath(), out);
                MyDb.get().addFile(target.getPath());
                emitter.onNext(target.getPath());
                emitter.onComplete();
            }
        }
    }
}
