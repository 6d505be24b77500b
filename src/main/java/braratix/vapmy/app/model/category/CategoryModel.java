/*
 * A category as the server describes it: id, name, item count as text, and an optional holder of
 * child categories.
 */
package braratix.vapmy.app.model.category;

public class CategoryModel {

    private String category_id;
    private String name;
    /**
     * Kept as a String, so the adapters can set it on a TextView directly.
     */
    private String count;
    /**
     * This holder is the type MainActivity's onCategoryHasChildSelected receives for categories
     * that have children.
     */
    private CategoryChildHolder child;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public CategoryChildHolder getChild() {
        return child;
    }

    public void setChild(CategoryChildHolder child) {
        this.child = child;
    }
}
