package braratix.vapmy.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.junit.BeforeClass;

import java.util.concurrent.Callable;

import braratix.vapmy.app.activity.MainActivity;
import stubserver.MarketplaceServer;

/**
 * Base of the app's tests: brings up the stand-in marketplace server and runs the main looper
 * while the app's requests are answered.
 */
public abstract class ServerTest {

    @BeforeClass
    public static void startServer() {
        MarketplaceServer.start();
    }

    /** Idles the main looper until the condition holds; fails after 15 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Clicks a drawer entry of MainActivity as a user does. */
    public static void clickDrawer(MainActivity activity, String entry) {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        shadowOf(drawer).performItemClick(MainActivityTest.drawerEntries(activity).indexOf(entry));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
