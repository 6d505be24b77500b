/*
 * Loads one item's details with a Volley GET built from the "item_id" and "user_id" intent extras.
 * It then fills the name, price, category and description views and adds one image view per photo.
 * update() runs at creation and again whenever a hosted AddPhotoFragment calls it through
 * Updateable, so every reload rebuilds the photo strip from scratch. The options menu depends on
 * the loaded item: the add-photo action stays hidden until show() has run, and show() asks for the
 * menu to be rebuilt so the ownership check can see the item. The request queue belongs to this
 * activity and is stopped in onDestroy.
 */
package braratix.vapmy.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;

import braratix.vapmy.app.R;
import braratix.vapmy.app.fragment.manageitem.AddPhotoFragment;
import braratix.vapmy.app.interfaces.Updateable;
import braratix.vapmy.app.model.itemdetails.ItemDetailContainer;
import braratix.vapmy.app.model.itemdetails.ItemDetailModel;
import braratix.vapmy.app.model.itemdetails.ItemImageModel;
import braratix.vapmy.app.utils.Constants;
import braratix.vapmy.app.utils.GsonRequest;
import braratix.vapmy.app.utils.SessionManager;
import braratix.vapmy.app.utils.VolleyErrorHelper;

/**
 * One item's details and photos. The logged-in owner can add a photo.
 */
public class ItemDetailActivity extends FragmentActivity implements Updateable {

    /**
     * Both come from the launching intent and together form the detail URL path; item_id is also
     * handed to AddPhotoFragment.
     */
    private String user_id, item_id;
    /**
     * Stays null until the first response arrives; onCreateOptionsMenu treats null as "not the
     * owner".
     */
    private ItemDetailModel item;
    private SessionManager session;
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before update() runs at the end of onCreate, because update() adds its request
        // to this queue.
        queue = Volley.newRequestQueue(this);
        setContentView(R.layout.activity_item_detail);
        session = new SessionManager(this);
        user_id = getIntent().getStringExtra("user_id");
        item_id = getIntent().getStringExtra("item_id");
        update();
    }

    @Override
    public void update() {
        // Shows the spinner. show() hides it on success and the error listener hides it on
        // failure.
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
        // The URL is ITEM_DETAILS, then item_id, a slash and user_id; for example, item "42" and
        // user "7" give ITEM_DETAILS + "42/7".
        GsonRequest<ItemDetailContainer> myReq = new GsonRequest<>(Request.Method.GET,
                Constants.ITEM_DETAILS + item_id + "/" + user_id, ItemDetailContainer.class,
                new Response.Listener<ItemDetailContainer>() {
                    @Override
                    public void onResponse(ItemDetailContainer response) {
                        show(response.getResults());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        findViewById(R.id.loading).setVisibility(View.GONE);
                        Toast.makeText(ItemDetailActivity.this,
                                VolleyErrorHelper.getMessage(error, ItemDetailActivity.this), Toast.LENGTH_SHORT).show();
                    }
                });
        // With caching off, every update(), including the reload after a photo is added, goes to
        // the server instead of returning a cached copy.
        myReq.setShouldCache(false);
        queue.add(myReq);
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatchers of the queue this activity created in onCreate.
        queue.stop();
        super.onDestroy();
    }

    private void show(ItemDetailModel model) {
        item = model;
        findViewById(R.id.loading).setVisibility(View.GONE);
        setTitle(item.getName());
        ((TextView) findViewById(R.id.name)).setText(item.getName());
        ((TextView) findViewById(R.id.price)).setText(item.getPrice());
        ((TextView) findViewById(R.id.category)).setText(item.getCategory());
        ((TextView) findViewById(R.id.description)).setText(item.getDescription());
        LinearLayout photos = (LinearLayout) findViewById(R.id.photos);
        // Drops the earlier photo views so a repeated update() does not show duplicates.
        photos.removeAllViews();
        for (ItemImageModel image : item.getImages()) {
            ImageView photo = new ImageView(this);
            // Each photo fills the width and is half the screen width tall; a 1080-pixel-wide
            // screen gives photos 540 pixels high.
            photo.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDisplayMetrics().widthPixels / 2));
            photos.addView(photo);
            // Loads the resized image URL asynchronously through the shared Universal Image
            // Loader, which MarketplaceApplication initialises at startup.
            ImageLoader.getInstance().displayImage(image.getResized(), photo);
        }
        // Makes onCreateOptionsMenu run again now that item is set, so the add-photo action can
        // appear.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item_detail, menu);
        // Only the owner sees the action: an item must be loaded, the session must be logged in,
        // and the item's user_id must equal the stored session user id.
        boolean own = item != null && session.isLoggedIn()
                && item.getUser_id().equals(session.getUserDetails().get(SessionManager.KEY_USER_ID));
        menu.findItem(R.id.add_photo).setVisible(own);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.add_photo:
                // The fragment is added without a view. It opens the picker itself and receives
                // the item owner's id for the upload.
                Bundle args = new Bundle();
                args.putString("item_id", item_id);
                args.putString("user_id", item.getUser_id());
                AddPhotoFragment fragment = new AddPhotoFragment();
                fragment.setArguments(args);
                getSupportFragmentManager().beginTransaction().add(fragment, "add_photo").commit();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
