/*
 * Holds the storage one app uses, split into code, data and cache byte counts, and sums them on
 * request.
 */
package com.weltatro.appmanage.bean;

/** Storage used by one app, in bytes: code (APK), user data without cache, cache. */
public final class AppStorageBean {

    public final String pack;
    public final String name;
    public long code;
    public long data;
    public long cache;

    public AppStorageBean(String pack, String name) {
        this.pack = pack;
        this.name = name;
    }

    public long size() {
        // Example: 10,000,000 code, 2,000,000 data and 500,000 cache give 12,500,000 bytes.
        return code + data + cache;
    }
}
