/*
 * Wraps one UserShopModel, fixed by the constructor and read through getResults.
 */
package braratix.vapmy.app.model.usershop;

public class UserShopContainer {

    UserShopModel results;

    /**
     * Stores the argument as given, null included.
     */
    public UserShopContainer(UserShopModel results) {
        this.results = results;
    }

    public UserShopModel getResults() {
        return results;
    }

    @Override
    public String toString() {
        return "UserShopContainer{" +
                "results=" + results +
                '}';
    }
}
