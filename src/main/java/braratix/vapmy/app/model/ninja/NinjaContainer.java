/*
 * Holds one string result, which stays null until set by reflection.
 */
package braratix.vapmy.app.model.ninja;

public class NinjaContainer {

    private String results;

    public String getResults() {
        return results;
    }
}
