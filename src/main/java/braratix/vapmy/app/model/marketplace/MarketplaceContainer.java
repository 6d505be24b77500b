/*
 * Holds a list of MarketplaceModel entries with a getter and a debug string.
 */
package braratix.vapmy.app.model.marketplace;

import java.util.ArrayList;

public class MarketplaceContainer {

    /**
     * Starts empty, so getResults gives an empty list, not null, when unfilled.
     */
    ArrayList<MarketplaceModel> results = new ArrayList<>();

    public ArrayList<MarketplaceModel> getResults() {
        return results;
    }

    @Override
    public String toString() {
        return "MarketplaceContainer{" +
                "results=" + results +
                '}';
    }
}
