/*
 * A payment-request form that collects an amount, a note, a payment mode, an optional bank and an
 * optional slip photo, and posts them to the server. The payment-mode and bank spinners are either
 * filled from the lists already held in FieldRegistry or refreshed over the network first,
 * depending on the AppConfig refresh flags. Spinner selections are turned into codes through
 * LookupHelper and kept in fields that the submit click reads later. A picked slip arrives through
 * onActivityResult as a Bitmap, which is then Base64-encoded at submit time. Every network reply
 * comes back to this same fragment's onResult, which dispatches on a result-code string to show a
 * dialog, reset the form or repopulate a spinner.
 */
package app.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.common.AppConfig;
import app.common.AppHolder.ConnectivityChecker;
import app.common.LookupHelper;
import app.core.data.FieldRegistry;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.core.image.ImageLoader;
import app.core.listener.ResponseListener;
import app.prefs.SessionStore;
import app.api.request.BankListLoader;
import app.api.request.PaymentModeRequest;
import app.core.request.PaymentRequest;

import com.brirovo.R;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.github.dhaval2404.imagepicker.constant.ImageProvider;
import com.github.dhaval2404.imagepicker.listener.DismissListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The fragment is its own click handler for the tab, slip and submit buttons, and its own
 * ResponseListener, so it receives the replies of the three request classes it calls.
 */
public class PaymentRequestFragment extends Fragment implements View.OnClickListener,ResponseListener {
    private View rootView;
    /**
     * Set to this in onCreate and handed to each request singleton, so every reply is delivered to
     * onResult.
     */
    private ResponseListener resultListener;
    /**
     * One non-cancelable dialog is shared by all three network calls. showProgress and
     * dismissProgress check isShowing, so repeated calls have no extra effect. The first reply to
     * arrive closes it even if another request is still pending.
     */
    private ProgressDialog progressDialog;
    private EditText amountInput;
    private TextView amountError;
    private EditText infoInput;
    private TextView infoError;
    /**
     * Holds the visible text of the payment-mode spinner, not a code. It stays null until the
     * spinner reports its first selection.
     */
    private String selectedPaymentMode = null;
    private String selectedBank = null;
    /**
     * Holds the spinner labels: the placeholder at index 0, then the registry names in order.
     * Spinner position i therefore corresponds to registry entry i - 1.
     */
    private ArrayList<String> paymentModes;
    private ArrayList<String> banks;
    private Spinner paymentModeSpinner;
    private Spinner bankSpinner;
    private LookupHelper helper;
    /**
     * Filled by the spinner listener from LookupHelper. An empty or null value makes
     * checkPaymentCode reject both the slip pick and the submit.
     */
    private String paymentModeCode = "";
    /**
     * Empty while the bank placeholder is selected. It is still sent as-is, because no check
     * requires a bank.
     */
    private String bankCode = "";
    /**
     * checkPaymentModeSelected compares against the same text written as a literal, so the two
     * must change together.
     */
    private String defaultPaymentModeLabel = "Select PaymentMode";
    private String defaultBankLabel = "Select Bank";
    private SessionStore sessionStore;
    private Activity activity = null;
    private static final String logTag = PaymentRequestFragment.class.getSimpleName();
    private ImageView slipImage;
    /**
     * Set from the preview after a successful pick and reset to null after a PAY reply. When it is
     * null, the request carries an empty slip value.
     */
    private Bitmap slipBitmap = null;
    /**
     * Either "main" or "dmr", switched by the tab buttons, and sent under the session store's type
     * key.
     */
    private String selectedTab = "main";
    private Context appContext;
    private Uri slipUri;
    /**
     * Wraps the tab buttons. It is shown only when the session store's separate-DMR-balance
     * setting is exactly the string "true".
     */
    private LinearLayout dmrView;
    private Button mainTabButton, dmrTabButton;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Every outcome first closes the progress dialog. The codes PAY, MODE, BANK, FAILED, ERROR and
     * ELSE each have their own branch, and any other code falls through to a generic warning. The
     * whole body is inside a try, so a null resultCode or a detached fragment (getString,
     * getResources) is logged and reported to Crashlytics instead of crashing.
     */
    @Override
    public void onResult(String resultCode, String message) {
        try {
            dismissProgress();
            if (resultCode.equals("PAY")) {

                // The refresh hook is a static field that may be unset, so it is null-checked. It
                // is always called with three nulls.
                if (AppConfig.refreshListener != null) {
                    AppConfig.refreshListener.refresh(null, null, null);
                }

                PopupDialogBuilder builder = new PopupDialogBuilder(getActivity());
                builder.setHeaderColor(Color.parseColor(AppConfig.successColor));
                builder.setTitle(getString(R.string.success));
                builder.setMessage(message);
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.cancelColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.successColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_success), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });

