/*
 * A view-less fragment that opens the image picker as soon as it is created. It uploads the chosen
 * image for the item and owner named in its "item_id" and "user_id" arguments. SendImageHttpPost
 * later calls the static added(), which uses the stored instance to show a toast and tell the
 * hosting activity to reload. Both arguments must be set before the fragment is added.
 */
package braratix.vapmy.app.fragment.manageitem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.io.IOException;

import braratix.vapmy.app.R;
import braratix.vapmy.app.fragment.drawer.UploadFragment;
import braratix.vapmy.app.interfaces.Updateable;
import braratix.vapmy.app.utils.Constants;
import braratix.vapmy.app.utils.SendImageHttpPost;

/**
 * Picks a photo and adds it to the item in the "item_id" argument; the host (Updateable) then reloads.
 */
public class AddPhotoFragment extends Fragment {

    /**
     * The latest instance, kept static so added() can reach it.
     */
    private static AddPhotoFragment current;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        // When the fragment is restored from saved state, the picker is not opened a second time.
        if (savedInstanceState == null) {
            startActivityForResult(UploadFragment.pickImage(), UploadFragment.PICK_IMAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Uses the same request code as UploadFragment, whose pickImage started the picker.
        if (requestCode == UploadFragment.PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            try {
                // Unlike UploadFragment, this upload also sends the item_id so the photo attaches
                // to that item.
                new SendImageHttpPost().sendPost(getActivity(), UploadFragment.imagePath(getActivity(), data.getData()),
                        getArguments().getString("user_id"), Constants.FROM_ADDPHOTOFRAGMENT,
                        Constants.MANAGE_ADD_PHOTO, getArguments().getString("item_id"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by SendImageHttpPost once the photo is uploaded.
     */
    public static void added() {
        // instanceof is false for null, so a fragment that is no longer attached is skipped.
        if (current != null && current.getActivity() instanceof Updateable) {
            Toast.makeText(current.getActivity(), R.string.photo_added, Toast.LENGTH_SHORT).show();
            ((Updateable) current.getActivity()).update();
        }
    }
}
