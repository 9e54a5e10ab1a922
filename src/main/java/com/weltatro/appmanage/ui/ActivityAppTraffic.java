/*
 * Shows per-app network traffic over a selectable time window. initViews hides the loading and tip
 * views, wires the buttons and a popup menu that receives the SIM and Wi-Fi buttons, attaches a
 * TrafficAdapter, and calls loadTrafficData. loadTrafficData collects SIM subscriber ids on the
 * calling thread, clears trafficList, and starts a TrafficCollector on an io thread;
 * TrafficResultListener gets the outcome on the main thread. collectTraffic reads
 * activity.timeRange to pick start and end times, sums Wi-Fi and mobile bytes per uid, names each
 * uid from the app database, fills activity.trafficList, sorts it and completes the emitter.
 */
package com.weltatro.appmanage.ui;

import adapter.TrafficAdapter;
import adapter.TrafficUtils;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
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

public class ActivityAppTraffic extends BaseActivity {

    /**
     * Raw list of AppTrafficBean. collectTraffic appends to it, and loadTrafficData clears it
     * before each run.
     */
    public ArrayList trafficList = new ArrayList<>();
    public TrafficAdapter adapter;
    public LinearLayout tipLayout;
    public TvRecyclerView appList;
    /**
     * Window used by collectTraffic: 1 today (the default), 2 since this week's Monday, 3 since
     * the 1st of the month, 4 the last 30 days from midnight, 5 yesterday only. Any other value
     * falls back to the month start.
     */
    public int timeRange = 1;
    public ConstraintLayout loadingView;
    public TextView titleView;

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
        // This title matches the default window, timeRange 1 (today).
        titleView.setText("今日流量使用情况");
        findViewById(R.id.v_btn_return).setOnClickListener(new TrafficClickListener(this, 3));
        findViewById(R.id.v_btn_help).setOnClickListener(new TrafficClickListener(this, 4));
        findViewById(R.id.v_btn_count).setOnClickListener(new TrafficClickListener(this, 0));
        LinearLayout simBtn = findViewById(R.id.v_btn_sim);
        simBtn.setOnClickListener(new TrafficClickListener(this, 1));
        LinearLayout wifiBtn = findViewById(R.id.v_btn_wifi);
        wifiBtn.setOnClickListener(new TrafficClickListener(this, 2));

        TextView switchBtn = findViewById(R.id.v_btn_switch);
        PopupMenu switchMenu = new PopupMenu(context, switchBtn);
        switchMenu.getMenuInflater().inflate(R.menu.menu_traffic, switchMenu.getMenu());
        // The menu listener receives both mode buttons, so choosing a menu item can change them as
        // well as this activity.
        switchMenu.setOnMenuItemClickListener(new TrafficMenuListener(this, simBtn, wifiBtn));
        // The popup is not shown until the switch button is clicked; MenuShowListener holds the
        // menu built above.
        switchBtn.setOnClickListener(new MenuShowListener(21, switchMenu));

        appList = findViewById(R.id.v_list_app);
        appList.setLayoutManager(new V7LinearLayoutManager(context, V7LinearLayoutManager.VERTICAL, false));
        // The adapter gets timeRange as it stands now, which is 1 on first creation.
        adapter = new TrafficAdapter(context, timeRange);
        appList.setAdapter(adapter);
        appList.setOnItemListener(new TrafficItemListener());
        appList.setOnInBorderKeyEventListener(new ResultCallback(22));

