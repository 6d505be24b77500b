/*
 * A shop's name, description and list of vanities, each null until filled by reflection.
 * getVanities returns the stored list itself, so changes to it reach this object.
 */
package braratix.vapmy.app.model.usershop;

import java.util.ArrayList;

public class UserShopModel {

    private String shop_name;
    private String shop_desc;
    private ArrayList<UserVanitiesModel> vanities;

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_desc() {
        return shop_desc;
    }

    public ArrayList<UserVanitiesModel> getVanities() {
        return vanities;
    }
}
