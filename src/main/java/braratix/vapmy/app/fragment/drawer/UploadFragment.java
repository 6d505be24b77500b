/*
 * Lets the logged-in user pick a gallery image and uploads it, with the session's user id, to the
 * server upload address. The pick result arrives in onActivityResult, where the content URI
 * becomes a file path that is handed to SendImageHttpPost. The latest instance whose view was
 * created is kept in a static field, so the static uploaded() callback can update its status text
 * and show a toast. pickImage and imagePath are static and also used by AddPhotoFragment, which
 * shares the PICK_IMAGE request code.
 */
package braratix.vapmy.app.fragment.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import braratix.vapmy.app.R;
import braratix.vapmy.app.utils.Constants;
import braratix.vapmy.app.utils.SendImageHttpPost;
import braratix.vapmy.app.utils.SessionManager;

/**
 * Picks a photo and uploads it as a new item of the logged-in user.
 */
public class UploadFragment extends Fragment {

    /**
     * Request code for the gallery pick; AddPhotoFragment checks for the same value.
     */
    public static final int PICK_IMAGE = 1;
    /**
     * The most recent instance whose view was created; it is static so uploaded() can reach it
     * without a reference.
     */
    private static UploadFragment current;
    private TextView status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_upload, container, false);
        status = (TextView) rootView.findViewById(R.id.upload_status);
        rootView.findViewById(R.id.btnPick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the fragment itself, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(pickImage(), PICK_IMAGE);
            }
        });
        current = this;
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes are ignored.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            // The user id is read from the session at the moment the upload starts.
            String user_id = new SessionManager(getActivity()).getUserDetails().get(SessionManager.KEY_USER_ID);
            try {
                // An IOException from sendPost is only printed, and the status text stays as it
                // was.
                new SendImageHttpPost().sendPost(getActivity(), imagePath(getActivity(), data.getData()), user_id,
                        Constants.FROM_UPLOADFRAGMENT, Constants.SERVER_UPLOAD_URI);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by SendImageHttpPost once the upload is done.
     */
    public static void uploaded() {
        // Does nothing when no view has been created yet or the fragment is no longer attached,
        // since getActivity would be null then.
        if (current != null && current.isAdded()) {
            current.status.setText(R.string.uploaded);
            Toast.makeText(current.getActivity(), R.string.uploaded, Toast.LENGTH_SHORT).show();
        }
    }

    public static Intent pickImage() {
        // ACTION_PICK over external image content returns the chosen image's URI in the result
        // data.
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * The file path of a picked image.
     */
    public static String imagePath(Context context, Uri uri) {
        // A file URI already carries the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // For other URIs, the media store is queried for the DATA column, and the first row's
        // value is returned as the path.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            // The cursor is closed in finally, even if reading it throws.
            cursor.close();
        }
    }
}
