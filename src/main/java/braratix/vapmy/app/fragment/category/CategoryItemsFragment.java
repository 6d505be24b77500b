/*
 * Loads the items of one category from the server and shows them as an animated list whose taps
 * open the chosen item in the host activity. The category id comes from the fragment arguments.
 * onActivityCreated sets up an empty backing list and adapter, then starts one GET request, and on
 * success the parsed reply is copied into that list. Requests are tagged with the fragment so that
 * onDestroyView can cancel them and stop the queue. The progress bar is hidden on success, on a
 * copy failure and on a network error.
 */
package braratix.vapmy.app.fragment.category;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;

import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.util.ArrayList;

import braratix.vapmy.app.R;
import braratix.vapmy.app.adapter.LatestAdapter;
import braratix.vapmy.app.fragment.drawer.LatestFragment;
import braratix.vapmy.app.model.itemdetails.ItemListModel;
import braratix.vapmy.app.model.itemdetails.ThumbnailModel;
import braratix.vapmy.app.model.latest.LatestContainer;
import braratix.vapmy.app.utils.GsonRequest;
import braratix.vapmy.app.utils.VolleyErrorHelper;

public class CategoryItemsFragment extends ListFragment {

    /**
     * Uses the listener interface of LatestFragment, so the host activity must implement it; a tap
     * passes the item's user id and item id to it.
     */
    LatestFragment.OnLatestSelectedListener mListener;

    private ListView lv = null;
    private ArrayList<ItemListModel> arrCatItem;
    private LatestAdapter va;
    private ProgressBar pb;
    private String errorMsg, category_id;
    private RequestQueue mRequestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category_items, container, false);

        category_id = getArguments().getString("category_id");

        pb = (ProgressBar) rootView.findViewById(R.id.loading);
        // An indeterminate, accelerating bar drawn in six sections; it stays visible until one of
        // the response callbacks hides it.
        pb.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(getActivity())
                .sectionsCount(6)
                .interpolator(new AccelerateInterpolator())
                .build());

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(null);

        arrCatItem = new ArrayList<ItemListModel>();
        // arrCatItem is the data behind va; the success listener appends to it and then notifies
        // va, so both must exist before loadCatList runs.
        va = new LatestAdapter(getActivity(), arrCatItem);
        lv = getListView();
        setListAdapter(va);

        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(va);
        animAdapter.setAbsListView(lv);
        setListAdapter(animAdapter);

        loadCatList();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (LatestFragment.OnLatestSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "Must implement OnLatestSelectedListener");
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        ItemListModel itemListModel = (ItemListModel) l.getAdapter().getItem(position);
        String user_id = itemListModel.getUser_id();
        String item_id = itemListModel.getItem_id();
        mListener.onLatestSelected(user_id, item_id);
    }

    private void loadCatList() {
        // A fresh request queue is created on every load, and stopped with the view.
        mRequestQueue = Volley.newRequestQueue(getActivity());

        // The category id from the arguments becomes the last path segment.
        String url = "http://shop.example/api/v2/category/" + category_id;

        // GsonRequest parses the reply into a LatestContainer, and the two listeners created below
        // receive either that result or the error.
        GsonRequest<LatestContainer> myReq = new GsonRequest<LatestContainer>(Request.Method.GET, url,
                LatestContainer.class, createMyReqSuccessListener(), createMyReqErrorListener());

        myReq.setShouldCache(false);
        // onDestroyView's cancelAll(this) matches this tag, so a reply that arrives after the view
        // is gone is not delivered.
        myReq.setTag(this);
        mRequestQueue.add(myReq);
    }

    @Override
    public void onDestroyView() {
        // mRequestQueue is created only in loadCatList, so that method must have run before this
        // one.
        mRequestQueue.cancelAll(this);
        mRequestQueue.stop();
        super.onDestroyView();
    }

    private Response.Listener<LatestContainer> createMyReqSuccessListener() {
        return new Response.Listener<LatestContainer>() {
            @Override
            public void onResponse(LatestContainer response) {
                // Any exception while copying is printed and shown as an error. Items added before it
                // stay in the list.
                try {
                    // Results are appended to arrCatItem in the order the server sent them, and
                    // nothing is cleared first.
                    for (int i = 0; i < response.getResults().size(); i++) {
                        ItemListModel ilm = new ItemListModel();
                        ilm.setCategory(response.getResults().get(i).getCategory());
                        ilm.setItem_id(response.getResults().get(i).getItem_id());
                        ilm.setName(response.getResults().get(i).getName());
                        ilm.setPrice(response.getResults().get(i).getPrice());
                        ilm.setUser_id(response.getResults().get(i).getUser_id());

                        // tm is the response's own thumbnail object and is passed on to the new
                        // item; if a result has no thumbnail, tm is null, the next line throws,
                        // and the loop ends.
                        ThumbnailModel tm = response.getResults().get(i).getThumbnail();
                        tm.setImage100(response.getResults().get(i).getThumbnail().getImage100());
                        ilm.setThumbnail(tm);

                        arrCatItem.add(ilm);
                    }

                    pb.setVisibility(View.GONE);
                    va.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                    pb.setVisibility(View.GONE);
                    va.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "An Error Has Occurred", Toast.LENGTH_SHORT).show();
                }

            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // VolleyErrorHelper turns the error into the toast text; the list stays empty
                // because the success listener never ran.
                errorMsg = VolleyErrorHelper.getMessage(error, getActivity());
                pb.setVisibility(View.GONE);
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        };
    }
}
