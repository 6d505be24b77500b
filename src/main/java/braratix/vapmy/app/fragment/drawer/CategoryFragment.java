/*
 * Fetches the category list from the server and shows it as an animated list with pull-to-refresh;
 * tapping a category hands it to the host activity. loadCategory sends a JSON request on a queue
 * it creates when needed. ResponseListener parses the reply with Gson, using ChildDeserializer for
 * each category's child value, and appends the results to arrCategory, the data behind va. A pull
 * clears the list and reloads it, and a failed load shows a retry button that calls loadCategory
 * again. onDestroyView cancels this fragment's requests and drops the queue, so a recreated view
 * starts a new one.
 */
package braratix.vapmy.app.fragment.drawer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;

import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import braratix.vapmy.app.R;
import braratix.vapmy.app.adapter.CategoryAdapter;
import braratix.vapmy.app.model.category.CategoryChildHolder;
import braratix.vapmy.app.model.category.CategoryContainer;
import braratix.vapmy.app.model.category.CategoryModel;
import braratix.vapmy.app.model.category.ChildModel;
import braratix.vapmy.app.utils.VolleyErrorHelper;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class CategoryFragment extends ListFragment implements OnRefreshListener {
    /**
     * Both listeners are the host activity, bound in onAttach: cListener for categories without
     * sub-entries, mListener for those with them.
     */
    OnCategorySelectedListener cListener;
    OnCategoryHasChildSelectedListener mListener;

    private String TAG = CategoryFragment.class.getSimpleName();

    private ListView lv = null;
    private ProgressBar pb;
    private PullToRefreshLayout mPullToRefreshLayout;
    private TextView empty;
    private Button btnRefresh;

    private RequestQueue mRequestQueue;
    private CategoryAdapter va;
    private ArrayList<CategoryModel> arrCategory;
    private String errorMsg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);

        lv = (ListView) rootView.findViewById(android.R.id.list);
        empty = (TextView) rootView.findViewById(android.R.id.empty);
        btnRefresh = (Button) rootView.findViewById(R.id.refreshView);
        // Hidden until a load fails; ErrorListener shows it and attaches the retry action.
        btnRefresh.setVisibility(View.GONE);
        pb = (ProgressBar) rootView.findViewById(R.id.loading);
        pb.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(getActivity())
                .sectionsCount(6)
                .interpolator(new AccelerateInterpolator())
                .build());

        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup viewGroup = (ViewGroup) view;
        // Assigned before setup, so mPullToRefreshLayout is non-null even when setup throws and
        // the exception is only printed.
        mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());

        try {
            ActionBarPullToRefresh.from(getActivity())
                    .insertLayoutInto(viewGroup)
                    .theseChildrenArePullable(new View[]{getListView(), getListView().getEmptyView()})
                    .listener(this)
                    .setup(mPullToRefreshLayout);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        lv.setVisibility(View.GONE);
        // Clearing first keeps the reload from adding a second copy of every category, because
        // ResponseListener only appends.
        arrCategory.clear();
        loadCategory();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        arrCategory = new ArrayList<CategoryModel>();
        va = new CategoryAdapter(getActivity(), arrCategory);
        lv = getListView();
        setListAdapter(va);

        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(va);
        animAdapter.setAbsListView(lv);
        setListAdapter(animAdapter);

        // Runs after onCreateView and onViewCreated, so pb, empty, btnRefresh and the refresh
        // layout that the callbacks use already exist.
        loadCategory();
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);

        try{
            cListener = (OnCategorySelectedListener)activity;
            // The activity must implement both interfaces; if either cast fails, attach ends with
            // a ClassCastException.
            mListener = (OnCategoryHasChildSelectedListener)activity;
        } catch (ClassCastException e){
            throw new ClassCastException(activity.toString() + "Must implement OnCategorySelectedListener");
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        CategoryModel categoryModel = (CategoryModel) l.getAdapter().getItem(position);
        String category_id = categoryModel.getCategory_id();

        try {
            // A holder is set only when the category's child value was a JSON array, and an empty
            // array counts, so "child": [] routes to mListener with an empty list.
            CategoryChildHolder categoryChildHolder = categoryModel.getChild();
            if (categoryChildHolder != null){
                mListener.onCategoryHasChildSelected(category_id, categoryChildHolder);
            } else {
                cListener.onCategorySelected(category_id);
            }
        } catch (Exception e){
            // Any exception during dispatch is printed, and the tap is otherwise ignored.
            e.printStackTrace();
        }
    }

    private void loadCategory() {
        // One request queue serves every load of this view, including refreshes and retries.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        String url = "http://shop.example/api/v2/categories";

        // A GET with no body; the JSON object reply goes to ResponseListener and failures go to
        // ErrorListener.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                null, new ResponseListener(), new ErrorListener());
        jsonObjectRequest.setShouldCache(false);
        // Tagging with the fragment lets onDestroyView cancel exactly the requests made here.
        jsonObjectRequest.setTag(this);
        mRequestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onDestroyView() {
        mRequestQueue.cancelAll(this);
        mRequestQueue.stop();
        // Nulling the queue makes the next loadCategory, after the view is recreated, build a new
        // queue instead of reusing the stopped one.
        mRequestQueue = null;
        super.onDestroyView();
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(String category_id);
    }

    public interface OnCategoryHasChildSelectedListener{
        void onCategoryHasChildSelected(String category_id, CategoryChildHolder categoryChildHolder);
    }

    private class ResponseListener implements Response.Listener {
        @Override
        public void onResponse(Object response) {
            // "child" entries are parsed by ChildDeserializer
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(CategoryChildHolder.class, new ChildDeserializer());
            Gson gson = gsonBuilder.create();

            // Volley hands over a JSONObject, so it is turned back into text and parsed again by
            // Gson into CategoryContainer.
            CategoryContainer arrResponse = gson.fromJson(response.toString(), CategoryContainer.class);
            for (int i = 0; i < arrResponse.getResults().size(); i++) {
                try{
                    CategoryModel cm = new CategoryModel();
                    cm.setCategory_id(arrResponse.getResults().get(i).getCategory_id());
                    cm.setName(arrResponse.getResults().get(i).getName());
                    cm.setCount(arrResponse.getResults().get(i).getCount());

                    // When ChildDeserializer returned null because the child value was not an
                    // array, getChild() is null and this call throws. The catch then adds the
                    // category without a holder, so "child": {} ends up in cListener while
                    // "child": [{...}] ends up in mListener.
                    if (arrResponse.getResults().get(i).getChild().getChildList() != null){
                        CategoryChildHolder cch = arrResponse.getResults().get(i).getChild();
                        cch.setChildList(arrResponse.getResults().get(i).getChild().getChildList());

                        cm.setChild(cch);
                    }

                    arrCategory.add(cm);
                }catch (Exception e){
                    // Copies only the id, name and count, so a category with an unusable child
                    // value still appears in the list.
                    CategoryModel cm = new CategoryModel();
                    cm.setCategory_id(arrResponse.getResults().get(i).getCategory_id());
                    cm.setName(arrResponse.getResults().get(i).getName());
                    cm.setCount(arrResponse.getResults().get(i).getCount());

                    arrCategory.add(cm);
                }
            }

            // Ends the pull animation and hides the progress bar, whether the load came from first
            // display, a pull or a retry.
            mPullToRefreshLayout.setRefreshComplete();
            pb.setVisibility(View.GONE);
            va.notifyDataSetChanged();
        }
    }

    private class ErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Each failure shows the retry button and installs a new click listener on it,
            // replacing the one set by any earlier failure.
            btnRefresh.setVisibility(View.VISIBLE);
            empty.setText("An Error Has Occurred");
            mPullToRefreshLayout.setRefreshComplete();
            pb.setVisibility(View.GONE);
            errorMsg = VolleyErrorHelper.getMessage(error, getActivity());
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();

            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // The button hides itself and the progress bar returns before the same request is
                // sent again; another failure shows the button again.
                btnRefresh.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                loadCategory();
                }
            });
        }
    }

    private class ChildDeserializer implements JsonDeserializer<CategoryChildHolder> {
        public CategoryChildHolder deserialize(JsonElement json, Type typeOfT,
                                 JsonDeserializationContext context) throws JsonParseException {
            CategoryChildHolder child = null;
            // only a JSON array yields a child holder
            if (json instanceof JsonArray) {
                // The TypeToken keeps the element type, so Gson builds ChildModel objects instead
                // of generic maps.
                Type childListType = new TypeToken<List<ChildModel>>() {}.getType();

                JsonArray childArray = json.getAsJsonArray();
                child = new CategoryChildHolder();
                // context.deserialize parses the entries with the same Gson configuration.
                child.setChildList(context.deserialize(childArray, childListType));
            }
            return child;
        }
    }
}
