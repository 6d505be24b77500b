/*
 * Shows the latest items from the shop server as an endlessly paged list. loadItemList requests
 * one page at a time, and its success listener copies each result into arrItemList, the list
 * behind LatestAdapter, which is in turn wrapped in a scale-in animation adapter. Stopping a
 * scroll at the end asks for currentPage + 1, and pull-to-refresh clears the list and starts again
 * at the first page. A failed request shows a refresh button that retries the current page. A row
 * click passes the item's user id and item id to the host activity through
 * OnLatestSelectedListener.
 */
package braratix.vapmy.app.fragment.drawer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import braratix.vapmy.app.model.itemdetails.ItemListModel;
import braratix.vapmy.app.model.itemdetails.ThumbnailModel;
import braratix.vapmy.app.model.latest.LatestContainer;
import braratix.vapmy.app.utils.Constants;
import braratix.vapmy.app.utils.GsonRequest;
import braratix.vapmy.app.utils.VolleyErrorHelper;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class LatestFragment extends ListFragment implements AbsListView.OnScrollListener,
        OnRefreshListener {
    private final String TAG = LatestFragment.class.getSimpleName();
    /**
     * Inflated loading footer. footerViewLayout inside it is the view attached to the list and
     * removed when a page comes back empty or a request fails.
     */
    private View mFooter;
    private TextView empty;
    private ArrayList<ItemListModel> arrItemList;
    private RequestQueue mRequestQueue;
    private LatestAdapter va;
    private ProgressBar pb;
    private Button btnRefresh;
    private String param;
    private RelativeLayout footerViewLayout;
    /**
     * Page most recently requested. Scrolling advances it before the request, so an error retry
     * asks for that same page again.
     */
    private int currentPage;
    private String errorMsg;
    OnLatestSelectedListener mListener;
    private PullToRefreshLayout mPullToRefreshLayout;

    public LatestFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup viewGroup = (ViewGroup) view;

        // As we're using a ListFragment we create a PullToRefreshLayout manually
        mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());

        // Setup failures are only printed, so the list still loads without pull-to-refresh.
        try {
            // We can now setup the PullToRefreshLayout
            ActionBarPullToRefresh.from(getActivity())
                    // We need to insert the PullToRefreshLayout into the Fragment's ViewGroup
                    .insertLayoutInto(viewGroup)
                            // We need to mark the ListView and its Empty View as pullable
                            // This is because they are not direct children of the ViewGroup
                    .theseChildrenArePullable(new View[]{getListView(), getListView().getEmptyView()})
                            // We can now complete the setup as desired
                    .listener(this)
                    .setup(mPullToRefreshLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_latest, container, false);
        mFooter = inflater.inflate(R.layout.footer_loading, null);
        empty = (TextView) rootView.findViewById(android.R.id.empty);
        btnRefresh = (Button) rootView.findViewById(R.id.refreshView);
        // Hidden until a request fails; INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        btnRefresh.setVisibility(View.INVISIBLE);
        pb = (ProgressBar) rootView.findViewById(R.id.loading);
        pb.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(getActivity()).sectionsCount(6).interpolator(new AccelerateInterpolator()).build());
        footerViewLayout = (RelativeLayout) mFooter.findViewById(R.id.footer_layout);
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is cleared before addFooterView because older ListView versions reject a
        // footer added after an adapter is set; the false argument makes the footer unselectable.
        setListAdapter(null);
        getListView().addFooterView(footerViewLayout, null, false);
        arrItemList = new ArrayList<>();
        va = new LatestAdapter(getActivity(), arrItemList);
        setListAdapter(va);
        getListView().setOnScrollListener(this);
        // va stays the adapter that is notified of changes, while the list shows it through the
        // animation wrapper set on the next lines.
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(va);
        animAdapter.setAbsListView(getListView());
        setListAdapter(animAdapter);
        // Constants.FIRST_PAGE starts the paging here and resets it on refresh.
        currentPage = Constants.FIRST_PAGE;
        loadItemList(currentPage);
    }

    @Override
    public void onRefreshStarted(View view) {
        // Clearing arrItemList drops all loaded pages, so the first-page response fills the list
        // from scratch.
        getListView().setVisibility(View.GONE);
        arrItemList.clear();
        currentPage = Constants.FIRST_PAGE;
        loadItemList(Constants.FIRST_PAGE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnLatestSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "Must implement OnLatestSelectedListener");
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // getItem goes through the list's own adapter, which accounts for the footer, so position
        // maps to the clicked ItemListModel.
        ItemListModel itemListModel = (ItemListModel) l.getAdapter().getItem(position);
        String item_id = itemListModel.getItem_id();
        String user_id = itemListModel.getUser_id();
        mListener.onLatestSelected(user_id, item_id);
    }

    private void loadItemList(int page) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        // Page 3, for example, gives the URL .../api/v2/latest?page=3.
        param = "?page=" + page;
        String url = "http://shop.example/api/v2/latest" + param;
        GsonRequest<LatestContainer> myReq = new GsonRequest<>(Request.Method.GET,
                url,
                LatestContainer.class,
                createMyReqSuccessListener(),
                createMyReqErrorListener());
        myReq.setShouldCache(false);
        myReq.setTag(TAG);
        mRequestQueue.add(myReq);
    }

    private Response.Listener<LatestContainer> createMyReqSuccessListener() {
        return new Response.Listener<LatestContainer>() {
            @Override
            public void onResponse(LatestContainer response) {
                try {

                    // An empty page means the server has no more items, so the loading footer is
                    // removed; otherwise each result is appended after the rows already shown.
                    if (response.getResults().size() < 1) {
                        getListView().removeFooterView(footerViewLayout);
                    } else {
                        for (int i = 0; i < response.getResults().size(); i++) {
                            ItemListModel ilm = new ItemListModel();
                            ilm.setCategory(response.getResults().get(i).getCategory());
                            ilm.setItem_id(response.getResults().get(i).getItem_id());
                            ilm.setName(response.getResults().get(i).getName());
                            ilm.setPrice(response.getResults().get(i).getPrice());
                            ilm.setUser_id(response.getResults().get(i).getUser_id());
                            // The thumbnail object from the response is reused for the new row
                            // instead of being copied.
                            ThumbnailModel tm = response.getResults().get(i).getThumbnail();
                            tm.setImage100(response.getResults().get(i).getThumbnail().getImage100());
                            ilm.setThumbnail(tm);
                            arrItemList.add(ilm);
                        }

                        va.notifyDataSetChanged();
                    }

                    // Checked after appending, so the empty text appears only when no page so far
                    // has produced any item.
                    if (arrItemList.size() < 1) {
                        empty.setText("No Item Found");
                    }

                    mPullToRefreshLayout.setRefreshComplete();
                    pb.setVisibility(View.GONE);

                } catch (Exception e) {
                    // Any exception while copying still refreshes the adapter with the rows added
                    // so far and ends both loading indicators.
                    e.printStackTrace();
                    va.notifyDataSetChanged();
                    mPullToRefreshLayout.setRefreshComplete();
                    pb.setVisibility(View.GONE);
                }
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the footer is removed and the refresh button is wired to retry
                // currentPage, which is the page that failed.
                btnRefresh.setVisibility(View.VISIBLE);
                empty.setText("An Error Has Occurred");
                mPullToRefreshLayout.setRefreshComplete();
                pb.setVisibility(View.GONE);
                getListView().removeFooterView(footerViewLayout);
                // VolleyErrorHelper turns the error into the message shown in the toast.
                errorMsg = VolleyErrorHelper.getMessage(error, getActivity());
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnRefresh.setVisibility(View.INVISIBLE);
                        pb.setVisibility(View.VISIBLE);
                        loadItemList(currentPage);
                    }
                });
            }
        };
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        // With threshold 1, the next page loads once the last row, the loading footer, is visible.
        // The count includes the footer: 20 items plus the footer give count 21, and a last
        // visible position of 20 triggers the request.
        int threshold = 1;
        int count = listView.getCount();
        // Checking only the idle state loads a page when scrolling stops, not on every scroll
        // event.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

            if (getListView().getLastVisiblePosition() >= count - threshold) {
                // Reached the end of the list: load the next page
                currentPage = currentPage + 1;
                loadItemList(currentPage);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setListAdapter(null);
        // Pending page requests are cancelled by tag so their listeners do not run against the
        // destroyed list; the queue is then stopped and dropped.
        mRequestQueue.cancelAll(TAG);
        mRequestQueue.stop();
        mRequestQueue = null;
    }

    public interface OnLatestSelectedListener {
        public void onLatestSelected(String user_id, String item_id);
    }
}
