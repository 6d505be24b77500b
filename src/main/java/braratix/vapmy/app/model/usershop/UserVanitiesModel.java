/*
 * Holds four strings describing a vanity entry, an id, url, name and count, each with a getter and
 * setter.
 */
package braratix.vapmy.app.model.usershop;

public class UserVanitiesModel {

    /**
     * All four start null, and count is a string like the rest. Numeric use therefore needs
     * parsing, and Integer.parseInt throws on null or non-digit text.
     */
    private String vanity_id, vanity_url, vanity_name, count;

    public String getVanity_id() {
        return vanity_id;
    }

    public void setVanity_id(String vanity_id) {
        this.vanity_id = vanity_id;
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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }


    @Override
    public String toString() {
        // Each value prints inside single quotes, so an unset field appears as 'null'.
        return "UserVanitiesModel{" +
                "vanity_id='" + vanity_id + '\'' +
                ", vanity_url='" + vanity_url + '\'' +
                ", vanity_name='" + vanity_name + '\'' +
                ", count='" + count + '\'' +
                '}';
    }
}
