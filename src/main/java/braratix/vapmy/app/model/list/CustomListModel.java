/*
 * Holds four strings for one list entry, an id plus vanity url, name and description, each with a
 * getter and setter and all printed by toString.
 */
package braratix.vapmy.app.model.list;

public class CustomListModel {

    /**
     * Every field starts null and stays null until its setter runs; toString then prints it as
     * 'null' inside quotes.
     */
    private String id, vanity_url, vanity_name, vanity_description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVanity_url() {
        return vanity_url;
    }

    public void setVanity_url(String vanity_url) {
        this.vanity_url = vanity_url;
    }

    public String getVanity_name() {
        return vanity_name;
    }

    public void setVanity_name(String vanity_name) {
        this.vanity_name = vanity_name;
    }

    public String getVanity_description() {
        return vanity_description;
    }

    public void setVanity_description(String vanity_description) {
        this.vanity_description = vanity_description;
    }

    @Override
    public String toString() {
        return "CustomListModel{" +
                "id='" + id + '\'' +
                ", vanity_url='" + vanity_url + '\'' +
                ", vanity_name='" + vanity_name + '\'' +
                ", vanity_description='" + vanity_description + '\'' +
                '}';
    }
}
