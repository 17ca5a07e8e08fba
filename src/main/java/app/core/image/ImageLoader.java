package app.core.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows an image from a web address or a picked file in an ImageView, through Universal Image
 * Loader. The loader is set up with its default configuration on first use.
 */
public class ImageLoader {

    /**
     * options may be null, which uses the loader's default display options.
     */
    public static void load(ImageView view, String url, DisplayImageOptions options) {
        loader(view.getContext()).displayImage(url, view, options);
    }

    public static void loadImage(ImageView view, String url, DisplayImageOptions options) {
        load(view, url, options);
    }

    /**
     * Shows a local image (content:// or file://). cache decides whether the image is kept in the
     * memory and disk caches.
     */
    public static void load(ImageView view, Uri uri, boolean cache) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(cache)
                .cacheOnDisk(cache)
                .build();
        load(view, uri.toString(), options);
    }

    private static com.nostra13.universalimageloader.core.ImageLoader loader(Context context) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }
}
