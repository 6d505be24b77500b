/*
 * Holds one image record as plain strings: an id, four variant strings named image50, image100,
 * resized and original, and a primary value, each with a getter and setter. It is Serializable,
 * and toString prints all six fields in quotes. The Gson annotation maps the id to a JSON key that
 * differs from the Java field name.
 */
package braratix.vapmy.app.model.itemdetails;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemImageModel implements Serializable{
    /**
     * Gson reads and writes this field under the JSON key id, so renaming the Java field leaves
     * the JSON key unchanged.
     */
    @SerializedName("id")
    private String image_id;
    private String image50;
    private String image100;
    private String resized;
    private String original;
    /**
     * Kept as a String, not a boolean, so any text the source supplies is stored as it is.
     */
    private String primary;

    @Override
    public String toString() {
        return "ItemImageModel{" +
                "image_id='" + image_id + '\'' +
                ", image50='" + image50 + '\'' +
                ", image100='" + image100 + '\'' +
                ", resized='" + resized + '\'' +
                ", original='" + original + '\'' +
                ", primary='" + primary + '\'' +
                '}';
    }

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getImage50() {
        return image50;
    }

    public void setImage50(String image50) {
        this.image50 = image50;
    }

    public String getImage100() {
        return image100;
    }

    public void setImage100(String image100) {
        this.image100 = image100;
    }

    public String getResized() {
        return resized;
    }

    public void setResized(String resized) {
        this.resized = resized;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }
}
