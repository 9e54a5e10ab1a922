/*
 * Abstract Robolectric base that test classes extend for short shared steps. It starts activities,
 * finds and clicks views in any host, and lays out lists to reach their rows. It also runs IO work
 * inline, pumps the main looper, and registers fake permissions, packages and an accessibility
 * window. Rx hooks set by ioNow are undone after every test by resetRx.
 */
package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.pm.*;
import android.view.View;
import android.view.accessibility.*;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.weltatro.appmanage.service.AccService;
import com.yunpantv.app.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Base of the Robolectric tests: the runner and the steps they share. */
@RunWith(RobolectricTestRunner.class)
public abstract class Robo {

    public static <T extends Activity> T start(Class<T> type) {
        // setup takes the activity through create, start and resume, so its views exist when the
        // test reads them.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** A view of an Activity, Dialog or View. */
    public static <T extends View> T view(Object host, int id) {
        // Pattern matching picks the findViewById of the host's type. Any other object is cast to
        // View and throws ClassCastException if it is not one.
        return host instanceof Activity h ? h.findViewById(id) : host instanceof Dialog h ? h.findViewById(id) : ((View) host).findViewById(id);
    }

    public static void click(Object host, int id) {
        view(host, id).performClick();
    }

    public static String text(Object host, int id) {
        return text((TextView) view(host, id));
    }

    public static void put(Object host, int id, String text) {
        ((TextView) view(host, id)).setText(text);
    }

    /** Lays out the list and returns the row at position. */
    public static View row(Object host, int list, int position) {
        RecyclerView view = view(host, list);
        // Without a measure and layout pass, RecyclerView binds no children and findViewByPosition
        // returns null. The fixed 1000 by 4000 box gives the rows room to be laid out.
        view.measure(0, 0);
        view.layout(0, 0, 1000, 4000);
        return view.getLayoutManager().findViewByPosition(position);
    }

    /** Hands a click on item i to the adapter's listener. */
    public static void choose(adapter.ListAdapter<?> list, int i) {
        // No view is passed, so only listeners that ignore that argument can be driven this way.
        list.onItemClickListener.onItemClick(list, null, i);
    }

    /** The dialog shown last. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T latest() {
        return (T) ShadowDialog.getLatestDialog();
    }

    /** Clicks the row at position of the host's v_list. */
    public static void tap(Object host, int position) {
        row(host, R.id.v_list, position).performClick();
    }

    /** Runs IO-scheduled work at once; reset after each test. */
    public static void ioNow() {
        // The trampoline scheduler runs work subscribed on Schedulers.io() synchronously on the
        // calling thread. The swap is global, which is why resetRx runs after each test.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    public static String text(TextView view) {
        return view.getText().toString();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until done holds (5 s at most), then asserts it. */
    public static void await(BooleanSupplier done) {
        // 250 rounds of a 20 ms park plus a looper idle give the ceiling: 250 × 20 ms = 5000 ms.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(20_000_000);
            idle();
        }
        // The final check makes a timeout fail the test instead of passing silently.
        assertTrue(done.getAsBoolean());
    }

    /** Declares a dangerous (runtime) permission; returns its name. */
    public static String dangerous(String name) {
        PermissionInfo info = new PermissionInfo();
        info.name = name;
        // Marking it dangerous makes the shadow package manager treat it as a runtime permission
        // that must be granted.
        info.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(info);
        return name;
    }

    /** AccService as Android binds it, handed the window-state event of a window of pack (class cls) with root's nodes. */
    public static AccService front(String pack, String cls, AccessibilityNodeInfo root) {
        AccService service = Robolectric.setupService(AccService.class);
        // The shadow returns root from getRootInActiveWindow before the event arrives, so the
        // handler can walk those nodes.
        shadowOf(service).setRootInActiveWindow(root);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pack);
        event.setClassName(cls);
        // The event is delivered by a direct call, not routed through the system.
        service.onAccessibilityEvent(event);
        return service;
    }

    public static PackageInfo install(String pack, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pack;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pack;
        info.applicationInfo.nonLocalizedLabel = label;
        // FLAG_INSTALLED is always added, so the package counts as installed whatever flags the
        // caller passes.
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }
}
