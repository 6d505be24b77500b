/*
 * Compile-time constants: server endpoint URLs for account, settings, item, category, chat, search
 * and forum calls, a first-page number, and two tag strings that identify which screen started an
 * image upload.
 */
package braratix.vapmy.app.utils;

public final class Constants {

    /**
     * Holder for build-level switches. Because DEVELOPER_MODE is static final and false, the
     * compiler inlines it, and any if block guarded by it is left out of the compiled code.
     */
    public static class Config {
        public static final boolean DEVELOPER_MODE = false;
    }

    public static final String REGISTER = "https://marketplace.example/api/v2/register";
    public static final String REGISTER_SOCIAL = "https://marketplace.example/api/v2/register/social";
    public static final String LOGIN = "https://marketplace.example/api/v2/login";
    public static final String LOGIN_SOCIAL = "https://marketplace.example/api/v2/login/social";
    public static final String LOGOUT = "https://marketplace.example/api/v2/logout";
    public static final String CREATE_CUSTOM_LIST = "https://marketplace.example/api/v2/user/vanity/new";
    public static final String EDIT_CUSTOM_LIST = "https://marketplace.example/api/v2/user/vanity/edit";
    public static final String SETTINGS = "https://marketplace.example/api/v2/setting";
    public static final String SAVE_SETTINGS = "https://marketplace.example/api/v2/setting/set";
    public static final String CHANGE_PASSWORD = "https://marketplace.example/api/v2/setting/change_password";
    /**
     * SendImageHttpPost gets its target URL from its caller as source_url and does not read these
     * constants itself.
     */
    public static final String SERVER_UPLOAD_URI = "http://marketplace.example/api/v2/item/new";
    public static final String MANAGE_ADD_PHOTO = "http://marketplace.example/api/item/upload_image";
    public static final String EDIT_ITEM = "http://marketplace.example/api/v2/item/edit";
    public static final String DELETE_ITEM = "http://marketplace.example/api/v2/item/delete";
    public static final String HOST_URL = "http://marketplace.example";
    public static final String HOME_URL = "http://marketplace.example/android/home";
    public static final String GOTO_SHOPNS = "http://marketplace.example/api/v2/goto/";
    public static final String GET_LIST = "http://marketplace.example/api/v2/user/vanities/";
    /**
     * Authenticate posts to this endpoint for encrypt and to TEST_DECRYPTION for both decrypt
     * overloads, in each case with a single "string" form field.
     */
    public static final String TEST_ENCRYPTION = "https://marketplace.example/api/v2/test_encryption";
    public static final String TEST_DECRYPTION = "https://marketplace.example/api/v2/test_decryption";
    public static final String CATEGORY_ITEMS = "http://marketplace.example/api/v2/category/";
    public static final String CATEGORIES_LIST = "http://marketplace.example/api/v2/categories";
    public static final String VANITY_ITEM = "http://marketplace.example/api/v2/user/vanity/";
    public static final String LATEST_ITEM_LIST = "http://marketplace.example/api/v2/latest";
    public static final String ITEM_DETAILS = "http://marketplace.example/api/v2/item/";
    public static final String USER_SHOP_DETAILS = "http://marketplace.example/api/v2/shop/";
    public static final String GLOBAL_CHAT = "http://marketplace.example/api/v2/chat";
    public static final String POST_GLOBAL_CHAT = "http://marketplace.example/api/v2/chat/new";
    public static final String SEARCH_ITEM = "http://marketplace.example/api/v2/search";
    public static final String MARKETPLACE_LIST = "http://marketplace.example/api/v2/marketplace";
    public static final String FORUM_LIST = "http://marketplace.example/api/v2/forum";
    public static final String FORUM_THREAD = "http://marketplace.example/api/v2/forum/details/";
    public static final String POST_THREAD_REPLY = "http://marketplace.example/api/v2/forum/comment";
    /**
     * Page numbering starts at one, not zero.
     */
    public static final int FIRST_PAGE = 1;
    /**
     * After a successful upload, SendImageHttpPost compares its flag with this value and with
     * FROM_UPLOADFRAGMENT to pick which fragment refresh hook to call; a flag that matches neither
     * refreshes nothing.
     */
    public static final String FROM_ADDPHOTOFRAGMENT = "addphoto_f";
    public static final String FROM_UPLOADFRAGMENT = "upload_f";
}
