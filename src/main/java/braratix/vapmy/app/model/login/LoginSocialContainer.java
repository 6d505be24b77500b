/*
 * Holds a LoginDetailsModel result and an errors string, both set once by the constructor and read
 * through getters.
 */
package braratix.vapmy.app.model.login;

public class LoginSocialContainer {

    LoginDetailsModel results;
    String errors;

    /**
     * No validation is done, so a null result or errors value is stored as given.
     */
    public LoginSocialContainer(LoginDetailsModel results, String errors) {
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
        return "LoginSocialContainer{" +
                "results=" + results +
                ", errors='" + errors + '\'' +
                '}';
    }
}