        // The first load starts only after the adapter and list are attached.
        loadTrafficData();
    }

    public final void loadTrafficData() {
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) getSystemService(Context.NETWORK_STATS_SERVICE);
        // Used as a set: keys are subscriber ids and values are empty strings, so an id found
        // twice is stored once.
        HashMap<String, String> simIds = new HashMap<>();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        SubscriptionManager subscriptionManager = (SubscriptionManager) getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        try {
            // The default line's id is read first. Without permission this throws and is ignored,
            // and a null id is skipped.
            String simId = telephonyManager.getSubscriberId();
            if (simId != null) {
                simIds.put(simId, "");
            }
        } catch (Exception e) {
        }
        Method method = null;
        try {
            // Looks up the hidden getSubscriberId(int) through reflection; if the lookup fails,
            // method stays null. It is only used below API 24.
            method = TelephonyManager.class.getMethod("getSubscriberId", int.class);
        } catch (Exception e) {
        }

        // The SIM list also needs phone-state permission; without it only the ids above are used.
        List<SubscriptionInfo> subs = null;
        try {
            subs = subscriptionManager.getActiveSubscriptionInfoList();
        } catch (SecurityException e) {
        }
        // When the SIM list is unavailable, simIds holds at most the default id from above.
        if (subs != null) {
            try {
                // One try wraps the whole loop: the first exception, such as invoking a null
                // method below API 24, stops it. Ids found before that point are kept.
                for (SubscriptionInfo si : subs) {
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

        // Clearing on the main thread before the collector starts keeps a reload from adding rows
        // to the old results.
        trafficList.clear();

        Observable.create(new listener.TrafficCollector(this, networkStatsManager, simIds, 8)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TrafficResultListener(5, this));
    }

    /**
     * The result is the 1st of the current month at 00:00:00.000 local time.
     */
    public static long getMonthStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Fills activity.trafficList on the thread that calls it, using activity.timeRange. A failing
     * Wi-Fi query reports an error through e; a successful run calls onComplete.
     */
    public static void collectTraffic(ActivityAppTraffic activity, NetworkStatsManager networkStatsManager, HashMap simIds, ObservableEmitter<Object> e) throws RemoteException {
        NetworkStats.Bucket bucket;
        // The month start is the default when timeRange matches none of the branches below.
        long startTime = getMonthStartMillis();
        // End is two hours past now (7,200,000 ms), so buckets that have not yet closed still fall
        // within the range.
        long endTime = System.currentTimeMillis() + 7200000;
        if (activity.timeRange == 1) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            startTime = calendar.getTimeInMillis();
        } else if (activity.timeRange == 2) {
            Calendar calendar = Calendar.getInstance();
            int i = calendar.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs Sunday=1 to Saturday=7. Mapping Sunday to 8 makes 2 - i step back
            // to Monday: Wednesday (4) gives -2 days, Monday gives 0, Sunday gives -6.
            if (i == 1) {
                i = 8;
            }
            calendar.add(Calendar.DAY_OF_MONTH, 2 - i);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            startTime = calendar.getTimeInMillis();
        } else if (activity.timeRange == 3) {
            startTime = getMonthStartMillis();
        } else if (activity.timeRange == 4) {
            Calendar calendar = Calendar.getInstance();
            // The range starts at midnight 30 days ago.
            calendar.add(Calendar.DAY_OF_YEAR, -30);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            startTime = calendar.getTimeInMillis();
        } else if (activity.timeRange == 5) {
            Calendar calendar = Calendar.getInstance();
            // Range 5 spans all of yesterday: run at 09:00 on the 10th, it covers the 9th
            // 00:00:00.000 to 23:59:59.999. The end is today's midnight minus 1 ms.
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            startTime = calendar.getTimeInMillis();
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            endTime = today.getTimeInMillis() - 1;
        }

        // Keyed by uid as a string, so all buckets of one uid, whatever their time slice or
        // network, add into one bean.
        HashMap<String, AppTrafficBean> queryResult = new HashMap<>();
        NetworkStats networkStats = networkStatsManager.queryDetails(ConnectivityManager.TYPE_WIFI, null, startTime, endTime);
        // A null Wi-Fi result emits an error and returns before any mobile query or naming, and
        // onComplete is not called.
        if (networkStats == null) {
            TrafficUtils.emitError("无服务", e);
            return;
        }

        NetworkStats.Bucket wifiBucket = new NetworkStats.Bucket();
        while (networkStats.getNextBucket(wifiBucket)) {
            long size = wifiBucket.getTxBytes() + wifiBucket.getRxBytes();
            AppTrafficBean bean = queryResult.get(String.valueOf(wifiBucket.getUid()));
            if (bean == null) {
                // A new bean starts with sim 0 and with wifi and count both set to this bucket's
                // bytes; the mobile loops mirror this with sim and wifi swapped.
                bean = new AppTrafficBean("", "", wifiBucket.getUid(), 0L, size, size);
                queryResult.put(String.valueOf(wifiBucket.getUid()), bean);
            } else {
                bean.wifi += size;
                bean.count += size;
            }
        }
        // The Wi-Fi stats are closed before the mobile query opens another NetworkStats.
        networkStats.close();
        try {
            // Tries all mobile traffic with a null subscriber id first. Any exception, including
            // one from a null result at getNextBucket, switches to the per-id loop below.
            NetworkStats mobileStats = networkStatsManager.queryDetails(ConnectivityManager.TYPE_MOBILE, null, startTime, endTime);
            bucket = new NetworkStats.Bucket();
            while (mobileStats.getNextBucket(bucket)) {
                long size = bucket.getTxBytes() + bucket.getRxBytes();
                AppTrafficBean bean = queryResult.get(String.valueOf(bucket.getUid()));
                if (bean == null) {
                    bean = new AppTrafficBean("", "", bucket.getUid(), size, 0L, size);
                    queryResult.put(String.valueOf(bucket.getUid()), bean);
                } else {
                    bean.sim += size;
                    bean.count += size;
                }
            }
            mobileStats.close();
        } catch (Exception exception) {
            // Fall back to querying mobile traffic per subscriber id
            for (String simId : (Set<String>) simIds.keySet()) {
                // Mobile traffic is queried once per collected subscriber id; with an empty simIds
                // nothing is added. Exceptions here are not caught and leave collectTraffic.
                NetworkStats mobileStats = networkStatsManager.queryDetails(ConnectivityManager.TYPE_MOBILE, simId, startTime, endTime);
                bucket = new NetworkStats.Bucket();
                while (mobileStats.getNextBucket(bucket)) {
                    long size = bucket.getRxBytes() + bucket.getTxBytes();
                    AppTrafficBean bean = queryResult.get(String.valueOf(bucket.getUid()));
                    if (bean == null) {
                        bean = new AppTrafficBean("", "", bucket.getUid(), size, 0L, size);
                        queryResult.put(String.valueOf(bucket.getUid()), bean);
                    } else {
                        bean.sim += size;
                        bean.count += size;
                    }
                }
                mobileStats.close();
            }
        }
        for (AppTrafficBean bean : queryResult.values()) {
            // A uid can map to zero, one or several database apps, and each case is labelled
            // differently below.
            List<AppBean> apps = MyDb.get().getAppDao().get_appBean(bean.uid);
            if (apps == null || apps.isEmpty()) {
                // UID_REMOVED is the total for uninstalled apps.
                if (bean.uid == NetworkStats.Bucket.UID_REMOVED) {
                    bean.name = "已卸载的应用(all)";
                } else if (bean.uid < android.os.Process.FIRST_APPLICATION_UID) {
                    bean.name = "系统进程(uid=" + bean.uid + ")";
                } else if (bean.uid == android.os.Process.myUid()) {
                    StorageState state = StorageManager.state;
                    bean.name = state.context.getResources().getString(R.string.app_name);
                    bean.packageName = state.packageName;
                } else {
                    bean.name = "进程(uid=" + bean.uid + ")";
                }
                activity.trafficList.add(bean);
            } else {
                if (apps.size() == 1) {
                    bean.name = apps.get(0).name;
                    bean.packageName = apps.get(0).pack;
                    // A uid whose only app is "Shell" gets relabelled, but continue then skips the
                    // add, so it never appears in the list.
                    if (bean.name.equals("Shell")) {
                        bean.name = "系统进程(Shell)";
                        bean.packageName = "";
                        continue;
                    }
                } else {
                    // A uid shared by several apps lists all their names, for example uid 1000
                    // with apps A and B gives "uid=1000(A,B,)" with a trailing comma. packageName
                    // stays empty.
                    bean.name = "uid=" + bean.uid + "(";
                    for (AppBean app : apps) {
                        bean.name += app.name + ",";
                    }
                    bean.name += ")";
                }
                activity.trafficList.add(bean);
            }
        }
        // The list is sorted in place before onComplete, so the main-thread listener always gets
        // it in order.
        Collections.sort(activity.trafficList, new BeanComparator(29));
        e.onComplete();
    }

}
