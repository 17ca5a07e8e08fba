/*
 * Opens the system picker for an image once per fresh start, and its answer comes back to
 * onActivityResult(). The chosen picture is turned into ARGB pixels and passed through the two
 * decode() methods. Those try up to four reads: local then whole-picture threshold, first with
 * TRY_HARDER alone, then with PURE_BARCODE added. Every path ends in setResult() and finish(), so
 * the caller always gets an answer.
 */
package com.brirovo.qrcodescanner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR reader for the scan-and-pay screen: the user picks a picture of the payee's QR code, and the
 * code's text is returned as the "got_qr_scan_relult" extra (RESULT_OK). A picture holding no
 * readable code returns RESULT_CANCELED with the reason as "error_decoding_image"; backing out of
 * the picker returns RESULT_CANCELED alone.
 */
public class QrCodeActivity extends AppCompatActivity {

    /**
     * Request code for the picker; onActivityResult() does not compare against it.
     */
    public static final int PICK_IMAGE = 201;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity, for example after rotation, does not open a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty result gives RESULT_CANCELED with no extras.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            // decodeStream() gives null for data that is not an image; the getWidth() call that
            // follows then throws, and that ends in the catch below.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One int per pixel: a 4000 by 3000 picture needs 12,000,000 ints, about 48 MB, which
            // is why OutOfMemoryError is caught too.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            String text = decode(new RGBLuminanceSource(width, height, pixels));
            setResult(RESULT_OK, new Intent().putExtra("got_qr_scan_relult", text));
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            // String.valueOf() turns a null exception message into the text "null", so the extra
            // is never null.
            setResult(RESULT_CANCELED, new Intent().putExtra("error_decoding_image", String.valueOf(e.getMessage())));
        }
        finish();
    }

    /**
     * The code's text, read trying harder; a code the finder still misses is read again as a pure
     * barcode (a picture holding just the code, as the app's own QR codes are).
     */
    private static String decode(LuminanceSource source) throws NotFoundException {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return decode(source, hints);
        } catch (NotFoundException e) {
            // The same map is reused, so the second round runs with both TRY_HARDER and
            // PURE_BARCODE.
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            // A NotFoundException from this round reaches onActivityResult() and becomes
            // RESULT_CANCELED.
            return decode(source, hints);
        }
    }

    /**
     * The local threshold misses codes drawn in a mid-tone colour on white (as the app's own QR
     * code is), so the whole-picture threshold is tried next.
     */
    private static String decode(LuminanceSource source, Map<DecodeHintType, Object> hints) throws NotFoundException {
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (NotFoundException e) {
            // A new reader is made for each try, and the same luminance source is read again with
            // the other binarizer.
            return new MultiFormatReader().decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints).getText();
        }
    }
}
