/*
 * Starts MainActivity with no one logged in and checks the first screen. It expects HomeFragment
 * in the content frame, its web view on the home URL, and the six guest drawer entries. It then
 * lays the window out at 480 by 800 and draws it into a bitmap. That needs Robolectric's native
 * graphics mode to produce real pixels. drawerEntries reads the labels from the drawer adapter and
 * is also used by the other tests.
 */
package braratix.vapmy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import braratix.vapmy.app.activity.MainActivity;
import braratix.vapmy.app.fragment.drawer.HomeFragment;

/**
 * The app's start command: launches MainActivity, prints what the first screen shows
 * and writes a picture of it to target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends ServerTest {

    @Test
    public void startShowsHomeAndGuestDrawer() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        WebView web = (WebView) activity.findViewById(R.id.webview_home);
        // The URL the home web view loaded last.
        assertEquals("http://shop.example/android/home", shadowOf(web).getLastLoadedUrl());
        List<String> entries = drawerEntries(activity);
        assertEquals(List.of("Home", "Latest", "Categories", "Go to", "About", "Login"), entries);

        System.out.println("Title: " + activity.getTitle());
        System.out.println("Drawer: " + entries);
        View screen = activity.getWindow().getDecorView();
        // Measures and lays out the window at exactly 480 by 800, so the picture has that size
        // whatever display Robolectric configures.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(picture));
        // The target folder must exist, or FileOutputStream throws FileNotFoundException.
        // try-with-resources closes the file even if compress fails.
        try (FileOutputStream out = new FileOutputStream(new File("target/first-screen.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Expects each adapter item to be its label string; any other item type would fail the cast.
     */
    public static List<String> drawerEntries(MainActivity activity) {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            entries.add((String) drawer.getAdapter().getItem(i));
        }
        return entries;
    }
}
