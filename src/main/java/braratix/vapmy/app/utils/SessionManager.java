package braratix.vapmy.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager {

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    Context _context;

    // share preference file name
    private static final String PREF_NAME = "credentials";
    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String TEMP_IS_LOGIN = "IsTempLoggedIn";
    // User name (to make public)
    public static final String KEY_USER_NAME = "name";
    // User email (make variable public to access from outside)
    public static final String KEY_USER_EMAIL = "shop_email";
    // User id (make variable public to access from outside)
    public static final String KEY_USER_ID = "user_id";
    // User address (make variable public to access from outside)
    public static final String KEY_USER_ADDRESS = "shop_address";
    // User phone number (make variable public to access from outside)
    public static final String KEY_USER_PHONE = "shop_phone";
    // User postcode (make variable public to access from outside)
    public static final String KEY_USER_POSTCODE = "shop_postcode";
    // User country (make variable public to access from outside)
    public static final String KEY_USER_COUNTRY = "shop_country";
    // User bank (make variable public to access from outside)
    public static final String KEY_USER_BANK_DETAILS = "bank_details";
    // User paypal (make variable public to access from outside)
    public static final String KEY_USER_PAYPAL = "paypal";
    // User bitcoin wallet (make variable public to access from outside)
    public static final String KEY_USER_BITCOIN = "bitcoin_wallet_address";
    // User shop state (make variable public to access from outside)
    public static final String KEY_USER_SHOP_STATE = "shop_state";
    // User shop desc (make variable public to access from outside)
    public static final String KEY_USER_SHOP_DESC = "shop_desc";
    // User shop namespace (make variable public to access from outside)
    public static final String KEY_USER_SHOP_NAMESPACE = "shop_namespace";
    // User shop canvas (make variable public to access from outside)
    public static final String KEY_USER_SHOP_CANVAS = "shop_canvas";
    // User shop avatar (make variable public to access from outside)
    public static final String KEY_USER_SHOP_AVATAR = "shop_avatar";
    // User shop name (make variable public to access from outside)
    public static final String KEY_USER_SHOP = "shop_name";
    // User username (make variable public to access from outside)
    public static final String KEY_USER_USERNAME = "username";
    // Temp user name
    public static final String KEY_TEMP_USER_NAME = "temp_user_name";


    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * Create login session
     */
    public void createLoginSession(String user_username, String user_id, String user_shop_name, String user_name, String shop_email, String shop_phone, String shop_address, String shop_postcode, String shop_country, String bank_details, String paypal, String bitcoin_wallet_address, String shop_state, String shop_desc, String shop_namespace, String shop_canvas, String avatar) {

        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // Storing username
        editor.putString(KEY_USER_USERNAME, user_username);
        // Storing userid
        editor.putString(KEY_USER_ID, user_id);
        // Storing shop_name
        editor.putString(KEY_USER_SHOP, user_shop_name);
        // Storing name
        editor.putString(KEY_USER_NAME, user_name);
        // Storing email
        editor.putString(KEY_USER_EMAIL, shop_email);
        // Storing phone
        editor.putString(KEY_USER_PHONE, shop_phone);
        // Storing address
        editor.putString(KEY_USER_ADDRESS, shop_address);
        // Storing postcode
        editor.putString(KEY_USER_POSTCODE, shop_postcode);
        // Storing country
        editor.putString(KEY_USER_COUNTRY, shop_country);
        // Storing bank
        editor.putString(KEY_USER_BANK_DETAILS, bank_details);
        // Storing paypal
        editor.putString(KEY_USER_PAYPAL, paypal);
        // Storing bitcoin wallet
        editor.putString(KEY_USER_BITCOIN, bitcoin_wallet_address);
        // Storing shop state
        editor.putString(KEY_USER_SHOP_STATE, shop_state);
        // Storing shop description
        editor.putString(KEY_USER_SHOP_DESC, shop_desc);
        // Storing shop namespace
        editor.putString(KEY_USER_SHOP_NAMESPACE, shop_namespace);
        // Storing shop canvas
        editor.putString(KEY_USER_SHOP_CANVAS, shop_canvas);
        // Storing shop avatar
        editor.putString(KEY_USER_SHOP_AVATAR, avatar);

        // commit changes
        editor.commit();
    }

    /**
     * Create global chatting session
     */
    public void createGlobalChatSession(String user_name) {

        // Storing temp login value as TRUE
        editor.putBoolean(TEMP_IS_LOGIN, true);

        // Storing temporary user name
        editor.putString(KEY_TEMP_USER_NAME, user_name);

        // Commit changes
        editor.commit();
    }

    /**
     * Checks the user login status; currently takes no action
     */
    public void checkLogin() {
        // Check login status
        if (!this.isLoggedIn()) {
        }
    }


    /**
     * Get stored session data
     */
    public HashMap<String, String> getUserDetails() {

        HashMap<String, String> user = new HashMap<String, String>();

        // username
        user.put(KEY_USER_USERNAME, pref.getString(KEY_USER_USERNAME, ""));

        // userid
        user.put(KEY_USER_ID, pref.getString(KEY_USER_ID, ""));

        // shop_name
        user.put(KEY_USER_SHOP, pref.getString(KEY_USER_SHOP, ""));

        // temp_name
        user.put(KEY_TEMP_USER_NAME, pref.getString(KEY_TEMP_USER_NAME, ""));

        // name
        user.put(KEY_USER_NAME, pref.getString(KEY_USER_NAME, ""));

        // email
        user.put(KEY_USER_EMAIL, pref.getString(KEY_USER_EMAIL, ""));

        // phone
        user.put(KEY_USER_PHONE, pref.getString(KEY_USER_PHONE, ""));

        // address
        user.put(KEY_USER_ADDRESS, pref.getString(KEY_USER_ADDRESS, ""));

        // postcode
        user.put(KEY_USER_POSTCODE, pref.getString(KEY_USER_POSTCODE, ""));

        // country
        user.put(KEY_USER_COUNTRY, pref.getString(KEY_USER_COUNTRY, ""));

        // bank
        user.put(KEY_USER_BANK_DETAILS, pref.getString(KEY_USER_BANK_DETAILS, ""));

        // paypal
        user.put(KEY_USER_PAYPAL, pref.getString(KEY_USER_PAYPAL, ""));

        // bitcoin wallet
        user.put(KEY_USER_BITCOIN, pref.getString(KEY_USER_BITCOIN, ""));

        // shop_state
        user.put(KEY_USER_SHOP_STATE, pref.getString(KEY_USER_SHOP_STATE, ""));

        // shop_desc
        user.put(KEY_USER_SHOP_DESC, pref.getString(KEY_USER_SHOP_DESC, ""));

        // shop_namespace
        user.put(KEY_USER_SHOP_NAMESPACE, pref.getString(KEY_USER_SHOP_NAMESPACE, ""));

        // shop_canvas
        user.put(KEY_USER_SHOP_CANVAS, pref.getString(KEY_USER_SHOP_CANVAS, ""));

        // shop_avatar
        user.put(KEY_USER_SHOP_AVATAR, pref.getString(KEY_USER_SHOP_AVATAR, ""));

        // return user
        return user;
    }

    /**
     * Clear session details
     */
    public void logoutUser() {

        // Clearing all data from Shared Preferences
        editor.clear();
        editor.commit();

        // Create temporary user for global chatting
        new CreateTempUser(_context);
    }

    /**
     * Quick check for login
     */
    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * Get temporary login state for global chatting
     */
    public boolean isTempLoggedIn() {

        return pref.getBoolean(TEMP_IS_LOGIN, false);
    }
}
