/*
 * A screen that takes a customer number, checks it locally and sends it to a remote endpoint, then
 * opens another screen based on the code that comes back. It also shows the account balance, a
 * scrolling notice and thirteen animated coin images. onCreate must run first, because it finds
 * every view and builds the session store, progress dialog and listener fields that the other
 * methods use. A tap on the validate button runs validateCustomerNumber, then
 * submitCustomerNumber, and the response arrives in onResult. The typing watcher reuses the same
 * validation, and onDataResult can refresh the balance label at any time.
 */
package com.brirovo.eko.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.brirovo.R;
import app.common.AppConfig;
import com.brirovo.config.NetworkUtils;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogBuilder;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.listener.DataListener;
import app.core.listener.ResponseListener;
import app.billing.ContactRecord;
import app.main.transfer.repository.BankRepository;
import com.brirovo.services.requests.ValidateCustomerRequest;
import app.prefs.SessionStore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

/**
 * One object plays three roles: the click handler for the validate button, the response listener
 * passed to ValidateCustomerRequest, and the data listener that refreshes the balance.
 */
public class MoneyEkoActivity extends AppCompatActivity implements android.view.View.OnClickListener, ResponseListener, DataListener {
    private static final String TAG = MoneyEkoActivity.class.getSimpleName();
    /**
     * Set to this in onCreate and passed to ValidateCustomerRequest, so the server reply comes
     * back through onResult.
     */
    ResponseListener callback;
    /**
     * Each coin view gets a frame-animation background in startCoinAnimation; all must be found in
     * onCreate before that call.
     */
    ImageView coin0, coin1, coin2, coin3, coin4, coin5, coin6, coin7, coin8, coin9, coin10, coin11, coin12;
    DataListener listener;
    /**
     * The activity itself, assigned in onCreate; onResult casts it back to Activity to apply
     * screen transitions.
     */
    Context context;
    TextView ekomsg;
    Toolbar toolbar;
    TextView marqueetext;
    /**
     * Built as non-cancellable in onCreate. It is shown while a customer lookup is in flight and
     * dismissed at the top of onResult.
     */
    ProgressDialog pDialog;
    /**
     * Session store built in onCreate. It supplies the balance values, request parameter names and
     * values, and URL parts, and it receives the entered customer id.
     */
    SessionStore appPrefs;

