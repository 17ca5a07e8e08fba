/*
 * One static call does both steps in order: the image is inserted into MediaStore first, and only
 * the returned content address is shared.
 */
package gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Saves a picture (the payment QR card) to the device gallery and offers to share it, with a line
 * of text, through the apps that can send images.
 */
public class ImageSaver {

    public static void saveImage(Activity activity, Bitmap bitmap, String title, String description, String shareText) {
        try {
            String saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, description);
            // insertImage returns null when the insert fails; the share step is then skipped
            // because there is nothing to attach.
            if (saved == null) {
                Toast.makeText(activity, "Could not save the image", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(activity, "Saved to gallery", Toast.LENGTH_SHORT).show();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(saved));
            share.putExtra(Intent.EXTRA_TEXT, shareText);
            // Lets the app picked in the chooser read the content Uri it is handed.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(share, title));
        } catch (Exception e) {
            // Any exception is recorded in Crashlytics and shown to the user with the same message
            // as a failed insert.
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(activity, "Could not save the image", Toast.LENGTH_LONG).show();
        }
    }
}
