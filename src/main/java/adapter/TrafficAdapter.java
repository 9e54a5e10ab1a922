/*
 * Fills each ActivityAppTraffic row from an AppTrafficBean. It shows the icon, the name, and the
 * mobile and Wi-Fi byte counts in readable units. The total is prefixed with the name of the range
 * the counts cover.
 */
package adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.weltatro.appmanage.bean.AppTrafficBean;
import com.yunpantv.app.R;

/** Rows of ActivityAppTraffic: icon, name, mobile, Wi-Fi and total bytes over timeRange. */
public final class TrafficAdapter extends ListAdapter<AppTrafficBean> {

    /** Names of the time ranges of ActivityAppTraffic.timeRange (1 to 5). */
    public static final String[] RANGE_NAMES = {"本月", "今日", "本周", "本月", "近30天", "昨日"};

    public final Context context;
    /**
     * This is used directly as an index into RANGE_NAMES, so it must lie between 0 and 5. Changing
     * it only affects rows that are bound again afterwards.
     */
    public int timeRange;

    public TrafficAdapter(Context context, int timeRange) {
        this.context = context;
        this.timeRange = timeRange;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_app_traffic;
    }

    @Override
    public void bind(View view, AppTrafficBean item, int position) {
        showAppIcon(view, item.packageName);
        ((TextView) view.findViewById(R.id.v_name)).setText(item.name);
        ((TextView) view.findViewById(R.id.v_sim)).setText(Formatter.formatFileSize(context, item.sim));
        ((TextView) view.findViewById(R.id.v_wifi)).setText(Formatter.formatFileSize(context, item.wifi));
        ((TextView) view.findViewById(R.id.v_count)).setText(RANGE_NAMES[timeRange] + " " + Formatter.formatFileSize(context, item.count));
    }
}
