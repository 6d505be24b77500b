/*
 * Holds an array of vanity item strings alongside a VanityItemsModel, with accessors and a debug
 * string.
 */
package braratix.vapmy.app.model.list;

import java.util.Arrays;

import braratix.vapmy.app.model.usershop.VanityItemsModel;

public class CustomListItemModel {

    private String[] vanity_items;
    private VanityItemsModel items;

    public String[] getVanity_items() {
        return vanity_items;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through
     * getVanity_items.
     */
    public void setVanity_items(String[] vanity_items) {
        this.vanity_items = vanity_items;
    }

    public VanityItemsModel getItems() {
        return items;
    }

    public void setItems(VanityItemsModel items) {
        this.items = items;
    }


    @Override
    public String toString() {
        // Arrays.toString prints the array's elements rather than its identity hash, and prints
        // null for an unset array.
        return "CustomListModel{" +
                "vanity_items=" + Arrays.toString(vanity_items) +
                ", items=" + items +
                '}';
    }
}
