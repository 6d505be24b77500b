/*
 * Declares a single no-argument update callback for implementing classes to provide.
 */
package braratix.vapmy.app.interfaces;

public interface Updateable {

	public void update();
}
