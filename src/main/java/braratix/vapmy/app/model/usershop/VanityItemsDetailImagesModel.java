/*
 * Holds three strings about one image, filename, primary_image and rotate, with getters, setters
 * and a debug string.
 */
package braratix.vapmy.app.model.usershop;

public class VanityItemsDetailImagesModel {
    /**
     * All three fields are strings, so callers must read primary_image and rotate as text or parse
     * them themselves. Each field starts null until its setter runs.
     */
    private String filename, primary_image, rotate;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getPrimary_image() {
        return primary_image;
    }

    public void setPrimary_image(String primary_image) {
        this.primary_image = primary_image;
    }

    public String getRotate() {
        return rotate;
    }

    public void setRotate(String rotate) {
        this.rotate = rotate;
    }

    @Override
    public String toString() {
        return "VanityItemsDetailImagesModel{" +
                "filename='" + filename + '\'' +
                ", primary_image='" + primary_image + '\'' +
                ", rotate='" + rotate + '\'' +
                '}';
    }
}
