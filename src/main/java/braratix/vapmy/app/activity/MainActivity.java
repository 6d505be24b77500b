/*
 * Hosts a navigation drawer whose entries are plain strings that serve as both switch keys and
 * screen titles. refreshDrawer rebuilds the list from the session on every resume and after
 * logout. select maps each entry to one of three actions: replace the content with a top-level
 * fragment, show a dialog fragment, or start LoginActivity. Top-level screens empty the back stack
 * first, while category drill-downs from fragment callbacks are pushed on top so Back returns to
 * the list. Item and shop selections open ItemDetailActivity or UserShopActivity with the ids
 * passed as intent extras.
 */
package braratix.vapmy.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import braratix.vapmy.app.R;
import braratix.vapmy.app.fragment.category.CategoryChildFragment;
import braratix.vapmy.app.fragment.category.CategoryItemsFragment;
import braratix.vapmy.app.fragment.drawer.AboutFragment;
import braratix.vapmy.app.fragment.drawer.CategoryFragment;
import braratix.vapmy.app.fragment.drawer.GoToFragment;
import braratix.vapmy.app.fragment.drawer.HomeFragment;
import braratix.vapmy.app.fragment.drawer.LatestFragment;
import braratix.vapmy.app.fragment.drawer.LogoutFragment;
import braratix.vapmy.app.fragment.drawer.UploadFragment;
import braratix.vapmy.app.model.category.CategoryChildHolder;
import braratix.vapmy.app.utils.SessionManager;

/**
 * The app's start: shows the home page and a navigation drawer, and hands on what the fragments
 * select.
 */
public class MainActivity extends FragmentActivity implements
        CategoryFragment.OnCategorySelectedListener, CategoryFragment.OnCategoryHasChildSelectedListener,
        CategoryChildFragment.OnCategoryChildSelectedListener, LatestFragment.OnLatestSelectedListener,
        GoToFragment.OnGotoNameListener, GoToFragment.OnGotoItemListener, LogoutFragment.OnLogoutListener {

    /**
     * Each string is both the drawer's visible label and the key select() switches on, so renaming
     * one changes both.
     */
    public static final String HOME = "Home", LATEST = "Latest", CATEGORIES = "Categories",
            UPLOAD = "Upload", GO_TO = "Go to", ABOUT = "About", LOGIN = "Login", LOGOUT = "Logout";

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    /**
     * This list backs the drawer adapter and is changed in place by refreshDrawer, so the adapter
     * must be notified after each rebuild.
     */
    private final ArrayList<String> entries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        // The adapter starts over an empty list; entries are filled in onResume, which runs after
        // onCreate.
        drawerList.setAdapter(new ArrayAdapter<>(this, R.layout.row_drawer, entries));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(drawerList);
                // The label is looked up by position in the current entries, and positions shift
                // when Upload is present. Logged in, position 4 is Go to; logged out, it is About.
                select(entries.get(position));
            }
        });
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // This runs only on a fresh start; after recreation the fragment manager restores the
        // previous content.
        if (savedInstanceState == null) {
            select(HOME);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume means that returning from LoginActivity already shows the
        // logged-in entries.
        refreshDrawer();
    }

    private void refreshDrawer() {
        // Upload and Logout only when logged in, Login otherwise
        boolean loggedIn = new SessionManager(this).isLoggedIn();
        entries.clear();
        entries.add(HOME);
        entries.add(LATEST);
        entries.add(CATEGORIES);
        if (loggedIn) {
            entries.add(UPLOAD);
        }
        entries.add(GO_TO);
        entries.add(ABOUT);
        // Logged in, the list has seven entries ending in Logout; logged out, it has six ending in
        // Login.
        entries.add(loggedIn ? LOGOUT : LOGIN);
        ((ArrayAdapter<?>) drawerList.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home icon enabled in onCreate toggles the drawer open or closed.
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void select(String entry) {
        // A switch on String compares with equals; an unknown label does nothing.
        switch (entry) {
            case HOME:
                show(new HomeFragment(), entry);
                break;
            case LATEST:
                show(new LatestFragment(), entry);
                break;
            case CATEGORIES:
                show(new CategoryFragment(), entry);
                break;
            case UPLOAD:
                show(new UploadFragment(), entry);
                break;
            case ABOUT:
                show(new AboutFragment(), entry);
                break;
            case GO_TO:
                // Go to and Logout appear as dialogs over the current content, so the back stack
                // and the title stay unchanged.
                new GoToFragment().show(getSupportFragmentManager(), "goto");
                break;
            case LOGOUT:
                new LogoutFragment().show(getSupportFragmentManager(), "logout");
                break;
            case LOGIN:
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }

    private void show(Fragment fragment, String title) {
        // Popping inclusively with a null name empties the whole back stack, so a top-level screen
        // never leaves drill-down screens behind it.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        setTitle(title);
    }

    private void showOnTop(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        // Adding to the back stack lets Back return to the screen that was replaced, with the
        // title left unchanged.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
                .addToBackStack(null).commit();
    }

    private void openItem(String user_id, String item_id) {
        Intent i = new Intent(this, ItemDetailActivity.class);
        i.putExtra("user_id", user_id);
        i.putExtra("item_id", item_id);
        startActivity(i);
    }

    @Override
    public void onCategorySelected(String category_id) {
        Bundle args = new Bundle();
        args.putString("category_id", category_id);
        showOnTop(new CategoryItemsFragment(), args);
    }

    @Override
    public void onCategoryHasChildSelected(String category_id, CategoryChildHolder categoryChildHolder) {
        Bundle args = new Bundle();
        args.putSerializable("child", categoryChildHolder);
        args.putString("category_id", category_id);
        showOnTop(new CategoryChildFragment(), args);
    }

    @Override
    public void onCategoryChildSelected(String child_id) {
        // A child category is shown the same way as a top-level one, by its id.
        onCategorySelected(child_id);
    }

    @Override
    public void onLatestSelected(String user_id, String item_id) {
        openItem(user_id, item_id);
    }

    @Override
    public void onGotoItem(String item_id) {
        // the same viewer id GoToFragment checked the item with
        openItem("1", item_id);
    }

    @Override
    public void onGotoName(String user_id) {
        Intent i = new Intent(this, UserShopActivity.class);
        i.putExtra("user_id", user_id);
        // The title starts as the app name until UserShopActivity loads and sets the real shop
        // name.
        i.putExtra("shop_name", getString(R.string.app_name));
        startActivity(i);
    }

    @Override
    public void onLogout() {
        // Rebuilds the drawer from the session, then goes back to Home with an empty back stack.
        refreshDrawer();
        select(HOME);
    }
}
