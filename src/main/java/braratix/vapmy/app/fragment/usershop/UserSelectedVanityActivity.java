/*
 * Fetches one vanity's items from a web service and shows them in a list and a grid that share a
 * single backing list. onCreate reads vanity_id and vanity_name from the launching intent, wires
 * both adapters to arrCustomList and calls loadVanityId, which queues an uncached GET. The success
 * listener keeps only the response items whose ids the vanity lists, then refreshes both adapters.
 * The error listener shows a refresh button that repeats the request. A ViewSwitcher flips between
 * the two views, isGrid decides which menu action shows, and a tap on either view opens a detail
 * screen for that item.
 */
package braratix.vapmy.app.fragment.usershop;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;

import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.util.ArrayList;
import java.util.HashMap;

import braratix.vapmy.app.R;
import braratix.vapmy.app.activity.ItemDetailActivity;
import braratix.vapmy.app.adapter.UserListAdapter;
import braratix.vapmy.app.adapter.UserListGridAdapter;
import braratix.vapmy.app.model.list.CustomListItemContainer;
import braratix.vapmy.app.model.usershop.VanityItemsDetailImagesModel;
import braratix.vapmy.app.model.usershop.VanityItemsDetailModel;
import braratix.vapmy.app.utils.GsonRequest;
import braratix.vapmy.app.utils.SessionManager;
import braratix.vapmy.app.utils.VolleyErrorHelper;

/**
 * Shows the items of a user's selected vanity, as a list or a grid.
 */

