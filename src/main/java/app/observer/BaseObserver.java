/*
 * Leaves onSubscribe, onNext and onError empty so subclasses override only what they need.
 * onComplete is not implemented here, so every concrete subclass must supply it.
 */
package app.observer;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/** RxJava Observer whose callbacks do nothing until a subclass overrides them. */
public abstract class BaseObserver implements Observer<Object> {

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Object value) {
    }

    @Override
    public void onError(Throwable e) {
    }
}
