/*
 * Walks a list of strings and acts per kind. Kind 15 logs each USB drive path with a 1-based
 * number.
 */
package app.common;

import com.weltatro.appmanage.util.AppConfig;

import java.util.function.Consumer;

/** Walks a list of strings; kind 15 logs each mounted USB drive path. */
public final class IndexedConsumer implements Consumer<String> {

    public final int kind;
    public int index;

    public IndexedConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(String value) {
        switch (kind) {
            case 15:
                // The pre-increment numbers the first drive 1. The index persists between calls,
                // so a fresh instance is needed to restart the count.
                AppConfig.instance.log("U盘" + (++index) + "：" + value);
                break;
        }
    }
}
