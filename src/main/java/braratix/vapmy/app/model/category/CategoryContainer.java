/*
 * Wraps a list of category models under the field results. The list starts empty rather than null,
 * and toString prints it.
 */
package braratix.vapmy.app.model.category;

import java.util.ArrayList;

public class CategoryContainer {
    ArrayList<CategoryModel> results = new ArrayList<CategoryModel>();

    public ArrayList<CategoryModel> getResults() {
        return results;
    }

    @Override
    public String toString() {
        return "CategoryContainer{" +
                "results=" + results +
                '}';
    }
}
