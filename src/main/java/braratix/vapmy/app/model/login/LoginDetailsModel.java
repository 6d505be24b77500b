/*
 * Holds one user's account, payment and shop details as plain strings that can only be read. With
 * no setters and no constructor, every field stays null until something sets it by reflection, as
 * Gson does when it parses a JSON object whose keys match these field names.
 */
package braratix.vapmy.app.model.login;

public class LoginDetailsModel {

    /**
     * The underscores in these names matter if Gson fills the object with its default naming. It
     * matches JSON keys to field names exactly, so renaming a field would leave it null.
     */
    private String user_id;
    private String username;
    private String name;
    private String email;
    private String phone;
    private String address;
    private String postcode;
    private String country;
    private String bank_details;
    private String paypal;
    private String bitcoin_wallet_address;
    private String shop_name;
    private String shop_state;
    private String shop_desc;
    private String shop_namespace;
    private String shop_canvas;
    private String avatar;

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getCountry() {
        return country;
    }

    public String getBank_details() {
        return bank_details;
    }

    public String getPaypal() {
        return paypal;
    }

    public String getBitcoin_wallet_address() {
        return bitcoin_wallet_address;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_state() {
        return shop_state;
    }

    public String getShop_desc() {
        return shop_desc;
    }

    public String getShop_namespace() {
        return shop_namespace;
    }

    public String getShop_canvas() {
        return shop_canvas;
    }

    public String getAvatar() {
        return avatar;
    }
}
