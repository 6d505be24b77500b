/*
 * Holds two image strings for a forum thread, image128 and image640, each with its own getter and
 * setter. A toString prints both quoted values for logging or debugging.
 */
package braratix.vapmy.app.model.forum;

public class ForumThreadImages{
    private String image128;
    private String image640;

    public String getImage128() {
        return image128;
    }

    public void setImage128(String image128) {
        this.image128 = image128;
    }

    public String getImage640() {
        return image640;
    }

    public void setImage640(String image640) {
        this.image640 = image640;
    }

    @Override
    public String toString() {
        return "ForumThreadImages{" +
                "image128='" + image128 + '\'' +
                ", image640='" + image640 + '\'' +
                '}';
    }
}
