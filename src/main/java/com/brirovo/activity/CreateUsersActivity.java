/*
 * Lets a signed-in user add a downline user by choosing a user type, a package and filling five
 * text fields, then sending them to the server. The user-type list is built from session
 * permission flags and shared through FieldRegistry.userTypes, and picking a type either takes a
 * preset package id from the session or shows the package picker and requests the package list.
 * Server replies come back through onResult: code "PK" rebuilds the package spinner from
 * FieldRegistry.settings, and the other codes show a popup. The fields userType and packageId
 * carry the two spinner choices to the Add button, which runs the validators in a fixed order
 * before createUser sends the request.
 */
package com.brirovo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.brirovo.R;

import app.billing.OptionPair;
import app.common.AppConfig;
import app.common.AppHolder;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.prefs.SessionStore;
import app.core.data.FieldRegistry;
import app.api.request.IdNameListRequest;
import com.app.request.ReportRequest;
import app.core.listener.ResponseListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for the Add button and its own ResponseListener. Both
 * package loading and user creation therefore report back to the single onResult method, which
 * tells the two apart only by the result code.
 */
public class CreateUsersActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {


    public Toolbar toolbar;
    public SessionStore session;
    /**
     * Holds this activity and is handed to every request, so all server replies come back to
     * onResult on this instance.
     */
    public ResponseListener listener;
    public EditText userIdInput, nameInput, numberInput, addressInput, emailInput;
    public TextView emailError, mobileError, addressError, nameError, userIdError;
    public static final String TAG = CreateUsersActivity.class.getSimpleName();
    public Context context;
    public ProgressDialog progressDialog;
    public Spinner packageSpinner, roleSpinner;
    public LinearLayout detailsLayout, roleLayout;
    public ArrayList<String> userTypeNames, packageNames;
    /**
     * Starts as "Vendor" but is overwritten whenever the role spinner reports a selection; the
     * hint row sets it to "BLANK", which validateUserType refuses.
     */
    public String userType = "Vendor";
    /**
     * Empty means no package is chosen yet. validatePackageId rejects both the empty string and
     * the literal "null", so it must be set either from a session preset or from the package
     * spinner before Add can succeed.
     */
    public String packageId = "";

