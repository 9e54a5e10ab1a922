/*
 * Turns a range menu choice into a recount of the traffic screen. The range number is written to
 * both the activity and its adapter, and it picks the title from TrafficAdapter.RANGE_NAMES. The
 * head marks are reset to the total head before loadTrafficData starts the new count.
 */
package listener;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import adapter.TrafficAdapter;

import com.weltatro.appmanage.ui.ActivityAppTraffic;
import com.yunpantv.app.R;

/**
 * The range menu of ActivityAppTraffic: sets timeRange and the title, and counts again; the new
 * rows come sorted by total, so the mobile and Wi-Fi heads lose their mark.
 */
public final class TrafficMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final ActivityAppTraffic host;
    public final View simBtn;
    public final View wifiBtn;

    public TrafficMenuListener(ActivityAppTraffic host, View simBtn, View wifiBtn) {
        this.host = host;
        this.simBtn = simBtn;
        this.wifiBtn = wifiBtn;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        int range;
        // Menu ids map to ranges 1 today, 2 week, 3 month, 4 last 30 days, 5 yesterday; any other
        // id returns false, so the click is not consumed and nothing changes.
        if (id == R.id.menu_today) range = 1;
        else if (id == R.id.menu_week) range = 2;
        else if (id == R.id.menu_month) range = 3;
        else if (id == R.id.menu_30days) range = 4;
        else if (id == R.id.menu_yesterday) range = 5;
        else return false;
        host.timeRange = range;
        // Activity and adapter keep their own copy of the range and must be set together.
        host.adapter.timeRange = range;
        // RANGE_NAMES is indexed by these range numbers 1 to 5, so it needs at least six entries.
        host.titleView.setText(TrafficAdapter.RANGE_NAMES[range] + "流量使用情况");
        simBtn.setSelected(false);
        wifiBtn.setSelected(false);
        host.findViewById(R.id.v_btn_count).setSelected(true);
        // The recount runs after the state above is set, since it reads the new range.
        host.loadTrafficData();
        return true;
    }
}