                builder.show();

                // Clearing the text fires FieldValidationWatcher with empty input, which hides
                // both error labels rather than showing them.
                amountInput.setText("");
                infoInput.setText("");
                // Rebuilding the adapters from the registry puts each spinner back on its
                // placeholder entry at position 0.
                populatePaymentModes();
                populateBanks();
                // Hides the old preview and drops the bitmap, so the next request sends an empty
                // slip unless a new image is picked.
                slipImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_transparent));
                slipImage.setVisibility(View.GONE);
                slipBitmap = null;

            } else if (resultCode.equals("MODE")) {
                // Clearing the flag makes later onCreateView calls fill the spinner from
                // FieldRegistry instead of fetching again.
                AppConfig.refreshPaymentModes = false;
                this.populatePaymentModes();
            } else if (resultCode.equals("BANK")) {
                // Same as the MODE branch, but for the bank list.
                AppConfig.refreshBanks = false;
                this.populateBanks();
            } else if (resultCode.equals("FAILED")) {

                PopupDialogBuilder builder = new PopupDialogBuilder(getActivity());
                builder.setHeaderColor(Color.parseColor(AppConfig.errorColor));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(message);
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.cancelColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.errorColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_failed), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.show();

            } else if (resultCode.equals("ELSE")) {

            } else if (resultCode.equals("ERROR")) {
                PopupDialogBuilder builder = new PopupDialogBuilder(getActivity());
                builder.setHeaderColor(Color.parseColor(AppConfig.errorColor));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(message);
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.cancelColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.errorColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.show();

            } else {
                PopupDialogBuilder builder = new PopupDialogBuilder(getActivity());
                builder.setHeaderColor(Color.parseColor(AppConfig.errorColor));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(message);
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.cancelColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.errorColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * When online, shows progress and posts the API token and session to the payment-mode
     * endpoint, and the reply comes back through onResult. When offline, only a dialog is shown
     * and AppConfig.refreshPaymentModes stays set, so the next onCreateView tries the fetch again.
     */
    public void fetchPaymentModes() {
        try {
            if (ConnectivityChecker.isConnected(activity)) {

                progressDialog.setMessage(getResources().getString(R.string.please_wait_loading));
                showProgress();

                // Parameter names come from the session store rather than literals, so the token
                // is sent under getApi() and the session under getFormatParam().
                Map<String, String> params = new HashMap<String, String>();
                params.put(sessionStore.getApi(), sessionStore.getUserApiToken());
                params.put(sessionStore.getFormatParam(), sessionStore.getUserSession());

                // The URL is base URL + V5 segment + endpoint path, joined with plain string
                // concatenation, so any separators must already be part of those stored values.
                PaymentModeRequest.getInstance(activity).sendRequest(resultListener, sessionStore.getBaseUrl() + sessionStore.getV5() + sessionStore.getPayMode(), params);
            } else {
                PopupDialogBuilder builder = new PopupDialogBuilder(getActivity());
                builder.setHeaderColor(Color.parseColor(AppConfig.errorColor));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.no_internet_connection));
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.cancelColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.errorColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Compresses to JPEG at quality 80, then Base64-encodes with NO_WRAP so the result is one line
     * without newlines. Base64 turns every 3 bytes into 4 characters: for example, a 30,000-byte
     * JPEG gives 40,000 characters. A null bitmap or any failure returns an empty string.
     */
    public String encodeSlip(Bitmap bitmap) {
        String imageEncoded = "";
        try {
            //encode image to base64 string
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] imageBytes = baos.toByteArray();
                imageEncoded = Base64.encodeToString(imageBytes, Base64.NO_WRAP).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        return imageEncoded;
    }

    private void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds the bank labels from FieldRegistry.bankList. When the activity or list is null, or
     * the list is empty, it returns without touching the spinner, which keeps its previous
     * adapter. The activity is needed as the adapter's context.
     */
    private void populateBanks() {
        try {

            if (activity != null && FieldRegistry.bankList != null) {

                if (!(FieldRegistry.bankList.size() > 0))
                    return;

                banks = new ArrayList<String>();
                int counter = 0;

                // counter always equals the list size, so add(counter, x) appends. For 3 registry
                // banks the list becomes [placeholder, bank1, bank2, bank3].
                banks.add(counter, defaultBankLabel);
                ++counter;

                for (int i = 0; i < FieldRegistry.bankList.size(); i++) {
                    banks.add(counter, FieldRegistry.bankList.get(i).getBankName());
                    ++counter;
                }

                // The same plain one-line layout is used for both the closed spinner and its
                // dropdown rows.
                ArrayAdapter adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, banks);
                adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                bankSpinner.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Dispatches on view id. The two tab buttons only change selectedTab and swap their styling.
     * The slip and submit buttons run the same four checks, and && stops at the first failure, so
     * only that check shows its message. The order is mode text, mode code, amount, then info.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.main:

                    try {
                        selectedTab = "main";
                        // The selected tab gets the -1 text colour and the selector background,
                        // and the other gets black and the edit-text background. This matches the
                        // initial look set in onCreateView.
                        mainTabButton.setTextColor(-1);
                        rootView.findViewById(R.id.main).setBackground(ContextCompat.getDrawable(appContext, R.drawable.abc_android_selector_iconcolor));
                        dmrTabButton.setTextColor(Color.BLACK);
                        rootView.findViewById(R.id.dmr).setBackground(ContextCompat.getDrawable(appContext, R.drawable.abc_android_edittext_icon));
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);

                    }

                    break;


                case R.id.dmr:

                    try {
                        selectedTab = "dmr";
                        mainTabButton.setTextColor(Color.BLACK);
                        rootView.findViewById(R.id.main).setBackground(ContextCompat.getDrawable(appContext, R.drawable.abc_android_edittext_icon));
                        dmrTabButton.setTextColor(-1);
                        rootView.findViewById(R.id.dmr).setBackground(ContextCompat.getDrawable(appContext, R.drawable.abc_android_selector_iconcolor));
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);

                    }

                    break;

                case R.id.btn_slip:

                    try {
                        // A slip can only be picked once the form already passes every check that
                        // submit uses.
                        if (checkPaymentModeSelected() && checkPaymentCode() && validateAmount() && validateInfo()) {

                            pickSlipImage();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);

                    }

                    break;

                case R.id.btn_payment_request:

                    try {
                        if (checkPaymentModeSelected() && checkPaymentCode() && validateAmount() && validateInfo()) {

                            // bankCode may be empty and slipBitmap may be null; submitPayment
                            // sends both as they are.
                            submitPayment(bankCode, amountInput.getText().toString().trim(), infoInput.getText().toString().trim(), paymentModeCode, slipBitmap);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);

                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The request code 203 matches the one passed to start() in pickSlipImage. On success the
     * preview is shown first, because the bitmap is read from the drawable that setImageURI just
     * put on the ImageView. A drawable that is not a BitmapDrawable throws and lands in the catch.
     * Every non-OK result shows a toast: the picker's own error text for RESULT_ERROR, and "Task
     * Cancelled" for anything else.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == Activity.RESULT_OK) {
                // With RESULT_OK the picker returns the image as the Intent's data Uri.
                Uri uri = data.getData();

                if (requestCode == 203) {

                    slipUri = uri;
                    slipImage.setVisibility(View.VISIBLE);
                    slipImage.setImageURI(slipUri);

                    slipBitmap = ((BitmapDrawable) slipImage.getDrawable()).getBitmap();

                    // The image is loaded a second time through ImageLoader after the bitmap has
                    // been captured. The bitmap sent to the server comes from the setImageURI
                    // step, not from this load.
                    ImageLoader.load(slipImage, uri, false);

                }
            } else {
                if (resultCode == ImagePicker.RESULT_ERROR) {
                    Toast.makeText(getActivity(), ImagePicker.getError(data), Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getActivity(), "Task Cancelled", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Works like fetchPaymentModes but posts to the bank endpoint through BankListLoader. Offline,
     * AppConfig.refreshBanks stays set, so the fetch is attempted again on the next onCreateView.
     */
    private void fetchBanks() {
        try {
            if (ConnectivityChecker.isConnected(activity)) {

                progressDialog.setMessage(getResources().getString(R.string.please_wait_loading));
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(sessionStore.getApi(), sessionStore.getUserApiToken());
                params.put(sessionStore.getFormatParam(), sessionStore.getUserSession());

                BankListLoader.getInstance(activity).request(resultListener, sessionStore.getBaseUrl() + sessionStore.getV5() + sessionStore.getUserBankSites(), params);
            } else {
                PopupDialogBuilder builder = new PopupDialogBuilder(getActivity());
                builder.setHeaderColor(Color.parseColor(AppConfig.errorColor));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.no_internet_connection));
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.cancelColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.errorColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Same construction as populateBanks, but over FieldRegistry.paymentModeList using each
     * entry's payment-mode text. It returns early on a null activity, or a null or empty list.
     */
    private void populatePaymentModes() {
        try {

            if (activity != null && FieldRegistry.paymentModeList != null) {

                if (!(FieldRegistry.paymentModeList.size() > 0))
                    return;

                paymentModes = new ArrayList<String>();
                int counter = 0;

                paymentModes.add(counter, defaultPaymentModeLabel);
                ++counter;

                for (int i = 0; i < FieldRegistry.paymentModeList.size(); i++) {
                    paymentModes.add(counter, FieldRegistry.paymentModeList.get(i).getPaymentMode());
                    ++counter;
                }

                ArrayAdapter adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, paymentModes);
                adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                paymentModeSpinner.setAdapter(adapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Records the host activity as early as possible. onCreate then assigns the same field again
     * from getActivity().
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * Builds eight parameters: token, amount, payment-mode id, bank id, tab type, info, slip and
     * session. For example, amount "500" on the dmr tab with no slip sends type "dmr" and an empty
     * slip. Encoding runs on the calling thread after the progress dialog is shown.
     */
    private void submitPayment(String bankCode, String amount, String info, String paymentModeCode, Bitmap slipBitmap) {
        try {
            if (ConnectivityChecker.isConnected(activity)) {

                progressDialog.setMessage(getResources().getString(R.string.please_wait_loading));
                showProgress();

                String encodedSlip = "";

                if (slipBitmap != null) {
                    encodedSlip = encodeSlip(slipBitmap);
                }

                Map<String, String> params = new HashMap<String, String>();
                params.put(sessionStore.getApi(), sessionStore.getUserApiToken());
                params.put(sessionStore.getAmount2(), amount);
                params.put(sessionStore.getPaymentModeId(), paymentModeCode);
                params.put(sessionStore.getBankId(), bankCode);
                params.put(sessionStore.getType(), selectedTab);
                params.put(sessionStore.getPaymentInfo(), info);
                // The slip is the only parameter whose name is a literal rather than a
                // session-store value.
                params.put("slip", encodedSlip);
                params.put(sessionStore.getFormatParam(), sessionStore.getUserSession());

                PaymentRequest.getInstance(activity).sendRequest(resultListener, sessionStore.getBaseUrl() + sessionStore.getV5() + sessionStore.getPayReq(), params);
            } else {
                PopupDialogBuilder builder = new PopupDialogBuilder(getActivity());
                builder.setHeaderColor(Color.parseColor(AppConfig.errorColor));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.no_internet_connection));
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.cancelColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.errorColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Configures the picker with cropping, compress(1024) and a maximum result size of 1080 by
     * 1080. The provider interceptor and dismiss listener only log, and only when debugEnabled is
     * set. Because the builder is created with this fragment, the result returns to this
     * fragment's onActivityResult under code 203.
     */
    public void pickSlipImage() {
        try {

            ImagePicker.Builder imagePickerBuilder = ImagePicker.with(this);
            imagePickerBuilder.crop();
            imagePickerBuilder.compress(1024);
            imagePickerBuilder.maxResultSize(1080, 1080);
            imagePickerBuilder.setImageProviderInterceptor(new Function1<ImageProvider, Unit>() {
                @Override
                public Unit invoke(ImageProvider imageProvider) {
                    if (AppConfig.debugEnabled) {
                        Log.d("ImagePicker", "Selected ImageProvider: " + imageProvider.toString());
                    }

                    return null;
                }
            });

            imagePickerBuilder.setDismissListener(new DismissListener() {
                @Override
                public void onDismiss() {
                    if (AppConfig.debugEnabled) {
                        Log.d("ImagePicker", "Dialog Dismiss");
                    }
                }
            });

            imagePickerBuilder.start(203);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Forces the soft keyboard visible only when the view actually takes focus. This overrides the
     * ALWAYS_HIDDEN mode set in onCreate and onCreateView.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Runs after onAttach, so getActivity() is available. It creates the session store, lookup
     * helper, listener reference and progress dialog that onCreateView uses straight away when it
     * fetches or populates the lists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        this.resultListener = this;
        this.appContext = getActivity();
        activity = getActivity();
        sessionStore = new SessionStore(getActivity());
        helper = new LookupHelper(getActivity());

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
    }

    private void showProgress() {

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


    /**
     * Only emptiness after trimming is checked: "  " fails and "250" passes. On failure it shows
     * the error label and moves focus to the field.
     */
    private boolean validateAmount() {
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                amountError.setText(getString(R.string.err_msg_amount));
                amountError.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else {
                amountError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
    }

    /**
     * Same emptiness rule as validateAmount, but applied to the info field with its own error
     * label.
     */
    private boolean validateInfo() {
        try {
            if (infoInput.getText().toString().trim().length() < 1) {
                infoError.setText(getString(R.string.err_v_msg_info));
                infoError.setVisibility(View.VISIBLE);
                focusView(infoInput);
                return false;
            } else {
                infoError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
        return true;
    }

    /**
     * Fails while the spinner still shows the placeholder text. If no selection has been recorded
     * yet, selectedPaymentMode is null, equals throws, and the catch returns false without showing
     * a dialog.
     */
    private boolean checkPaymentModeSelected() {
        try {
            if (selectedPaymentMode.equals("Select PaymentMode")) {
                PopupDialogBuilder builder = new PopupDialogBuilder(getActivity());
                builder.setHeaderColor(Color.parseColor(AppConfig.errorColor));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.select_payment));
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.cancelColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.errorColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.show();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }


    /**
     * Binds the views, then either fetches or populates both spinners. It sets the initial
     * main-tab look and the DMR row visibility, and wires the listeners. The spinner fields must
     * be assigned before populatePaymentModes and populateBanks run, because those methods set
     * adapters on them.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_payment_request, container, false);
        CoordinatorLayout coordinatorLayout = rootView.findViewById(R.id.coordinator);

        amountInput = (EditText) rootView.findViewById(R.id.input_amount);
        amountError = (TextView) rootView.findViewById(R.id.errorinputAmount);
        infoInput = (EditText) rootView.findViewById(R.id.input_info);
        infoError = (TextView) rootView.findViewById(R.id.errorinputInfo);
        Button submit = (Button) rootView.findViewById(R.id.btn_payment_request);
        paymentModeSpinner = (Spinner) rootView.findViewById(R.id.select_paymentmode);
        bankSpinner = (Spinner) rootView.findViewById(R.id.select_bank);

        // The flag chooses between a network fetch, whose reply repopulates the spinner through
        // onResult, and reading the cached registry list directly.
        if (AppConfig.refreshPaymentModes) {
            this.fetchPaymentModes();
        } else {
            this.populatePaymentModes();
        }

        if (AppConfig.refreshBanks) {
            this.fetchBanks();
        } else {
            this.populateBanks();
        }

        dmrView = (LinearLayout) rootView.findViewById(R.id.dmr_view);

        mainTabButton = rootView.findViewById(R.id.main);
        dmrTabButton = rootView.findViewById(R.id.dmr);

        mainTabButton.setTextColor(-1);
        mainTabButton.setBackground(ContextCompat.getDrawable(appContext, R.drawable.abc_android_selector_iconcolor));
        dmrTabButton.setTextColor(Color.BLACK);
        dmrTabButton.setBackground(ContextCompat.getDrawable(appContext, R.drawable.abc_android_edittext_icon));

        if (sessionStore.getSeparateDmrBalance().equals("true")) {
            dmrView.setVisibility(View.VISIBLE);
        } else {
            dmrView.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.main).setOnClickListener(this);
        rootView.findViewById(R.id.dmr).setOnClickListener(this);


        // Each selection stores the label and, once the label list exists, resolves it to a
        // payment-mode code through LookupHelper.findLookupValue.
        paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    selectedPaymentMode = paymentModeSpinner.getSelectedItem().toString();

                    if (paymentModes != null) {
                        paymentModeCode = helper.findLookupValue(getActivity(), selectedPaymentMode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    selectedBank = bankSpinner.getSelectedItem().toString();

                    // The placeholder maps to an empty bank code. Any other label is resolved
                    // through LookupHelper.findRecordValue.
                    if (banks != null && !selectedBank.equals(defaultBankLabel)) {
                        bankCode = helper.findRecordValue(activity, selectedBank);
                    } else {
                        bankCode = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        View slipButton = rootView.findViewById(R.id.btn_slip);
        slipButton.setOnClickListener(this);

        slipImage = (ImageView) rootView.findViewById(R.id.slip_img);
        // The preview stays hidden until onActivityResult receives a picked image.
        slipImage.setVisibility(View.GONE);
        submit.setOnClickListener(this);

        // Both fields share one watcher class, which tells them apart by the view's id.
        amountInput.addTextChangedListener(new FieldValidationWatcher(amountInput));
        infoInput.addTextChangedListener(new FieldValidationWatcher(infoInput));

        return rootView;
    }

    /**
     * Re-checks a field after every edit. Non-empty text runs its validator, which hides the
     * error. Empty text just hides the error, so the empty-field message appears only from a
     * button click. For example, typing "5" hides the amount error, and deleting back to "" keeps
     * it hidden without moving focus.
     */
    private class FieldValidationWatcher implements TextWatcher {
        private View target;

        private FieldValidationWatcher(View target) {
            this.target = target;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            try {
                // Any view id other than the two inputs is ignored.
                switch (this.target.getId()) {
                    case R.id.input_amount:
                        if (!amountInput.getText().toString().trim().isEmpty()) {
                            validateAmount();
                            return;
                        }
                        amountError.setVisibility(View.GONE);
                        return;
                    case R.id.input_info:
                        if (!infoInput.getText().toString().trim().isEmpty()) {
                            validateInfo();
                            return;
                        }
                        infoError.setVisibility(View.GONE);
                        return;
                    default:
                        return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Requires a non-null, non-empty payment-mode code, which comes from the lookup run by the
     * spinner listener. Otherwise it shows a warning-coloured dialog. An exception returns false
     * without a dialog.
     */
    private boolean checkPaymentCode() {
        try {
            if (paymentModeCode != null && !paymentModeCode.equals("")) {
                return true;
            } else {
                PopupDialogBuilder builder = new PopupDialogBuilder(getActivity());
                builder.setHeaderColor(Color.parseColor(AppConfig.warningColor));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.select_payment_id));
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.cancelColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.warningColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
