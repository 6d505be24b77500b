/*
 * A Serializable pair of image strings, image50 and image100, with getters, setters and a
 * bracket-style toString that prints both values.
 */
package braratix.vapmy.app.model.itemdetails;

import java.io.Serializable;

public class ThumbnailModel implements Serializable {
    
    private String image50;    
    private String image100;

    public String getImage50() {
        return image50;
    }

    public String getImage100() {
        return image100;
    }

    public void setImage50(String image50) {
        this.image50 = image50;
    }

    public void setImage100(String image100) {
        this.image100 = image100;
    }

    @Override
    public String toString() {
        return "ThumbnailModel [image50=" + image50 + ", image100=" + image100
                + "]";
    }

}
