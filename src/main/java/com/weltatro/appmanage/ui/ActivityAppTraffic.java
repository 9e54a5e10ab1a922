package com.weltatro.appmanage.ui;

import adapter.TrafficAdapter;
import adapter.TrafficUtils;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.RemoteException;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import base.BaseActivity;

import callback.ResultCallback;

import com.bumptech.glide.Glide;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.weltatro.appmanage.bean.AppTrafficBean;
import com.weltatro.appmanage.db.AppBean;
import com.weltatro.appmanage.db.MyDb;
import com.weltatro.appmanage.util.BeanComparator;
import com.weltatro.appmanage.util.StorageManager;
import com.weltatro.appmanage.util.StorageState;
import com.yunpantv.app.R;

import common.MenuShowListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

import listener.TrafficClickListener;
import listener.TrafficItemListener;
import listener.TrafficMenuListener;
import listener.TrafficResultListener;

/**
 * Shows per-uid traffic over Wi-Fi and mobile data for a chosen time range. The initial timeRange
 * of 1 (today) matches the initial title.
 */
public class ActivityAppTraffic extends BaseActivity {

    public ArrayList trafficList = new ArrayList<>();
    public TrafficAdapter adapter;
    public LinearLayout tipLayout;
    public TvRecyclerView appList;
    /**
     * 1 is today, 2 this week from Monday, 3 this month, 4 the last 30 days and 5 yesterday. Any
     * other value falls back to the start of the month.
     */
    public int timeRange = 1;
    public ConstraintLayout loadingView;
    public TextView titleView;

    /**
     * Fields are nulled before super.onDestroy(), so anything reaching this activity afterwards
     * finds the adapter and trafficList set to null.
     */
    @Override
    public final void onDestroy() {
        adapter.setItems(null);
        appList = null;
        adapter = null;
        trafficList = null;
        Glide.get(context).clearMemory();
        super.onDestroy();
        System.gc();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_app_traffic;
    }

    @Override
    public final void initViews() {
        loadingView = findViewById(R.id.v_loading);
        loadingView.setVisibility(View.GONE);
        tipLayout = findViewById(R.id.v_read_ts_lay1);
        tipLayout.setVisibility(View.GONE);
        titleView = findViewById(R.id.v_title);
        titleView.setText("今日流量使用情况");
        // Shared listener class with one index per button: 3 return, 4 help, 0 count, 1 SIM, 2
        // Wi-Fi.
        findViewById(R.id.v_btn_return).setOnClickListener(new TrafficClickListener(this, 3));
        findViewById(R.id.v_btn_help).setOnClickListener(new TrafficClickListener(this, 4));
        ((LinearLayout) findViewById(R.id.v_btn_count)).setOnClickListener(new TrafficClickListener(this, 0));
        LinearLayout simBtn = (LinearLayout) findViewById(R.id.v_btn_sim);
        simBtn.setOnClickListener(new TrafficClickListener(this, 1));
        LinearLayout wifiBtn = (LinearLayout) findViewById(R.id.v_btn_wifi);
        wifiBtn.setOnClickListener(new TrafficClickListener(this, 2));

        TextView switchBtn = (TextView) findViewById(R.id.v_btn_switch);
        PopupMenu switchMenu = new PopupMenu(context, switchBtn);
        switchMenu.getMenuInflater().inflate(R.menu.menu_traffic, switchMenu.getMenu());
        switchMenu.setOnMenuItemClickListener(new TrafficMenuListener(this, simBtn, wifiBtn));
        switchBtn.setOnClickListener(new MenuShowListener(21, switchMenu));

        appList = findViewById(R.id.v_list_app);
        appList.setLayoutManager(new V7LinearLayoutManager(context, 1, false));
        adapter = new TrafficAdapter(context, timeRange);
        appList.setAdapter(adapter);
        appList.setOnItemListener(new TrafficItemListener());
        appList.setOnInBorderKeyEventListener(new ResultCallback(22));

        loadTrafficData();
    }

    public final void loadTrafficData() {
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) getSystemService("netstats");
        HashMap<String, String> simIds = new HashMap<>();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService("phone");

        SubscriptionManager subscriptionManager = (SubscriptionManager) getSystemService("telephony_subscription_service");
        // getSubscriberId can throw a SecurityException without phone-state permission. The
        // failure is ignored, and simIds may stay empty.
        try {
            String simId = telephonyManager.getSubscriberId();
            if (simId != null) {
                // simIds serves as a set. Values are always the empty string, and duplicate ids
                // collapse into one key.
                simIds.put(simId, "");
            }
        } catch (Exception e) {
        }
        // Below API 24 createForSubscriptionId does not exist, so getSubscriberId(int) is looked
        // up by reflection. If the lookup fails, method stays null, and invoking it throws into
        // the catch below, which ends the loop over subscriptions.
        Method method = null;
        try {
            method = TelephonyManager.class.getMethod("getSubscriberId", int.class);
        } catch (Exception e) {
        }

