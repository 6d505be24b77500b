/*
 * Binds a LoginModel result and an errors string at construction and exposes them read-only
 * through getters.
 */
package braratix.vapmy.app.model.login;

public class LoginContainer {
    LoginModel results;
    String errors;

    /**
     * Either argument may be null; both are stored without checks.
     */
    public LoginContainer(LoginModel results, String errors) {
        this.results = results;
        this.errors = errors;
    }

    public LoginModel getResults() {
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
