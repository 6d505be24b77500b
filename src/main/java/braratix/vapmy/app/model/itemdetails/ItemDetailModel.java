/*
 * Read-only item details, including the owner's user id and a list of images. ItemDetailActivity
 * fills its views from these getters. It also compares user_id with the session to decide
 * ownership.
 */
package braratix.vapmy.app.model.itemdetails;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemDetailModel implements Serializable {

    private String item_id;
    /**
     * The owner's id; it is compared with the session user id and passed to AddPhotoFragment as
     * "user_id".
     */
    private String user_id;
    private String name;
    private String price;
    private String category;
    private String description;
    /**
     * ItemDetailActivity adds one image view per entry, in list order.
     */
    private ArrayList<ItemImageModel> images;

    public String getItem_id() {
        return item_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<ItemImageModel> getImages() {
        return images;
    }
}
