/*
 * Carries one CustomListItemModel and an errors string, both set by the constructor. There are no
 * setters, so outside this package neither reference can be changed afterwards.
 */
package braratix.vapmy.app.model.list;

public class CustomListItemContainer {
    CustomListItemModel results;
    String errors;

    public CustomListItemContainer(CustomListItemModel results, String errors) {
        this.results = results;
        this.errors = errors;
    }

    public CustomListItemModel getResults() {
        return results;
    }

    public String getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        return "CustomListItemContainer{" +
                "results=" + results +
                ", errors='" + errors + '\'' +
                '}';
    }
}
