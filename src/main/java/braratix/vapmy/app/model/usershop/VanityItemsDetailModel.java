/*
 * One item with its id, name, category, price and image list, all kept as text and reached through
 * plain getters and setters. Setters store what they are given without checks. getImages and
 * setImages share the list itself, so a caller that changes the returned list changes this item.
 */
package braratix.vapmy.app.model.usershop;

import java.util.ArrayList;

public class VanityItemsDetailModel {

    private String item_id;
    private String name;
    /**
     * The price is text, so ordering prices as strings puts "9.00" after "26.00"; parse it before
     * comparing or adding.
     */
    private String price;
    private String category;
    private ArrayList<VanityItemsDetailImagesModel> images;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public ArrayList<VanityItemsDetailImagesModel> getImages() {
        return images;
    }

    public void setImages(ArrayList<VanityItemsDetailImagesModel> images) {
        this.images = images;
    }
}
