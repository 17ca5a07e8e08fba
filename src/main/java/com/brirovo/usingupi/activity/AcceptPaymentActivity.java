/*
 * Shows a QR code that customers scan to pay this user, fetched from the server for the selected
 * balance tab, and lets the user save the displayed card as an image. onCreate wires the views,
 * styles the tab buttons and at once calls requestPayment with the default "main" type. Tab clicks
 * in onClick change selectedTab and call requestPayment again. Every request shows the shared
 * progress dialog, and the reply comes back through onResult, which dismisses it and either loads
 * the QR image or shows the server's message in a popup. The download button renders captureLayout
 * into a bitmap through createBitmapFromView and hands it to ImageSaver.
 */
package com.brirovo.usingupi.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.brirovo.R;
import app.common.AppConfig;
import app.common.ConnectivityChecker;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.core.listener.ResponseListener;
import app.prefs.SessionStore;
import com.brirovo.requestmanager.QrCodeRequest;
import app.core.image.ImageLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import gallery.ImageSaver;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click listener and its own ResponseListener, so both button taps and
 * server replies come back into this instance.
 */
public class AcceptPaymentActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = AcceptPaymentActivity.class.getSimpleName();
    public SessionStore prefs;
    public Context context;
    public ResponseListener responseListener;
    public Toolbar toolbar;
    public LinearLayout dmrView;
    public RelativeLayout captureLayout;
    public ImageView qrImageView;
    public Button mainButton, dmrButton;
    public TextView outletNameView;
    /**
     * Payment type sent with each request. It starts as "main" and becomes "dmr" only through the
     * DMR tab, so the first request from onCreate always uses "main".
     */
    public String selectedTab = "main";
    /**
     * One dialog instance is reused for every request. showProgress and dismissProgress check
     * isShowing first, so repeated calls neither stack dialogs nor dismiss twice.
     */
    public ProgressDialog progressDialog;

    public AcceptPaymentActivity() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(3);
        this.setContentView(R.layout.activity_acceptpayment);
        this.context = this;
        // QrCodeRequest is handed this listener, so its replies arrive in onResult below.
        this.responseListener = this;
        this.prefs = new SessionStore(this.getApplicationContext());
        this.progressDialog = new ProgressDialog(this);
        // Not cancelable, so the spinner stays until onResult dismisses it.
        this.progressDialog.setCancelable(false);
        this.toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        this.toolbar.setTitle(this.context.getResources().getString(R.string.title_nav_accept_payment));
        this.setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationIcon(this.getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AcceptPaymentActivity.this.onBackPressed();
            }
        });
        this.captureLayout = (RelativeLayout)this.findViewById(R.id.file);
        // The drawing cache is enabled once here and rebuilt on each download, just before the
        // layout is rendered to a bitmap.
        this.captureLayout.setDrawingCacheEnabled(true);
        LinearLayout idViewLayout = (LinearLayout)this.findViewById(R.id.idForSaveView);
        this.qrImageView = (ImageView)this.findViewById(R.id.QR_CODE);
        this.outletNameView = (TextView)this.findViewById(R.id.outlet);
        this.outletNameView.setText(this.prefs.getOutlet());
        this.dmrView = (LinearLayout)this.findViewById(R.id.dmr_view);
        this.mainButton = (Button)this.findViewById(R.id.main);
        this.dmrButton = (Button)this.findViewById(R.id.dmr);
        // The initial styling marks main as selected (white text on the edittext_icon background)
        // to match selectedTab. onClick swaps these two looks between the buttons.
        this.mainButton.setTextColor(Color.WHITE);
        this.mainButton.setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_edittext_icon));
        this.dmrButton.setTextColor(Color.BLACK);
        this.dmrButton.setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_selector_iconcolor));

        // The flag is stored as a string and compared with "true", so only that exact lowercase
        // value shows the DMR tab row. "TRUE" or an empty value hides it.
        if (this.prefs.getSeparateDmrBalance().equals(""+true)) {
            this.dmrView.setVisibility(View.VISIBLE);
        } else {
            this.dmrView.setVisibility(View.GONE);
        }

        this.findViewById(R.id.main).setOnClickListener(this);
        this.findViewById(R.id.dmr).setOnClickListener(this);
        // The first QR fetch starts as soon as the screen is built, using the default "main" type.
        this.requestPayment(selectedTab);
        this.findViewById(R.id.download).setOnClickListener(this);
    }

    /**
     * Posts a QR request for the given payment type and returns at once; the reply comes later
     * through onResult. The map holds the user's API token under the key name kept in prefs, the
     * type under AppConfig.paymentTypeKey and the response format pair. The URL is the stored
     * domain, the V5 segment and AppConfig.paymentPath joined with no separators. When offline it
     * only shows a no-connection popup, and qrImageView keeps whatever it showed before.
     */
    public final void requestPayment(String type) {
        try {
            if (ConnectivityChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage(context.getString(R.string.please_wait));
                // The spinner is shown before posting, and only onResult dismisses it.
                showProgress();
                Map<String, String> map = new HashMap<>();
                map.put(prefs.getApiTokenKey(), prefs.getUserApiToken());
                map.put(AppConfig.paymentTypeKey, type);
                map.put(prefs.getFormatParam(), prefs.getFormatValue());
                QrCodeRequest.getInstance(getApplicationContext()).postRequest(responseListener, prefs.getDomain() + prefs.getV5() + AppConfig.paymentPath, map);
            } else {
                PopupDialogBuilder builder = new PopupDialogBuilder(context);
                builder.setHeaderColor(Color.parseColor(AppConfig.primaryColor));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.no_internet_connection));
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.secondaryColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.primaryColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                // Both popup buttons just close it; no retry is started.
                builder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                        return;
                    }
                });
                builder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                        return;
                    }
                });
                builder.show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.download:
                    // The cache is rebuilt so that it reflects the QR and outlet name shown right
                    // now.
                    this.captureLayout.buildDrawingCache();
                    Bitmap bitmap = this.createBitmapFromView(captureLayout);
                    // The name is the current millisecond count, an underscore and the app name.
                    // Saves made in different milliseconds therefore get distinct names.
                    String imageName = System.currentTimeMillis() + "_" + this.context.getResources().getString(R.string.app_name);
                    String imageDescription = "QR Code";
                    String imageText = "Please use any UPI app to pay me.";
                    ImageSaver.saveImage(this, bitmap, imageName, imageDescription, imageText);
                    break;
                case R.id.dmr:
                    try {
                        // selectedTab is set before requestPayment so the request carries "dmr".
                        // The button styling flips afterwards even when the request only ends in
                        // the offline popup.
                        this.selectedTab = "dmr";
                        this.requestPayment(selectedTab);
                        mainButton.setTextColor(Color.BLACK);
                        this.findViewById(R.id.main).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_selector_iconcolor));
                        dmrButton.setTextColor(Color.WHITE);
                        this.findViewById(R.id.dmr).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_edittext_icon));
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.main:
                    try {
                        // Same steps as the DMR case, reversed: the type goes back to "main" and
                        // main takes the selected look.
                        this.selectedTab = "main";
                        this.requestPayment(selectedTab);
                        mainButton.setTextColor(Color.WHITE);
                        this.findViewById(R.id.main).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_edittext_icon));
                        dmrButton.setTextColor(Color.BLACK);
                        this.findViewById(R.id.dmr).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_selector_iconcolor));
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Renders the view into a new ARGB_8888 bitmap the size of its current layout: first its
     * background, or plain white if it has none, then the view itself on top. For example, a 600
     * by 800 view yields a 600 by 800 bitmap. If the view has zero width or height,
     * Bitmap.createBitmap throws, the exception is recorded and null is returned.
     */
    public final Bitmap createBitmapFromView(View view) {
        Bitmap mBitmap = null;

        try {
            mBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mBitmap);
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }

            view.draw(canvas);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return mBitmap;
    }

    /**
     * Both the back key and the toolbar arrow simply finish the activity.
     */
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onResult(String resultType, String resultValue) {
        try {
            dismissProgress();
            if (resultType.equals("QR")) {
                if (resultValue.length() > 0) {
                    ImageLoader.load(qrImageView, resultValue, null);
                }
            } else {
                PopupDialogBuilder builder = new PopupDialogBuilder(context);
                builder.setHeaderColor(Color.parseColor(AppConfig.primaryColor));
                builder.setTitle(resultType);
                builder.setMessage(resultValue);
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.secondaryColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.primaryColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                        return;
                    }
                });
                builder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                        return;
                    }
                });
                builder.show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Only request code 1 is handled. The map starts with a default entry for
     * READ_EXTERNAL_STORAGE. Each requested permission is then paired with the grant result at the
     * same index, so a returned result replaces that default.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            try {
                Map<String, Integer> perms = new HashMap<>();
                perms.put("android.permission.READ_EXTERNAL_STORAGE", Integer.valueOf(0));
                int count = permissions.length;

                for (int index = 0; index < count; ++index) {
                    perms.put(permissions[index], Integer.valueOf(grantResults[index]));
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

    }

    /**
     * Dismisses only when showing, so calling it for a reply that had no spinner is harmless.
     */
    public final void dismissProgress() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

    public final void showProgress() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }

    }

    static {
        // Runs once when the class loads, before any onCreate, so vector drawables can be loaded
        // from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
