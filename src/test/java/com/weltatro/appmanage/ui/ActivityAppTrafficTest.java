package com.weltatro.appmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import com.weltatro.appmanage.bean.AppTrafficBean;
import com.weltatro.appmanage.db.AppBean;
import com.weltatro.appmanage.db.MyDb;
import com.yunpantv.app.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.lang.reflect.Proxy;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityAppTrafficTest {

    // Bytes per uid: Wi-Fi and mobile.
    private static final Map<Integer, Long> WIFI = Map.of(10001, 300L, 10002, 100L);
    private static final Map<Integer, Long> MOBILE = Map.of(10002, 500L, 10003, 50L);

    @Before
    public void setUp() {
        MyDb.db = null;
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        MyDb.get().getAppDao().put(new AppBean("p.a", "Alpha", 10001, false));
        MyDb.get().getAppDao().put(new AppBean("p.b", "Beta", 10002, false));
        // One proxy is the stats service and its session, answering from the maps above.
        Object service = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{INetworkStatsService.class, INetworkStatsSession.class}, (p, m, a) -> {
                    if (m.getName().startsWith("openSession")) return p;
                    if (m.getName().equals("getRelevantUids")) return new int[]{10001, 10002, 10003};
                    if (!m.getName().equals("getHistoryIntervalForUid")) return null;
                    boolean wifi = ((NetworkTemplate) a[0]).getMatchRule() == NetworkTemplate.MATCH_WIFI;
                    Long bytes = (wifi ? WIFI : MOBILE).get((Integer) a[1]);
                    NetworkStatsHistory history = new NetworkStatsHistory(3600000L);
                    long now = System.currentTimeMillis();
                    if (bytes != null) history.recordData(now - 60000, now - 1000, bytes - 10, 10);
                    return history;
                });
        shadowOf(RuntimeEnvironment.getApplication()).setSystemService(Context.NETWORK_STATS_SERVICE,
                new NetworkStatsManager(RuntimeEnvironment.getApplication(), (INetworkStatsService) service));
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static String rows(ActivityAppTraffic screen, int sortHead) {
        if (sortHead != 0) screen.findViewById(sortHead).performClick();
        StringBuilder rows = new StringBuilder();
        for (AppTrafficBean row : screen.adapter.items) rows.append(row.name).append('=').append(row.sim).append('/').append(row.wifi).append(' ');
        return rows.toString().trim();
    }

    @Test
    public void countsPerUidNamedFromAppTableAndHeadsSort() {
        ActivityAppTraffic screen = Robolectric.buildActivity(ActivityAppTraffic.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Beta=500/100 Alpha=0/300 进程(uid=10003)=50/0", rows(screen, 0));
        assertEquals("Beta=500/100 进程(uid=10003)=50/0 Alpha=0/300", rows(screen, R.id.v_btn_sim));
        assertEquals("Alpha=0/300 Beta=500/100 进程(uid=10003)=50/0", rows(screen, R.id.v_btn_wifi));
        screen.findViewById(R.id.v_btn_return).performClick();
        assertTrue(screen.isFinishing());
    }
}