public class UserSelectedVanityActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
    /**
     * vanity_id builds the request URL and vanity_name becomes the title, both taken from the
     * launching intent; errorMsg keeps the text of the last network error shown in a toast.
     */
    private String vanity_name, errorMsg, vanity_id;

    private ListView lv;
    private ViewSwitcher viewSwitcher;

    /**
     * Both adapters are built over this one list, so each add in the success listener needs only
     * the two notify calls to update both list and grid.
     */
    private ArrayList<VanityItemsDetailModel> arrCustomList;
    private UserListAdapter ula;
    private UserListGridAdapter uiga;

    private MenuItem action_grid;
    private MenuItem action_list;

    private Button btnRefresh;
    private TextView empty;
    private ProgressBar pb;
    private GridView gv;

    private Animation slide_in_left, slide_out_right;
    private RequestQueue mRequestQueue;

    /**
     * True while the grid is showing. Each switch sets it and then calls invalidateOptionsMenu, so
     * onCreateOptionsMenu shows only the action that leads to the other view.
     */
    private boolean isGrid = false;
    private SessionManager session;
    private ActionBar actionBar;

    private static final String TAG = UserSelectedVanityActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_user_items_grid);
        session = new SessionManager(UserSelectedVanityActivity.this);

        // show the up button in the ActionBar
        actionBar = getActionBar();
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        lv = (ListView) findViewById(R.id.listView);
        gv = (GridView) findViewById(R.id.gridView2);
        btnRefresh = (Button) findViewById(R.id.refreshView);
        // Stays hidden until a network error, when the error listener shows it and hooks it to a
        // retry.
        btnRefresh.setVisibility(View.GONE);
        empty = (TextView) findViewById(android.R.id.empty);
        pb = (ProgressBar) findViewById(R.id.loading);
        // The progress bar stays up until a response arrives, and both listeners hide it.
        pb.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(UserSelectedVanityActivity.this).sectionsCount(6).interpolator(new AccelerateInterpolator()).build());
        viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);

        slide_in_left = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
        slide_out_right = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right);
        // Every switch between list and grid slides the new view in from the left and the old one
        // out to the right.
        viewSwitcher.setInAnimation(slide_in_left);
        viewSwitcher.setOutAnimation(slide_out_right);

        Intent i = getIntent();
        // getStringExtra gives null when the extra is missing, and string concatenation would then
        // put the text null into the request URL.
        vanity_id = i.getStringExtra("vanity_id");
        vanity_name = i.getStringExtra("vanity_name");
        setTitle(vanity_name);

        arrCustomList = new ArrayList<>();
        ula = new UserListAdapter(arrCustomList, this);
        uiga = new UserListGridAdapter(arrCustomList, this);

        lv.setAdapter(ula);
        gv.setAdapter(uiga);

        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(ula);
        animAdapter.setAbsListView(lv);
        // Replaces the plain adapter set above, so the list shows ula's rows through the scale-in
        // animation wrapper, while the grid keeps uiga directly.
        lv.setAdapter(animAdapter);

        // One listener serves both views. onItemClick asks the clicked view's own adapter for the
        // row, so it never has to check which view fired.
        gv.setOnItemClickListener(this);
        lv.setOnItemClickListener(this);
        // The fetch starts as soon as the views are wired and no saved state is consulted, so
        // recreating the activity fetches again.
        loadVanityId();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.switch_view, menu);
        action_grid = menu.findItem(R.id.switch_to_grid);
        action_list = menu.findItem(R.id.switch_to_list);

        // Runs again after each invalidateOptionsMenu and hides the action for the view already
        // shown.
        if(isGrid)
        {
            action_grid.setVisible(false);
            action_list.setVisible(true);
        }
        else
        {
            action_grid.setVisible(true);
            action_list.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button behaves like the back key.
                super.onBackPressed();
                break;
            case R.id.switch_to_grid:
                // With two children, showNext and showPrevious each move to the other child. The
                // menu offers only one direction at a time, which keeps isGrid in step with the
                // visible child.
                viewSwitcher.showNext();
                isGrid=true;
                invalidateOptionsMenu();
                break;
            case R.id.switch_to_list:
                viewSwitcher.showPrevious();
                isGrid=false;
                invalidateOptionsMenu();
                break;
            default:
                // Any other item goes to the superclass, and its result is returned.
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Each call, including a retry from the refresh button, uses the activity's one request queue.
     * Caching is off, so every call goes to the network.
     */
    private void loadVanityId(){
        // The queue is made on the first call and reused by retries; onDestroy stops it.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        // vanity_id is appended as it is, without URL encoding.
        String url = "http://api.example/api/v2/user/vanity/" + vanity_id;
        GsonRequest<CustomListItemContainer> myReq = new GsonRequest<>(Request.Method.GET, url, CustomListItemContainer.class, vanityIdSuccessListener(), vanityIdErrorListener());
        myReq.setShouldCache(false);
        mRequestQueue.add(myReq);
    }

    private Response.Listener<CustomListItemContainer> vanityIdSuccessListener(){
        return new Response.Listener<CustomListItemContainer>() {
            @Override
            public void onResponse(CustomListItemContainer response) {
                try {
                    // Any null along these chains, or any failure below, jumps to the catch, which
                    // shows the items added so far and an error.
                    int vanity_length = response.getResults().getVanity_items().length;
                    // Both sizes are read once before the loops, so the loop bounds are fixed for
                    // this response.
                    int item_size = response.getResults().getItems().getResults().size();
                    // Results follow vanity order, not item order. With vanity ids [a, b] and
                    // items with ids b, c, a, the outer loop finds a first and then b, so a is
                    // added before b and c is dropped. An id listed twice in the vanity, or two
                    // items sharing an id, adds that item more than once.
                    String[] arrVanity = response.getResults().getVanity_items();
                    // keep only the items whose id is listed in this vanity
                    for(int j = 0; j < vanity_length; j++){
                        for(int i = 0; i < item_size; i++){
                            // equals is called on the vanity id, so a null entry in the vanity
                            // array throws and lands in the catch. A null item id just fails to
                            // match.
                            if(arrVanity[j].equals(response.getResults().getItems().getResults().get(i).getItem_id())){
                                VanityItemsDetailModel vidm = new VanityItemsDetailModel();
                                vidm.setName(response.getResults().getItems().getResults().get(i).getName());
                                vidm.setPrice(response.getResults().getItems().getResults().get(i).getPrice());
                                vidm.setCategory(response.getResults().getItems().getResults().get(i).getCategory());
                                vidm.setItem_id(response.getResults().getItems().getResults().get(i).getItem_id());
                                ArrayList<VanityItemsDetailImagesModel> vidim = response.getResults().getItems().getResults().get(i).getImages();
                                // An item with an empty image list throws here and ends the whole
                                // loop; items already added stay in the list.
                                vidim.get(0).setFilename(response.getResults().getItems().getResults().get(i).getImages().get(0).getFilename());
                                vidm.setImages(vidim);
                                // Goes straight into the shared list, so both views show it after
                                // the notify calls.
                                arrCustomList.add(vidm);
                            }
                        }
                    }

                    // Each view redraws only when its own adapter is notified, so both adapters
                    // are told.
                    pb.setVisibility(View.GONE);
                    ula.notifyDataSetChanged();
                    uiga.notifyDataSetChanged();
                } catch(Exception e) {
                    e.printStackTrace();
                    pb.setVisibility(View.GONE);
                    ula.notifyDataSetChanged();
                    uiga.notifyDataSetChanged();
                    // This path sets the error text but leaves the refresh button hidden, so no
                    // retry is offered after a parse failure.
                    empty.setText("An Error Has Occurred");
                }
            }
        };
    }

    private Response.ErrorListener vanityIdErrorListener(){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This request added no items, so the views keep whatever they already showed.
                btnRefresh.setVisibility(View.VISIBLE);
                empty.setText("An Error Has Occurred");
                pb.setVisibility(View.GONE);
                errorMsg = VolleyErrorHelper.getMessage(error, getApplicationContext());
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                // Each error sets a new click listener in place of the previous one, so one press
                // sends exactly one retry.
                btnRefresh.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hiding the button before the retry blocks a second press while the
                        // request runs. The progress bar stays up until a listener hides it again.
                        btnRefresh.setVisibility(View.GONE);
                        pb.setVisibility(View.VISIBLE);
                        loadVanityId();
                    }
                });
            }
        };
    }

    @Override
    protected void onDestroy() {
        // loadVanityId runs in onCreate, so the queue exists by now. Stopping it halts its
        // dispatchers so that queued requests are not sent after the activity is gone.
        mRequestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(getApplicationContext(), ItemDetailActivity.class);
        // The cast needs each adapter's getItem to return a VanityItemsDetailModel.
        VanityItemsDetailModel vanityItemsDetailModel = (VanityItemsDetailModel) parent.getAdapter().getItem(position);
        String item_id = vanityItemsDetailModel.getItem_id();
        String user_id;
        // A logged-in user sends the user_id from the session details; anyone else sends a fixed
        // fallback id.
        if (session.isLoggedIn()) {
            HashMap<String, String> user = session.getUserDetails();
            user_id = user.get("user_id");
        } else {
            user_id = "1337";
        }

        // The detail screen gets both ids as string extras under these keys.
        i.putExtra("user_id", user_id);
        i.putExtra("item_id",item_id);
        startActivity(i);
    }
}
