/*
 * Holds a download's state: bfb, the percentage done, and downSize, the amount so far as text.
 */
package com.weltatro.appmanage.bean;

/** Download progress: bfb the percentage done, downSize the amount so far as text. */
public final class DownProgressBean {
    public int bfb;
    public String downSize;

    public DownProgressBean(int bfb, String downSize) {
        this.bfb = bfb;
        this.downSize = downSize;
    }
}
