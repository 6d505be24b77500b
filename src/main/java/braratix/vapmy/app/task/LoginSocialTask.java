/*
 * Signs a user in through a Facebook identity, and registers that identity when the login request
 * fails. The constructor shows a blocking progress dialog at once. loadLoginSocial then posts the
 * Facebook id, and a readable reply is copied into a SessionManager login session before
 * MainActivity opens and the calling activity finishes. A Volley error instead clears the Facebook
 * token and calls registerSocial, which reuses the same dialog and fields and ends the same way on
 * success. The context must be an Activity, since each success path casts it in order to finish
 * it.
 */
package braratix.vapmy.app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.facebook.Session;

import java.util.HashMap;
import java.util.Map;

import braratix.vapmy.app.R;
import braratix.vapmy.app.activity.MainActivity;
import braratix.vapmy.app.model.login.LoginSocialContainer;
import braratix.vapmy.app.model.login.RegisterSocialContainer;
import braratix.vapmy.app.utils.GsonRequest;
import braratix.vapmy.app.utils.SessionManager;

public class LoginSocialTask {

    private static final String TAG = LoginSocialTask.class.getSimpleName();

    /**
     * Each server reply is written into these fields before they go to the session; username,
     * shop_name and email also carry the caller's inputs from loadLoginSocial to the registration
     * step.
     */
    private String user_id, shop_name, user_name, email, phone, address, postcode, country, bank_details, paypal,
            bitcoin_wallet_address, shop_state, shop_desc, shop_namespace, shop_canvas, avatar, username;

    private ProgressDialog pd;

    /**
     * A fresh queue is made for each request and is stopped by that request's listener once it
     * answers.
     */
    private RequestQueue mRequestQueue;

    private Context _context;

    SessionManager session;

    /**
     * Must run on the UI thread: the dialog is shown here before any request is sent, and only a
     * listener dismisses it.
     */
    public LoginSocialTask(Context _ctxt) {

        this._context = _ctxt;

        pd = new ProgressDialog(_context);
        pd.setMessage("Loading...");
        pd.setIndeterminate(false);
        pd.setCancelable(false);
        pd.show();

    }

    /**
     * username is sent as fb_id, uname is kept in shop_name for use as the registration name, and
     * realEmail is kept for registration; they are stored in fields because the error listener
     * reads them from there.
     */
    public void loadLoginSocial(String username, String uname, String realEmail) {

        this.username = username;

        shop_name = uname;

        email = realEmail;

        Map<String, String> params = new HashMap<String, String>();

        String url = "https://shop.example/api/v2/login/social";

        params.put("fb_id", username);

        mRequestQueue = Volley.newRequestQueue(_context);

        GsonRequest<LoginSocialContainer> myReq = new GsonRequest<LoginSocialContainer>(Request.Method.POST, url,
                LoginSocialContainer.class, params, createMyReqSuccessListener(username), createMyReqErrorListener());

        // Caching is off so each attempt reaches the server instead of replaying a stored reply.
        myReq.setShouldCache(false);

        mRequestQueue.add(myReq);

    }

