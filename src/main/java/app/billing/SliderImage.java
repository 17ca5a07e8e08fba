/*
 * Holds a single image address string for a banner, read through getImageUrl.
 */
package app.billing;

/**
 * One home-screen banner: the address of its image. It starts empty, not null.
 */
public class SliderImage extends BaseModel {

    public String imageUrl = "";

    public String getImageUrl() {
        return imageUrl;
    }
}
