/*
 * Shows the KYC screen: it fills a form from the session store, lets the user take two photos with
 * the camera, and uploads them with the Aadhaar, PAN and GSTIN numbers. onCreate fills the fields
 * and draws the screen through refreshKycView, which depends on the stored KYC status, then sends
 * a login request at once. submitKycDetails, submitKycForm and sendOtpRequest each pass this
 * activity as the ResponseListener, so every server reply arrives in onResult, which acts on the
 * status code. Photos come back through onActivityResult into the bitmap fields; onClick checks
 * those fields, and submitKycForm encodes them with encodeBitmap. The session store is the shared
 * state: it supplies the displayed values, the request parameter keys and the URL parts, and
 * refreshKycView reads it again on every call.
 */
package com.brirovo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.brirovo.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.github.dhaval2404.imagepicker.ImagePicker;

import app.common.AppConfig;
import app.common.AppHolder;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.DialogBuilder;
import app.core.image.ImageLoader;
import app.core.listener.DataListener;
import app.core.listener.ResponseListener;
import app.core.media.ImageProcessor;
import app.core.network.request.KycOtpManager;
import com.app.ipay.registry.BankRegistry;
import app.prefs.SessionStore;
import app.core.request.KycSubmitManager;
import app.api.request.LoginManager;
import app.core.util.PanValidator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the two image areas and the upload button, and as the
 * ResponseListener for every network call it starts. Apart from these, it registers only the
 * anonymous toolbar listener and two ValidationWatcher instances.
 */
