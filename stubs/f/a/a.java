// Stand-in for BannerSlider's Banner (banners.Banner); the app names it by its obfuscated name f.a.a.
package f.a;

import android.widget.ImageView;

/** One banner of a BannerSlider: something that can put its image into an ImageView. */
public abstract class a {
    public abstract void display(ImageView imageView);
}
