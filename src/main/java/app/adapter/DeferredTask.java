/*
 * Runs background work when an RxJava Observable is subscribed, chosen by kind. Kind 25 streams
 * the device log through an AdbClient. Each line gets the package name looked up from a
 * pid-to-package map and is emitted as a LogcatBean. The listener is attached before the shell
 * command and removed after it, so log lines reach this emitter only while the command runs.
 */
package app.adapter;

import com.weltatro.appmanage.bean.LogcatBean;

import java.util.Map;

import app.shell.AdbClient;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/** Background work started later by a subscriber. */
public final class DeferredTask implements ObservableOnSubscribe<Object> {

    public final Object source;
    public final int kind;
    public final Object extra;

    public DeferredTask(Object source, int kind, Object extra) {
        this.source = source;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        switch (kind) {
            case 25 -> {
                AdbClient client = (AdbClient) source;
                Map<String, String> pids = (Map<String, String>) extra;
                // Lines whose pid is not in the map get an empty package instead of null.
                client.listener = line -> {
                    String pid = pidOf(line);
                    String pack = pids.get(pid);
                    emitter.onNext(new LogcatBean(pid, pack == null ? "" : pack, line));
                };
                try {
                    // An exception from the shell leaves subscribe, and RxJava then delivers it as
                    // onError.
                    client.shell("logcat -v brief");
                } finally {
                    // The listener is cleared even when the shell fails, so later shell commands
                    // on the same client no longer feed this emitter.
                    client.listener = null;
                }
                emitter.onComplete();
            }
        }
    }

    /** The pid of a brief line "I/Tag( 1234): text", or "" for other lines. */
    public static String pidOf(String line) {
        // For "I/Tag( 1234): text", open is the index of "(", close is the "):" after it, and the
        // trimmed text between them is "1234". A line with either mark missing yields "".
        int open = line.indexOf('(');
        int close = line.indexOf("):", open + 1);
        return open == -1 || close == -1 ? "" : line.substring(open + 1, close).trim();
    }
}
