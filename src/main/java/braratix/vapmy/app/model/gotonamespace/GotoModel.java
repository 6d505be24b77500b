/*
 * Holds only a user id, readable through its single getter.
 */
package braratix.vapmy.app.model.gotonamespace;

public class GotoModel {

    private String user_id;

    public String getUser_id() {
        return user_id;
    }
}
