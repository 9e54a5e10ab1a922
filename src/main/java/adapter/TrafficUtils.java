/*
 * Helpers shared by the traffic-count background jobs.
 */
package adapter;

import io.reactivex.rxjava3.core.ObservableEmitter;

/** Helpers of the traffic count. */
public final class TrafficUtils {

    /** Ends a background job with an error carrying message. */
    public static void emitError(String message, ObservableEmitter<?> emitter) {
        // The message is wrapped in an IllegalStateException, and onError ends the stream, so
        // nothing may be emitted afterwards.
        emitter.onError(new IllegalStateException(message));
    }
}
