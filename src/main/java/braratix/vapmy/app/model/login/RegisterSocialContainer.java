/*
 * Wraps a RegisterSocialModel result with an errors string. Both fields are private, set only by
 * the constructor and read through getters, so the two references do not change after creation.
 */
package braratix.vapmy.app.model.login;

public class RegisterSocialContainer {
    private RegisterSocialModel results;
    private String errors;

    public RegisterSocialContainer(RegisterSocialModel results, String errors) {
        this.results = results;
        this.errors = errors;
    }

    public RegisterSocialModel getResults() {
        return results;
    }

    public String getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        return "RegisterSocialContainer{" +
                "results=" + results +
                ", errors='" + errors + '\'' +
                '}';
    }
}