public class KycActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Written to the Crashlytics log before most recorded exceptions, so a report can be traced
     * back to this screen.
     */
    public static final String TAG = KycActivity.class.getSimpleName();
    public Toolbar toolbar;
    /**
     * Created in onCreate. Only submitKycForm shows it and only onResult hides it.
     */
    public ProgressDialog progressDialog;
    /**
     * First name, outlet, pincode, address and email are filled in onCreate. The Aadhaar, PAN and
     * GSTIN fields get stored values only when refreshKycView takes the SCREENING, REJECTED or
     * APPROVED branch.
     */
    public EditText firstNameEdit, outletNameEdit, pincodeEdit, addressEdit, emailEdit, aadhaarEdit, panEdit, gstEdit;
    /**
     * thumbImage shows the status icon; the other two show either a fresh camera photo or the
     * stored server image.
     */
    public ImageView thumbImage, aadhaarFrontImage, shopImage;
    /**
     * Created in onCreate. Every method here reads it for displayed values, parameter keys and URL
     * parts, so none of them may run before onCreate assigns it.
     */
    public SessionStore preferences;
    public Context context;
    /**
     * Set to this activity in onCreate; the three request methods pass it, so their replies reach
     * onResult.
     */
    public ResponseListener responseListener;
    /**
     * Taken from AppConfig.defaultDataListener; it may be null, and onResult checks for that
     * before calling it.
     */
    public DataListener apiHelper;
    /**
     * Layouts that show the validation errors for the two ID fields.
     */
    public TextInputLayout aadhaarLayout, panLayout;
    /**
     * Status line and server remark, set by each of the four branches of refreshKycView.
     */
    public TextView kycStatusText, kycReasonText;
    /**
     * URI of the last photo; both the Aadhaar front pick and the shop pick overwrite it.
     */
    public Uri imageUri;

    /**
     * Each stays null until onActivityResult stores a photo. The upload button checks only
     * aadhaarFrontBitmap and shopBitmap.
     */
    public Bitmap aadhaarFrontBitmap = null, aadhaarBackBitmap = null, panBitmap = null, shopBitmap = null;

    /**
     * These static accessors take the activity as an argument; ValidationWatcher calls them with
     * KycActivity.this.
     */
    public static EditText getAadhaarEditText(KycActivity activity) {
        return activity.aadhaarEdit;
    }

    public static TextInputLayout getAadhaarLayout(KycActivity activity) {
        return activity.aadhaarLayout;
    }

    public static EditText getPanEditText(KycActivity activity) {
        return activity.panEdit;
    }

    public static TextInputLayout getPanLayout(KycActivity activity) {
        return activity.panLayout;
    }

    /**
     * Returns the result of validateAadhaarFields, which may also set the layout error and move
     * focus; the watcher ignores the returned boolean.
     */
    public static boolean validateAadhaarInput(KycActivity activity) {
        return activity.validateAadhaarFields();
    }

    /**
     * PAN counterpart of validateAadhaarInput, with the same side effects.
     */
    public static boolean validatePanInput(KycActivity activity) {
        return activity.validatePanFields();
    }

    static {
        // Runs once when the class loads, before any instance inflates its layout, so AppCompat
        // can load vector drawables that the resources reference.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Order matters here. The context, listeners, store and progress dialog are set before any
     * view work. Every view field is bound before refreshKycView reads it. The login request goes
     * last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; requestFocusWithKeyboard switches the mode to visible only
        // when a validation fails.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_kyc);
        // context is this activity, which is why the cast to Activity in onResult holds.
        context = this;
        responseListener = this;
        apiHelper = AppConfig.defaultDataListener;
        preferences = new SessionStore(context.getApplicationContext());
        getApplicationContext();
        // Not cancelable, so once shown it closes only through hideProgress.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);


        CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinatorprofile);

        //toolbar init
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(context.getResources().getString(R.string.title_nav_kyc));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));

        // The toolbar back arrow calls onBackPressed, which finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        thumbImage = findViewById(R.id.thumb);
        kycStatusText = findViewById(R.id.kyc_status);

        kycReasonText = findViewById(R.id.kyc_reason);

        TextInputLayout firstNameLayout = findViewById(R.id.input_layout_firstname);
        firstNameEdit = findViewById(R.id.input_firstname);
        // Prefilled from the session store; refreshKycView may write these values again.
        firstNameEdit.setText(preferences.getFirstName2());

        TextInputLayout outletNameLayout = findViewById(R.id.input_layout_outletname);
        outletNameEdit = findViewById(R.id.input_outletname);
        outletNameEdit.setText(preferences.getOutlet());

        TextInputLayout pincodeLayout = findViewById(R.id.input_layout_pincode);
        pincodeEdit = findViewById(R.id.input_pincode);
        pincodeEdit.setText(preferences.getPincode());

        TextInputLayout addressLayout = findViewById(R.id.input_layout_address);
        addressEdit = findViewById(R.id.input_address);
        addressEdit.setText(preferences.getAddress());

        TextInputLayout emailLayout = findViewById(R.id.input_layout_email);
        emailEdit = findViewById(R.id.input_email);
        emailEdit.setText(preferences.getEmail());

        aadhaarLayout = findViewById(R.id.input_layout_aadhaar);
        // Not prefilled here; refreshKycView fills it from the store for every status except
        // REQUIRED.
        aadhaarEdit = findViewById(R.id.input_aadhaarnumber);

        panLayout = findViewById(R.id.input_layout_pan);
        panEdit = findViewById(R.id.input_pan);

        TextInputLayout gstinLayout = findViewById(R.id.input_layout_gst);
        gstEdit = findViewById(R.id.input_gst);

        // Targets for both freshly picked photos and stored server images.
        aadhaarFrontImage = findViewById(R.id.aadhaar_front_img);
        shopImage = findViewById(R.id.shop_img);

        // These three ids are handled in onClick. refreshKycView may later make the two image
        // areas unclickable.
        findViewById(R.id.aadhaar_front_click).setOnClickListener(this);
        findViewById(R.id.shop_click).setOnClickListener(this);
        findViewById(R.id.btn_upload).setOnClickListener(this);

        //Adding Validation
        aadhaarEdit.addTextChangedListener(new ValidationWatcher(aadhaarEdit));
        // Each watcher keeps its view and checks that view's id in onTextChanged to choose which
        // check, if any, to run.
        panEdit.addTextChangedListener(new ValidationWatcher(panEdit));

        // Draws the screen from stored values before any reply arrives. preferences and every view
        // field must already be set, because refreshKycView uses them directly.
        refreshKycView();
        // The activity starts a login call as soon as it opens. The reply arrives in onResult,
        // and a "SUCCESS" reply re-runs refreshKycView, so the first render here may be replaced
        // after the stored values are updated.
        submitKycDetails();
    }

    /**
     * Chooses one of four layouts by an exact, case-sensitive match on the stored status. Any
     * other value leaves the views as they are, and a null status throws inside the try and is
     * only logged. No branch re-enables a text field, so fields locked by an earlier call stay
     * locked for the life of this activity, even if a later call lands in REQUIRED or REJECTED.
     */
    public final void refreshKycView() {
        try {
            // REQUIRED changes only the icon, status text, remark and upload button. The fields
            // keep whatever onCreate or the user put in them, and the image areas stay as laid
            // out.
            if (preferences.getKycStatus().equals("REQUIRED")) {
                thumbImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_fingerprint_black));
                // The status text is the localized prefix, a space, then the raw stored status.
                kycStatusText.setText(context.getResources().getString(R.string.your_kyc) + " " + preferences.getKycStatus());
                kycReasonText.setText(preferences.getKycRemark());
                findViewById(R.id.btn_upload).setVisibility(View.VISIBLE);
            } else if (preferences.getKycStatus().equals("SCREENING")) {
                thumbImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_fingerprint_orange));
                kycStatusText.setText(context.getResources().getString(R.string.your_kyc) + " " + preferences.getKycStatus());
                kycStatusText.setTextColor(Color.parseColor("#FF9900"));
                kycReasonText.setText(preferences.getKycRemark());
                firstNameEdit.setText(preferences.getFirstName2());
                // Puts the cursor after the text so the end of a long value is visible.
                firstNameEdit.setSelection(firstNameEdit.length());
                firstNameEdit.setFocusable(false);
                firstNameEdit.setEnabled(false);
                firstNameEdit.setCursorVisible(false);
                // Clearing the key listener blocks typing even if the field gets focus again.
                firstNameEdit.setKeyListener(null);
                firstNameEdit.setBackgroundColor(Color.TRANSPARENT);
                outletNameEdit.setText(preferences.getOutlet());
                outletNameEdit.setSelection(outletNameEdit.length());
                outletNameEdit.setFocusable(false);
                outletNameEdit.setEnabled(false);
                outletNameEdit.setCursorVisible(false);
                outletNameEdit.setKeyListener(null);
                outletNameEdit.setBackgroundColor(Color.TRANSPARENT);
                pincodeEdit.setText(preferences.getPincode());
                pincodeEdit.setSelection(pincodeEdit.length());
                pincodeEdit.setFocusable(false);
                pincodeEdit.setEnabled(false);
                pincodeEdit.setCursorVisible(false);
                pincodeEdit.setKeyListener(null);
                pincodeEdit.setBackgroundColor(Color.TRANSPARENT);
                addressEdit.setText(preferences.getAddress());
                addressEdit.setSelection(addressEdit.length());
                addressEdit.setFocusable(false);
                addressEdit.setEnabled(false);
                addressEdit.setCursorVisible(false);
                addressEdit.setKeyListener(null);
                addressEdit.setBackgroundColor(Color.TRANSPARENT);
                emailEdit.setText(preferences.getEmail());
                emailEdit.setSelection(emailEdit.length());
                emailEdit.setFocusable(false);
                emailEdit.setEnabled(false);
                emailEdit.setCursorVisible(false);
                emailEdit.setKeyListener(null);
                emailEdit.setBackgroundColor(Color.TRANSPARENT);
                // setText here also fires the text watchers added in onCreate.
                aadhaarEdit.setText(preferences.getAadhaarNumber3());
                aadhaarEdit.setSelection(aadhaarEdit.length());
                aadhaarEdit.setFocusable(false);
                aadhaarEdit.setEnabled(false);
                aadhaarEdit.setCursorVisible(false);
                aadhaarEdit.setKeyListener(null);
                aadhaarEdit.setBackgroundColor(Color.TRANSPARENT);
                panEdit.setText(preferences.getPanCard2());
                panEdit.setFocusable(false);
                panEdit.setEnabled(false);
                panEdit.setCursorVisible(false);
                panEdit.setKeyListener(null);
                panEdit.setBackgroundColor(Color.TRANSPARENT);
                // GSTIN is filled and locked the same way, although no check in this activity
                // looks at its value.
                gstEdit.setText(preferences.getGstin3());
                gstEdit.setFocusable(false);
                gstEdit.setEnabled(false);
                gstEdit.setCursorVisible(false);
                gstEdit.setKeyListener(null);
                gstEdit.setBackgroundColor(Color.TRANSPARENT);





                // An image loads only when a stored path exists. The URL is the domain and the
                // path joined with no separator added. Hiding the placeholder lets the loaded
                // picture show, and turning off the click area stops it being replaced.
                if (preferences.getAadhaarFilePath().length() > 0) {
                    findViewById(R.id.aadhaar_front_click).setClickable(false);
                    findViewById(R.id.aadhaar_front_hide).setVisibility(View.GONE);
                    ImageLoader.load(aadhaarFrontImage, preferences.getDomain() + preferences.getAadhaarFilePath(), null);
                }

                if (preferences.getShopPicturePath().length() > 0) {
                    findViewById(R.id.shop_click).setClickable(false);
                    findViewById(R.id.shop_hide).setVisibility(View.GONE);
                    ImageLoader.load(shopImage, preferences.getDomain() + preferences.getShopPicturePath(), null);
                }


                // INVISIBLE rather than GONE keeps the button's space in the layout.
                findViewById(R.id.btn_upload).setVisibility(View.INVISIBLE);
            } else if (preferences.getKycStatus().equals("REJECTED")) {
                thumbImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_fingerprint_red));
                kycStatusText.setText(context.getResources().getString(R.string.your_kyc) + " " + preferences.getKycStatus());
                kycStatusText.setTextColor(Color.parseColor(AppConfig.errorColor));
                kycReasonText.setText(preferences.getKycRemark());

                // Refilling from the store overwrites anything the user typed before this refresh.
                firstNameEdit.setText(preferences.getFirstName2());
                firstNameEdit.setSelection(firstNameEdit.length());
                firstNameEdit.setCursorVisible(false);

                outletNameEdit.setText(preferences.getOutlet());
                outletNameEdit.setSelection(outletNameEdit.length());
                outletNameEdit.setCursorVisible(false);

                pincodeEdit.setText(preferences.getPincode());
                pincodeEdit.setSelection(pincodeEdit.length());
                pincodeEdit.setCursorVisible(false);

                addressEdit.setText(preferences.getAddress());
                addressEdit.setSelection(addressEdit.length());
                addressEdit.setCursorVisible(false);

                emailEdit.setText(preferences.getEmail());
                emailEdit.setSelection(emailEdit.length());
                emailEdit.setCursorVisible(false);

                aadhaarEdit.setText(preferences.getAadhaarNumber3());
                aadhaarEdit.setSelection(aadhaarEdit.length());
                aadhaarEdit.setCursorVisible(false);

                panEdit.setText(preferences.getPanCard2());
                panEdit.setSelection(panEdit.length());
                panEdit.setCursorVisible(false);

                gstEdit.setText(preferences.getGstin3());
                gstEdit.setSelection(gstEdit.length());
                gstEdit.setCursorVisible(false);

                if (preferences.getAadhaarFilePath().length() > 0) {
                    // Stays clickable so a new photo can replace the stored one. A fresh photo is
                    // still needed to upload, because only onActivityResult sets
                    // aadhaarFrontBitmap.
                    findViewById(R.id.aadhaar_front_click).setClickable(true);
                    findViewById(R.id.aadhaar_front_hide).setVisibility(View.GONE);
                    ImageLoader.load(aadhaarFrontImage, preferences.getDomain() + preferences.getAadhaarFilePath(), null);
                }

                if (preferences.getShopPicturePath().length() > 0) {
                    findViewById(R.id.shop_click).setClickable(true);
                    findViewById(R.id.shop_hide).setVisibility(View.GONE);
                    ImageLoader.load(shopImage, preferences.getDomain() + preferences.getShopPicturePath(), null);
                }


                findViewById(R.id.btn_upload).setVisibility(View.VISIBLE);
            } else if (preferences.getKycStatus().equals("APPROVED")) {
                thumbImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_fingerprint_green));
                kycStatusText.setText(context.getResources().getString(R.string.your_kyc) + " " + preferences.getKycStatus());
                kycStatusText.setTextColor(Color.parseColor(AppConfig.successColor));
                kycReasonText.setText(preferences.getKycRemark());

                firstNameEdit.setText(preferences.getFirstName2());
                firstNameEdit.setFocusable(false);
                firstNameEdit.setEnabled(false);
                firstNameEdit.setCursorVisible(false);
                firstNameEdit.setKeyListener(null);
                firstNameEdit.setBackgroundColor(Color.TRANSPARENT);
                outletNameEdit.setText(preferences.getOutlet());
                outletNameEdit.setFocusable(false);
                outletNameEdit.setEnabled(false);
                outletNameEdit.setCursorVisible(false);
                outletNameEdit.setKeyListener(null);
                outletNameEdit.setBackgroundColor(Color.TRANSPARENT);

                pincodeEdit.setText(preferences.getPincode());
                pincodeEdit.setFocusable(false);
                pincodeEdit.setEnabled(false);
                pincodeEdit.setCursorVisible(false);
                pincodeEdit.setKeyListener(null);
                pincodeEdit.setBackgroundColor(Color.TRANSPARENT);
                addressEdit.setText(preferences.getAddress());
                addressEdit.setFocusable(false);
                addressEdit.setEnabled(false);
                addressEdit.setCursorVisible(false);
                addressEdit.setKeyListener(null);
                addressEdit.setBackgroundColor(Color.TRANSPARENT);
                emailEdit.setText(preferences.getEmail());
                emailEdit.setFocusable(false);
                emailEdit.setEnabled(false);
                emailEdit.setCursorVisible(false);
                emailEdit.setKeyListener(null);
                emailEdit.setBackgroundColor(Color.TRANSPARENT);
                aadhaarEdit.setText(preferences.getAadhaarNumber3());
                aadhaarEdit.setFocusable(false);
                aadhaarEdit.setEnabled(false);
                aadhaarEdit.setCursorVisible(false);
                aadhaarEdit.setKeyListener(null);
                aadhaarEdit.setBackgroundColor(Color.TRANSPARENT);
                panEdit.setText(preferences.getPanCard2());
                panEdit.setFocusable(false);
                panEdit.setEnabled(false);
                panEdit.setCursorVisible(false);
                panEdit.setKeyListener(null);
                panEdit.setBackgroundColor(Color.TRANSPARENT);


                gstEdit.setText(preferences.getGstin3());
                gstEdit.setFocusable(false);
                gstEdit.setEnabled(false);
                gstEdit.setCursorVisible(false);
                gstEdit.setKeyListener(null);
                gstEdit.setBackgroundColor(Color.TRANSPARENT);

                if (preferences.getAadhaarFilePath().length() > 0) {
                    findViewById(R.id.aadhaar_front_click).setClickable(false);
                    findViewById(R.id.aadhaar_front_hide).setVisibility(View.GONE);
                    ImageLoader.load(aadhaarFrontImage, preferences.getDomain() + preferences.getAadhaarFilePath(), null);
                }

                if (preferences.getShopPicturePath().length() > 0) {
                    findViewById(R.id.shop_click).setClickable(false);
                    findViewById(R.id.shop_hide).setVisibility(View.GONE);
                    ImageLoader.load(shopImage, preferences.getDomain() + preferences.getShopPicturePath(), null);
                }


                // Hidden, as in SCREENING, so an approved KYC cannot be sent again from here.
                findViewById(R.id.btn_upload).setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The tag is logged before the exception is recorded, so the log line is attached to
            // that report.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    //For Validation
    public class ValidationWatcher implements TextWatcher {
        /**
         * The field whose id decides which check onTextChanged runs.
         */
        public View view;

        public ValidationWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Acts on the watched view's id; an id that matches neither case does nothing. On a
            // match, a blank trimmed value only clears the error, so emptying the field while
            // typing does not show the required message. Any other value runs the full check,
            // which may set an error and take focus.
            switch (view.getId()) {
                case R.id.input_aadhaar:
                    try {
                        // Reaches the activity's fields through the static accessors rather than
                        // directly.
                        if (getAadhaarEditText(KycActivity.this).getText().toString().trim().length() == 0) {
                            getAadhaarLayout(KycActivity.this).setErrorEnabled(false);
                        } else {
                            validateAadhaarInput(KycActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    break;

                case R.id.input_pancard:
                    try {
                        if (getPanEditText(KycActivity.this).getText().toString().trim().length() == 0) {
                            getPanLayout(KycActivity.this).setErrorEnabled(false);
                        } else {
                            validatePanInput(KycActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }


                    break;


            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling the superclass, so no other back handling runs; the toolbar
        // arrow takes the same path.
        finish();
    }


    /**
     * Handles every reply from the login, upload and OTP requests. The progress dialog is hidden
     * first, whatever branch follows. Status codes are matched exactly, and a null code throws and
     * is only logged. UPDATE and SUCCESS continue the flow, SEND opens the OTP screen, FAILED
     * shows the status code as the dialog title, and ERROR or any other code shows a generic
     * warning with the server text as the message.
     */
    @Override
    public void onResult(String statusCode, String result) {
        try {
            hideProgress();

            // "UPDATE" has two outcomes. When BankRegistry.updateFlag holds the string "true", the
            // OTP request is sent. Otherwise the login call in submitKycDetails is repeated. Each
            // of those calls passes this activity as the listener, so the next reply comes back
            // through onResult again.
            if (statusCode.equals("UPDATE")) {
                // The match is case-sensitive: any other value, such as "TRUE", takes the login
                // path.
                if (BankRegistry.updateFlag.getValue().equals("true")) {
                    sendOtpRequest();
                } else {
                    submitKycDetails();
                }

            } else if (statusCode.equals("SUCCESS")) {
                // Skipped when AppConfig supplied no default listener; the arguments are passed
                // unchanged.
                if (apiHelper != null) {
                    apiHelper.fetch(preferences, null, "1", "2");
                }

                // Redraws from the store, so a changed status moves the screen to another branch.
                refreshKycView();

            } else if (statusCode.equals("SEND")) {
                // The extras carry the current trimmed field text under keys taken from the
                // session store, so the OTP screen gets the values as typed here, not the stored
                // ones.
                startActivity(new Intent(context, KycipayOTPActivity.class).putExtra(preferences.getFnameParam(), firstNameEdit.getText().toString().trim())
                        .putExtra(preferences.getOutletName(), outletNameEdit.getText().toString().trim())
                        .putExtra(preferences.getPincode2(), pincodeEdit.getText().toString().trim())
                        .putExtra(preferences.getParamAddress(), addressEdit.getText().toString().trim())
                        .putExtra(preferences.getEmailId(), emailEdit.getText().toString().trim()));
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (statusCode.equals("FAILED")) {
                // The title is the raw status code and the message is the server text. Both
                // callbacks are empty, so the dialog only informs the user.
                DialogBuilder dialogBuilder = new DialogBuilder(context);

                //Set title text color
                dialogBuilder.setTitleColor(Color.parseColor(AppConfig.errorColor));

                //Set field title
                dialogBuilder.setTitle(statusCode);

                //Set field message
                dialogBuilder.setMessage(result);

                //Set negative button text and it's color
                dialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                dialogBuilder.setNegativeColor(Color.parseColor(AppConfig.buttonTextColor));

                //Set positive button text and it's color
                dialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                dialogBuilder.setPositiveColor(Color.parseColor(AppConfig.errorColor));

                //Set animation enter and exit
                dialogBuilder.setAnimation(DialogAnimation.POP);

                //Set cancelable false or true
                dialogBuilder.setCancelable(false);

                //Set drawable icon and its visibility
                dialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_failed), IconVisibility.Visible);

                //Set Positive Button Click Event
                dialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });

                //Set Negative Button Click Event
                dialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });

                //Create and show dialogue
                dialogBuilder.show();
            } else if (statusCode.equals("ERROR")) {
                // ERROR uses a localized title in the primary colour instead of the status code.
                DialogBuilder dialogBuilder = new DialogBuilder(context);

                //Set title text color
                dialogBuilder.setTitleColor(Color.parseColor(AppConfig.primaryColor));

                //Set field title
                dialogBuilder.setTitle(getString(R.string.oops));

                //Set field message
                dialogBuilder.setMessage(result);

                //Set negative button text and it's color
                dialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                dialogBuilder.setNegativeColor(Color.parseColor(AppConfig.buttonTextColor));

                //Set positive button text and it's color
                dialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                dialogBuilder.setPositiveColor(Color.parseColor(AppConfig.primaryColor));

                //Set animation enter and exit
                dialogBuilder.setAnimation(DialogAnimation.POP);

                //Set cancelable false or true
                dialogBuilder.setCancelable(false);

                //Set drawable icon and its visibility
                dialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);

                //Set Positive Button Click Event
                dialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });

                //Set Negative Button Click Event
                dialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });

                //Create and show dialogue
                dialogBuilder.show();
            } else {
                // Any other code, including an empty one, gets the same warning as ERROR, so an
                // unexpected server code is shown to the user rather than dropped.
                DialogBuilder dialogBuilder = new DialogBuilder(context);

                //Set title text color
                dialogBuilder.setTitleColor(Color.parseColor(AppConfig.primaryColor));

                //Set field title
                dialogBuilder.setTitle(getString(R.string.oops));

                //Set field message
                dialogBuilder.setMessage(result);

                //Set negative button text and it's color
                dialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                dialogBuilder.setNegativeColor(Color.parseColor(AppConfig.buttonTextColor));

                //Set positive button text and it's color
                dialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                dialogBuilder.setPositiveColor(Color.parseColor(AppConfig.primaryColor));

                //Set animation enter and exit
                dialogBuilder.setAnimation(DialogAnimation.POP);

                //Set cancelable false or true
                dialogBuilder.setCancelable(false);

                //Set drawable icon and its visibility
                dialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);

                //Set Positive Button Click Event
                dialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });

                //Set Negative Button Click Event
                dialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });

                //Create and show dialogue
                dialogBuilder.show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {

            // Handles only the three views registered in onCreate.
            switch (view.getId()) {
                case R.id.aadhaar_front_click:
                    // Request codes 101 and 104 must match the checks in onActivityResult, which
                    // use them to decide which view and bitmap to set.
                    openImagePicker(101);
                    break;

                case R.id.shop_click:
                    openImagePicker(104);
                    break;

                case R.id.btn_upload:

                    // The checks run left to right and stop at the first failure, so only that
                    // failure is shown. For example, with an empty Aadhaar field only the Aadhaar
                    // error appears, and PAN and the photos are not checked. GSTIN is sent as
                    // typed, even when empty.
                    if (validateAadhaarFields() && validatePanFields() && validateAadhaarFrontImage() && validateShopImage()) {
                        submitKycForm(aadhaarEdit.getText().toString().trim(), panEdit.getText().toString().trim(), gstEdit.getText().toString().trim(), aadhaarFrontBitmap, aadhaarBackBitmap, panBitmap, shopBitmap);
                    }


                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Logs in again with the stored username, password, device id and format. The result comes
     * back to onResult, where "SUCCESS" refreshes the stored profile and the view.
     */
    public final void submitKycDetails() {
        try {
            // The parameter keys come from the session store and the values are the stored
            // credentials. The URL joins the domain, the version segment and the login path.
            if (AppHolder.secondary.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(preferences.getUserId(), preferences.getUserName());
                params.put(preferences.getPassword(), preferences.getUserPass());
                params.put(preferences.getIpAddress(), preferences.getDeviceId());
                params.put(preferences.getFormatParam(), preferences.getJsonFile());

                // The stored username and password are passed both as arguments and inside params.
                LoginManager.getInstance(context).login(responseListener, preferences.getUserName(), preferences.getUserPass(), true, preferences.getDomain() + preferences.getV5() + preferences.getUserLogins(), params);
            } else {
                // Offline, nothing is sent and onResult is not called. Because onCreate calls this
                // method, opening the screen without a connection shows this dialog at once.
                DialogBuilder dialogBuilder = new DialogBuilder(context);

                //Set title text color
                dialogBuilder.setTitleColor(Color.parseColor(AppConfig.primaryColor));

                //Set field title
                dialogBuilder.setTitle(getString(R.string.oops));

                //Set field message
                dialogBuilder.setMessage(getString(R.string.no_internet_connection));

                //Set negative button text and it's color
                dialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                dialogBuilder.setNegativeColor(Color.parseColor(AppConfig.buttonTextColor));

                //Set positive button text and it's color
                dialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                dialogBuilder.setPositiveColor(Color.parseColor(AppConfig.primaryColor));

                //Set animation enter and exit
                dialogBuilder.setAnimation(DialogAnimation.POP);

                //Set cancelable false or true
                dialogBuilder.setCancelable(false);

                //Set drawable icon and its visibility
                dialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);

                //Set Positive Button Click Event
                dialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });

                //Set Negative Button Click Event
                dialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });

                //Create and show dialogue
                dialogBuilder.show();
            }
        } catch (Exception e) {
            // Failures go to Crashlytics only; the user sees no message.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The upload is sent only when there is a connection. The two images are sent as Base64 JPEG
     * strings, along with the ID numbers and the GSTIN. The reply is handled in onResult.
     */
    public final void submitKycForm(String aadharInput, String panInput, String gstinputs, Bitmap aadharFrontImg, Bitmap aadharbackImg,
                               Bitmap panCardImg, Bitmap shopImg) {

        try {

            // This check uses the application context, unlike the other two requests.
            if (AppHolder.secondary.isConnected(getApplicationContext())) {

                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                // The progress dialog is shown only on the connected path. onResult hides it
                // when the reply arrives.
                showProgress();

                // convert bitmap to string
                String aadharFront = encodeBitmap(aadharFrontImg);
                // encodeBitmap returns an empty string for a null bitmap. onClick has already
                // required both bitmaps, so only a direct call with null would send empty image
                // fields.
                String shopImage = encodeBitmap(shopImg);

                Map<String, String> params = new HashMap<>();
                // The API token authenticates the upload. Every key except the literal "gstin" is
                // a name supplied by the session store.
                params.put(preferences.getApi(), preferences.getUserApiToken());
                params.put(preferences.getAadhaarNumber2(), aadharInput);
                params.put(preferences.getAadhaarFront(), aadharFront);
                params.put(preferences.getShop(), shopImage);
                params.put(preferences.getPanCardNo(), panInput);
                params.put("gstin", gstinputs);
                params.put(preferences.getFormatParam(), preferences.getJsonFile());

                // The reply arrives in onResult, which also hides the progress dialog shown above.
                KycSubmitManager.getInstance(getApplicationContext()).request(responseListener, preferences.getDomain() + preferences.getV5() + preferences.getUpdateKyc(), params);
            } else {
                // Offline, no progress dialog was shown and nothing is sent.
                DialogBuilder dialogBuilder = new DialogBuilder(context);

                //Set title text color
                dialogBuilder.setTitleColor(Color.parseColor(AppConfig.primaryColor));

                //Set field title
                dialogBuilder.setTitle(getString(R.string.oops));

                //Set field message
                dialogBuilder.setMessage(getString(R.string.no_internet_connection));

                //Set negative button text and it's color
                dialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                dialogBuilder.setNegativeColor(Color.parseColor(AppConfig.buttonTextColor));

                //Set positive button text and it's color
                dialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                dialogBuilder.setPositiveColor(Color.parseColor(AppConfig.primaryColor));

                //Set animation enter and exit
                dialogBuilder.setAnimation(DialogAnimation.POP);

                //Set cancelable false or true
                dialogBuilder.setCancelable(false);

                //Set drawable icon and its visibility
                dialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);

                //Set Positive Button Click Event
                dialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });

                //Set Negative Button Click Event
                dialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });

                //Create and show dialogue
                dialogBuilder.show();
            }
        } catch (Exception e) {
            // The error is logged and its stack trace printed; the user sees no message.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Asks for a registration OTP, sending the API token and format to a fixed path on the stored
     * domain rather than a path from the session store. It is reached only from onResult, when an
     * UPDATE reply arrives with the update flag set, and its reply goes back through onResult like
     * any other.
     */
    public final void sendOtpRequest() {
        try {
            if (AppHolder.secondary.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(preferences.getApi(), preferences.getUserApiToken());
                params.put(preferences.getFormatParam(), preferences.getJsonFile());

                KycOtpManager.getInstance(context).request(responseListener, preferences.getDomain() + "/ws/ipaykyc/registrationOTP", params);
            } else {
                DialogBuilder dialogBuilder = new DialogBuilder(context);

                //Set title text color
                dialogBuilder.setTitleColor(Color.parseColor(AppConfig.primaryColor));

                //Set field title
                dialogBuilder.setTitle(getString(R.string.oops));

                //Set field message
                dialogBuilder.setMessage(getString(R.string.no_internet_connection));

                //Set negative button text and it's color
                dialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                dialogBuilder.setNegativeColor(Color.parseColor(AppConfig.buttonTextColor));

                //Set positive button text and it's color
                dialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                dialogBuilder.setPositiveColor(Color.parseColor(AppConfig.primaryColor));

                //Set animation enter and exit
                dialogBuilder.setAnimation(DialogAnimation.POP);

                //Set cancelable false or true
                dialogBuilder.setCancelable(false);

                //Set drawable icon and its visibility
                dialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);

                //Set Positive Button Click Event
                dialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });

                //Set Negative Button Click Event
                dialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });

                //Create and show dialogue
                dialogBuilder.show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Returns true when the trimmed text has at least 12 characters; no upper bound and no digit
     * rule is checked here. A blank value shows the required message, and 1 to 11 characters shows
     * the invalid message. For example, "12345" has length 5 and fails, while "1234 5678 9012" has
     * length 14 and passes. Every failure moves focus to the field and asks for the keyboard.
     */
    public final boolean validateAadhaarFields() {
        if (aadhaarEdit.getText().toString().trim().length() < 1) {
            aadhaarLayout.setError(getString(R.string.err_msg_kyc_aadhaar));
            requestFocusWithKeyboard(aadhaarEdit);
            return false;
        } else if (aadhaarEdit.getText().toString().trim().length() >= 12) {
            // setErrorEnabled(false) removes the error text and the space it took.
            aadhaarLayout.setErrorEnabled(false);
            return true;
        } else {
            aadhaarLayout.setError(getString(R.string.err_msg_kyc_valid_aadhaar));
            requestFocusWithKeyboard(aadhaarEdit);
            return false;
        }
    }

    /**
     * Has the same three outcomes as the Aadhaar check, but PanValidator.isValid decides the
     * format from the trimmed text. A blank value shows the required message without calling the
     * validator.
     */
    public final boolean validatePanFields() {
        if (panEdit.getText().toString().trim().length() < 1) {
            panLayout.setError(getString(R.string.err_msg_kyc_pan));
            requestFocusWithKeyboard(panEdit);
            return false;
        } else if (PanValidator.isValid(panEdit.getText().toString().trim())) {
            panLayout.setErrorEnabled(false);
            return true;
        } else {
            panLayout.setError(getString(R.string.err_msg_kyc_valid_pan));
            requestFocusWithKeyboard(panEdit);
            return false;
        }
    }

    /**
     * Sets the window's soft input mode to always visible only if the view actually took focus,
     * undoing the hidden mode set in onCreate. Nothing here sets the mode back.
     */
    public final void requestFocusWithKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Needs a bitmap from a fresh camera photo; a stored server image shown by refreshKycView does
     * not count. Otherwise it shows a long toast and returns false.
     */
    public final boolean validateAadhaarFrontImage() {
        if (aadhaarFrontBitmap == null) {
            Toast.makeText(context, getString(R.string.err_msg_kyc_aadhaar_front_img), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Same rule for the shop photo.
     */
    public final boolean validateShopImage() {
        if (shopBitmap == null) {
            Toast.makeText(context, getString(R.string.err_msg_kyc_shop_img), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }


    /**
     * The isShowing guards make show and hide safe to call repeatedly, for example when onResult
     * dismisses a dialog that was never shown.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Open the image picker for the given request code
     */
    public void openImagePicker(int requestCode) {
        // Camera only, with cropping, a size limit of 1024 and a largest result of 1080 by 1080
        // pixels. The request code comes back unchanged in onActivityResult.
        try {
            ImagePicker.Builder picker = ImagePicker.with(KycActivity.this);
            picker.crop();
            picker.cameraOnly();
            picker.compress(1024);
            picker.maxResultSize(1080, 1080);
            picker.saveDir(KycActivity.this.getExternalFilesDir(null));
            picker.saveDir(KycActivity.this.getExternalFilesDir(Environment.DIRECTORY_DCIM));
            picker.saveDir(KycActivity.this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
            picker.saveDir(KycActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            picker.saveDir(new File(KycActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ImagePicker"));
            picker.saveDir(KycActivity.this.getExternalFilesDir("ImagePicker"));
            picker.saveDir(new File(KycActivity.this.getExternalCacheDir(), "ImagePicker"));
            picker.saveDir(new File(KycActivity.this.getCacheDir(), "ImagePicker"));
            picker.saveDir(new File(KycActivity.this.getFilesDir(), "ImagePicker"));
            // Returns at once; the photo arrives later in onActivityResult.
            picker.start(requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Handles only the picker's results. On success, the photo URI is shown in the matching view
     * and the bitmap is read back from that view, so the uploaded bitmap is the view's decoded
     * copy. RESULT_OK with an unknown request code does nothing, and any result other than OK or
     * 64 shows the cancelled toast, whatever the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            // data is read only for RESULT_OK, where the picker returns the image URI.
            Uri uri = data.getData();

            if (requestCode == 101) {
                imageUri = uri;
                aadhaarFrontImage.setImageURI(imageUri);
                // Hiding the placeholder lets the new photo show.
                findViewById(R.id.aadhaar_front_hide).setVisibility(View.GONE);
                // The cast needs setImageURI to have produced a BitmapDrawable. The bitmap is
                // taken before ImageProcessor.process runs on the view, so it holds the image as
                // first decoded.
                aadhaarFrontBitmap = ((BitmapDrawable) aadhaarFrontImage.getDrawable()).getBitmap();
                ImageProcessor.process(aadhaarFrontImage, uri, false);

            } else if (requestCode == 104) {
                imageUri = uri;
                shopImage.setImageURI(imageUri);
                findViewById(R.id.shop_hide).setVisibility(View.GONE);
                shopBitmap = ((BitmapDrawable) shopImage.getDrawable()).getBitmap();
                ImageProcessor.process(shopImage, uri, false);

            }

        } else if (resultCode == 64) {
            // the image picker reports its errors with result code 64
            Toast.makeText(KycActivity.this, ImagePicker.getError(data), Toast.LENGTH_SHORT).show();
        } else {
            // Any other result code, including the user backing out, ends here without reading
            // data.
            Toast.makeText(KycActivity.this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compresses to JPEG at quality 80 and encodes with Base64 NO_WRAP, so the string has no line
     * breaks and fits in one form field. The output has 4 characters for every 3 bytes, rounded
     * up: a 30,000-byte JPEG becomes 40,000 characters. A null bitmap, or any exception during
     * compression, returns an empty string.
     */
    public String encodeBitmap(Bitmap bitmap) {
        String encodedImage = "";
        try {
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] b = baos.toByteArray();
                encodedImage = Base64.encodeToString(b, Base64.NO_WRAP);
                return encodedImage;
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return encodedImage;
    }

}
