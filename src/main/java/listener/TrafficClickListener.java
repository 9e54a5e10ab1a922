/*
 * Handles the header and toolbar buttons of the traffic screen, with the kind chosen when the
 * listener is made. The three sort heads reorder the host's shared trafficList in place. They then
 * push a copy of it to the adapter and mark which head is active. The other kinds close the screen
 * or explain the data source in a dialog.
 */
package listener;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.weltatro.appmanage.ui.ActivityAppTraffic;
import com.weltatro.appmanage.util.BeanComparator;

import java.util.ArrayList;
import java.util.Collections;

/** Buttons of ActivityAppTraffic: 0 sort by total, 1 by mobile data, 2 by Wi-Fi, 3 return, 4 help. */
public final class TrafficClickListener implements View.OnClickListener {

    public final ActivityAppTraffic host;
    public final int kind;

    public TrafficClickListener(ActivityAppTraffic host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View view) {
        switch (kind) {
            case 0:
            case 1:
            case 2: {
                // BeanComparator kinds 29, 30, 31 order by total, mobile, Wi-Fi.
                Collections.sort(host.trafficList, new BeanComparator(29 + kind));
                // The adapter gets a fresh copy of the sorted list rather than trafficList itself.
                host.adapter.setItems(new ArrayList<>(host.trafficList));
                // The list jumps back to its top so the new first row, the largest for the chosen
                // column, is in view.
                host.appList.scrollToPosition(0);
                // The clicked head is marked among its siblings.
                ViewGroup heads = (ViewGroup) view.getParent();
                // Every child of the head row is set, so the mark moves: with heads total, mobile
                // and Wi-Fi and a click on mobile, only mobile ends selected.
                for (int i = 0; i < heads.getChildCount(); i++) heads.getChildAt(i).setSelected(heads.getChildAt(i) == view);
                break;
            }
            case 3:
                host.finish();
                break;
            case 4:
                // The dialog's button has a null listener, so it only dismisses.
                new AlertDialog.Builder(host).setTitle("帮助")
                        .setMessage("统计每个应用通过移动数据和WLAN收发的流量（上传+下载）。\n"
                                + "点击“切换”选择时间范围：今日、昨日、本周、本月、近30天。\n"
                                + "点击表头按合计、移动数据或WLAN排序。\n"
                                + "读取流量需要“使用情况访问权限”，请在系统设置中为本应用开启。")
                        .setPositiveButton("知道了", null).show();
                break;
        }
    }
}
