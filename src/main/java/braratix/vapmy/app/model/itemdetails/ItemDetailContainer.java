/*
 * A Serializable wrapper that holds one ItemDetailModel under results. A getter and setter read
 * and replace it, and toString prints it.
 */
package braratix.vapmy.app.model.itemdetails;

import java.io.Serializable;

public class ItemDetailContainer implements Serializable{
    private ItemDetailModel results;

    public ItemDetailModel getResults() {
        return results;
    }

    public void setResults(ItemDetailModel results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return "ItemDetailContainer{" +
                "results=" + results +
                '}';
    }
}
