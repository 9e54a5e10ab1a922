/*
 * Checks ActivityAppTraffic, which lists Wi-Fi and mobile bytes per uid. The network stats service
 * is replaced by a dynamic proxy that answers from two maps. App names come from the AppBean table
 * in MyDb or, for a uid missing there, from the installed package. The SIM list is refused, to
 * show that the counts come without it. The column heads then re-sort the rows, each by its own
 * count in descending order.
 */
package com.weltatro.appmanage.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.NetworkStatsManager;
import android.net.*;
import app.Robo;
import com.weltatro.appmanage.db.*;
import com.yunpantv.app.R;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Per-uid Wi-Fi and mobile bytes named from the app table; the heads sort. */
public class ActivityAppTrafficTest extends Robo {

    // Bytes per uid: Wi-Fi and mobile.
    private static final Map<Integer, Long> WIFI = Map.of(10001, 300L, 10002, 100L), MOBILE = Map.of(10002, 500L, 10003, 50L);

    private static String rows(ActivityAppTraffic screen, int sortHead) {
        if (sortHead != 0) click(screen, sortHead);
        return screen.adapter.items.stream().map(row -> row.name + "=" + row.sim + "/" + row.wifi).collect(Collectors.joining(" "));
    }

    @Test
    public void countsPerUidNamedFromAppTableAndHeadsSort() throws Exception {
        MyDb.db = null;
        ioNow();
        MyDb.get().getAppDao().put(new AppBean("p.a", "Alpha", 10001, false));
        MyDb.get().getAppDao().put(new AppBean("p.b", "Beta", 10002, false));
        // One proxy is the stats service and its session, answering from the maps above.
        Object service = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{INetworkStatsService.class, INetworkStatsSession.class}, (p, m, a) -> {
                    // Any openSession call returns the proxy itself, so the same object also
                    // serves as the session.
                    if (m.getName().startsWith("openSession")) return p;
                    if (m.getName().equals("getRelevantUids")) return new int[]{10001, 10002, 10003};
                    // Every other call returns null.
                    if (!m.getName().equals("getHistoryIntervalForUid")) return null;
                    // A Wi-Fi template reads WIFI and any other template reads MOBILE; a uid
                    // absent from that map gets an empty history.
                    Long bytes = (((NetworkTemplate) a[0]).getMatchRule() == NetworkTemplate.MATCH_WIFI ? WIFI : MOBILE).get((Integer) a[1]);
                    NetworkStatsHistory history = new NetworkStatsHistory(3600000L);
                    long now = System.currentTimeMillis();
                    // One bucket ending a second ago; its two amounts add up to the map value,
                    // e.g. 290 + 10 = 300 for uid 10001 on Wi-Fi.
                    if (bytes != null) history.recordData(now - 60000, now - 1000, bytes - 10, 10);
                    return history;
                });
        Application app = RuntimeEnvironment.getApplication();
        // uid 10003 is an installed app that the app table doesn't hold yet.
        install("p.c", "Gamma", 0).applicationInfo.uid = 10003;
        shadowOf(app.getPackageManager()).setPackagesForUid(10003, "p.c");
        shadowOf(app).setSystemService(Application.NETWORK_STATS_SERVICE, new NetworkStatsManager(app, (INetworkStatsService) service));
        // Without phone-state permission the SIM list is refused; the counts still come.
        shadowOf(app.getSystemService(android.telephony.SubscriptionManager.class)).setReadPhoneStatePermission(false);

        ActivityAppTraffic screen = start(ActivityAppTraffic.class);
        idle();
        // Rows read name=mobile/wifi; the first order follows the total, largest first: Beta 600,
        // Alpha 300, Gamma 50.
        assertEquals("Beta=500/100 Alpha=0/300 Gamma=50/0", rows(screen, 0));
        // The SIM head sorts by mobile bytes: 500, 50, 0.
        assertEquals("Beta=500/100 Gamma=50/0 Alpha=0/300", rows(screen, R.id.v_btn_sim));
        // The Wi-Fi head sorts by Wi-Fi bytes: 300, 100, 0.
        assertEquals("Alpha=0/300 Beta=500/100 Gamma=50/0", rows(screen, R.id.v_btn_wifi));
        // Usage access, which these counts need, is offered in Settings only to apps asking for it.
        assertTrue(ActivityAppsTest.declared(screen, "PACKAGE_USAGE_STATS"));
        click(screen, R.id.v_btn_return);
        assertTrue(screen.isFinishing());
    }
}
