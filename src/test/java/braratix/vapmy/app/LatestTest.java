/*
 * Checks the Latest list: a first page of ten rows, the next page on scrolling to the end, a pull
 * at the top that reloads page one alone, and a tap that opens the item. Network failure is
 * simulated by setting a default ProxySelector that points at a closed local port, so connections
 * fail until the old selector is restored. The tests then check the Retry view, the toast, and
 * that Retry reloads the page that failed. rows, drag and dispatchers are shared helpers.
 */
package braratix.vapmy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import braratix.vapmy.app.activity.ItemDetailActivity;
import braratix.vapmy.app.activity.MainActivity;

/** Drawer Latest lists items page by page, refreshes on a pull, opens a tapped item. */
@RunWith(RobolectricTestRunner.class)
public class LatestTest extends ServerTest {
    /**
     * Row text of item 14 from user 2, the row the last step taps.
     */
    static final String APRON = "Linen Apron | Clothing | 26.00";

    @Test
    public void latestPagesRefreshesAndOpensItem() throws Exception {
        MainActivity activity = open(MainActivity.LATEST);
        ListView list = list(activity);
        // Waits until rows are drawn and the first thumbnail has loaded, so page one is complete.
        waitFor(() -> list.getChildCount() > 1
                && ((ImageView) list.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable() != null);
        List<String> page1 = rows(list);
        // A page holds ten items.
        assertEquals(10, page1.size());
        assertTrue(page1.contains(APRON));
        // Counts Volley network threads after the first load, to show later loads create no new
        // queue.
        long dispatchers = dispatchers();

        drag(activity, list, -3000); // to the end: the next page follows
        // The next page arrives after the drag reaches the end.
        waitFor(() -> rows(list).size() > 10);
        List<String> all = rows(list);
        // Page two is appended after page one rather than replacing it, and no row appears twice.
        assertEquals(page1, all.subList(0, 10));
        assertEquals(all.size(), new HashSet<>(all).size());

        drag(activity, list, 3000); // back to the top
        drag(activity, list, 1000); // a quick pull down there reloads page 1 alone
        // The list shrinks back to ten once the refresh replaces the longer list.
        waitFor(() -> rows(list).size() == 10);
        assertEquals(page1, rows(list));
        // The list stays visible through the refresh.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(dispatchers, dispatchers()); // the later loads reuse the fragment's request queue

        // Taps the Linen Apron row by its position on page one.
        shadowOf(list).performItemClick(page1.indexOf(APRON));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("14", intent.getStringExtra("item_id"));
        assertEquals("2", intent.getStringExtra("user_id"));
    }

    @Test
    public void failedLoadShowsRetryAndRetryLoadsThatPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first load fails while offline, so the empty view shows the error text and Retry
        // appears.
        offline(activity, () -> clickDrawer(activity, MainActivity.LATEST));
        View retry = activity.findViewById(R.id.refreshView);
        assertEquals("An Error Has Occurred", ((TextView) activity.findViewById(android.R.id.empty)).getText());
        assertEquals("No connection to the server", ShadowToast.getTextOfLatestToast());
        // Back online, Retry loads page one.
        retry.performClick();
        ListView list = list(activity);
        waitFor(() -> rows(list).size() == 10);
        // Retry hides again once the page arrives.
        assertEquals(View.INVISIBLE, retry.getVisibility());

        offline(activity, () -> drag(activity, list, -3000)); // page 2 fails
        // Retry must ask for page two again, not page one, so the list grows past ten rows with
        // none repeated.
        retry.performClick();
        waitFor(() -> rows(list).size() > 10);
        assertEquals(rows(list).size(), new HashSet<>(rows(list)).size());
    }

    @Test
    public void leavingBeforeALoadFailsDropsItsAnswer() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        int toasts = ShadowToast.shownToastCount();
        ProxySelector direct = ProxySelector.getDefault();
        // The same refusing proxy as offline, set by hand because offline waits for Retry, which
        // never appears once the user has gone Home.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 9)));
        try {
            for (String entry : new String[]{MainActivity.LATEST, MainActivity.CATEGORIES}) {
                // the list opens and the user goes Home at once, before its load fails
                shadowOf(drawer).performItemClick(MainActivityTest.drawerEntries(activity).indexOf(entry));
                clickDrawer(activity, MainActivity.HOME);
                // Half a second of waiting gives the refused request time to fail and report back.
                long end = System.currentTimeMillis() + 500;
                waitFor(() -> System.currentTimeMillis() > end);
            }
        } finally {
            // Restores direct connections even if a step throws, so later tests can reach the
            // server.
            ProxySelector.setDefault(direct);
        }
        // No new toast: answers for a screen the user has already left are dropped.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** The live network threads of all Volley request queues. */
    static long dispatchers() {
        // NetworkDispatcher is Volley's network thread. Each request queue starts its own set, so
        // the count rises whenever a new queue is made.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /**
     * Starts MainActivity and picks a drawer entry by its label.
     */
    static MainActivity open(String entry) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickDrawer(activity, entry);
        return activity;
    }

    static ListView list(MainActivity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /** Each row's texts as the list draws them: "name | category | price" or "name | count". */
    static List<String> rows(ListView list) {
        // Each row is built fresh by the adapter with no view to reuse, so the text reflects the
        // adapter's data rather than what is on screen. Ids missing from a row are skipped, which
        // is why item rows and category rows differ in shape. Rows with none of these ids are left
        // out, so the result can be shorter than getCount.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<>();
            for (int id : new int[]{R.id.name, R.id.category, R.id.price, R.id.count}) {
                if (row.findViewById(id) != null) texts.add(((TextView) row.findViewById(id)).getText().toString());
            }
            if (!texts.isEmpty()) rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    /** A finger drag on the view by dy pixels, held still before lifting, so it doesn't fling. */
    static void drag(MainActivity activity, View view, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Starts 5 px inside the top edge for a downward drag, or 5 px above the bottom edge for
        // an upward one. On an 800 px tall list, dy -3000 starts at y 795, and each of the ten
        // steps moves 300 px.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + (dy > 0 ? 5 : view.getHeight() - 5);
        long t = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves one second apart keep the speed low, so lifting the finger does not start a
        // fling.
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        // Repeats the end point 100 ms later, so the last motion before lifting covers no
        // distance.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10200, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Runs the step with every connection refused, until the screen shows Retry. */
    static void offline(MainActivity activity, Runnable step) throws Exception {
        // Keeps the current selector so finally can restore it whatever the step does.
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 9))); // nothing listens there
        try {
            step.run();
            // The wait runs while still offline, so the failing request cannot reach the server
            // after the proxy is restored.
            waitFor(() -> activity.findViewById(R.id.refreshView).getVisibility() == View.VISIBLE);
        } finally {
            ProxySelector.setDefault(direct);
        }
    }
}
