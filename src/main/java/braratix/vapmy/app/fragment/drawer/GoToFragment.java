/*
 * Shows a full-screen search dialog that sends the typed text to the shop server and passes the
 * result to the host activity. A Search click sends purely numeric input to gotoItem, which checks
 * that the item exists, and any other input to gotoNamespace, which turns a shop name into a user
 * id. Both build a Volley GsonRequest on one lazily created queue and tag it so onDestroyView can
 * cancel it. Their listeners hide the progress bar, then either notify the activity through
 * OnGotoItemListener or OnGotoNameListener and dismiss, or show a toast and leave the dialog open.
 */
package braratix.vapmy.app.fragment.drawer;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import braratix.vapmy.app.R;
import braratix.vapmy.app.model.gotonamespace.GotoContainer;
import braratix.vapmy.app.model.itemdetails.ItemDetailContainer;
import braratix.vapmy.app.utils.GsonRequest;

public class GoToFragment extends DialogFragment {

    private final static String TAG = "GotoFragment";
    /**
     * Shop owner id from the last successful namespace lookup, passed on to OnGotoNameListener.
     */
    private String user_id;
    private EditText etShopNS;
    /**
     * Created on the first lookup and reused; onDestroyView stops it and sets it to null, so a
     * later lookup builds a new one.
     */
    private RequestQueue mRequestQueue;
    private String errorMsg;
    private OnGotoNameListener mListener;
    private OnGotoItemListener pListener;
    private ProgressBar pb;
    /**
     * Captured on each Search click and read again by the item success listener, so the activity
     * receives the text as it was at the last click.
     */
    private String inputText;

    public GoToFragment() {

    }

    private Button btnSearch, btnCancel;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        // Window features must be requested before setContentView adds content, or Android throws,
        // so these calls come first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.row_goto_dialog);
        dialog.show();
        btnSearch = (Button) dialog.findViewById(R.id.btnSearch);
        btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        etShopNS = (EditText) dialog.findViewById(R.id.txtShopNS);
        pb = (ProgressBar) dialog.findViewById(R.id.goto_progress);
        pb.setVisibility(View.GONE);
        etShopNS.requestFocus();

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputText = etShopNS.getText().toString();
                pb.setVisibility(View.VISIBLE);
                // Routes by isInteger: "42" goes to the item lookup, while "myshop" or "42a" goes
                // to the namespace lookup.
                if (isInteger(inputText)){
                    gotoItem(inputText);
                } else if (!isInteger(inputText)){
                    gotoNamespace();
                } else {
                    pb.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Item not found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // Cancelling by TAG keeps pending responses from reaching listeners that touch the
        // progress bar and call dismiss on a view being torn down.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TAG);
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroyView();
    }

    /**
     * Reports whether Integer.parseInt accepts the string: "-7" gives true, while "", "3.5" and
     * "99999999999" (beyond the int range) give false.
     */
    public static boolean isInteger(String s) {
        boolean isInteger = false;
        try {
            Integer.parseInt(s);
            isInteger = true;
        } catch (NumberFormatException ignored) {

        }
        return isInteger;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement both listener interfaces, and a failed cast on either
        // is rethrown with the activity's name attached.
        try {
            mListener = (OnGotoNameListener) activity;
            pListener = (OnGotoItemListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "Must implement OnGotoNameListener");
        }
    }

    private void gotoItem(String item_id){
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        // The digits form one path segment; input 42 gives .../item/42/1.
        String url = "http://shop.example/api/v2/item/" + item_id + "/" + 1;
        GsonRequest<ItemDetailContainer> myReq = new GsonRequest<>(Request.Method.GET,
                url,
                ItemDetailContainer.class,
                createGotoItemSuccessListener(),
                createGotoItemErrorListener());
        // Caching is off so each search reaches the server, and the tag lets onDestroyView cancel
        // the request.
        myReq.setShouldCache(false);
        myReq.setTag(TAG);
        mRequestQueue.add(myReq);
    }

    private Response.Listener<ItemDetailContainer> createGotoItemSuccessListener() {
        return new Response.Listener<ItemDetailContainer>() {
            @Override
            public void onResponse(ItemDetailContainer response) {
                try {
                    // The parsed item is not read; a successful response only confirms the id, and
                    // the activity receives the typed text as the item id.
                    pListener.onGotoItem(inputText);
                    pb.setVisibility(View.GONE);
                        dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Response.ErrorListener createGotoItemErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Item not found", Toast.LENGTH_SHORT).show();
            }
        };
    }

    private void gotoNamespace(){
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        // Uri.encode keeps spaces, slashes and other reserved characters in the shop name inside a
        // single path segment.
        String url = "http://shop.example/api/v2/goto/" + Uri.encode(inputText);
        GsonRequest<GotoContainer> myReq = new GsonRequest<>(Request.Method.GET,
                url,
                GotoContainer.class,
                createMyReqSuccessListener(),
                createMyReqErrorListener());
        myReq.setShouldCache(false);
        myReq.setTag(TAG);
        mRequestQueue.add(myReq);
    }

    public interface OnGotoNameListener {
        public void onGotoName(String user_id);
    }

    public interface OnGotoItemListener {
        public void onGotoItem(String item_id);
    }

    private Response.Listener<GotoContainer> createMyReqSuccessListener() {
        return new Response.Listener<GotoContainer>() {
            @Override
            public void onResponse(GotoContainer response) {
                try {
                    // A response without results makes this line throw, and the catch block
                    // reports that as a missing shop, just as the error listener does.
                    user_id = response.getResults().getUser_id();
                    Toast.makeText(getActivity(), "User ID: " + user_id, Toast.LENGTH_LONG).show();
                    mListener.onGotoName(user_id);
                    pb.setVisibility(View.GONE);
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    pb.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Shop not found", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Shop not found", Toast.LENGTH_SHORT).show();
            }
        };
    }
}
