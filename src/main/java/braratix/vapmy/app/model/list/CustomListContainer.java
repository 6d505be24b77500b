/*
 * Pairs a list of CustomListModel entries with an errors string, both read and written through
 * plain accessors.
 */
package braratix.vapmy.app.model.list;

import java.util.ArrayList;

public class CustomListContainer {

    private String errors;
    /**
     * This field has no initializer, so getResults returns null until setResults is called.
     */
    private ArrayList<CustomListModel> results;

    public String getErrors() {
        return errors;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }

    public ArrayList<CustomListModel> getResults() {
        return results;
    }

    public void setResults(ArrayList<CustomListModel> results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return "CustomListContainer{" +
                "results=" + results +
                ", errors='" + errors + '\'' +
                '}';
    }
}
