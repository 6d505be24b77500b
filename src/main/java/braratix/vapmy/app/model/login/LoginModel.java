/*
 * Wrapper whose results field carries one user's details, or null when absent.
 */
package braratix.vapmy.app.model.login;

public class LoginModel {

    private LoginDetailsModel results;

    public LoginDetailsModel getResults() {
        return results;
    }
}
