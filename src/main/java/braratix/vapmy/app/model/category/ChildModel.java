/*
 * A child category with its id, count and title, all as strings. It is Serializable so a list of
 * them can travel inside CategoryChildHolder in a Bundle.
 */
package braratix.vapmy.app.model.category;

import java.io.Serializable;

public class ChildModel implements Serializable {

    private String childId;
    private String count;
    private String title;

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
