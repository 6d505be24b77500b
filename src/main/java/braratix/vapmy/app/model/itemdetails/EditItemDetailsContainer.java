/*
 * Carries two strings, errors and results, which the constructor fixes because the class has no
 * setters. Getters read them back, and toString prints both, results first.
 */
package braratix.vapmy.app.model.itemdetails;

public class EditItemDetailsContainer {
    private String errors;
    private String results;

    public EditItemDetailsContainer(String errors, String results) {
        this.errors = errors;
        this.results = results;
    }

    public String getResults() {
        return results;
    }

    public String getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        return "EditItemDetailsContainer{" +
                "results='" + results + '\'' +
                ", errors='" + errors + '\'' +
                '}';
    }
}
