/*
 * An RxJava source that runs one job, chosen by kind, when it is subscribed. For kind 18 it reads
 * the whitelist from AppConfig, adds the package, writes the list back to the config and its
 * store, and emits the new list. The static whitelist method turns the stored comma-separated
 * string into a list that can be changed.
 */
package handlers;

import com.weltatro.appmanage.util.AppConfig;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A background job with its owner and data; kind 18 (ActivityOuShangWhitelist) adds the package in
 * data to the stored whitelist and emits the new list.
 */
public final class TaskHolder implements ObservableOnSubscribe<List<String>> {
    public final Object owner;
    public final int kind;
    public final Object data;

    public TaskHolder(Object owner, int kind, Object data) {
        this.owner = owner;
        this.kind = kind;
        this.data = data;
    }

    @Override
    public void subscribe(ObservableEmitter<List<String>> emitter) {
        switch (kind) {
            case 18 -> {
                AppConfig config = AppConfig.instance;
                List<String> list = whitelist(config.ouShangWhitelist);
                // A duplicate ends the stream with an error carrying the message, and nothing is
                // saved.
                if (list.contains((String) data)) {
                    emitter.onError(new Exception("已在白名单中"));
                    return;
                }
                list.add((String) data);
                // Saved back as comma-joined names, e.g. [a, b] plus c becomes "a,b,c".
                config.ouShangWhitelist = String.join(",", list);
                config.store.putString("OuShang_Whitelist", config.ouShangWhitelist);
                // save runs after the put so the new value is part of what is saved.
                config.save();
                emitter.onNext(list);
                emitter.onComplete();
            }
        }
    }

    /** The package names of a stored whitelist. */
    public static List<String> whitelist(String stored) {
        // An empty string gives an empty list, because split would give one empty entry; it is
        // copied into an ArrayList because the fixed-size list from Arrays.asList throws on add.
        return stored.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(stored.split(",")));
    }
}
