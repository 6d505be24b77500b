package braratix.vapmy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import braratix.vapmy.app.activity.ItemDetailActivity;
import braratix.vapmy.app.activity.MainActivity;
import braratix.vapmy.app.activity.UserShopActivity;
import braratix.vapmy.app.fragment.drawer.GoToFragment;
import braratix.vapmy.app.fragment.usershop.UserSelectedVanityActivity;

/** The home page's shop links, Go to, a user's shop and a vanity's items. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends ServerTest {

    /**
     * setup() runs create, start and resume, so the drawer and its views exist when this returns;
     * each call gives a fresh activity.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Home page: follows the link named shop as a click on it would; returns the started intent. */
    private static Intent homeLink(String shop) throws Exception {
        MainActivity activity = start();
        clickDrawer(activity, "Home");
        WebView web = (WebView) activity.findViewById(R.id.webview_home);
        String html;
        // The shadow WebView only records the URL it was told to load, so the page is fetched here
        // over HTTP to see the links a user would see.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("href=\"(inapp://[^\"]*)\">" + Pattern.quote(shop) + "<").matcher(html);
        // The page is the failure message, so a missing link shows what was served instead.
        assertTrue(html, link.find());
        // The client is asked directly, as the WebView would ask on a click; true means the app
        // started something itself instead of loading the link in the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        // getNextStartedActivity also removes the intent from the queue, so later reads only see
        // newer starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // Fails on an intent aimed at a different activity before trying to build the wrong class
        // from it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Rows come straight from the adapter with no recycled view, so rows off screen are counted
     * too, and the same code works for the ListView and the grid.
     */
    private static List<String> rows(AdapterView<?> list, int text) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(text)).getText().toString());
        }
        return rows;
    }

    /** The action bar's button with that title, while it shows. */
    private static View action(Activity activity, String title) {
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText matches text without regard to case; an empty result means no button
        // with that title is showing, which the list/grid test uses.
        activity.getWindow().getDecorView().findViewsWithText(views, title, View.FIND_VIEWS_WITH_TEXT);
        return views.isEmpty() ? null : views.get(0);
    }

    /** Types text into the Go to dialog (opened from the drawer unless still open) and taps Go. */
    private static Intent goTo(MainActivity activity, String text) throws Exception {
        // An existing "goto" dialog is reused, so a second lookup in one test types into the
        // dialog that is already open.
        if (activity.getSupportFragmentManager().findFragmentByTag("goto") == null) {
            clickDrawer(activity, "Go to");
        }
        Dialog dialog = ((GoToFragment) activity.getSupportFragmentManager().findFragmentByTag("goto")).getDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.txtShopNS)).setText(text);
        // The count is taken before the tap so the wait below can tell a new toast from one an
        // earlier step left.
        int toasts = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.btnSearch).performClick();
        // Either outcome ends the wait: an activity was started, or a new toast was shown.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        // One extra idle pass lets work that the same answer queued run before the result is read.
        waitFor(() -> true);
        // Null means nothing was started, as for an unknown item or shop where only a toast
        // appears.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeLinkOpensThatUsersShop() throws Exception {
        Intent shop = homeLink("Bob's Woodshop");
        assertEquals(UserShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra("user_id"));
        assertEquals("Vapmy Marketplace", shop.getStringExtra("shop_name"));
    }

    @Test
    public void goToOpensItemOrShop() throws Exception {
        MainActivity activity = start();
        // The test expects a number to open an item ("7") and a word to open a shop
        // ("carolprints", which belongs to user 3).
        Intent item = goTo(activity, "7");
        assertEquals("7", item.getStringExtra("item_id"));
        ItemDetailActivity detail = launch(ItemDetailActivity.class, item);
        // The title only changes once the item's details arrive, hence the wait.
        waitFor(() -> "Garnet Ring".equals(detail.getTitle().toString()));

        Intent shop = goTo(activity, "carolprints");
        assertEquals("3", shop.getStringExtra("user_id"));
        UserShopActivity carol = launch(UserShopActivity.class, shop);
        waitFor(() -> "Carol Prints".equals(carol.getTitle().toString()));
    }

    @Test
    public void goToUnknownItemOrShopToasts() throws Exception {
        MainActivity activity = start();
        assertNull(goTo(activity, "999"));
        assertEquals("Item not found", ShadowToast.getTextOfLatestToast());
        assertNull(goTo(activity, "nosuchshop"));
        assertEquals("Shop not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelBeforeALookupFailsDropsItsAnswer() throws Exception {
        MainActivity activity = start();
        clickDrawer(activity, "Go to");
        Dialog dialog = ((GoToFragment) activity.getSupportFragmentManager().findFragmentByTag("goto")).getDialog();
        ((EditText) dialog.findViewById(R.id.txtShopNS)).setText("7");
        int toasts = ShadowToast.shownToastCount();
        // The default ProxySelector is JVM-wide; it is restored in finally so later tests connect
        // directly again.
        ProxySelector direct = ProxySelector.getDefault();
        // Port 0 picks any free port. Closing this socket at the end of the block makes accept
        // throw, which ends the thread.
        try (ServerSocket slow = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> { // a proxy that drops each connection after 300 ms, so the lookup fails late
                try {
                    while (true) {
                        Socket socket = slow.accept();
                        Thread.sleep(300);
                        socket.close();
                    }
                } catch (Exception closed) {
                }
            }).start();
            // From here on every HTTP connection, the app's lookup included, goes through the
            // proxy that drops it.
            ProxySelector.setDefault(ProxySelector.of((InetSocketAddress) slow.getLocalSocketAddress()));
            dialog.findViewById(R.id.btnSearch).performClick();
            // Cancel comes well before the 300 ms drop, so the lookup's failure can only arrive
            // after the dialog is gone.
            dialog.findViewById(R.id.btnCancel).performClick();
            long end = System.currentTimeMillis() + 1500;
            // Idles the looper for about 1.5 s, long after the failure, so any late callback gets
            // its chance to run.
            waitFor(() -> System.currentTimeMillis() > end);
        } finally {
            ProxySelector.setDefault(direct);
        }
        // No new toast means the answer to the cancelled lookup was ignored.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void shopListsVanitiesAndOpensOne() throws Exception {
        UserShopActivity shop = launch(UserShopActivity.class, homeLink("Alice Crafts"));
        ListView vanities = (ListView) shop.findViewById(R.id.vanities);
        // The vanities load asynchronously; an empty adapter means they have not arrived yet.
        waitFor(() -> vanities.getAdapter().getCount() > 0);
        assertEquals("Alice Crafts", shop.getTitle().toString());
        assertEquals("Alice Crafts", ((TextView) shop.findViewById(R.id.shop_name)).getText().toString());
        assertEquals("Handmade rings, necklaces and earrings.",
                ((TextView) shop.findViewById(R.id.shop_desc)).getText().toString());
        // The number in brackets is the vanity's item count.
        assertEquals(List.of("Gift Ideas (3)"), rows(vanities, android.R.id.text1));

        shadowOf(vanities).performItemClick(0);
        Intent vanity = shadowOf(shop).getNextStartedActivity();
        assertEquals(UserSelectedVanityActivity.class.getName(), vanity.getComponent().getClassName());
        assertEquals("1", vanity.getStringExtra("vanity_id"));
        assertEquals("Gift Ideas", vanity.getStringExtra("vanity_name"));
    }

    @Test
    public void vanityListsItemsInItsOrderAsListOrGrid() throws Exception {
        UserShopActivity shop = launch(UserShopActivity.class, homeLink("Bob's Woodshop"));
        ListView vanities = (ListView) shop.findViewById(R.id.vanities);
        waitFor(() -> vanities.getAdapter().getCount() > 0);
        shadowOf(vanities).performItemClick(0);
        UserSelectedVanityActivity activity = launch(UserSelectedVanityActivity.class, shadowOf(shop).getNextStartedActivity());
        assertEquals("Kitchen", activity.getTitle().toString());
        ListView list = (ListView) activity.findViewById(R.id.listView);
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.gridView2);
        ViewSwitcher switcher = (ViewSwitcher) activity.findViewById(R.id.viewSwitcher);
        // The loading view going GONE is the sign that the items have been filled in.
        waitFor(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);
        List<String> names = List.of("Beech Spoon Set", "Oak Chopping Board", "Stoneware Vase");
        assertEquals(names, rows(list, R.id.name));
        assertEquals(List.of("18.00", "30.00", "35.00"), rows(list, R.id.price));
        // The list is the view shown first.
        assertEquals(list, switcher.getCurrentView());

        // Only the button for the mode not shown is present.
        assertNull(action(activity, "List"));
        action(activity, "Grid").performClick();
        // One idle pass lets the switch and the action bar refresh run.
        waitFor(() -> true);
        assertNull(action(activity, "Grid"));
        assertEquals(grid, switcher.getCurrentView());
        assertEquals(names, rows(grid, R.id.name));
        // Position 1 is the second name, Oak Chopping Board, which the test expects to open item
        // 4.
        grid.performItemClick(null, 1, 1);
        assertEquals("4", shadowOf(activity).getNextStartedActivity().getStringExtra("item_id"));

        action(activity, "List").performClick();
        waitFor(() -> true);
        assertEquals(list, switcher.getCurrentView());
        // Position 2 is Stoneware Vase, which the detail title then confirms.
        shadowOf(list).performItemClick(2);
        ItemDetailActivity detail = launch(ItemDetailActivity.class, shadowOf(activity).getNextStartedActivity());
        waitFor(() -> "Stoneware Vase".equals(detail.getTitle().toString()));
    }
}
