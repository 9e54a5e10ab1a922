/*
 * Runs the traffic count as the source of an RxJava Observable. All of the work and every emission
 * happen in ActivityAppTraffic.collectTraffic, which gets the emitter together with the stats
 * manager and the SIM id map.
 */
package listener;

import android.app.usage.NetworkStatsManager;

import com.weltatro.appmanage.ui.ActivityAppTraffic;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.HashMap;

/** Background job of ActivityAppTraffic; kind 8: counts the traffic per uid (collectTraffic). */
public final class TrafficCollector implements ObservableOnSubscribe<Object> {

    public final ActivityAppTraffic activity;
    public final NetworkStatsManager manager;
    public final HashMap<String, String> simIds;
    public final int kind;

    public TrafficCollector(ActivityAppTraffic activity, NetworkStatsManager manager, HashMap<String, String> simIds, int kind) {
        this.activity = activity;
        this.manager = manager;
        this.simIds = simIds;
        this.kind = kind;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        // Only kind 8 does anything; any other kind leaves the emitter untouched.
        switch (kind) {
            case 8:
                // A refused query (no usage access) throws, and the observer gets it as an error.
                ActivityAppTraffic.collectTraffic(activity, manager, simIds, emitter);
                break;
        }
    }
}