    static {
        // The static block runs once when the class loads, before any instance is created, so the
        // compat vector setting is in force before the first layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keyboard starts hidden; focusView later switches the mode to always-visible when a
        // validator moves focus to a bad field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_createusers);

        context = this;
        listener = this;
        // Not cancelable, so the user cannot dismiss it while a request is pending; it is closed
        // by hideProgress at the start of onResult.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        session = new SessionStore(getApplicationContext());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.ADD_USERS));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        // The toolbar back arrow behaves exactly like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CoordinatorLayout coordinator = (CoordinatorLayout) findViewById(R.id.coordinator);

        userIdInput = (EditText) findViewById(R.id.input_username);
        userIdError = (TextView) findViewById(R.id.errorinputUserName);
        nameInput = (EditText) findViewById(R.id.input_first);
        nameError = (TextView) findViewById(R.id.errorinputFirst);
        numberInput = (EditText) findViewById(R.id.input_number);
        mobileError = (TextView) findViewById(R.id.errorinputMobile);
        addressInput = (EditText) findViewById(R.id.input_address);
        addressError = (TextView) findViewById(R.id.errorinputAddress);
        emailInput = (EditText) findViewById(R.id.input_email);
        emailError = (TextView) findViewById(R.id.errorinputEmail);

        // Each watcher remembers its own field, so afterTextChanged can switch on that field's id
        // to run only the matching validator.
        userIdInput.addTextChangedListener(new FieldWatcher(userIdInput));
        nameInput.addTextChangedListener(new FieldWatcher(nameInput));
        numberInput.addTextChangedListener(new FieldWatcher(numberInput));
        addressInput.addTextChangedListener(new FieldWatcher(addressInput));
        emailInput.addTextChangedListener(new FieldWatcher(emailInput));

        roleLayout = (LinearLayout) findViewById(R.id.hide_view_role);
        roleSpinner=(Spinner)findViewById(R.id.role);
        detailsLayout = (LinearLayout) findViewById(R.id.hide_view);
        packageSpinner = (Spinner) findViewById(R.id.packages);



        // Index 0 is always the "BLANK" hint, followed by one entry per session flag equal to the
        // string "true", in the order SDealer, MDealer, Dealer, Vendor. For example, if only the
        // Dealer and Vendor flags are "true", the list is [BLANK, Dealer, Vendor].
        List<OptionPair> userTypes = new ArrayList<OptionPair>();
        userTypes.add(new OptionPair("BLANK",getResources().getString(R.string.USER_TYPE)));
        if(session.getAllowSDealer().equals("true")) { userTypes.add(new OptionPair("SDealer", getResources().getString(R.string.USER_TYPE_SD))); }
        if(session.getAllowMDealer().equals("true")) { userTypes.add(new OptionPair("MDealer", getResources().getString(R.string.USER_TYPE_MD))); }
        if(session.getAllowDealer().equals("true")) { userTypes.add(new OptionPair("Dealer",getResources().getString(R.string.USER_TYPE_D)));}
        if(session.getAllowVendor().equals("true"))  { userTypes.add(new OptionPair("Vendor",getResources().getString(R.string.USER_TYPE_R)));}

        // Published in the static registry so that populateUserTypeSpinner and the role listener
        // read the same list; spinner positions index it directly.
        FieldRegistry.userTypes = userTypes;

        // A session whose role is "Vendor" gets no role row on screen.
        if(session.getRole().equals("Vendor")) {
            roleLayout.setVisibility(View.GONE);
        } else if(session.getRole().equals("Dealer") || session.getRole().equals("MDealer")) {

        }else if(session.getRole().equals("SDealer")){

        }
        // Must run after FieldRegistry.userTypes is set above, since the adapter is built from
        // that list.
        populateUserTypeSpinner();

        roleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // No offset is applied here because the role adapter was built from
                    // FieldRegistry.userTypes one-to-one, hint included. With the list [BLANK,
                    // Dealer, Vendor], position 2 yields "Vendor".
                    userType = FieldRegistry.userTypes.get(position).getFirst();
                    // Clears the package so that a package picked for an earlier type is not sent
                    // with the new one.
                    packageId = "";
                    if (!userType.equals("BLANK")) {
                        // A preset downline package skips the package picker; otherwise the packages are loaded
                        if (userType.equals("MDealer")) {
                            // A session preset counts only when it is neither the text "null" nor
                            // empty; in that case the picker is hidden and the preset becomes the
                            // package id.
                            if (!session.getDownlineMasterDistPackage().equals("null") && session.getDownlineMasterDistPackage().length() != 0) {
                                detailsLayout.setVisibility(View.GONE);
                                packageId = session.getDownlineMasterDistPackage();

                            } else {
                                detailsLayout.setVisibility(View.VISIBLE);
                                loadPackages();
                            }
                        } else if (userType.equals("Dealer")) {
                            if (!session.getDownlineDistributorPackage().equals("null") && session.getDownlineDistributorPackage().length() != 0) {
                                detailsLayout.setVisibility(View.GONE);
                                packageId = session.getDownlineDistributorPackage();

                            } else {
                                detailsLayout.setVisibility(View.VISIBLE);
                                loadPackages();
                            }
                        } else if (userType.equals("Vendor")) {
                            if (!session.getDownlineRetailerPackage().equals("null") && session.getDownlineRetailerPackage().length() != 0) {
                                detailsLayout.setVisibility(View.GONE);
                                packageId = session.getDownlineRetailerPackage();

                            } else {
                                detailsLayout.setVisibility(View.VISIBLE);
                                loadPackages();
                            }
                        } else {
                            // Any other type, such as SDealer, has no session preset here, so it
                            // always uses the package picker.
                            detailsLayout.setVisibility(View.VISIBLE);
                            loadPackages();
                        }
                    } else {
                        // Selecting the hint keeps userType as "BLANK", so validateUserType
                        // rejects it when Add is pressed.
                        userType="BLANK";
                    }
                } catch (Exception e) {
                    // The failure is recorded and reported to Crashlytics under this activity's
                    // tag.
                    userType="";
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        packageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // Position 0 is the "select package" hint
                    if (position != 0) {
                        // The minus one undoes the hint row that populatePackageSpinner inserts at
                        // index 0. For example, spinner position 3 reads FieldRegistry.settings
                        // index 2.
                        packageId = FieldRegistry.settings.get(position - 1).getSettingKey();
                    } else {
                        packageId = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Routes the Add button to this activity's onClick.
        findViewById(R.id.btn_add).setOnClickListener(this);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Returns false for null or empty input; otherwise the whole string must match the platform
     * email pattern.
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Shows the progress dialog and sends the API token and format, under parameter names supplied
     * by the session, to the package endpoint. The reply arrives in onResult, where code "PK"
     * rebuilds the package spinner. With no network it only shows a warning popup and sends
     * nothing.
     */
    public final void loadPackages() {
        try {
            if (AppHolder.instance.isNetworkAvailable(context)) {

                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                // Parameter names come from the session rather than from literals, so the keys
                // sent depend on what the session store returns.
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getFormatParam(), session.getFormat());


                // The URL is the session domain, version segment and package path joined with no
                // separator added here.
                IdNameListRequest.getInstance(context).sendRequest(listener, session.getDomain()+ session.getV5()+session.getUserPackage(), params);
            } else {
                // Both button callbacks of this offline popup are empty, so no request is retried.
                new PopupDialogBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.warningColor))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.cancelColor))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.warningColor))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .setNegativeListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .show();

            }
        } catch (Exception e) {
            // Any failure while building or sending the request is logged to Crashlytics with this
            // activity's tag.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the create-user request with the type code, package id and the five trimmed field
     * values, each under a parameter name taken from the session. The reply is handled by
     * onResult; with no network only a warning popup is shown.
     */
    public final void createUser(String user_type, String old_package_id, String username, String name, String mobile, String address, String email) {
        try {
            if (AppHolder.instance.isNetworkAvailable(context)) {

                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(session.getApi(), session.getUserApiToken());
                // user_type is the internal code from OptionPair.getFirst (for example "Dealer"),
                // not the label shown in the spinner.
                params.put(session.getRole2(), user_type);
                params.put(session.getPackageId(), old_package_id);
                params.put(session.getUsername(), username);
                params.put(session.getEmailId(), email);
                params.put(session.getAddressAdd(), address);
                params.put(session.getMobile(), mobile);
                params.put(session.getName(), name);
                params.put(session.getFormatParam(), session.getFormat());


                // Uses ReportRequest rather than IdNameListRequest; its reply reaches the same
                // onResult as package loading.
                ReportRequest.getInstance(context).sendRequest(listener, session.getDomain() + session.getV5() + session.getUserCreate(), params);
            } else {
                new PopupDialogBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.warningColor))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.cancelColor))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.warningColor))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .setNegativeListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .show();

            }
        } catch (Exception e) {
            // Failures here are only logged; no user-facing message is shown from this handler.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only when showing, so calling it on every onResult is harmless even when no dialog
     * is up.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing())
            this.progressDialog.dismiss();
    }

    /**
     * Builds the list as the "select package" hint followed by each setting's display value in
     * registry order. For example, settings [A, B] give ["select package", A, B], with k running
     * one ahead of i. When FieldRegistry.settings is null or empty the adapter is left unchanged,
     * so the previous list stays on screen.
     */
    public final void populatePackageSpinner() {
        try {
            if (context!=null) {
                if (FieldRegistry.settings != null && FieldRegistry.settings.size() > 0) {
                    packageNames = new ArrayList<>();
                    packageNames.add(0,getResources().getString(R.string.select_package));
                    int k=1;
                    for (int i = 0; i < FieldRegistry.settings.size(); i++) {
                        packageNames.add(k, FieldRegistry.settings.get(i).getSettingValue());
                        k++;
                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, packageNames);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    packageSpinner.setAdapter(dataAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the display label (getSecond) of each entry in the same order as
     * FieldRegistry.userTypes, so spinner positions match the list indices that the role listener
     * reads. A null or empty list leaves the spinner unchanged.
     */
    public final void populateUserTypeSpinner() {
        try {
            if (context!=null) {
                if (FieldRegistry.userTypes != null && FieldRegistry.userTypes.size() > 0) {
                    userTypeNames = new ArrayList<>();
                    for (int i = 0; i < FieldRegistry.userTypes.size(); i++) {
                        userTypeNames.add(i, FieldRegistry.userTypes.get(i).getSecond());
                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, userTypeNames);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    roleSpinner.setAdapter(dataAdapter);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The keyboard is forced visible only if the view actually takes focus.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Shows only when not already showing, so back-to-back requests do not stack dialogs.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing())
            this.progressDialog.show();
    }

    /**
     * The text is trimmed first, so an address made only of spaces fails as empty. On failure the
     * error text is shown and focus moves to the field; on success the error is hidden.
     */
    public final boolean validateAddress() {
        try {
            if (addressInput.getText().toString().trim().length() < 1) {
                addressError.setText(getString(R.string.err_msg_address));
                addressError.setVisibility(View.VISIBLE);
                focusView(addressInput);
                return false;
            } else {
                addressError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Fails on empty input or on a mismatch with the platform email pattern, showing one error
     * message for both cases.
     */
    public final boolean validateEmail() {
        try {
            String email = emailInput.getText().toString().trim();
            if (email.isEmpty() || !isValidEmail(email)) {
                emailError.setText(getString(R.string.err_v_msg_email));
                emailError.setVisibility(View.VISIBLE);
                focusView(emailInput);
                return false;
            } else {
                emailError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    public final boolean validateName() {
        try {
            if (nameInput.getText().toString().trim().length() < 1) {
                nameError.setText(getString(R.string.err_msg_name));
                nameError.setVisibility(View.VISIBLE);
                focusView(nameInput);
                return false;
            } else {
                nameError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Two checks on the trimmed length: zero gives the "required" message, and 1 to 9 gives the
     * "invalid" one, so at least 10 characters are needed. Any character counts: "987654321" (9)
     * fails, while "9876543210" (10) passes.
     */
    public final boolean validateMobile() {
        try {
            if (numberInput.getText().toString().trim().length() < 1) {
                mobileError.setText(getString(R.string.err_msg_number));
                mobileError.setVisibility(View.VISIBLE);
                focusView(numberInput);
                return false;
            } else if (numberInput.getText().toString().trim().length() <= 9) {
                mobileError.setText(getString(R.string.err_v_msg_number));
                mobileError.setVisibility(View.VISIBLE);
                focusView(numberInput);
                return false;
            } else {
                mobileError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Shows a "select package" popup instead of an inline error, since the package has no text
     * field. An exception also returns false.
     */
    public final boolean validatePackageId() {
        try {
            if (packageId.length() == 0 || packageId.equals("null")) {
                new PopupDialogBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.warningColor))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.select_package))
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.cancelColor))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.warningColor))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .setNegativeListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .show();

                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Same two-step rule as validateMobile: empty gives "required", and a trimmed length of 1 to 9
     * gives "invalid", so a user id needs at least 10 characters.
     */
    public final boolean validateUserId() {
        try {
            if (userIdInput.getText().toString().trim().length() < 1) {
                userIdError.setText(getString(R.string.err_msg_userid));
                userIdError.setVisibility(View.VISIBLE);
                focusView(userIdInput);
                return false;
            } else if (userIdInput.getText().toString().trim().length() <= 9) {
                userIdError.setText(getString(R.string.err_v_msg_userid));
                userIdError.setVisibility(View.VISIBLE);
                focusView(userIdInput);
                return false;
            } else {
                userIdError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Shows a popup and returns false for the hint value. An exception is logged and also returns
     * false, so Add stops.
     */
    public final boolean validateUserType() {
        try {
            // Only the literal "BLANK" is rejected here, which the spinner keeps for the hint row.
            if (userType.equals("BLANK")) {
                new PopupDialogBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.warningColor))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.select_user_type))
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.cancelColor))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.warningColor))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .setNegativeListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .show();

                return false;
            }
            return true;
        } catch (Exception ae) {
            ae.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ae);
        }
        return false;
    }

    /**
     * Hides the progress dialog first for every code, then branches: "PK" means the package list
     * is ready, "SUCCESS" and "FAILED" carry the server message, and "ERROR" or any other code
     * shows that message as a warning.
     */
    @Override
    public void onResult(String error_code, String msg_code) {
        try {
            hideProgress();
            if (error_code.equals("PK")) {
                populatePackageSpinner();

            } else if (error_code.equals("SUCCESS")) {
                new PopupDialogBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.successColor))
                        .setTitle(getString(R.string.success))
                        .setMessage(msg_code)
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.cancelColor))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.successColor))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible)
                        .setPositiveListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .setNegativeListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .show();

                // After a successful create, both spinners are rebuilt from the registry and the
                // five fields are cleared. Clearing the fields fires each FieldWatcher with empty
                // text, which hides their errors rather than showing "required" messages.
                populatePackageSpinner();
                populateUserTypeSpinner();
                userIdInput.setText("");
                nameInput.setText("");
                numberInput.setText("");
                addressInput.setText("");
                emailInput.setText("");
                // The package row stays hidden until a user type that needs the picker is chosen
                // again.
                detailsLayout.setVisibility(View.GONE);

            } else if (error_code.equals("FAILED")) {

                // "FAILED" differs from the warning branches only in its color and failure icon.
                new PopupDialogBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.failedColor))
                        .setTitle(getString(R.string.oops))
                        .setMessage(msg_code)
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.cancelColor))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.failedColor))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_failed), IconVisibility.Visible)
                        .setPositiveListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .setNegativeListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .show();

            } else if (error_code.equals("ERROR")) {
                new PopupDialogBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.warningColor))
                        .setTitle(getString(R.string.oops))
                        .setMessage(msg_code)
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.cancelColor))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.warningColor))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .setNegativeListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .show();

            } else {
                new PopupDialogBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.warningColor))
                        .setTitle(getString(R.string.oops))
                        .setMessage(msg_code)
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.cancelColor))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.warningColor))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .setNegativeListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .show();

            }

        } catch (Exception e) {
            // hideProgress runs before any popup code, so a failure while building a popup still
            // leaves the progress dialog closed.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {

                case R.id.btn_add:
                    try {
                        // The && chain stops at the first failing check, so only one error shows
                        // at a time and takes focus. The order is user type, package, then user
                        // id, name, mobile, address and email. For example, with a type and
                        // package chosen and a 5-character user id, only the user id error appears
                        // and the later fields are not checked.
                        if (userType != null && validateUserType() && packageId != null && validatePackageId() && validateUserId() && validateName() && validateMobile() && validateAddress() && validateEmail()) {
                            // The values are trimmed again here, so the request carries exactly
                            // the text that passed validation.
                            createUser(userType, packageId, userIdInput.getText().toString().trim(), nameInput.getText().toString().trim(), numberInput.getText().toString().trim(), addressInput.getText().toString().trim(), emailInput.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Gives live feedback while the user types. A non-empty field is validated on every change,
     * while an emptied field just hides its error, so "required" messages appear only when Add is
     * pressed.
     */
    public class FieldWatcher implements TextWatcher {
        public View view;

        public FieldWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * The validators called here also call focusView, so typing into an invalid field keeps
         * focus there and switches the keyboard mode to always-visible.
         */
        public void afterTextChanged(Editable editable) {
            try {
                switch (view.getId()) {
                    case R.id.input_address:
                        if (!addressInput.getText().toString().trim().isEmpty()) {
                            validateAddress();
                        } else {
                            addressError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_email:
                        if (!emailInput.getText().toString().trim().isEmpty()) {
                            validateEmail();
                        } else {
                            emailError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_first:
                        if (!nameInput.getText().toString().trim().isEmpty()) {
                            validateName();
                        } else {
                            nameError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_number:
                        if (!numberInput.getText().toString().trim().isEmpty()) {
                            validateMobile();
                        } else {
                            mobileError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_username:
                        if (!userIdInput.getText().toString().trim().isEmpty()) {
                            validateUserId();
                        } else {
                            userIdError.setVisibility(View.GONE);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }
}
