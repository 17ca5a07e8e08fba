/*
 * Shows a sender's transfer limits above a three-page tabbed pager (beneficiary list,
 * transactions, add beneficiary) and keeps both current. onCreate finds the views, sets up the KYC
 * banner and calls initialize. initialize sends a history request and a remitter-details request
 * with this activity as listener, builds the pager and tabs, and fills the limit labels from
 * SessionStore. Replies arrive in onResult, keyed by a service string: some rebuild the pager and
 * redraw the labels, others show a toast or an error popup. onTabChanged stores the tab it is
 * given and runs initialize again; most methods log any exception to Crashlytics rather than throw
 * it.
 */
package com.brirovo.telnobex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.beneficiary.BeneficiaryListFragment;
import app.ipay.beneficiary.ImpsTransactionFragment;
import app.ipay.beneficiary.IpayBeneficiaryFragment;
import app.billing.ContactRecord;
import app.prefs.SessionStore;

import com.brirovo.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.common.AppConfig;
import app.common.AppHolder;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.ipay.requests.HistoryApiRequest;
import app.ipay.requests.StatusApiRequest;
import com.app.ipay.registry.BankRegistry;
import app.core.listener.DataListener;
import app.core.listener.ResponseListener;
import app.payment.listener.PaymentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click, response, data and payment listener for its own requests and banner, so
 * every callback lands on this one instance and shares its fields.
 */
public class IPayTabsActivity extends AppCompatActivity implements View.OnClickListener,ResponseListener,DataListener,PaymentListener {
    /**
     * Message logged to Crashlytics before each caught exception is recorded.
     */
    public static final String TAG = IPayTabsActivity.class.getSimpleName();
    /**
     * Set to this in onCreate; used for resources, dialogs, inflation and the request singletons.
     */
    public Context context;
    /**
     * Created in onCreate from the application context; supplies request parameter keys and
     * values, URL parts, KYC flags and the limit figures shown in the labels.
     */
    public SessionStore userData;
    /**
     * Static, so the value is shared by every instance and kept across screens; holds the time of
     * the last back press in milliseconds since the epoch.
     */
    public static long lastBackPressTime = 0;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Header labels for the sender name, total, consumed and remaining limits, plus the KYC
     * banner.
     */
    public TextView senderNameView,totalLimitView,totalConsumedView,totalRemainingView,kycView;
    public ProgressDialog progressDialog;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Page to select after the pager is rebuilt; reset to 0 in onCreate and replaced by
     * onTabChanged.
     */
    public int currentTab = 0;
    /**
     * Index 2 is the third page added in setupViewPager, the add-beneficiary fragment; it is
     * selected when BankRegistry.banks is empty.
     */
    public int defaultTab=2;
    /**
     * All three listener fields are set to this in onCreate; responseListener is the one handed to
     * the request senders, so their replies reach onResult.
     */
    public ResponseListener responseListener;
    public DataListener transactionListener;
    public PaymentListener paymentListener;

    static {
        // Runs once when the class loads, before any instance inflates views, so vector drawables
        // can be loaded from resources through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Keeps fragments and titles as parallel lists: the fragment at index i is shown under the
     * title at index i, and the tab order is the order of addFragment calls.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList();
        public final List<String> titles = new ArrayList<>();
        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        /**
         * Appending to both lists together keeps them the same length, so getCount and
         * getPageTitle always agree.
         */
        public void addFragment(Fragment f, String title) {
            fragments.add(f);
            titles.add(title);
        }
    }

