package app.core.media;

import android.net.Uri;
import android.widget.ImageView;

import app.core.image.ImageLoader;

/**
 * Shows a picked local image (content:// or file://) in an ImageView; the KYC screen's name for
 * {@link ImageLoader#load(ImageView, Uri, boolean)}.
 */
public class ImageProcessor {

    /**
     * cache decides whether the image is kept in the memory and disk caches.
     */
    public static void process(ImageView view, Uri uri, boolean cache) {
        ImageLoader.load(view, uri, cache);
    }
}
