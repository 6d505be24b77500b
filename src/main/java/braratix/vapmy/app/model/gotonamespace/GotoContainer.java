/*
 * Pairs a GotoModel result with an errors string. Both are set through the constructor and read
 * back through getters; there are no setters, and toString prints both fields.
 */
package braratix.vapmy.app.model.gotonamespace;

public class GotoContainer
{
    GotoModel results;
    String errors;

    public GotoContainer(GotoModel results, String errors)
    {
        this.results = results;
        this.errors = errors;
    }

    public String getErrors(){
        return errors;
    }

    @Override
    public String toString() {
        return "GotoContainer{" +
                "results=" + results +
                ", errors='" + errors + '\'' +
                '}';
    }

    public GotoModel getResults() {
        return results;
    }
}
