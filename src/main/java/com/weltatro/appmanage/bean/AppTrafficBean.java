/*
 * Holds per-uid network traffic totals with the app's name and package.
 */
package com.weltatro.appmanage.bean;

/** Bytes sent and received by one uid: over mobile data (sim), Wi-Fi, and both (count). */
public final class AppTrafficBean {

    public String name;
    public String packageName;
    /**
     * uid is final and identifies the row, while name and package can be filled in later. count is
     * passed in, not computed from sim and wifi.
     */
    public final int uid;
    public long sim;
    public long wifi;
    public long count;

    public AppTrafficBean(String name, String packageName, int uid, long sim, long wifi, long count) {
        this.name = name;
        this.packageName = packageName;
        this.uid = uid;
        this.sim = sim;
        this.wifi = wifi;
        this.count = count;
    }
}