    static {
        // allow vector drawables to be loaded from resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Static accessors through which CustomerNumberWatcher reaches the input field, the validation
     * routine and the error label.
     */
    public static EditText getCustomerNumberInput(MoneyEkoActivity activity) {
        return activity.customerNumberInput;
    }

    /**
     * Runs the full validation, so as a side effect it also shows or hides the error label and
     * sets its text.
     */
    public static boolean isCustomerNumberValid(MoneyEkoActivity activity) {
        return activity.validateCustomerNumber();
    }

    public static TextView getCustomerNumberError(MoneyEkoActivity activity) {
        return activity.customerNumberError;
    }

    EditText customerNumberInput;
    TextView customerNumberError;
    /**
     * Balance label, written in onCreate and again in onDataResult.
     */
    TextView dmr;


    @Override
    public void onDataResult(SessionStore appPrefs, ContactRecord contactRecord, String balance, String error) {
        try {
            if (appPrefs != null && contactRecord != null) {

                // The flag is compared to the exact string "true", so "TRUE" or "1" picks the
                // general balance rather than the DMR balance.
                if (appPrefs.getSeparateDmrBalance().equals("true")) {
                    dmr.setText(AppConfig.CURRENCY_PREFIX + Double.valueOf(appPrefs.getDmrUserBalance()).toString());
                } else {
                    dmr.setText(AppConfig.CURRENCY_PREFIX + Double.valueOf(appPrefs.getBalance()).toString());
                }
            } else {
                if (this.appPrefs.getSeparateDmrBalance().equals("true"))
                    dmr.setText(AppConfig.CURRENCY_PREFIX + Double.valueOf(this.appPrefs.getDmrUserBalance()).toString());
                else
                    dmr.setText(AppConfig.CURRENCY_PREFIX + Double.valueOf(this.appPrefs.getBalance()).toString());

            }
            // Initialises the shared universal image loader with its default configuration the
            // first time only; the isInited check stops a second init on later calls.
            ImageLoader imageLoader = ImageLoader.getInstance();

            if (!imageLoader.isInited()) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            }
        } catch (Exception e) {
            // Every failure here is printed and reported to Crashlytics under the class tag;
            // nothing is shown to the user.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }


    @Override
    public void onResult(String result, String message) {
        try {
            hideProgress();
            // "463" is tested before the other codes, so it always leads to customer creation.
            if (!result.equals("463")) {
                if (result.equals("00")) {


                    // This screen is not finished here, so Back from AddBeneMain returns to it.
                    startActivity(new Intent(context, AddBeneMain.class));
                    ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                } else if (result.equals("01")) {
                    // The server message is passed on as an extra. This screen is then finished,
                    // so Back does not return to it.
                    Intent v = new Intent(MoneyEkoActivity.this, OTCActivity.class);
                    v.putExtra(AppConfig.EXTRA_MESSAGE, message);
                    startActivity(v);
                    MoneyEkoActivity.this.finish();
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                } else if (result.equals("ERROR")) {

                    // Both button callbacks are empty, so the dialog only shows the server message
                    // under the "oops" title.
                    new DialogBuilder.PopupDialogBuilder(context)
                            .setBackgroundColor(Color.parseColor(AppConfig.COLOR_PRIMARY))
                            .setTitle(getString(R.string.oops))
                            .setMessage(message)
                            .setNegativeBtnText(getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.COLOR_NEGATIVE))
                            .setPositiveBtnText(getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.COLOR_PRIMARY))
                            .setAnimation(DialogAnimation.POP)
                            .setCancellable(false)
                            .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                            .onPositiveClicked(new DialogCallback() {
                                @Override
                                public void onClick() {

                                }
                            })
                            .onNegativeClicked(new DialogCallback() {
                                @Override
                                public void onClick() {

                                }
                            })
                            .build();
                } else {

                    // Same popup as the "ERROR" branch, used for any code not matched above.
                    new DialogBuilder.PopupDialogBuilder(context)
                            .setBackgroundColor(Color.parseColor(AppConfig.COLOR_PRIMARY))
                            .setTitle(getString(R.string.oops))
                            .setMessage(message)
                            .setNegativeBtnText(getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.COLOR_NEGATIVE))
                            .setPositiveBtnText(getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.COLOR_PRIMARY))
                            .setAnimation(DialogAnimation.POP)
                            .setCancellable(false)
                            .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                            .onPositiveClicked(new DialogCallback() {
                                @Override
                                public void onClick() {

                                }
                            })
                            .onNegativeClicked(new DialogCallback() {
                                @Override
                                public void onClick() {

                                }
                            })
                            .build();
                }
            } else {
                // Result "463" sends the user to create a customer; this screen stays open beneath
                // it.
                startActivity(new Intent(context, CreateCustomerActivity.class));
                ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.validate) {
                try {
                    if (validateCustomerNumber()) {
                        appPrefs.setCustomerId(customerNumberInput.getText().toString().trim());
                        submitCustomerNumber(customerNumberInput.getText().toString().trim());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.fragment_twomoney);
        context = this;
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        // Stored as fields so submitCustomerNumber can pass this activity as the response
        // callback.
        this.callback = this;
        this.listener = this;
        // This activity registers itself as the listener the Eko transfer screen calls on its way
        // back, replacing whichever one was set before.
        AppConfig.PRIMARY_TRACKER = this;

        // Must exist before the marquee notice and balance lines below read from it.
        appPrefs = new SessionStore(context);

        pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);
        toolbar = (Toolbar) findViewById(R.id.toolbar);


        // BankRepository.current must already be set when this screen starts; it supplies the
        // toolbar title and, further down, the ekomsg text, and a null there fails outside any
        // catch.
        toolbar.setTitle(BankRepository.current.getTitle());
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));

        // The toolbar back arrow behaves like the system Back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        coin0 = (ImageView) findViewById(R.id.coin0);
        coin1 = (ImageView) findViewById(R.id.coin1);
        coin2 = (ImageView) findViewById(R.id.coin2);
        coin3 = (ImageView) findViewById(R.id.coin3);
        coin4 = (ImageView) findViewById(R.id.coin4);
        coin5 = (ImageView) findViewById(R.id.coin5);
        coin6 = (ImageView) findViewById(R.id.coin6);
        coin7 = (ImageView) findViewById(R.id.coin7);
        coin8 = (ImageView) findViewById(R.id.coin8);
        coin9 = (ImageView) findViewById(R.id.coin9);
        coin10 = (ImageView) findViewById(R.id.coin10);
        coin11 = (ImageView) findViewById(R.id.coin11);
        coin12 = (ImageView) findViewById(R.id.coin12);

        ekomsg = (TextView) findViewById(R.id.ekomsg);
        TextView responsemsg = (TextView) findViewById(R.id.responsemsg);
        customerNumberError = (TextView) findViewById(R.id.error_customernumber);
        customerNumberInput = (EditText) findViewById(R.id.customer_no);
        TextView validate = (TextView) findViewById(R.id.validate);
        dmr = (TextView) findViewById(R.id.dmr);
        marqueetext = (TextView) findViewById(R.id.marqueetext);
        // Marquee scrolling in a TextView needs single-line mode and the selected state; without
        // setSelected(true) the text would not move. Html.fromHtml renders any markup in the
        // notice.
        marqueetext.setSingleLine(true);
        marqueetext.setText(Html.fromHtml(appPrefs.buildAppNotice()));
        marqueetext.setSelected(true);
        // Same choice as in onDataResult: the DMR balance when the flag is exactly "true",
        // otherwise the general balance.
        if (appPrefs.getSeparateDmrBalance().equals("true")) {
            dmr.setText(AppConfig.CURRENCY_PREFIX + Double.valueOf(appPrefs.getDmrUserBalance()).toString());
        } else {
            dmr.setText(AppConfig.CURRENCY_PREFIX + Double.valueOf(appPrefs.getBalance()).toString());
        }
        ekomsg.setText(BankRepository.current.getMessage());

        // Clicks are routed to onClick(View), which tells this button apart by its id.
        findViewById(R.id.validate).setOnClickListener(this);
        startCoinAnimation();
        // Re-validates on every edit so the error label tracks the input as the user types.
        customerNumberInput.addTextChangedListener(new CustomerNumberWatcher(customerNumberInput));

    }


    /**
     * For each of the thirteen coins, it clears the image drawable so the background shows
     * through, sets the coin's animation resource as the background, casts it to AnimationDrawable
     * and starts it. The cast works only if each resource is an animation list. All coins share
     * one try block, so a failure on one coin leaves every later coin unstarted.
     */
    private void startCoinAnimation() {
        try {
            coin0.setImageDrawable(null);
            coin0.setBackgroundResource(R.drawable.coin0);
            AnimationDrawable frameAnimation0 = (AnimationDrawable) coin0.getBackground();
            frameAnimation0.start();
            coin1.setImageDrawable(null);
            coin1.setBackgroundResource(R.drawable.coin1);
            AnimationDrawable frameAnimation1 = (AnimationDrawable) coin1.getBackground();
            frameAnimation1.start();
            coin2.setImageDrawable(null);
            coin2.setBackgroundResource(R.drawable.coin2);

            AnimationDrawable frameAnimation2 = (AnimationDrawable) coin2.getBackground();
            frameAnimation2.start();

            coin3.setImageDrawable(null);
            coin3.setBackgroundResource(R.drawable.coin3);
            AnimationDrawable frameAnimation3 = (AnimationDrawable) coin3.getBackground();
            frameAnimation3.start();

            coin4.setImageDrawable(null);
            coin4.setBackgroundResource(R.drawable.coin4);

            AnimationDrawable frameAnimation4 = (AnimationDrawable) coin4.getBackground();
            frameAnimation4.start();
            coin5.setImageDrawable(null);
            coin5.setBackgroundResource(R.drawable.coin5);
            AnimationDrawable frameAnimation5 = (AnimationDrawable) coin5.getBackground();
            frameAnimation5.start();
            coin6.setImageDrawable(null);
            coin6.setBackgroundResource(R.drawable.coin6);
            AnimationDrawable frameAnimation6 = (AnimationDrawable) coin6.getBackground();
            frameAnimation6.start();
            coin7.setImageDrawable(null);
            coin7.setBackgroundResource(R.drawable.coin7);

            AnimationDrawable frameAnimation7 = (AnimationDrawable) coin7.getBackground();
            frameAnimation7.start();
            coin8.setImageDrawable(null);
            coin8.setBackgroundResource(R.drawable.coin8);
            AnimationDrawable frameAnimation8 = (AnimationDrawable) coin8.getBackground();
            frameAnimation8.start();
            coin9.setImageDrawable(null);
            coin9.setBackgroundResource(R.drawable.coin9);
            AnimationDrawable frameAnimation9 = (AnimationDrawable) coin9.getBackground();
            frameAnimation9.start();

            coin10.setImageDrawable(null);
            coin10.setBackgroundResource(R.drawable.coin10);
            AnimationDrawable frameAnimation10 = (AnimationDrawable) coin10.getBackground();
            frameAnimation10.start();

            coin11.setImageDrawable(null);
            coin11.setBackgroundResource(R.drawable.coin11);
            AnimationDrawable frameAnimation11 = (AnimationDrawable) coin11.getBackground();
            frameAnimation11.start();

            coin12.setImageDrawable(null);
            coin12.setBackgroundResource(R.drawable.coin12);
            AnimationDrawable frameAnimation12 = (AnimationDrawable) coin12.getBackground();
            frameAnimation12.start();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Sends the customer number only when the device reports a connection. The parameter names,
     * like their values, come from the session store. The URL is the plain concatenation of
     * domain, Eko service path and get-customer path, with no separators added. The reply reaches
     * onResult through callback. When offline, it shows a popup and starts neither a request nor
     * the progress dialog.
     */
    private void submitCustomerNumber(final String c) {
        try {

            if (NetworkUtils.ConnectivityChecker.isConnected(context)) {
                // The progress dialog is shown before the request; onResult is the only place that
                // hides it.
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(appPrefs.getApi(), appPrefs.getUserApiToken());
                params.put(appPrefs.getCustId(), c);
                params.put(appPrefs.getFormatParam(), appPrefs.getFormat());

                ValidateCustomerRequest.getInstance(context).sendRequest(callback, appPrefs.getDomain() + appPrefs.getEkoWs() + appPrefs.getEkoGetCustomer(), params);

            } else {
                new DialogBuilder.PopupDialogBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.COLOR_PRIMARY))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.COLOR_NEGATIVE))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.COLOR_PRIMARY))
                        .setAnimation(DialogAnimation.POP)
                        .setCancellable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .build();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Both helpers check isShowing first, so calling them again has no effect beyond the first
     * call.
     */
    private void hideProgress() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    private void showProgress() {

        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Accepts only a trimmed length of ten or more characters. For example, "" or "   " gives
     * length 0, shows the err_msg_cust_number text and returns false. " 12345 " gives length 5 and
     * shows the err_msg_cust_numberp text. "9876543210" gives length 10, hides the label and
     * returns true. Any exception also returns false.
     */
    private boolean validateCustomerNumber() {
        try {
            if (customerNumberInput.getText().toString().trim().length() < 1) {
                customerNumberError.setText(getString(R.string.err_msg_cust_number));
                customerNumberError.setVisibility(View.VISIBLE);
                return false;
            } else if (customerNumberInput.getText().toString().trim().length() > 9) {
                customerNumberError.setVisibility(View.GONE);
                return true;
            } else {
                customerNumberError.setText(getString(R.string.err_msg_cust_numberp));
                customerNumberError.setVisibility(View.VISIBLE);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            return false;
        }

    }

    /**
     * Text watcher on the customer number field that drives live validation; only onTextChanged
     * does any work.
     */
    private class CustomerNumberWatcher implements TextWatcher {

        /**
         * The watched view, kept so onTextChanged can check its id.
         */
        private View view;

        private CustomerNumberWatcher(View view) {

            this.view = view;

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Acts only for the customer_no field. While the field is non-empty, every keystroke
            // re-validates, so typing "123" keeps the short-number error visible until the tenth
            // character. Once the field is cleared, the label is hidden rather than showing the
            // empty-number message.
            if (view.getId() == R.id.customer_no) {
                if (!getCustomerNumberInput(MoneyEkoActivity.this).getText().toString().trim().isEmpty()) {
                    isCustomerNumberValid(MoneyEkoActivity.this);
                } else {
                    getCustomerNumberError(MoneyEkoActivity.this).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }


}
