/*
 * Declares no fields, so an answer parsed into it keeps nothing of the body.
 */
package braratix.vapmy.app.model.logout;

public class LogoutContainer {
}
