/*
 * Declares one method, isSection, through which each implementing entry reports whether it is a
 * section.
 */
package braratix.vapmy.app.model.navdrawer;

public interface Item {
    public boolean isSection();
}
