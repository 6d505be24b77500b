/*
 * Uploads one image file to a server as a multipart POST, after decoding it and shrinking it so
 * that neither side exceeds 720 pixels. sendPost puts its arguments and the scaled bitmap in
 * static fields, then starts an AsyncTask that reads them back. The task shows a progress dialog
 * the user cannot cancel, then compresses the bitmap to JPEG and posts it off the main thread.
 * Back on the main thread it dismisses the dialog, then either shows a failure toast or calls a
 * static refresh hook chosen by the flag. The five-argument overload uploads a new item, and the
 * six-argument one adds a photo to an existing item id.
 */
package braratix.vapmy.app.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import braratix.vapmy.app.fragment.drawer.UploadFragment;
import braratix.vapmy.app.fragment.manageitem.AddPhotoFragment;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class SendImageHttpPost {

    public static final String TAG = "SendImageHttpPost";

    /**
     * These fields are static, so every instance shares one set of upload inputs. The task reads
     * them only when it runs, so it sends whatever the latest sendPost stored.
     */
    static String imagePath, url, user_id, flag, iid;
    static Context mContext;
    static Bitmap bm;
    /**
     * Created in onPreExecute and dismissed in onPostExecute of the same task, both on the main
     * thread.
     */
    private ProgressDialog pDialog;

    // Image size (Adjustable)
    private static final float MAX_IMAGE_SIZE = 720.0f;

    // Read the whole stream into a string and close it
    public static String convertStreamToString(InputStream is) {
        // Decodes with the platform default charset and adds a newline after every line, so "a\nb"
        // comes back as "a\nb\n". On an IOException it returns the text read so far, and the
        // stream is closed in every case.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) sb.append(line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    // Process passed information and send process to its method
    public void sendPost(Context context, String imgPath, String uid, String from_flag, String source_url) throws IOException {

        // The five-argument overload leaves iid as it is, so it keeps any value from an earlier
        // six-argument call.
        url = source_url;
        mContext = context;
        imagePath = imgPath;
        user_id = uid;
        flag = from_flag;

        try {
            // decode the image file and scale it down
            bm = BitmapFactory.decodeFile(imagePath);
            // decodeFile returns null for a missing or undecodable file. scaleDown then throws on
            // getWidth, and the catch below shows the exception message as a toast in place of an
            // upload.
            bm = scaleDown(bm, MAX_IMAGE_SIZE, true);
            // Returns once the task is queued, so sendPost reports no upload result; that comes
            // later in onPostExecute.
            executeMultipartPost();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void sendPost(Context context, String imgPath, String uid, String from_flag, String source_url, String item_id) throws IOException {

        url = source_url;
        mContext = context;
        imagePath = imgPath;
        user_id = uid;
        flag = from_flag;
        iid = item_id;

        try {
            // decode the image file and scale it down
            bm = BitmapFactory.decodeFile(imagePath);
            bm = scaleDown(bm, MAX_IMAGE_SIZE, true);
            executeMultipartPostPhoto();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // Re-sizing image (keeps aspect ratio)
    private Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {

        // The ratio is capped at 1, so images are only ever shrunk. 1440x1080 gives min(0.5,
        // 0.667) = 0.5 and becomes 720x540, while 400x300 gives min(1.8, 2.4), capped to 1, and
        // keeps its size. Taking the smaller ratio keeps the aspect ratio with the longer side at
        // 720.
        float ratio = Math.min(1.0f, Math.min(
                maxImageSize / realImage.getWidth(),
                maxImageSize / realImage.getHeight()));
        // Rounding can move a side by a fraction of a pixel: 1000x333 at ratio 0.72 gives 720x240,
        // from 239.76 rounded.
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());

        return Bitmap.createScaledBitmap(realImage, width, height, filter);
    }

    // Image uploading process (photo for an existing item)
    public void executeMultipartPostPhoto() throws Exception {

        // A local class declared on each call. execute() runs onPreExecute and onPostExecute on
        // the main thread and doInBackground on a worker thread.
        class execMultiPostAsync extends AsyncTask<Void, Void, Void> {

            /**
             * Written only in doInBackground and read in onPostExecute, which AsyncTask runs after
             * doInBackground returns.
             */
            private boolean failed;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Show uploading indicator
                pDialog = new ProgressDialog(mContext);
                pDialog.setMessage("Uploading...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                // The back button cannot dismiss the dialog, so it stays until onPostExecute
                // closes it.
                pDialog.show();
            }

            @Override
            protected Void doInBackground(Void... mVoids) {

                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Compression to JPEG at quality 85 of 100 happens on the worker thread;
                    // "image.jpg" below is only the file name label on the part.
                    bm.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                    byte[] data = bos.toByteArray();

                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost postRequest = new HttpPost(url);

                    ByteArrayBody bab = new ByteArrayBody(data, "image.jpg");

                    MultipartEntity reqEntity = new MultipartEntity(
                            HttpMultipartMode.BROWSER_COMPATIBLE);

                    // Compile Params
                    reqEntity.addPart("userfile", bab);
                    reqEntity.addPart("user_id", new StringBody(user_id));
                    // Only this overload sends item_id, which the six-argument sendPost stores.
                    // The file part here is named userfile, without brackets.
                    reqEntity.addPart("item_id", new StringBody(iid));
                    postRequest.setEntity(reqEntity);

                    HttpResponse response = httpClient.execute(postRequest);
                    // Any status other than 200 counts as a failure, including other 2xx codes.
                    failed = response.getStatusLine().getStatusCode() != HttpStatus.SC_OK;

                    // The response body is read to its end and its stream closed before the
                    // connection manager shuts down.
                    convertStreamToString(response.getEntity().getContent());
                    httpClient.getConnectionManager().shutdown();

                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }

                return null;
            }

            @Override
            protected void onPostExecute(final Void aVoid) {
                super.onPostExecute(aVoid);

                // Dismiss uploading indicator
                pDialog.dismiss();

                // On failure neither fragment hook runs; the dialog is already gone by this point.
                if (failed) {
                    Toast.makeText(mContext, "Upload failed", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Refresh current fragment
                if (flag.equals(Constants.FROM_UPLOADFRAGMENT)) {
                    // These hooks are static, so they are called without a fragment instance.
                    UploadFragment.uploaded();
                }

                // Refresh current fragment
                if (flag.equals(Constants.FROM_ADDPHOTOFRAGMENT)) {
                    AddPhotoFragment.added();
                }
            }
        }

        new execMultiPostAsync().execute();
    }

    // Image uploading process (new item)
    public void executeMultipartPost() throws Exception {

        class execMultiPostAsync extends AsyncTask<Void, Void, Void> {

            private boolean failed;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Show uploading indicator
                pDialog = new ProgressDialog(mContext);
                pDialog.setMessage("Uploading...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
            }

            @Override
            protected Void doInBackground(Void... mVoids) {

                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                    byte[] data = bos.toByteArray();

                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost postRequest = new HttpPost(url);

                    ByteArrayBody bab = new ByteArrayBody(data, "image.jpg");

                    MultipartEntity reqEntity = new MultipartEntity(
                            HttpMultipartMode.BROWSER_COMPATIBLE);

                    // Compile Params
                    reqEntity.addPart("userfile[]", bab);
                    // The new-item upload sends userfile[], user_id, and the fixed values
                    // type=single and item_type=item, with no item id.
                    reqEntity.addPart("user_id", new StringBody(user_id));
                    reqEntity.addPart("type", new StringBody("single"));
                    reqEntity.addPart("item_type", new StringBody("item"));
                    postRequest.setEntity(reqEntity);

                    HttpResponse response = httpClient.execute(postRequest);
                    failed = response.getStatusLine().getStatusCode() != HttpStatus.SC_OK;

                    convertStreamToString(response.getEntity().getContent());
                    httpClient.getConnectionManager().shutdown();

                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }

                return null;
            }

            @Override
            protected void onPostExecute(final Void aVoid) {
                super.onPostExecute(aVoid);

                // Dismiss uploading indicator
                pDialog.dismiss();

                if (failed) {
                    Toast.makeText(mContext, "Upload failed", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Refresh current fragment
                if (flag.equals(Constants.FROM_UPLOADFRAGMENT)) {
                    UploadFragment.uploaded();
                }

                // Refresh current fragment
                if (flag.equals(Constants.FROM_ADDPHOTOFRAGMENT)) {
                    AddPhotoFragment.added();
                }
            }
        }

        // Starts the task and returns at once; the outcome shows up only through the dialog, the
        // toast and the fragment hooks.
        new execMultiPostAsync().execute();
    }
}
