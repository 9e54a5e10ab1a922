package i9;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Thin RxJava Observer base under the short names the callers override: g = onSubscribe, l =
 * onNext, i = onError.
 */
public abstract class a_2 implements Observer<Object> {

    /** The id the subclass passes; kept for logs. */
    public final int id;

    public a_2(int id) {
        this.id = id;
    }

    public void g(Disposable disposable) {
    }

    public void l(Object value) {
    }

    public void i(Throwable e) {
    }

    @Override
    public void onSubscribe(Disposable d) {
        g(d);
    }

    @Override
    public void onNext(Object value) {
        l(value);
    }

    @Override
    public void onError(Throwable e) {
        i(e);
    }
}
