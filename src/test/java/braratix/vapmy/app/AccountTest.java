/*
 * Drives the account flows through Robolectric: password login, Facebook login for a new, a known
 * and a mailless user, logout, and the About screen. Login tests start from MainActivity's guest
 * drawer and build LoginActivity from the intent MainActivity fires. They then check what
 * SessionManager stored and which drawer entries appear afterwards. The Facebook user comes from
 * the static Session.SIGNED_IN_USER. Tests overwrite it and the @After method puts it back.
 * waitFor and clickDrawer come from ServerTest.
 */
package braratix.vapmy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import braratix.vapmy.app.activity.LoginActivity;
import braratix.vapmy.app.activity.MainActivity;
import braratix.vapmy.app.fragment.drawer.HomeFragment;
import braratix.vapmy.app.utils.SessionManager;

/**
 * Log in, log in with Facebook, log out, about.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {

    /**
     * Drawer labels for a guest and for a logged-in user. Login gives way to Upload and Logout,
     * and the entries keep the same order otherwise.
     */
    private static final List<String> GUEST = List.of("Home", "Latest", "Categories", "Go to", "About", "Login");
    private static final List<String> MEMBER =
            List.of("Home", "Latest", "Categories", "Upload", "Go to", "About", "Logout");
    /**
     * The default Facebook user, captured once when the class loads, so restoreFacebookUser can
     * put it back after tests replace it.
     */
    private static final String[] FB_USER = Session.SIGNED_IN_USER;

    /**
     * JUnit makes a new test object for each test, so each test gets its own MainActivity
     * controller that has not been created yet.
     */
    private final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);

    @After
    public void restoreFacebookUser() {
        // Session.SIGNED_IN_USER is static, so without this reset a test's replacement user would
        // carry into later tests in the same JVM.
        Session.SIGNED_IN_USER = FB_USER;
    }

    @Test
    public void loginWithPasswordShowsMemberDrawer() throws Exception {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.txtUsername)).setText("alice");
        ((EditText) login.findViewById(R.id.txtPassword)).setText("wrongpass");
        // A wrong password first: the screen must toast the error and stay open for another try.
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> "Username/Password Incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.txtPassword)).setText("alicepass");
        // The same screen with the right password must now finish and hand back to MainActivity.
        login.findViewById(R.id.btnLogin).performClick();
        backToMain(login);
        // A new SessionManager on the same context returns what the login stored. User 1 is alice,
        // with shop Alice Crafts under the namespace alicecrafts.
        Map<String, String> user = new SessionManager(login).getUserDetails();
        assertEquals("1", user.get(SessionManager.KEY_USER_ID));
        assertEquals("alice", user.get(SessionManager.KEY_USER_USERNAME));
        assertEquals("Alice Carter", user.get(SessionManager.KEY_USER_NAME));
        assertEquals("Alice Crafts", user.get(SessionManager.KEY_USER_SHOP));
        assertEquals("alicecrafts", user.get(SessionManager.KEY_USER_SHOP_NAMESPACE));
        assertEquals("alice@example.com", user.get(SessionManager.KEY_USER_PAYPAL));
    }

    @Test
    public void facebookRegistersNewcomerLogsInKnownUserAndToastsFailure() throws Exception {
        // nanoTime gives a Facebook id that earlier runs are unlikely to have used, so this step
        // registers a new account instead of finding one.
        String newcomer = "fb-" + System.nanoTime();
        Session.SIGNED_IN_USER = new String[] {newcomer, "Nina Newcomer", "nina@example.com"};
        LoginActivity login = openLogin();
        login.findViewById(R.id.btnLoginFacebook).performClick();
        backToMain(login);
        Map<String, String> user = new SessionManager(login).getUserDetails();
        // The test treats ids up to 3 as existing accounts, so a larger id shows that an account
        // was created.
        assertTrue(Integer.parseInt(user.get(SessionManager.KEY_USER_ID)) > 3);
        // The new account's shop takes the Facebook display name.
        assertEquals("Nina Newcomer", user.get(SessionManager.KEY_USER_SHOP));
        assertEquals("nina@example.com", user.get(SessionManager.KEY_USER_EMAIL));

        // fb-1001 is linked to alice's existing account, so this login must return her shop rather
        // than register anyone.
        Session.SIGNED_IN_USER = new String[] {"fb-1001", "Alice Carter", "alice@example.com"};
        // Built without MainActivity's intent, since this step only checks that the screen
        // finishes and what the session holds.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnLoginFacebook).performClick();
        waitFor(login::isFinishing);
        assertEquals("Alice Crafts", new SessionManager(login).getUserDetails().get(SessionManager.KEY_USER_SHOP));

        // An empty email makes the social login fail. The screen toasts and stays open.
        Session.SIGNED_IN_USER = new String[] {"fb-x" + System.nanoTime(), "No Mail", ""};
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnLoginFacebook).performClick();
        waitFor(() -> "There was an error on social login. Please register/login normally."
                .equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void logoutLeavesGuestWithTemporaryChatUser() throws Exception {
        // The session is written before setup, so MainActivity is created already logged in as bob
        // with user id 2.
        SessionManager session = new SessionManager(main.get());
        session.createLoginSession("bob", "2", "Bob's Woodshop", "Bob Miller", "bob@example.com", "", "", "", "",
                "", "", "", "1", "", "bobswoodshop", "", "");
        MainActivity activity = main.setup().get();
        // Latest is opened first, so logout must also swap the current screen back to Home and its
        // title.
        clickDrawer(main.get(), "Latest");
        clickDrawer(main.get(), "Logout");
        // Logout ends when the drawer shows the guest entries again.
        waitFor(() -> MainActivityTest.drawerEntries(activity).equals(GUEST));
        // The dialog shown during logout must be closed by now. getLatestDialog returns the last
        // one shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        assertEquals("Home", activity.getTitle());
        assertFalse(session.isLoggedIn());
        // After logout a temporary chat user replaces the member, named user followed by 4 or 5
        // digits, such as user4821, and the stored user id becomes empty.
        assertTrue(session.isTempLoggedIn());
        assertTrue(session.getUserDetails().get(SessionManager.KEY_TEMP_USER_NAME).matches("user[0-9]{4,5}"));
        assertEquals("", session.getUserDetails().get(SessionManager.KEY_USER_ID));
    }

    @Test
    public void aboutShowsLogo() throws Exception {
        MainActivity activity = main.setup().get();
        clickDrawer(main.get(), "About");
        assertEquals("About", activity.getTitle());
        ImageView logo = (ImageView) activity.findViewById(R.id.imgLogo);
        // Waits until some bitmap is in the view. The width check below tells the logo from the
        // error image.
        waitFor(() -> logo.getDrawable() instanceof BitmapDrawable);
        // the 200 px logo, not the 48 px error image
        assertEquals(200, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
    }

    /**
     * Starts MainActivity as a guest and checks the guest drawer. It then clicks Login and builds
     * LoginActivity from the very intent MainActivity started. MainActivity is paused and stopped,
     * as it would be behind the login screen, so backToMain can restart it.
     */
    private LoginActivity openLogin() throws Exception {
        main.setup();
        assertEquals(GUEST, MainActivityTest.drawerEntries(main.get()));
        clickDrawer(main.get(), "Login");
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        main.pause().stop();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** The login screen finishes and starts MainActivity, which (singleTask) comes back to the front. */
    private void backToMain(LoginActivity login) throws Exception {
        // A successful login ends with the screen finishing.
        waitFor(login::isFinishing);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Feeds the intent to the same MainActivity instead of building a new one, then brings it
        // from stopped back to resumed.
        main.newIntent(intent).restart().resume();
        // Once back, the drawer must list the member entries.
        assertEquals(MEMBER, MainActivityTest.drawerEntries(main.get()));
    }
}