    /**
     * username is passed in as an argument, so the session is keyed by the Facebook id given by
     * the caller, not by any name in the reply.
     */
    private Response.Listener<LoginSocialContainer> createMyReqSuccessListener(final String username) {

        return new Response.Listener<LoginSocialContainer>() {

            @Override
            public void onResponse(LoginSocialContainer response) {
                // Stops this call's queue; Volley delivers replies on the main thread, so the
                // dialog and activity calls below can run here.
                mRequestQueue.stop();
                try {
                    user_id = response.getResults().getUser_id();

                    shop_name = response.getResults().getShop_name();

                    user_name = response.getResults().getName();

                    email = response.getResults().getEmail();

                    phone = response.getResults().getPhone();

                    address = response.getResults().getAddress();

                    postcode = response.getResults().getPostcode();

                    country = response.getResults().getCountry();

                    bank_details = response.getResults().getBank_details();

                    shop_state = response.getResults().getShop_state();

                    shop_desc = response.getResults().getShop_desc();

                    shop_namespace = response.getResults().getShop_namespace();

                    shop_canvas = response.getResults().getShop_canvas();

                    avatar = response.getResults().getAvatar();

                    // The paypal and bitcoin wallet slots get empty strings; only the values read
                    // above are stored.
                    session = new SessionManager(_context);
                    // Creating user login session
                    session.createLoginSession(username, user_id, shop_name, user_name, email, phone, address,
                            postcode, country, bank_details, "", "", shop_state, shop_desc, shop_namespace,
                            shop_canvas, avatar);

                    pd.dismiss();

                    // Starts MainActivity and finishes the login screen, so Back does not return
                    // to it.
                    Intent i = new Intent(_context, MainActivity.class);

                    _context.startActivity(i);

                    ((Activity) _context).finish();

                } catch (Exception e) {

                    // Any exception thrown while reading the reply or building the session lands
                    // here, so a malformed reply ends with a message instead of a crash.
                    e.printStackTrace();

                    pd.dismiss();

                    Toast.makeText(_context, "There was an error on social login. Please register/login normally.",
                            Toast.LENGTH_LONG).show();

                }
            }

        };

    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Every Volley failure, whether a network fault or an HTTP error status, is
                // treated as an account that has not been registered yet.
                mRequestQueue.stop();

                // Closes the Facebook SDK session and clears its cached token before registration
                // is tried.
                Session session = new Session(_context);
                session.closeAndClearTokenInformation();

                // Uses the fields set by loadLoginSocial, since this listener has no arguments;
                // the dialog stays open for registerSocial to reuse.
                registerSocial(username, email);

            }
        };
    }

    private void registerSocial(final String username, final String email) {

        String url = "https://shop.example/api/v2/register/social";

        // The constructor's dialog is still open because the login error listener does not dismiss
        // it; only its message changes for the user.
        pd.setMessage("Registering Facebook account...");
        pd.setIndeterminate(false);
        pd.setCancelable(false);
        pd.show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("fb_id", username);

        params.put("social_provider", _context.getResources().getString(R.string.param_soc_provider_fb));

        params.put("username", username);
        // shop_name still holds the uname argument here, since the failed login never overwrote
        // it.
        params.put("name", shop_name);
        params.put("email", email);

        params.put("bypass", "1");

        mRequestQueue = Volley.newRequestQueue(_context);

        GsonRequest<RegisterSocialContainer> myReq = new GsonRequest<RegisterSocialContainer>(Request.Method.POST, url,
                RegisterSocialContainer.class, params, registerSocialSuccessListener(username),
                registerSocialErrorListener());

        myReq.setShouldCache(false);

        mRequestQueue.add(myReq);

    }

    /**
     * Does the same work as the login success listener, so any change to how a session is built
     * must be made in both.
     */
    private Response.Listener<RegisterSocialContainer> registerSocialSuccessListener(final String username) {
        return new Response.Listener<RegisterSocialContainer>() {
            @Override
            public void onResponse(RegisterSocialContainer response) {
                mRequestQueue.stop();
                try {
                    user_id = response.getResults().getUser_id();

                    shop_name = response.getResults().getShop_name();

                    user_name = response.getResults().getName();

                    email = response.getResults().getEmail();

                    phone = response.getResults().getPhone();

                    address = response.getResults().getAddress();

                    postcode = response.getResults().getPostcode();

                    country = response.getResults().getCountry();

                    bank_details = response.getResults().getBank_details();

                    shop_state = response.getResults().getShop_state();

                    shop_desc = response.getResults().getShop_desc();

                    shop_namespace = response.getResults().getShop_namespace();

                    shop_canvas = response.getResults().getShop_canvas();

                    avatar = response.getResults().getAvatar();

                    session = new SessionManager(_context);
                    // Creating user login session
                    session.createLoginSession(username, user_id, shop_name, user_name, email, phone, address,
                            postcode, country, bank_details, "", "", shop_state, shop_desc, shop_namespace,
                            shop_canvas, avatar);

                    pd.dismiss();

                    Intent i = new Intent(_context, MainActivity.class);

                    _context.startActivity(i);

                    ((Activity) _context).finish();

                } catch (Exception e) {

                    e.printStackTrace();

                    pd.dismiss();

                    Toast.makeText(_context, "There was an error on social login. Please register/login normally.",
                            Toast.LENGTH_LONG).show();

                }

            }
        };
    }

    private Response.ErrorListener registerSocialErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Registration failure ends the flow: the token is cleared, a message is shown and
                // the dialog is closed, with no retry.
                mRequestQueue.stop();

                Session session = new Session(_context);
                session.closeAndClearTokenInformation();

                Toast.makeText(_context, "There was an error on social login. Please register/login normally.",
                        Toast.LENGTH_LONG).show();
                // Hide Progress Dialog

                pd.dismiss();

            }
        };
    }

}
