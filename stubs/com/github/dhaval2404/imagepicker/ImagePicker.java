// Stand-in for dhaval2404 ImagePicker (com.github.dhaval2404:imagepicker is not served by Maven Central).
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.github.dhaval2404.imagepicker.constant.ImageProvider;
import com.github.dhaval2404.imagepicker.listener.DismissListener;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Picks an image for an activity or fragment and hands it back to its onActivityResult: the
 * picked image's Uri in getData() with RESULT_OK, or RESULT_ERROR with a message for getError().
 * This stand-in has no camera screen and no crop or compress step: it picks from the gallery
 * through the system's content picker and hands back the image as it is. A camera-only request
 * gets RESULT_ERROR.
 */
public class ImagePicker {
    public static final int RESULT_ERROR = 64;
    static final String EXTRA_ERROR = "extra.error";

    public static Builder with(Activity activity) {
        return new Builder(activity, null);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.requireActivity(), fragment);
    }

    /** The message of a RESULT_ERROR result. */
    public static String getError(Intent data) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        return error != null ? error : "Unknown Error!";
    }

    public static class Builder {
        private final Activity activity;
        private final Fragment fragment;
        private ImageProvider imageProvider = ImageProvider.BOTH;
        private Function1<ImageProvider, Unit> imageProviderInterceptor;

        Builder(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        /** No crop step here: the image is handed back whole. */
        public Builder crop() {
            return this;
        }

        public Builder cameraOnly() {
            this.imageProvider = ImageProvider.CAMERA;
            return this;
        }

        /** No compress step here: the image is handed back at its own size. */
        public Builder compress(int maxSize) {
            return this;
        }

        /** No resize step here: the image is handed back at its own size. */
        public Builder maxResultSize(int width, int height) {
            return this;
        }

        /** Nothing is saved here: the picked image's own Uri is handed back. */
        public Builder saveDir(File file) {
            return this;
        }

        public Builder setImageProviderInterceptor(Function1<ImageProvider, Unit> interceptor) {
            this.imageProviderInterceptor = interceptor;
            return this;
        }

        /** The listener is for the choose-a-source dialog, which this stand-in never shows. */
        public Builder setDismissListener(DismissListener listener) {
            return this;
        }

        /** Starts picking; the result comes to onActivityResult with this request code. */
        public void start(int requestCode) {
            if (imageProvider == ImageProvider.CAMERA) {
                sendError(requestCode, "Camera is not available");
                return;
            }
            if (imageProviderInterceptor != null) {
                imageProviderInterceptor.invoke(ImageProvider.GALLERY);
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivityForResult(intent, requestCode);
                }
            } catch (ActivityNotFoundException e) {
                sendError(requestCode, "No gallery app found");
            }
        }

        private void sendError(int requestCode, String message) {
            Intent data = new Intent().putExtra(EXTRA_ERROR, message);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, RESULT_ERROR, data);
                return;
            }
            try {
                activity.createPendingResult(requestCode, data,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE).send(RESULT_ERROR);
            } catch (PendingIntent.CanceledException e) {
                // the activity is gone: nobody is left to tell
            }
        }
    }
}
