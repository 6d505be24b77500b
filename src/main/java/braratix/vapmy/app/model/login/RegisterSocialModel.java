package braratix.vapmy.app.model.login;

/**
 * The register/social answer carries the same user details as a login.
 */
public class RegisterSocialModel extends LoginDetailsModel {
}
