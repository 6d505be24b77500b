/*
 * Wraps a list of child categories in a Serializable object so it can go through a Bundle to the
 * child-category screen.
 */
package braratix.vapmy.app.model.category;

import java.io.Serializable;
import java.util.List;

public class CategoryChildHolder implements Serializable {

    private List<ChildModel> childList;

    public List<ChildModel> getChildList() {
        return childList;
    }

    public void setChildList(List<ChildModel> childList) {
        this.childList = childList;
    }
}
