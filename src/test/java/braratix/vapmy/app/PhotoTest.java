/*
 * Covers photo uploads by a logged-in user. A new item uploaded from a picked image must head the
 * Latest list, with the chosen colour as its thumbnail. A server refusal must be reported as a
 * failure. Adding a photo to one's own item must show one more photo. The add-photo menu entry
 * must appear only to the item's owner. Login is simulated by writing a SessionManager session
 * before an activity starts. Picking is simulated by answering UploadFragment's pick request with
 * a file Uri of a PNG in one colour. Native graphics mode lets the thumbnail's pixel colour be
 * read back.
 */
package braratix.vapmy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import braratix.vapmy.app.activity.ItemDetailActivity;
import braratix.vapmy.app.activity.MainActivity;
import braratix.vapmy.app.fragment.drawer.UploadFragment;
import braratix.vapmy.app.utils.SessionManager;

/**
 * A logged-in user uploads a photo as a new item, and adds a photo to an own item.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest extends ServerTest {

    @Test
    public void uploadShowsNewItemFirstInLatest() throws Exception {
        MainActivity activity = loggedInAliceMain();
        clickDrawer(activity, "Upload");
        activity.findViewById(R.id.btnPick).performClick();
        // Answers the pick request as a gallery would. Red lets the thumbnail check below tell
        // this upload apart.
        shadowOf(activity).receiveResult(UploadFragment.pickImage(), Activity.RESULT_OK, picked(activity, Color.RED));
        TextView status = (TextView) activity.findViewById(R.id.upload_status);
        // Waits for the success status, after which the upload dialog must be gone.
        waitFor(() -> "Item uploaded".equals(status.getText().toString()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ListView list = latest(activity);
        View row = list.getAdapter().getView(0, null, list);
        // The new item is the first row, and its name starts with "New item ".
        assertTrue(((TextView) row.findViewById(R.id.name)).getText().toString().startsWith("New item "));
        ImageView thumbnail = (ImageView) row.findViewById(R.id.thumbnail);
        waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        int pixel = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0);
        // The top-left pixel must be close to pure red, with red above 200 and green and blue
        // below 50, leaving room for resampling.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50);
    }

    @Test
    public void uploadRefusedByServerIsNotReportedAsDone() throws Exception {
        // Stored before MainActivity is built, so the app starts logged in and the Upload entry is
        // offered.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("gone", "99", "", "", null, null,
                null, null, null, null, null, null, "1", null, "", null, null); // an account the server no longer has
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickDrawer(activity, "Upload");
        activity.findViewById(R.id.btnPick).performClick();
        shadowOf(activity).receiveResult(UploadFragment.pickImage(), Activity.RESULT_OK, picked(activity, Color.RED));
        waitFor(() -> "Upload failed".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog must close on failure as it does on success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A refused upload leaves the status text empty instead of reporting it as done.
        assertEquals("", ((TextView) activity.findViewById(R.id.upload_status)).getText().toString());
    }

    @Test
    public void addPhotoToOwnItemShowsOneMorePhoto() throws Exception {
        MainActivity main = loggedInAliceMain();
        ListView list = latest(main);
        int position = 0;
        // Finds Charm Necklace, one of alice's items, by name, since its position depends on what
        // Latest currently lists.
        while (!"Charm Necklace".equals(rowName(list, position))) {
            position++;
        }
        shadowOf(list).performItemClick(position);
        // Builds the detail screen from the intent that the tap started.
        ItemDetailActivity activity = Robolectric.buildActivity(ItemDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        LinearLayout photos = (LinearLayout) activity.findViewById(R.id.photos);
        waitFor(() -> photos.getChildCount() > 0);
        // The photo count before adding, so the test can check that exactly one is added.
        int before = photos.getChildCount();
        assertTrue(addPhotoShown(activity));

        // Choosing the menu entry starts the pick, which the result below answers.
        shadowOf(activity).clickMenuItem(R.id.add_photo);
        waitFor(() -> true);
        shadowOf(activity).receiveResult(UploadFragment.pickImage(), Activity.RESULT_OK, picked(activity, Color.BLUE));
        waitFor(() -> photos.getChildCount() == before + 1);
        assertEquals("Photo added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addPhotoHiddenForGuestsAndOnOthersItems() throws Exception {
        // Item 9 of user 1, seen by a guest, offers no add-photo entry.
        ItemDetailActivity guest = ItemDetailTest.open("1", "9");
        waitFor(() -> ((TextView) guest.findViewById(R.id.name)).length() > 0);
        assertFalse(addPhotoShown(guest));
        // Logging alice in as user 1 makes the entry appear on the same open screen, because
        // addPhotoShown builds the menu again.
        logInAlice();
        assertTrue(addPhotoShown(guest));
        // Item 5 belongs to user 2, so alice gets no entry there.
        ItemDetailActivity others = ItemDetailTest.open("2", "5");
        waitFor(() -> ((TextView) others.findViewById(R.id.name)).length() > 0);
        assertFalse(addPhotoShown(others));
    }

    /**
     * Runs the activity's onCreateOptionsMenu on a fresh menu, so the answer reflects the session
     * at the moment of the call.
     */
    private static boolean addPhotoShown(ItemDetailActivity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.add_photo).isVisible();
    }

    private static void logInAlice() {
        // Stores alice as user 1 with shop Alice Crafts and namespace alicecrafts, leaving the
        // other details null.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("alice", "1", "Alice Crafts", "Alice Carter", null, null,
                null, null, null, null, null, null, "1", null, "alicecrafts", null, null);
    }

    private static MainActivity loggedInAliceMain() {
        logInAlice();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Opens Latest and waits for more than one row. The list comes from the ListFragment in the
     * content frame.
     */
    private static ListView latest(MainActivity activity) throws Exception {
        clickDrawer(activity, "Latest");
        ListView list = ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)).getListView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list;
    }

    private static String rowName(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.name)).getText().toString();
    }

    /** A picked image: a file:// Uri of a small one-colour PNG. */
    private static Intent picked(Activity activity, int colour) throws Exception {
        // A 40 by 30 image of one colour. The file name is fixed, so each call overwrites the
        // previous picture.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only the data Uri is set, as a picker's result would carry it.
        return new Intent().setData(Uri.fromFile(file));
    }
}