        // The SIM list also needs phone-state permission; without it only the ids above are used.
        List<SubscriptionInfo> ll = null;
        try {
            ll = subscriptionManager.getActiveSubscriptionInfoList();
        } catch (SecurityException e) {
        }
        if (ll != null) {
            try {
                for (SubscriptionInfo si : ll) {
                    String sId = null;
                    if (Build.VERSION.SDK_INT >= 24) {
                        sId = telephonyManager.createForSubscriptionId(si.getSubscriptionId()).getSubscriberId();
                    } else {
                        sId = (String) method.invoke(telephonyManager, si.getSubscriptionId());
                    }
                    if (sId != null) {
                        simIds.put(sId, "");
                    }
                }
            } catch (Exception e) {
            }
        }

        // collectTraffic only appends to trafficList, so the list is emptied before a reload.
        trafficList.clear();

        listener.TrafficCollector tc = new listener.TrafficCollector(this, networkStatsManager, simIds, 8);
        Observable.create(tc).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TrafficResultListener(5, this));
    }

    /**
     * Calendar field 5 is DAY_OF_MONTH, and 11 to 14 are hour of day, minute, second and
     * millisecond. The result is the 1st of the current month at 00:00:00.000 local time.
     */
    public static long getMonthStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(5, 1);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Sums rx plus tx bytes per uid, first over Wi-Fi, then over mobile, and appends one
     * AppTrafficBean per uid to activity.trafficList. In each bean, count stays equal to sim plus
     * wifi.
     */
    public static void collectTraffic(ActivityAppTraffic activity, NetworkStatsManager networkStatsManager, HashMap simIds, ObservableEmitter<Object> e) throws RemoteException {
        NetworkStats.Bucket bucket;
        AppTrafficBean model;
        long startTime = getMonthStartMillis();
        // 7,200,000 ms is two hours, so the end of the range lies two hours after now.
        long endTime = System.currentTimeMillis() + 7200000;
        if (activity.timeRange == 1) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            startTime = calendar.getTimeInMillis();
        } else if (activity.timeRange == 2) {
            Calendar calendar2 = Calendar.getInstance();
            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and mapping Sunday to 8 makes the week
            // start on Monday. Wednesday (4) moves back 2 days; Sunday moves back 6 days.
            int i = calendar2.get(7);
            if (i == 1) {
                i = 8;
            }
            calendar2.add(5, 2 - i);
            calendar2.set(11, 0);
            calendar2.set(12, 0);
            calendar2.set(13, 0);
            calendar2.set(14, 0);
            startTime = calendar2.getTimeInMillis();
        } else if (activity.timeRange == 3) {
            startTime = getMonthStartMillis();
        } else if (activity.timeRange == 4) {
            Calendar calendar3 = Calendar.getInstance();
            // Field 6 is DAY_OF_YEAR, so the range starts at midnight 30 days ago.
            calendar3.add(6, -30);
            calendar3.set(11, 0);
            calendar3.set(12, 0);
            calendar3.set(13, 0);
            calendar3.set(14, 0);
            startTime = calendar3.getTimeInMillis();
        } else if (activity.timeRange == 5) {
            Calendar calendar4 = Calendar.getInstance();
            calendar4.add(6, -1);
            calendar4.set(11, 0);
            calendar4.set(12, 0);
            calendar4.set(13, 0);
            calendar4.set(14, 0);
            startTime = calendar4.getTimeInMillis();
            Calendar cc = Calendar.getInstance();
            cc.set(11, 0);
            cc.set(12, 0);
            cc.set(13, 0);
            cc.set(14, 0);
            // Today at 00:00 minus 1 ms is yesterday at 23:59:59.999, so the range covers exactly
            // yesterday.
            endTime = cc.getTimeInMillis() - 1;
        }

        HashMap<String, AppTrafficBean> queryResult = new HashMap<>();
        // Wi-Fi needs no subscriber id, so null is passed. A null result reports 无服务 and returns
        // before anything is appended.
        NetworkStats networkStats = networkStatsManager.queryDetails(ConnectivityManager.TYPE_WIFI, null, startTime, endTime);
        if (networkStats == null) {
            TrafficUtils.emitError("无服务", e);
            return;
        }

        NetworkStats.Bucket bucket2 = new NetworkStats.Bucket();
        while (networkStats.getNextBucket(bucket2)) {
            long d = bucket2.getRxBytes();
            long size = bucket2.getTxBytes() + d;
            // Buckets are keyed by the uid as a string, so every bucket for the same uid adds into
            // one bean.
            AppTrafficBean tm = queryResult.get(String.valueOf(bucket2.getUid()));
            if (tm == null) {
                // Arguments run sim, wifi, count, so a first Wi-Fi bucket starts sim at 0.
                tm = new AppTrafficBean("", "", bucket2.getUid(), 0L, size, size);
                queryResult.put(String.valueOf(bucket2.getUid()), tm);
            } else {
                tm.wifi += size;
                tm.count += size;
            }
        }
        networkStats.close();
        try {
            // Mobile stats are first queried with a null subscriber id. If that throws, the catch
            // queries once per id in simIds. With no ids, no mobile traffic is added, and
            // exceptions thrown inside the fallback are not caught here.
            final NetworkStats networkStats2 = networkStatsManager.queryDetails(ConnectivityManager.TYPE_MOBILE, null, startTime, endTime);
            bucket = new NetworkStats.Bucket();
            while (networkStats2.getNextBucket(bucket)) {
                long size2 = bucket.getTxBytes();
                long size3 = bucket.getRxBytes();
                long downloadBytes = size2 + size3;
                AppTrafficBean tm = queryResult.get(String.valueOf(bucket.getUid()));
                if (tm == null) {
                    tm = new AppTrafficBean("", "", bucket.getUid(), downloadBytes, 0L, downloadBytes);
                    queryResult.put(String.valueOf(bucket.getUid()), tm);
                } else {
                    tm.sim += downloadBytes;
                    tm.count += downloadBytes;
                }
            }
            networkStats2.close();
        } catch (Exception exception) {
            // Fall back to querying mobile traffic per subscriber id
            for (String str : (Set<String>) simIds.keySet()) {
                final NetworkStats networkStats1 = networkStatsManager.queryDetails(ConnectivityManager.TYPE_MOBILE, str, startTime, endTime);
                bucket = new NetworkStats.Bucket();
                while (networkStats1.getNextBucket(bucket)) {
                    long d3 = bucket.getRxBytes();
                    long size4 = bucket.getTxBytes();
                    long downloadBytes2 = d3 + size4;
                    AppTrafficBean tm = queryResult.get(String.valueOf(bucket.getUid()));
                    if (tm == null) {
                        tm = new AppTrafficBean("", "", bucket.getUid(), downloadBytes2, 0L, downloadBytes2);
                        queryResult.put(String.valueOf(bucket.getUid()), tm);
                    } else {
                        tm.sim += downloadBytes2;
                        tm.count += downloadBytes2;
                    }
                }
                networkStats1.close();
            }
        }
        for (AppTrafficBean aa : queryResult.values()) {
            List<AppBean> ll = MyDb.get().getAppDao().get_appBean(aa.uid);
            if (ll == null || ll.isEmpty()) {
                // -4 is NetworkStats.Bucket.UID_REMOVED, the total for uninstalled apps.
                if (aa.uid == -4) {
                    aa.name = "已卸载的应用(all)";
                } else if (aa.uid < 10000) {
                    model = aa;
                    model.name = "系统进程(uid=" + aa.uid + ")";
                } else if (aa.uid == android.os.Process.myUid()) {
                    model = aa;
                    StorageState state = StorageManager.state;
                    model.name = state.context.getResources().getString(R.string.app_name);
                    model.packageName = state.packageName;
                } else {
                    model = aa;
                    model.name = "进程(uid=" + aa.uid + ")";
                }
                activity.trafficList.add(aa);
            } else {
                if (ll.size() == 1) {
                    aa.name = ll.get(0).name;
                    aa.packageName = ll.get(0).pack;
                    // A uid whose only app is named Shell is skipped and never added to the list.
                    if (aa.name.equals("Shell")) {
                        aa.name = "系统进程(Shell)";
                        aa.packageName = "";
                        continue;
                    }
                } else {
                    // Several packages share this uid, so all of their names are listed, for
                    // example uid=10050(A,B,) with a trailing comma.
                    aa.name = "uid=" + aa.uid + "(";
                    for (AppBean po : ll) {
                        aa.name += po.name + ",";
                    }
                    aa.name += ")";
                }
                activity.trafficList.add(aa);
            }
        }
        Collections.sort(activity.trafficList, new BeanComparator(29));
        e.onComplete();
    }

}
