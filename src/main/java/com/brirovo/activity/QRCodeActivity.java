/*
 * Displays the signed-in user's name, user id and a QR code, and shares that card as an image. The
 * QR image is cached in the session as Base64. onCreate shows a cached copy and hides the generate
 * button. generateQrCode builds a JSON object from session values, encodes it with TextEncoder and
 * the session key, renders it through generateQrBitmap and stores the result with saveQr. Sharing
 * first calls checkStoragePermission; captureView then draws idForSaveView into a bitmap that
 * shareQrCode writes as a PNG and offers through a FileProvider URI.
 */
package com.brirovo.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.brirovo.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

import app.prefs.SessionStore;
import app.util.TextEncoder;

import com.google.gson.JsonObject;
import com.google.zxing.MultiFormatWriter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class QRCodeActivity extends AppCompatActivity implements View.OnClickListener {
    static {
        // Enables AppCompat vector drawables from resources before any layout of this class is
        // inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static final String TAG = QRCodeActivity.class.getSimpleName();
    public SessionStore userSession;
    public Context context;
    public Toolbar toolbar;
    public ImageView myImage;
    public Bitmap bitmap;
    public ProgressDialog progressDialog;

    public TextView name, userid;
    public LinearLayout idForSaveView;
    /**
     * On API 23 and above it uses ContextCompat, below that the Resources call. If either throws,
     * the Resources call is tried once more and any exception from it reaches the caller.
     */
    public static final int getColorCompat(Context context, int id) {
        try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return ContextCompat.getColor(context, id);

                }
            else {
                return context.getResources().getColor(id);
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
            return context.getResources().getColor(id);
        }
    }
    /**
     * The local bitmap shadows the field. The shared image is the whole on-screen card, not the
     * generated QR alone.
     */
    public void shareQrCode(){
        Bitmap bitmap=null;
        bitmap = captureView(idForSaveView);
        try {
            // Written to the app's external cache under a fixed name taken from app_name, so each
            // share overwrites the previous file.
            File file = new File(getExternalCacheDir(),context.getResources().getString(R.string.app_name)+".png");
            FileOutputStream fOut = new FileOutputStream(file);
            // If captureView returned null, this throws inside the try and the exception is only
            // logged, so no chooser appears.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            file.setReadable(true, false);
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider declared as packageName + ".fileprovider"
            // whose paths cover the external cache directory, or getUriForFile throws
            // IllegalArgumentException.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", file));
            intent.putExtra(Intent.EXTRA_TEXT,context.getResources().getString(R.string.accept_share));
            intent.setType("image/png");
            startActivity(Intent.createChooser(intent, "Share QR Code"));

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {

      try {
          switch (v.getId()) {
              case R.id.btn_share:
                  // When permission is missing, checkStoragePermission starts a request and
                  // returns false, so this tap shares nothing.
                  if (checkStoragePermission()) {
                      shareQrCode();
                  }
                  break;
              case R.id.btn_QR:
                  generateQrCode();
                  break;
          }
      }catch (Exception e){
          FirebaseCrashlytics.getInstance().log(TAG);
          FirebaseCrashlytics.getInstance().recordException(e);


          e.printStackTrace();

      }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_qrcode);
        context = QRCodeActivity.this;
        userSession = new SessionStore(getApplicationContext());

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(context.getResources().getString(R.string.title_nav_qrcode));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

      idForSaveView = (LinearLayout) findViewById(R.id.idForSaveView);
        idForSaveView.setDrawingCacheEnabled(true);
        //getting id of name TextView
        name = (TextView) findViewById(R.id.name);
        //setting name into TextView
        name.setText(userSession.getFirstName2()+" "+userSession.getLastName());
        myImage = (ImageView) findViewById(R.id.QRCODE_IMG);
        userid = (TextView) findViewById(R.id.userid);
        userid.setText(userSession.getUserName());
        // A stored value of length 0 or 1 is treated as no cached QR.
        if (userSession.getQr().length()>1){
            byte[] decodedString = Base64.decode(userSession.getQr(), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            myImage.setImageBitmap(decodedByte);

        }
        findViewById(R.id.btn_QR).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        // The generate button is shown only while no cached QR exists.
        findViewById(R.id.btn_QR).setVisibility(userSession.getQr().length()>1? View.GONE:View.VISIBLE);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {

        // Request code 1 matches the one used in checkStoragePermission. Nothing here starts the
        // share, so after granting the user taps share again.
        if(requestCode==1) {
            try {


                Map<String, Integer> permissionResult = new HashMap<String, Integer>();
                permissionResult.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    permissionResult.put(permissions[i], grantResults[i]);
                }
            }catch (Exception e){
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);

            }

        }
    }
        /**
         * Returns a 700 by 700 QR image, or null when ZXing rejects the input with
         * IllegalArgumentException.
         */
        public final Bitmap generateQrBitmap(String QrString) {
            try {

                String data = QrString;
                Bitmap bitmap = null;
                int size = 700;

                BitMatrix bitMatrix;


                try {
                    MultiFormatWriter writer = new MultiFormatWriter();
                    BarcodeFormat format = BarcodeFormat.DATA_MATRIX;
                    bitMatrix = writer.encode(
                            data,
                            BarcodeFormat.QR_CODE,
                            size, size, null
                    );
                }catch (IllegalArgumentException Illegalargumentexception) {

                    return null;
                }

                int width = bitMatrix.getWidth();
                int height =  bitMatrix.getHeight();

                int[] pixels = new int[width * height];



                // Fills pixels row by row at index y * width + x; for width 700, module (3, 2)
                // lands at index 1403. Dark modules take colorPrimary and light ones opaque white
                // 0xFFFFFFFF.
                for (int y = 0; y < height; y++) {
                    int offset = y * width;
                    for (int x = 0; x < width; x++) {
                        pixels[offset + x] = bitMatrix.get(x, y) ?
                                getColorCompat(context,R.color.colorPrimary) : 0xFFFFFFFF;
                    }
                }
                // ARGB_4444 stores 16 bits per pixel, half the memory of ARGB_8888.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                bitmap.setPixels(pixels, 0, 700, 0, 0, width, height);
                return bitmap;

            }catch (Exception e){
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);


                e.printStackTrace();

            }
            // Reached only after an exception. The local bitmap exists only inside the try block,
            // so this returns the activity's bitmap field.
            return bitmap;
        }

        /**
         * Below API 23 permissions are granted at install time, so it returns true; any exception
         * returns false.
         */
        public final boolean checkStoragePermission(){
            try {


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int writephonestate = ContextCompat.checkSelfPermission(context,
                            Manifest.permission.READ_EXTERNAL_STORAGE);

                    if (writephonestate != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                1);
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            }catch (Exception e){
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);

            }
            return false;
        }
    /**
     * Renders the view at its current size onto a canvas filled with its background or with white.
     * A view with zero width or height makes createBitmap throw, and null is returned.
     */
    public final Bitmap captureView(View vw) {
        Bitmap bitmap = null;
        try {

            bitmap = Bitmap.createBitmap(vw.getWidth(), vw.getHeight(),Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable drawable = vw.getBackground();
            if (drawable != null) {
                drawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            vw.draw(canvas);
            return bitmap;
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Compresses to JPEG at quality 80 and Base64-encodes the bytes with NO_WRAP into one line.
     * Null or failed input gives "", which the length check treats as no cached QR.
     */
    public String encodeBitmapToBase64(Bitmap image) {
//        convert bitmap to base64
        if(image!=null) {

        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            byte[] imageBytes = baos.toByteArray();
            String encodedImage = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
            return  encodedImage.toString();

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return  "";
            }
        }
        return "";
    }

    public void generateQrCode() {
        try {


        // The keys are the values returned by the session getters. If two getters return the same
        // key, the later addProperty replaces the earlier value.
        JsonObject builder = new JsonObject();
        builder.addProperty(userSession.getRemitterId(), userSession.getFirstName2());
        builder.addProperty(userSession.getLastName2(),userSession.getLastName());
        builder.addProperty(userSession.getUsername(),userSession.getUserName());
        builder.addProperty(userSession.getOutletName(),userSession.getOutlet());
        String b = builder.toString();
        if (userSession.getQr().length()>1){
            byte[] decodedString = Base64.decode(userSession.getQr(), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            myImage.setImageBitmap(decodedByte);

        } else {
            if (userSession.getKey().length() > 0) {
                // Hides the button while encoding runs; the failure branch below shows it again.
                findViewById(R.id.btn_QR).setVisibility(View.GONE);

                // The QR carries TextEncoder's output for the session key and the JSON text, not
                // the raw JSON.
                bitmap = generateQrBitmap(TextEncoder.encode(userSession.getKey(), b));
                if (bitmap != null) {
                    myImage.setImageBitmap(bitmap);

                    String result = encodeBitmapToBase64(bitmap);
                    userSession.saveQr(result);

                } else {
                    findViewById(R.id.btn_QR).setVisibility(View.VISIBLE);
                    // Clears the cache so that a later visit shows the generate button again.
                    userSession.saveQr("");
                }
            } else {
                // Without a session key no QR is built and only a toast appears.
                Toast.makeText(context, context.getResources().getString(R.string.something_try), Toast.LENGTH_LONG).show();
            }
        }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();

        }

    }

}
