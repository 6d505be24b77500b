/*
 * Shows a full-screen logout dialog and starts logging out as soon as the dialog is created. It
 * clears the stored Facebook session token, reads the user id from SessionManager and POSTs it to
 * the logout endpoint. On success the local session is cleared, the dialog is dismissed and the
 * host activity is told through OnLogoutListener. On failure a toast appears and the dialog stays
 * open.
 */
package braratix.vapmy.app.fragment.drawer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.facebook.Session;

import java.util.HashMap;

import braratix.vapmy.app.R;
import braratix.vapmy.app.model.logout.LogoutContainer;
import braratix.vapmy.app.utils.GsonRequest;
import braratix.vapmy.app.utils.SessionManager;

public class LogoutFragment extends DialogFragment {

    private static final String TAG = LogoutFragment.class.getSimpleName();
    private OnLogoutListener mListener;
    private SessionManager session;

    public LogoutFragment() {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        // requestFeature has to run before setContentView, so the title is removed first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.fragment_logout);
        dialog.show();
        // The Facebook token is cleared before the server request is sent, so it is gone even if
        // the logout request below fails.
        Session fbSession = new Session(getActivity());
        fbSession.closeAndClearTokenInformation();
        session = new SessionManager(getActivity());
        String user_id = session.getUserDetails().get("user_id");
        logoutTask(user_id);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnLogoutListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "Must implement OnLogoutListener");
        }
    }

    private void logoutTask(String user_id){
        // The queue is local and the request is untagged, so nothing cancels it when the dialog
        // goes away.
        RequestQueue mRequestQueue = Volley.newRequestQueue(getActivity());
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("user_id", user_id);
        String url = "http://shop.example/api/v2/logout";
        GsonRequest<LogoutContainer> myReq = new GsonRequest<>(Request.Method.POST,
                url,
                LogoutContainer.class,
                param,
                createMyReqSuccessListener(),
                createMyReqErrorListener());
        myReq.setShouldCache(false);
        mRequestQueue.add(myReq);
    }

    private Response.Listener<LogoutContainer> createMyReqSuccessListener() {
        return new Response.Listener<LogoutContainer>() {
            @Override
            public void onResponse(LogoutContainer response) {
                try {
                    // The local session is cleared before the host activity is told.
                    // dismissAllowingStateLoss avoids the exception dismiss throws when the
                    // response arrives after the activity has saved its state.
                    session.logoutUser();
                    dismissAllowingStateLoss();
                    mListener.onLogout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Logout failed", Toast.LENGTH_SHORT).show();
            }
        };
    }

    public interface OnLogoutListener {
        public void onLogout();
    }
}
