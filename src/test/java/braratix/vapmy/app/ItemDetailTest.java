/*
 * Opens ItemDetailActivity with the user_id and item_id extras that a tap in a list sends. It then
 * checks the text views and photo strip once loading ends. A known item fills name, price,
 * category and description, sets the title and hides the spinner. An unknown item toasts the
 * server's 404 and leaves the name empty. open and text are also used by PhotoTest.
 */
package braratix.vapmy.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import braratix.vapmy.app.activity.ItemDetailActivity;

/** An item's details and photos, as a tap in a list opens them. */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailTest extends ServerTest {

    /**
     * Builds the intent by hand. setup runs create, start and resume, so the load has begun by the
     * time this returns.
     */
    static ItemDetailActivity open(String user_id, String item_id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class)
                .putExtra("user_id", user_id).putExtra("item_id", item_id);
        return Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
    }

    /**
     * Reads a TextView's text as a plain String for comparison.
     */
    static String text(ItemDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDetailsAndPhotos() throws Exception {
        ItemDetailActivity activity = open("2", "14");
        LinearLayout photos = (LinearLayout) activity.findViewById(R.id.photos);
        // Waits for at least two photo views that both have a drawable, so the images themselves
        // have arrived and not just their views.
        waitFor(() -> photos.getChildCount() >= 2 && ((ImageView) photos.getChildAt(0)).getDrawable() != null
                && ((ImageView) photos.getChildAt(1)).getDrawable() != null);
        assertEquals("Linen Apron", activity.getTitle().toString());
        assertEquals("Linen Apron", text(activity, R.id.name));
        assertEquals("26.00", text(activity, R.id.price));
        assertEquals("Clothing", text(activity, R.id.category));
        assertEquals("Workshop apron with two pockets.", text(activity, R.id.description));
        // The spinner is gone once the details are shown.
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void unknownItemShowsServerError() throws Exception {
        ItemDetailActivity activity = open("1", "999");
        // The spinner disappearing marks the end of the load, failed or not.
        waitFor(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals("Server error (404)", ShadowToast.getTextOfLatestToast());
        // The name stays empty when the item is unknown.
        assertEquals("", text(activity, R.id.name));
    }
}
