/*
 * One entry of an item list: category, item and user ids, name, price and thumbnail, each with a
 * getter and a setter.
 */
package braratix.vapmy.app.model.itemdetails;

public class ItemListModel {

    private String category;
    private String item_id;
    private String name;
    /**
     * Price is text and is shown as given, with no number formatting.
     */
    private String price;
    /**
     * Paired with item_id, these are the two ids the item detail URL is built from.
     */
    private String user_id;
    /**
     * LatestAdapter reads getImage100 from this model for the row thumbnail.
     */
    private ThumbnailModel thumbnail;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public ThumbnailModel getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(ThumbnailModel thumbnail) {
        this.thumbnail = thumbnail;
    }
}
