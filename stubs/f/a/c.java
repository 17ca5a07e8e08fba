// Stand-in for BannerSlider's RemoteBanner (banners.RemoteBanner), named f.a.c by the app.
package f.a;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** A banner showing an image downloaded from a URL, through the app's Universal Image Loader. */
public class c extends a {
    private final String url;

    public c(String url) {
        this.url = url;
    }

    @Override
    public void display(ImageView imageView) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(imageView.getContext()));
        }
        imageLoader.displayImage(url, imageView);
    }
}
