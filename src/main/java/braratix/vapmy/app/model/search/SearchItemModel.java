/*
 * Declares no members, so an instance holds no data of its own.
 */
package braratix.vapmy.app.model.search;

public class SearchItemModel {
}
