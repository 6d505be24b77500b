/*
 * Fetches a user's shop, keyed by the "user_id" extra, in one uncached Volley request started in
 * onCreate, and lists the shop's vanities. The title starts from the "shop_name" extra and is
 * replaced by the loaded name. Two parallel lists are kept: vanities holds the models and rows
 * holds the display text, with matching indexes. A tapped row's position therefore selects the
 * model whose id and name go to UserSelectedVanityActivity. On error only a toast appears and the
 * list stays empty.
 */
package braratix.vapmy.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import braratix.vapmy.app.R;
import braratix.vapmy.app.fragment.usershop.UserSelectedVanityActivity;
import braratix.vapmy.app.model.usershop.UserShopContainer;
import braratix.vapmy.app.model.usershop.UserShopModel;
import braratix.vapmy.app.model.usershop.UserVanitiesModel;
import braratix.vapmy.app.utils.Constants;
import braratix.vapmy.app.utils.GsonRequest;
import braratix.vapmy.app.utils.VolleyErrorHelper;

/**
 * A user's shop: its name, description and vanities. A tapped vanity shows its items.
 */
public class UserShopActivity extends FragmentActivity implements AdapterView.OnItemClickListener {

    /**
     * Parallel to rows: index i in both lists refers to the same vanity, which onItemClick relies
     * on.
     */
    private final ArrayList<UserVanitiesModel> vanities = new ArrayList<>();
    /**
     * This is the adapter's own backing list; show() fills it.
     */
    private final ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queue = Volley.newRequestQueue(this);
        setContentView(R.layout.activity_user_shop);
        setTitle(getIntent().getStringExtra("shop_name"));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ListView list = (ListView) findViewById(R.id.vanities);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        GsonRequest<UserShopContainer> myReq = new GsonRequest<>(Request.Method.GET,
                Constants.USER_SHOP_DETAILS + getIntent().getStringExtra("user_id"), UserShopContainer.class,
                new Response.Listener<UserShopContainer>() {
                    @Override
                    public void onResponse(UserShopContainer response) {
                        show(response.getResults());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(UserShopActivity.this,
                                VolleyErrorHelper.getMessage(error, UserShopActivity.this), Toast.LENGTH_SHORT).show();
                    }
                });
        // With caching off, each creation of this activity fetches the shop from the server.
        myReq.setShouldCache(false);
        queue.add(myReq);
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatchers of the queue created in onCreate.
        queue.stop();
        super.onDestroy();
    }

    private void show(UserShopModel shop) {
        setTitle(shop.getShop_name());
        ((TextView) findViewById(R.id.shop_name)).setText(shop.getShop_name());
        ((TextView) findViewById(R.id.shop_desc)).setText(shop.getShop_desc());
        // Both lists are appended in the same step, so they keep the same length and order.
        for (UserVanitiesModel vanity : shop.getVanities()) {
            vanities.add(vanity);
            // The row text is the name followed by the count in brackets; for example, name
            // "Shoes" with count "3" shows "Shoes (3)".
            rows.add(vanity.getVanity_name() + " (" + vanity.getCount() + ")");
        }
        // rows changed outside the adapter, so it has to be told to redraw.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(this, UserSelectedVanityActivity.class);
        // position can index vanities because the row list and the model list match one to one.
        i.putExtra("vanity_id", vanities.get(position).getVanity_id());
        i.putExtra("vanity_name", vanities.get(position).getVanity_name());
        startActivity(i);
    }
}
