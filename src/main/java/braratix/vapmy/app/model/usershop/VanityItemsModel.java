/*
 * Wraps the list of items that an answer carries under results.
 */
package braratix.vapmy.app.model.usershop;

import java.util.ArrayList;

public class VanityItemsModel {

    private ArrayList<VanityItemsDetailModel> results;

    public ArrayList<VanityItemsDetailModel> getResults() {
        return results;
    }
}
