package braratix.vapmy.app.model.list;

/**
 * Pairs one CustomListItemModel with an error string. The constructor accepts nulls for either
 * argument without checking, so callers must test both.
 */
public class CustomLisItemContainer {
    CustomListItemModel results;
    String errors;

    public CustomLisItemContainer(CustomListItemModel results, String errors) {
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
        // The label printed here differs from the class name. Search logs for the printed label.
        return "CustomListItemContainer{" +
                "results=" + results +
                ", errors='" + errors + '\'' +
                '}';
    }
}
