/*
 * Logs a user in with a username and password. The constructor shows a blocking progress dialog
 * and loadLoginTask posts the credentials. The success listener reads the profile from a doubly
 * nested results object into fields, stores them as a SessionManager login session, opens
 * MainActivity and finishes the calling Activity. A failed request and a reply that cannot be read
 * both end with the dialog closed and the same credentials message.
 */
package braratix.vapmy.app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import braratix.vapmy.app.activity.MainActivity;
import braratix.vapmy.app.model.login.LoginContainer;
import braratix.vapmy.app.utils.GsonRequest;
import braratix.vapmy.app.utils.SessionManager;

public class LoginTask {

    private static final String TAG = LoginTask.class.getSimpleName();

    private String user_id, shop_name, user_name, email, phone, address, postcode, country, bank_details, paypal,
            bitcoin_wallet_address, shop_state, shop_desc, shop_namespace, shop_canvas, avatar, username;

    private ProgressDialog pd;

    private RequestQueue mRequestQueue;

    /**
     * Must be an Activity, because the success path casts it in order to finish it.
     */
    Context _context;

    SessionManager session;

    /**
     * Call on the UI thread; the dialog stays visible from construction until one of the listeners
     * dismisses it.
     */
    public LoginTask(Context _ctxt) {

        this._context = _ctxt;

        pd = new ProgressDialog(_context);
        pd.setMessage("Logging In...");
        pd.setIndeterminate(false);
        pd.setCancelable(false);
        pd.show();

    }

    /**
     * The password comes first and the login name second; swapping the arguments at a call site
     * would send each value under the other's key.
     */
    public void loadLoginTask(String password, String login) {

        String url = "https://shop.example/api/v2/login";

        Map<String, String> params = new HashMap<String, String>();
        params.put("username", login);
        params.put("password", password);

        params.put("bp", "1");

        // A new queue is made for each call, and the listener stops it after the single reply.
        mRequestQueue = Volley.newRequestQueue(_context);

        GsonRequest<LoginContainer> myReq = new GsonRequest<LoginContainer>(Request.Method.POST, url,
                LoginContainer.class, params, createMyReqSuccessListener(), createMyReqErrorListener());

        myReq.setShouldCache(false);

        mRequestQueue.add(myReq);

    }

    private Response.Listener<LoginContainer> createMyReqSuccessListener() {

        return new Response.Listener<LoginContainer>() {

            @Override
            public void onResponse(LoginContainer response) {
                mRequestQueue.stop();
                try {
                    // The profile sits two levels deep under getResults(); if either level is
                    // missing the read throws, and the catch reports it as wrong credentials.
                    user_id = response.getResults().getResults().getUser_id();

                    username = response.getResults().getResults().getUsername();

                    user_name = response.getResults().getResults().getName();

                    email = response.getResults().getResults().getEmail();

                    phone = response.getResults().getResults().getPhone();

                    address = response.getResults().getResults().getAddress();

                    postcode = response.getResults().getResults().getPostcode();

                    country = response.getResults().getResults().getCountry();

                    bank_details = response.getResults().getResults().getBank_details();

                    paypal = response.getResults().getResults().getPaypal();

                    bitcoin_wallet_address = response.getResults().getResults().getBitcoin_wallet_address();

                    shop_name = response.getResults().getResults().getShop_name();

                    shop_state = response.getResults().getResults().getShop_state();

                    shop_desc = response.getResults().getResults().getShop_desc();

                    shop_namespace = response.getResults().getResults().getShop_namespace();

                    shop_canvas = response.getResults().getResults().getShop_canvas();

                    avatar = response.getResults().getResults().getAvatar();

                    // Unlike the social login, real paypal and bitcoin wallet values from the
                    // reply are stored here.
                    session = new SessionManager(_context);
                    // Creating user login session
                    session.createLoginSession(username, user_id, shop_name, user_name, email, phone, address,
                            postcode, country, bank_details, paypal, bitcoin_wallet_address, shop_state, shop_desc,
                            shop_namespace, shop_canvas, avatar);

                    pd.dismiss();

                    // MainActivity replaces the login screen, which is finished so Back does not
                    // return to it.
                    Intent i = new Intent(_context, MainActivity.class);

                    _context.startActivity(i);

                    ((Activity) _context).finish();

                } catch (Exception e) {

                    // Any exception while reading the reply is shown as incorrect credentials, so
                    // a malformed reply looks to the user like a rejected login.
                    e.printStackTrace();

                    pd.dismiss();

                    Toast.makeText(_context, "Username/Password Incorrect", Toast.LENGTH_LONG).show();

                }
            }

        };

    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Logs the Volley error under the class tag; network faults and HTTP errors both
                // reach here and show the same message as bad credentials.
                Log.d(TAG, error.toString());

                mRequestQueue.stop();

                // Hide Progress Dialog
                pd.dismiss();

                Toast.makeText(_context, "Username/Password Incorrect", Toast.LENGTH_LONG).show();

            }
        };
    }

}
