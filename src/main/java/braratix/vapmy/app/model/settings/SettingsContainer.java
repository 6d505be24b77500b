/*
 * Stores a LoginDetailsModel result and an errors string given to the constructor and exposes them
 * through getters.
 */
package braratix.vapmy.app.model.settings;

import braratix.vapmy.app.model.login.LoginDetailsModel;

public class SettingsContainer {
    LoginDetailsModel results;
    String errors;

    /**
     * Both arguments are stored as given, with no null check, so either getter may return null.
     */
    public SettingsContainer(LoginDetailsModel results, String errors) {
        this.results = results;
        this.errors = errors;
    }

    public LoginDetailsModel getResults() {
        return results;
    }

    public String getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        return "LoginContainer{" +
                "results=" + results +
                ", errors='" + errors + '\'' +
                '}';
    }
}
