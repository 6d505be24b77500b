/*
 * Holds a list of ItemListModel entries in one results field, with a getter and a debug string.
 */
package braratix.vapmy.app.model.latest;

import java.util.ArrayList;

import braratix.vapmy.app.model.itemdetails.ItemListModel;

public class LatestContainer {
    /**
     * Starts as an empty list, so getResults returns an empty list rather than null when nothing
     * has filled it.
     */
    ArrayList<ItemListModel> results = new ArrayList<>();

    public ArrayList<ItemListModel> getResults() {
        return results;
    }

    @Override
    public String toString() {
        return "LatestContainer [results=" + results + "]";
    }
}
