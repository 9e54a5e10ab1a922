/*
 * Runs one blocking job when an RxJava Observable is subscribed, with the job object passed in as
 * target. Only kind 26 acts: it runs the Megaphone on the subscribing thread and then ends the
 * stream with complete or error. Every other kind returns without signalling anything.
 */
package app.ui;

import app.megaphone.Megaphone;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/** Background work run by an Observable; kind 26 runs a Megaphone until it is stopped. */
public final class FileCallback implements ObservableOnSubscribe<Object> {

    public final int kind;
    public final Object target;

    public FileCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        switch (kind) {
            case 26:
                // tryOnError is used so that an error arriving after the subscriber has disposed
                // is dropped instead of being raised as undeliverable.
                try {
                    ((Megaphone) target).run();
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.tryOnError(e);
                }
                break;
        }
    }
}
