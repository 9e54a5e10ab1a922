/*
 * Sorts AppTrafficBean rows in descending order of the column chosen by kind; any kind other than
 * 30 or 31 sorts by count. Both arguments are cast, so the sorted list must hold only
 * AppTrafficBean.
 */
package com.weltatro.appmanage.util;

import com.weltatro.appmanage.bean.AppTrafficBean;

import java.util.Comparator;

/** Orders traffic rows, largest first: kind 29 by total, 30 by mobile data, 31 by Wi-Fi. */
public final class BeanComparator implements Comparator<Object> {

    public final int kind;

    public BeanComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        AppTrafficBean x = (AppTrafficBean) a;
        AppTrafficBean y = (AppTrafficBean) b;
        switch (kind) {
            case 30:
                // The arguments are swapped (y before x) to put the largest first. Example: sim 5
                // against 9 returns a positive value, which puts 9 ahead.
                return Long.compare(y.sim, x.sim);
            case 31:
                return Long.compare(y.wifi, x.wifi);
            default:
                return Long.compare(y.count, x.count);
        }
    }
}
