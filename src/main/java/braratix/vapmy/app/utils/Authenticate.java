/*
 * Sends a text string as the "string" form field in a POST to one of two server endpoints, and
 * passes the getResults() value of the parsed NinjaContainer reply to a callback. Each instance
 * holds just one of three listener types, and the constructor used decides which call it can
 * serve: encrypt reports to OnEncryptedListener, decrypt(text) to OnDecryptedListener, and
 * decrypt(text, flag) to OnDecryptedFlagListener. Requests run asynchronously through Volley.
 * Success callbacks also keep the last result in a field, while a network or server error is shown
 * as a short toast and never reaches a listener.
 */
package braratix.vapmy.app.utils;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;

import braratix.vapmy.app.model.ninja.NinjaContainer;

public class Authenticate {

    private static final String TAG = "[" + Authenticate.class.getSimpleName() + "]";

    private Context context;
    /**
     * Last reply text for each direction and last error text, written from the Volley callbacks,
     * which Volley delivers on the main thread.
     */
    private String encrypted, decrypted, errorMsg;

    // Listener
    OnEncryptedListener eListener;
    /**
     * Only the listener passed to the constructor is set and the other two stay null, so a success
     * callback for a different kind of call throws inside its try block and the exception is only
     * printed.
     */
    OnDecryptedListener dListener;
    OnDecryptedFlagListener dfListener;

    /*
     * Authenticate Constructor
     */
    public Authenticate(Context context, OnEncryptedListener listener) {

        this.context = context;
        this.eListener = listener;
    }

    /*
     * Authenticate Constructor (decrypt)
     */
    public Authenticate(Context context, OnDecryptedListener listener) {

        this.context = context;
        this.dListener = listener;
    }

    /*
     * Authenticate Constructor (decrypt with flag)
     */
    public Authenticate(Context context, OnDecryptedFlagListener listener) {

        this.context = context;
        this.dfListener = listener;
    }

    /*
     * Encrypt string
     */
    public void encrypt(String text) throws Exception {


        String url = Constants.TEST_ENCRYPTION;

        HashMap<String, String> params = new HashMap<>();
        params.put("string", text);

        // Each call builds its own RequestQueue. The reply goes to responseSuccessEncrypt, or on
        // failure to responseErrorEncrypt.
        RequestQueue mRequestQueue = Volley.newRequestQueue(context);
        GsonRequest<NinjaContainer> myReq = new GsonRequest<>(
                Request.Method.POST, url, NinjaContainer.class, params, responseSuccessEncrypt(), responseErrorEncrypt());
        // Volley will neither store nor reuse a cached reply for this request, so each call
        // reaches the server.
        myReq.setShouldCache(false);
        mRequestQueue.add(myReq);
    }

    /*
     * Encryption on success - listener
     */
    public Response.Listener<NinjaContainer> responseSuccessEncrypt() {

        return new Response.Listener<NinjaContainer>() {
            @Override
            public void onResponse(NinjaContainer response) {

                try {
                    // Any exception here, including one from a null listener, is printed and not
                    // rethrown, so the caller is not notified.
                    encrypted = response.getResults();
                    eListener.onEncrypted(encrypted);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /*
     * Encryption on error - listener
     */
    public Response.ErrorListener responseErrorEncrypt() {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The error is turned into display text and toasted; onEncrypted is not called, so
                // a caller waiting on it gets no callback when the request fails.
                errorMsg = VolleyErrorHelper.getMessage(error, context);
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        };
    }

    /*
     * Decrypt string (with flag)
     */
    public void decrypt(String text, final int flag) throws Exception {

        String url = Constants.TEST_DECRYPTION;

        HashMap<String, String> params = new HashMap<>();
        params.put("string", text);

        RequestQueue mRequestQueue = Volley.newRequestQueue(context);
        // The flag is not sent to the server. It is captured by responseSuccessDecryptFlag and
        // handed back unchanged, so decrypt(a, 1) and decrypt(b, 2) report back with 1 and 2 and
        // one listener can tell the replies apart.
        GsonRequest<NinjaContainer> myReq = new GsonRequest<>(
                Request.Method.POST, url, NinjaContainer.class, params, responseSuccessDecryptFlag(flag), responseErrorDecrypt());
        myReq.setShouldCache(false);
        mRequestQueue.add(myReq);
    }

    /*
     * Decrypt string
     */
    public void decrypt(String text) throws Exception {

        String url = Constants.TEST_DECRYPTION;

        HashMap<String, String> params = new HashMap<>();
        params.put("string", text);

        RequestQueue mRequestQueue = Volley.newRequestQueue(context);
        // Same request as the flagged overload, but the reply goes to OnDecryptedListener with no
        // flag.
        GsonRequest<NinjaContainer> myReq = new GsonRequest<>(
                Request.Method.POST, url, NinjaContainer.class, params, responseSuccessDecrypt(), responseErrorDecrypt());
        myReq.setShouldCache(false);
        mRequestQueue.add(myReq);
    }

    /*
     * Decryption (with flag) on success - listener
     */
    public Response.Listener<NinjaContainer> responseSuccessDecryptFlag(final int flag) {

        return new Response.Listener<NinjaContainer>() {
            @Override
            public void onResponse(NinjaContainer response) {

                try {
                    decrypted = response.getResults();
                    // flag is the value given to decrypt(text, flag) for this request, captured as
                    // final by the anonymous class.
                    dfListener.onDecryptedFlag(decrypted, flag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /*
     * Decryption on success - listener
     */
    public Response.Listener<NinjaContainer> responseSuccessDecrypt() {

        return new Response.Listener<NinjaContainer>() {
            @Override
            public void onResponse(NinjaContainer response) {

                try {
                    decrypted = response.getResults();
                    dListener.onDecrypted(decrypted);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /*
     * Decryption on error - listener
     */
    public Response.ErrorListener responseErrorDecrypt() {

        // Shared by both decrypt overloads; neither decrypt listener is called on error.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                errorMsg = VolleyErrorHelper.getMessage(error, context);
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        };
    }

    /*
     * Interface - Encrypted
     */
    public interface OnEncryptedListener {

        void onEncrypted(String encrypted);
    }

    /*
     * Interface - Decrypted
     */
    public interface OnDecryptedListener {

        void onDecrypted(String decrypted);
    }

    /*
     * Interface - Decrypted (flag)
     */
    public interface OnDecryptedFlagListener {

        void onDecryptedFlag(String decrypted, int flag);
    }
}