    @Override
    public void onDataResult(SessionStore userData, ContactRecord contactRecord, String s, String response) {
        try {
            if (userData != null) {
                // The total is remaining plus consumed, parsed as integers: remaining "7500" and
                // consumed "2500" give 10000, shown as "10000.0" after Double.valueOf. A value
                // like "2500.50" makes parseInt throw before any label changes, and the catch only
                // logs it.
                int totallimit = 0;
                totallimit = Integer.parseInt(userData.getIpayRemainingLimit()) + Integer.parseInt(userData.getIpayConsumedLimit());

                // Produces "name ( " then the PLUS_NINEONE string, the customer id and " )".
                senderNameView.setText(userData.getIpayName2()+ " ( "+context.getResources().getString(R.string.PLUS_NINEONE)+userData.getIpayCustomerId() + " )");
                totalLimitView.setText(context.getResources().getString(R.string.TOTAL_LIMIT) + Double.valueOf(totallimit).toString());
                totalConsumedView.setText(context.getResources().getString(R.string.TOTAL_CONS) + Double.valueOf(userData.getIpayConsumedLimit()).toString());
                totalRemainingView.setText(context.getResources().getString(R.string.TOTAL_REMAIN) + Double.valueOf(userData.getIpayRemainingLimit()).toString());

            } else {
                int totallimit = 0;
                totallimit = Integer.parseInt(this.userData.getIpayRemainingLimit()) + Integer.parseInt(this.userData.getIpayConsumedLimit());

                senderNameView.setText(this.userData.getIpayName2() +" ( "+context.getResources().getString(R.string.PLUS_NINEONE)+this.userData.getIpayCustomerId() + " )");
                totalLimitView.setText(context.getResources().getString(R.string.TOTAL_LIMIT) + Double.valueOf(totallimit).toString());
                totalConsumedView.setText(context.getResources().getString(R.string.TOTAL_CONS) + Double.valueOf(this.userData.getIpayConsumedLimit()).toString());
                totalRemainingView.setText(context.getResources().getString(R.string.TOTAL_REMAIN) + Double.valueOf(this.userData.getIpayRemainingLimit()).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onResult(String service, String response) {
        try {
            // The progress dialog is hidden first for every reply, including error replies.
            dismissProgress();
            // "TXN" redraws the header from the stored session values, then rebuilds the pager
            // with new fragment instances.
            if(service.equals("TXN")) {
                int totallimit = 0;
                totallimit = Integer.parseInt(userData.getIpayRemainingLimit()) + Integer.parseInt(userData.getIpayConsumedLimit());

                senderNameView.setText(userData.getIpayName2() +" ( "+context.getResources().getString(R.string.PLUS_NINEONE)+userData.getIpayCustomerId() + " )");
                totalLimitView.setText(context.getResources().getString(R.string.TOTAL_LIMIT) + Double.valueOf(totallimit).toString());
                totalConsumedView.setText(context.getResources().getString(R.string.TOTAL_CONS) + Double.valueOf(userData.getIpayConsumedLimit()).toString());
                totalRemainingView.setText(context.getResources().getString(R.string.TOTAL_REMAIN) + Double.valueOf(userData.getIpayRemainingLimit()).toString());
                setupViewPager(viewPager);
                viewPager.setCurrentItem(currentTab);
                // With no banks in BankRegistry, the add-beneficiary page opens instead of
                // currentTab.
                if (BankRegistry.banks.size() > 0) {
                    viewPager.setCurrentItem(currentTab);
                } else {
                    viewPager.setCurrentItem(defaultTab);
                }
            }else if(service.equals("IPAYH0")){
                setupViewPager(viewPager);
                viewPager.setCurrentItem(currentTab);
            }else if(service.equals("IPAYH1")){
                // "IPAYH1" returns before setTabIcons, leaving the tab views untouched.
                return;
            }else if(service.equals("RGH1")) {
                Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
                return;
            }else{
                PopupDialogBuilder popupDialogBuilder = new PopupDialogBuilder(context);
                popupDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.primaryColor));
                popupDialogBuilder.setTitle(getString(R.string.oops));
                popupDialogBuilder.setMessage(response);
                popupDialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                popupDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.secondaryColor));
                popupDialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                popupDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.primaryColor));
                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                popupDialogBuilder.setCancelable(false);
                popupDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                popupDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {}
                });
                popupDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                popupDialogBuilder.show();
                return;
            }
            // Reached only for "TXN" and "IPAYH0". The TabLayout rebuilds its tabs when the pager
            // adapter changes, so the custom tab views are put back here.
            setTabIcons();

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onTabChanged(int tabid, String service, String response) {
        try {
            currentTab = tabid;
            initialize();

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends the history request to domain + ws + history path. The parameter keys themselves come
     * from SessionStore: API key to token, remitter-id key to customer id, format key to the JSON
     * format value. No progress dialog is shown for this request.
     */
    public void fetchAccountDetails() {
        try {
            if (AppHolder.instance.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(userData.getApi(), userData.getUserApiToken());
                params.put(userData.getRemitterId(), userData.getIpayCustomerId());
                params.put(userData.getFormatParam(), userData.getJsonFile());
                HistoryApiRequest.getInstance(context).send(responseListener, userData.getDomain() + userData.getIpayWs() + userData.getIpayGetHistoryUrl(), params);

            } else {
                PopupDialogBuilder popupDialogBuilder = new PopupDialogBuilder(context);
                popupDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.primaryColor));
                popupDialogBuilder.setTitle(getString(R.string.oops));
                popupDialogBuilder.setMessage(getString(R.string.no_internet_connection));
                popupDialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                popupDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.secondaryColor));
                popupDialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                popupDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.primaryColor));
                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                popupDialogBuilder.setCancelable(false);
                popupDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                popupDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {}
                });
                popupDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                popupDialogBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }
    @Override
    public void onBackPressed() {
        // a second back press within two seconds leaves the screen
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Snackbar.make(coordinatorLayout, getString(R.string.exit), 0).show();
        }
        // Updated on every press, including the one that exits. Example: a press at 10000 ms shows
        // the snackbar; at 11500 ms, 10000 + 2000 > 11500, so the screen closes; a press at 12500
        // ms instead would show the snackbar again.
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.ipaykyc) {
                try {
                    // The upload screen opens only while the status is "0" and docs are
                    // "REQUIRED"; in any other state a click hides the banner.
                    if (userData.getIpayKycStatus().equals("0") && userData.getIpayKycDocs().equals("REQUIRED")) {
                        startActivity(new Intent(context, IPayKycActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else {
                        findViewById(R.id.ipaykyc).setVisibility(View.GONE);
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
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens; the mode is set before
        // super.onCreate.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipay_tabs);
        context = this;
        responseListener = this;
        transactionListener = this;
        paymentListener=this;
        // Static hooks in AppConfig point at this instance, letting the transfer screen and the
        // add-beneficiary form redraw its limits. Each new instance replaces the previous one.
        AppConfig.secondaryListener=this;
        AppConfig.SECONDARY_CALLBACK=this;
        // A new instance starts on the first page unless the bank list is empty.
        currentTab = 0;
        userData = new SessionStore(getApplicationContext());
        // Cannot be dismissed by the user; fetchTransactions shows it and onResult hides it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        senderNameView = (TextView) findViewById(R.id.sendername);
        totalLimitView = (TextView) findViewById(R.id.totallimit);
        totalConsumedView = (TextView) findViewById(R.id.totalconsumed);
        totalRemainingView= (TextView) findViewById(R.id.totalremaining);
        kycView = (TextView) findViewById(R.id.ipaykyc);
        // Attaching the listener makes the banner clickable; the UPLOADED branch below turns that
        // off again.
        findViewById(R.id.ipaykyc).setOnClickListener(this);
        // The banner has three states: REQUIRED shows a tappable prompt, UPLOADED shows a
        // scrolling notice, and anything else hides it.
        if (userData.getIpayKycStatus().equals("0") && userData.getIpayKycDocs().equals("REQUIRED")) {
            findViewById(R.id.ipaykyc).setVisibility(View.VISIBLE);
            kycView.setText(context.getResources().getString(R.string.IPAY_REQUIRED));

        } else if (userData.getIpayKycStatus().equals("0") && userData.getIpayKycDocs().equals("UPLOADED")) {
            findViewById(R.id.ipaykyc).setVisibility(View.VISIBLE);
            kycView.setBackgroundResource(R.drawable.ic_transparent);
            // Without this, the UPLOADED notice would still route taps to onClick, which would
            // hide it.
            kycView.setClickable(false);
            kycView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            kycView.setHorizontallyScrolling(true);
            kycView.setSingleLine(true);
            // The text is parsed as HTML and holds the name and the uploaded message twice in one
            // single-line string.
            kycView.setText(Html.fromHtml("  " + userData.getIpayName2() + " " + context.getResources().getString(R.string.IPAY_UPLOADED) + "  " + userData.getIpayName2() + " " + context.getResources().getString(R.string.IPAY_UPLOADED)));
            // The marquee scrolls only while the view is selected.
            kycView.setSelected(true);
            kycView.setTextColor(Color.parseColor("#FF9900"));
        } else {
            findViewById(R.id.ipaykyc).setVisibility(View.GONE);
        }
        // Called last because it writes into the label views found above.
        initialize();
    }

    public final void fetchTransactions() {
        // Shows the progress dialog, then sends the remitter-details request. Unlike the history
        // request, the customer id goes under the mobile key. The dialog stays up until onResult
        // runs.
        try {
            if (AppHolder.instance.isConnected(context)) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(userData.getApi(), userData.getUserApiToken());
                params.put(userData.getIpayMobile(), userData.getIpayCustomerId());
                params.put(userData.getFormatParam(), userData.getJsonFile());
                StatusApiRequest.getInstance(context).send(responseListener, userData.getDomain() + userData.getIpayWs() + userData.getRemitterDetails(), params);

            } else {
                PopupDialogBuilder popupDialogBuilder = new PopupDialogBuilder(context);
                popupDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.primaryColor));
                popupDialogBuilder.setTitle(getString(R.string.oops));
                popupDialogBuilder.setMessage(getString(R.string.no_internet_connection));
                popupDialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                popupDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.secondaryColor));
                popupDialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                popupDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.primaryColor));
                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                popupDialogBuilder.setCancelable(false);
                popupDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                popupDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {}
                });
                popupDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                popupDialogBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The isShowing check makes a second dismissal harmless.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Replaces the views of tabs 0 to 2 with inflated custom_tab TextViews, each with a label and
     * a drawable above it. It needs tabLayout linked to a three-page pager; with fewer tabs,
     * getTabAt returns null and the call throws.
     */
    public final void setTabIcons() {
        View v0 = (TextView) LayoutInflater.from(IPayTabsActivity.this).inflate(R.layout.custom_tab, null);
        ((TextView) v0).setText(getApplicationContext().getResources().getString(R.string.Beneficiaries));
        ((TextView) v0).setCompoundDrawablesWithIntrinsicBounds(0, 2131230940, 0, 0);
        tabLayout.getTabAt(0).setCustomView(v0);
        View v1 = (TextView) LayoutInflater.from(IPayTabsActivity.this).inflate(R.layout.custom_tab, null);
        ((TextView) v1).setText(getApplicationContext().getResources().getString(R.string.imps_trans));
        ((TextView) v1).setCompoundDrawablesWithIntrinsicBounds(0, 2131230942, 0, 0);
        tabLayout.getTabAt(1).setCustomView(v1);
        View v2 = (TextView) LayoutInflater.from(IPayTabsActivity.this).inflate(R.layout.custom_tab, null);
        ((TextView) v2).setText(getApplicationContext().getResources().getString(R.string.add_ben));
        ((TextView) v2).setCompoundDrawablesWithIntrinsicBounds(0, 2131230923, 0, 0);
        tabLayout.getTabAt(2).setCustomView(v2);

    }

    /**
     * Each call builds a new adapter with new fragment instances at positions 0, 1 and 2, so
     * callers must select the page again afterwards.
     */
    public final void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        String strtitle = context.getResources().getString(R.string.Beneficiaries);
        adapter.addFragment(new BeneficiaryListFragment(), strtitle);
        strtitle = context.getResources().getString(R.string.imps_trans);
        adapter.addFragment(new ImpsTransactionFragment(), strtitle);
        strtitle = context.getResources().getString(R.string.add_ben);
        adapter.addFragment(new IpayBeneficiaryFragment(), strtitle);
        viewPager.setAdapter(adapter);
    }
    /**
     * The guard keeps overlapping requests from showing the dialog twice.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    public final void initialize() {
        // Both requests are sent before the pager is built; the labels below use what SessionStore
        // holds right now, and a "TXN" reply redraws them later.
        try {
            fetchAccountDetails();
            fetchTransactions();
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            setupViewPager(viewPager);
            viewPager.setCurrentItem(currentTab);
            if (BankRegistry.banks.size() > 0) {
                viewPager.setCurrentItem(currentTab);
            } else {
                viewPager.setCurrentItem(defaultTab);
            }
            // Tabs take their titles from getPageTitle and must be linked before setTabIcons can
            // find three tabs.
            tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            setTabIcons();
            int totallimit = 0;
            // Same arithmetic as onDataResult; if parsing fails, the pager and tabs are already
            // built but the labels keep their old text.
            totallimit = Integer.parseInt(userData.getIpayRemainingLimit()) + Integer.parseInt(userData.getIpayConsumedLimit());

            senderNameView.setText(userData.getIpayName2() +" ( "+context.getResources().getString(R.string.PLUS_NINEONE)+userData.getIpayCustomerId() + " )");
            totalLimitView.setText(context.getResources().getString(R.string.TOTAL_LIMIT) + Double.valueOf(totallimit).toString());
            totalConsumedView.setText(context.getResources().getString(R.string.TOTAL_CONS) + Double.valueOf(userData.getIpayConsumedLimit()).toString());
            totalRemainingView.setText(context.getResources().getString(R.string.TOTAL_REMAIN) + Double.valueOf(userData.getIpayRemainingLimit()).toString());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
