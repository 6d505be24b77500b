/*
 * Walks the Categories screen. The top level lists four categories with item counts. Tapping
 * Jewellery shows its sub-categories, tapping Rings shows its items, and tapping an item starts
 * ItemDetailActivity with the item and seller ids. Back climbs one level at a time, and a category
 * without sub-categories opens its items directly. Rows are read with LatestTest.rows, so category
 * rows read "name | count" and item rows "name | category | price".
 */
package braratix.vapmy.app;

import static braratix.vapmy.app.LatestTest.list;
import static braratix.vapmy.app.LatestTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import braratix.vapmy.app.activity.ItemDetailActivity;
import braratix.vapmy.app.activity.MainActivity;

/** Drawer Categories, into sub-categories and items, and Back out again. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends ServerTest {
    /**
     * Expected rows for the Rings items and the Jewellery sub-categories. They are checked again
     * after Back to confirm which level is showing.
     */
    static final List<String> RINGS = List.of("Silver Ring | Rings | 24.00", "Garnet Ring | Rings | 55.00");
    static final List<String> JEWELLERY = List.of("Rings | 2", "Necklaces | 2", "Earrings | 1");

    @Test
    public void categoriesOpenSubCategoriesAndItems() throws Exception {
        MainActivity activity = LatestTest.open(MainActivity.CATEGORIES);
        // Four top-level rows, of which only the first, second and fourth are checked by text.
        waitFor(() -> rows(list(activity)).size() == 4);
        assertEquals(List.of("Jewellery | 5", "Homeware | 5"), rows(list(activity)).subList(0, 2));
        assertEquals("Clothing | 2", rows(list(activity)).get(3));

        shadowOf(list(activity)).performItemClick(0);
        waitFor(() -> JEWELLERY.equals(rows(list(activity))));
        shadowOf(list(activity)).performItemClick(0);
        waitFor(() -> RINGS.equals(rows(list(activity))));
        shadowOf(list(activity)).performItemClick(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Garnet Ring, the second Rings row, is item 7 of user 1.
        assertEquals("7", intent.getStringExtra("item_id"));
        assertEquals("1", intent.getStringExtra("user_id"));

        // Back leaves the items for the sub-categories, then for the top level, rather than
        // closing the activity.
        activity.onBackPressed();
        waitFor(() -> JEWELLERY.equals(rows(list(activity))));
        activity.onBackPressed();
        // After the second Back the four top-level categories are shown again.
        waitFor(() -> rows(list(activity)).size() == 4);
        shadowOf(list(activity)).performItemClick(3); // Clothing has no sub-categories
        waitFor(() -> List.of("Knitted Scarf | Clothing | 22.00", "Linen Apron | Clothing | 26.00")
                .equals(rows(list(activity))));
    }
}
