/*
 * Hosts a three-page tabbed screen: a beneficiary list, a transaction history and an
 * add-beneficiary form, under a header with the sender's name and available limit. onCreate finds
 * the views, stores the session and calls loadInitialData. That method sends three requests
 * (history, bank details, beneficiary list) and builds the pager and tabs straight away. Every
 * request reports back through onResult with a status code, which rebuilds the pages, shows a
 * toast or shows a popup. onSuccess records a tab and reruns the whole load, and onDataResult
 * rewrites the header from a given or the stored session.
 */
package com.brirovo.rbldmr.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.brirovo.R;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import core.app.bank.request.AccountRequest;
import app.common.AppConfig;
import app.common.AppHolder;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.core.listener.DataListener;
import app.core.listener.ResponseListener;
import app.billing.ContactRecord;
import app.prefs.SessionStore;
import app.lib.rbl.registry.RblDmrRegistry;
import app.beneficiary.AddBeneficiaryFragment;
import core.app.rbl.fragment.BeneficiariesFragment;
import core.app.rbl.fragment.TransactionsFragment;
import core.app.rbl.listener.ActionListener;
import core.app.rbl.request.BeneficiaryRequest;
import core.app.rbl.request.TransactionRequest;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own ResponseListener, DataListener and ActionListener, so every request and
 * callback it starts returns to one of its three callback methods.
 */
public class RBLTabsActivity extends AppCompatActivity implements ResponseListener,DataListener,ActionListener {


    public static final String TAG = RBLTabsActivity.class.getSimpleName();
    /**
     * Compared against the session's gender in loadInitialData. Only an exact, case-sensitive
     * match swaps in the woman icon.
     */
    public String gender="FEMALE";
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public SessionStore user;
    public ProgressDialog progressDialog;
    /**
     * All four fields are set to this activity in onCreate. They are used as the context for
     * popups and as the listener handed to each request.
     */
    public Context context;
    public ResponseListener responseListener;
    public DataListener dialogListener;
    public ActionListener actionListener;
    /**
     * Page to reopen after the beneficiary list returns. onCreate overwrites the initial 0 with
     * AppConfig.defaultTabIndex, and onSuccess overwrites it again.
     */
    public int selectedTab = 0;
    /**
     * Index of the third page, the add-beneficiary form in setupViewPager. It is chosen when the
     * beneficiary list is empty.
     */
    public int defaultTab = 2;
    public TextView senderNameView,limitView,backButton;
    public ImageView genderImage;
    static {
        // A process-wide AppCompat switch that lets vector drawables be loaded from resources in
        // views such as the tab icons. It runs once, when the class is loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Refreshes only the header. The other three arguments are not read.
     */
    @Override
    public void onDataResult(SessionStore user, ContactRecord contactRecord, String balanceType, String status) {
        try {


                // A null session falls back to the one created in onCreate, so the header always
                // shows some sender.
                if(user!=null) {
                    senderNameView.setText(user.getSenderName());
                    // The limit is converted to a Double before printing, so a limit of 5000 reads
                    // as the AVAILLIMIT text followed by "5000.0". A value that cannot be
                    // converted throws, and the catch leaves the header unchanged.
                    limitView.setText(context.getResources().getString(R.string.AVAILLIMIT)+ Double.valueOf(user.getSenderLimit()).toString());
                }
                else {
                    senderNameView.setText(this.user.getSenderName());
                    limitView.setText(context.getResources().getString(R.string.AVAILLIMIT)+ Double.valueOf(this.user.getSenderLimit()).toString());


                }


        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Single sink for the answers to all three requests. Known codes update the pages, and any
     * other code ends in a popup showing the server message.
     */
    @Override
    public void onResult(String statuscode, String message) {
        try {

            // Runs for every code, so the first answer to arrive closes the dialog, whichever
            // request it answers.
            hideProgress();
            switch (statuscode) {

                case "BDL0":
                    setupViewPager(viewPager);
                    viewPager.setCurrentItem(selectedTab);
                    // When at least one beneficiary is loaded, the remembered tab is kept. When
                    // the list is empty, the form page (index 2) is shown instead, so a new sender
                    // lands on the add screen.
                    if(RblDmrRegistry.beneficiaries.size()>0)
                        viewPager.setCurrentItem(selectedTab);
                    else
                        viewPager.setCurrentItem(defaultTab);

                    // Assigning a new adapter makes the linked TabLayout recreate its tabs, which
                    // drops the custom views. They must be set again after every setupViewPager
                    // call.
                    setupTabIcons();

                    break;

                // The history can answer after the beneficiary list has built the pages: rebuild
                // them so the transactions tab shows it.
                case "RGH0":
                    setupViewPager(viewPager);
                    setupTabIcons();
                    break;
                // A failed history fetch only shows a short toast and leaves the pages as they
                // are.
                case "RGH1":

                    Toast.makeText(getApplicationContext(),message, Toast.LENGTH_LONG).show();

                    break;

                // A Color.parseColor failure on either AppConfig colour throws inside this try,
                // and then no popup appears.
                case "ERROR":

                    PopupDialogBuilder popupDialogBuilder=new PopupDialogBuilder(context);
                    popupDialogBuilder.setTitleColor(Color.parseColor(AppConfig.titleColor));
                    popupDialogBuilder.setTitle(getString(R.string.oops));
                    popupDialogBuilder.setMessage(message);

                    popupDialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                    popupDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.buttonColor));

                    popupDialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                    popupDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.titleColor));
                    popupDialogBuilder.setAnimation(DialogAnimation.POP);
                    popupDialogBuilder.setCancelable(false);

                    popupDialogBuilder.setIcon(ContextCompat.getDrawable(context,R.drawable.ic_warning_black_24dp),
                            IconVisibility.Visible );
                    // Both callbacks are empty, so a press triggers nothing further in this class.
                    // Because the popup is not cancelable, the buttons are the way out.
                    popupDialogBuilder.setPositiveCallback(new DialogCallback() {
                        @Override
                        public void onAction() {

                        }
                    });

                    popupDialogBuilder.setNegativeCallback(new DialogCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
                    popupDialogBuilder.show();
                    break;

                // Identical to the ERROR popup. Any unrecognised code, including a null-free but
                // unexpected one, ends up here with the raw server message.
                default:

                    PopupDialogBuilder dialogBuilder=new PopupDialogBuilder(context);
                    dialogBuilder.setTitleColor(Color.parseColor(AppConfig.titleColor));
                    dialogBuilder.setTitle(getString(R.string.oops));
                    dialogBuilder.setMessage(message);

                    dialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                    dialogBuilder.setNegativeColor(Color.parseColor(AppConfig.buttonColor));

                    dialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                    dialogBuilder.setPositiveColor(Color.parseColor(AppConfig.titleColor));
                    dialogBuilder.setAnimation(DialogAnimation.POP);
                    dialogBuilder.setCancelable(false);

                    dialogBuilder.setIcon(ContextCompat.getDrawable(context,R.drawable.ic_warning_black_24dp),
                            IconVisibility.Visible );
                    dialogBuilder.setPositiveCallback(new DialogCallback() {
                        @Override
                        public void onAction() {

                        }
                    });

                    dialogBuilder.setNegativeCallback(new DialogCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
                    dialogBuilder.show();
            }



        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Called with the position to return to. The reload refetches everything and rebuilds the
     * pages, and BDL0 later restores prevPos if beneficiaries exist.
     */
    @Override
    public void onSuccess(int prevPos, String tag,String msg) {
        try {
            selectedTab = prevPos;
            loadInitialData();


        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Asks for the transaction history without a progress dialog. The answer arrives in onResult
     * as RGH0 or RGH1.
     */
    public void fetchTransactions() {
        try {
            if (AppHolder.ConnectivityChecker.isConnected(getApplicationContext())) {
                // The keys come from the session rather than constants. If two getters return the
                // same key, the later put replaces the earlier value in the HashMap.
                Map<String, String> params = new HashMap<String, String>();
                params.put(user.getApi(), user.getUserApiToken());
                params.put(user.getRblSessionId(), user.getRblSession());
                params.put(user.getRblRemitCode(), user.getRblCustomer());
                params.put(user.getFormatParam(), user.getJsonFile());

                // The endpoint is built by plain concatenation of domain, service path and history
                // key, with no separator added here.
                BeneficiaryRequest.getInstance(getApplicationContext()).fetch(this.responseListener, user.getDomain() + user.getRblWs() + user.getRblHistoryKey(), params);
            } else {

                // Offline, nothing is sent and only this popup appears, so onResult is never
                // called for this request.
                PopupDialogBuilder popupDialogBuilder=new PopupDialogBuilder(context);
                popupDialogBuilder.setTitleColor(Color.parseColor(AppConfig.titleColor));
                popupDialogBuilder.setTitle(getString(R.string.oops));
                popupDialogBuilder.setMessage(getString(R.string.no_internet_connection));

                popupDialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                popupDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.buttonColor));

                popupDialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                popupDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.titleColor));
                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                popupDialogBuilder.setCancelable(false);

                popupDialogBuilder.setIcon(ContextCompat.getDrawable(context,R.drawable.ic_warning_black_24dp),
                        IconVisibility.Visible );
                popupDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });

                popupDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                popupDialogBuilder.show();
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Order matters here. The header views and the progress dialog must exist before
     * loadInitialData writes to them and shows the dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and the content view so the keyboard stays hidden when the
        // screen opens, even if a page has an input field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rbl_tabs);
        context=this;
        responseListener = this;
        dialogListener = this;
        actionListener = this;
        // Publishes this activity through static fields in AppConfig so that the refund screen can
        // update its sender name and limit.
        AppConfig.DEFAULT_CALLBACK = this;
        AppConfig.FALLBACK_CALLBACK = this;
        // Replaces the field's initial 0 before any request is sent, so BDL0 sees this value
        // unless onSuccess changes it.
        selectedTab = AppConfig.defaultTabIndex;


        // A session built from the application context. It supplies every request key, token and
        // URL part and the header values.
        user = new SessionStore(getApplicationContext());
        // Not cancelable, so the user cannot dismiss it while the beneficiary list loads. Only
        // hideProgress in onResult closes it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The gender icon is changed only for a match in loadInitialData. Otherwise the layout's
        // own drawable stays.
        genderImage = (ImageView) findViewById(R.id.gender);
        backButton= (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        senderNameView = (TextView) findViewById(R.id.sendername);
        limitView = (TextView) findViewById(R.id.limit);



        // The first of possibly several full loads. onSuccess repeats the same sequence.
        loadInitialData();

    }

    /**
     * The only request that shows the progress dialog. Its answer, BDL0, rebuilds the pages and
     * chooses the visible tab.
     */
    public void fetchBeneficiaries() {
        try {
            if (AppHolder.ConnectivityChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(user.getApi(), user.getUserApiToken());
                params.put(user.getRblSessionId(), user.getRblSession());
                params.put(user.getRblRemitCode(), user.getRblCustomer());
                params.put(user.getFormatParam(), user.getJsonFile());

                // The URL ends with the beneficiary-list key, and the response is expected under
                // BDL0 in onResult.
                TransactionRequest.getInstance(getApplicationContext()).fetch(this.responseListener, user.getDomain() + user.getRblWs() + user.getRblQueryBenList(), params);
            } else {

                PopupDialogBuilder popupDialogBuilder=new PopupDialogBuilder(context);
                popupDialogBuilder.setTitleColor(Color.parseColor(AppConfig.titleColor));
                popupDialogBuilder.setTitle(getString(R.string.oops));
                popupDialogBuilder.setMessage(getString(R.string.no_internet_connection));

                popupDialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                popupDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.buttonColor));

                popupDialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                popupDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.titleColor));
                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                popupDialogBuilder.setCancelable(false);

                popupDialogBuilder.setIcon(ContextCompat.getDrawable(context,R.drawable.ic_warning_black_24dp),
                        IconVisibility.Visible );
                popupDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });

                popupDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                popupDialogBuilder.show();
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Sends only the API token and format parameter, without the session and customer fields the
     * other two requests carry.
     */
    public void fetchAccount() {
        try {
            if (AppHolder.ConnectivityChecker.isConnected(getApplicationContext())) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(user.getApi(), user.getUserApiToken());
                params.put(user.getFormatParam(), user.getJsonFile());
                // Uses a different service path from the other two requests. No case in onResult
                // is specific to this answer, so it falls to one of the listed codes or to the
                // default popup.
                AccountRequest.getInstance(getApplicationContext()).fetch(this.responseListener, user.getDomain() + user.getSpaisaWs() + user.getSpaisaGetBankIfsc(), params);
            } else {

                PopupDialogBuilder popupDialogBuilder=new PopupDialogBuilder(context);
                popupDialogBuilder.setTitleColor(Color.parseColor(AppConfig.titleColor));
                popupDialogBuilder.setTitle(getString(R.string.oops));
                popupDialogBuilder.setMessage(getString(R.string.no_internet_connection));

                popupDialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                popupDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.buttonColor));

                popupDialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                popupDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.titleColor));
                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                popupDialogBuilder.setCancelable(false);

                popupDialogBuilder.setIcon(ContextCompat.getDrawable(context,R.drawable.ic_warning_black_24dp),
                        IconVisibility.Visible );
                popupDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });

                popupDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                popupDialogBuilder.show();
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }



    /**
     * Checking isShowing first makes repeated calls harmless, which matters because every onResult
     * call reaches this method.
     */
    public final void hideProgress(){
        if(progressDialog.isShowing())
            progressDialog.dismiss();
    }
    /**
     * Assumes exactly three tabs exist; getTabAt returns null for a missing index. It must run
     * after setupWithViewPager and after each adapter change.
     */
    public final void setupTabIcons() {
        // Each tab gets a freshly inflated TextView with the label text and an icon drawn above
        // it, since the left, top, right and bottom drawable slots are 0, icon, 0 and 0.
        TextView txtTab1= (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        txtTab1.setText(getApplicationContext().getResources().getString(R.string.Beneficiaries));
        txtTab1.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_user_off, 0, 0);
        tabLayout.getTabAt(0).setCustomView(txtTab1);


        TextView txtTab2= (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        txtTab2.setText(getApplicationContext().getResources().getString(R.string.imps_trans));

        txtTab2.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_swipe_horizontal_off, 0, 0);
        tabLayout.getTabAt(1).setCustomView(txtTab2);

        TextView txtTab3= (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        txtTab3.setText(getApplicationContext().getResources().getString(R.string.add_ben));
        txtTab3.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_add_ben_off, 0, 0);
        tabLayout.getTabAt(2).setCustomView(txtTab3);

    }
    /**
     * Each call creates three new fragments in a fixed order: list, history and form. Tab icon
     * positions 0 to 2 and defaultTab depend on that order.
     */
    public final void setupViewPager(ViewPager viewPager) {
        // Uses the support FragmentManager, so pages are held as fragments of this activity.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new BeneficiariesFragment(), "Beneficiaries");
        adapter.addFragment(new TransactionsFragment(), "Transactions");
        adapter.addFragment(new AddBeneficiaryFragment(), "Add");

        viewPager.setAdapter(adapter);
    }

    /**
     * The guard keeps a second show from running while the dialog is already visible.
     */
    public final void showProgress(){
        if(!progressDialog.isShowing())
            progressDialog.show();
    }
    /**
     * Sends the three requests, then builds the pages and header at once from the stored session,
     * without waiting for any answer. Later answers rebuild the pages again.
     */
    public final void loadInitialData(){
        try{
            // Only fetchBeneficiaries shows the progress dialog; the other two requests run without
            // it.
            fetchTransactions();
            fetchAccount();
            fetchBeneficiaries();
            // The view lookups happen on every load, and the pages first appear with whatever data
            // the fragments can read before the answers arrive.
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            setupViewPager(viewPager);

            tabLayout = (TabLayout) findViewById(R.id.tabs);
            // Links tabs to pages and takes the tab labels from getPageTitle. setupTabIcons then
            // replaces those labels with custom views.
            tabLayout.setupWithViewPager(viewPager);
            setupTabIcons();
            // A null gender throws here, and the catch then skips the sender name and limit below,
            // leaving the header at its layout defaults.
            if(user.getGender().equals(gender))
                genderImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_woman));
            // The same header text onDataResult writes, filled here from the stored session.
            senderNameView.setText(user.getSenderName());
            limitView.setText(context.getResources().getString(R.string.AVAILLIMIT)+ Double.valueOf(user.getSenderLimit()).toString());

        }catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }
    /**
     * Parallel lists hold pages and titles, so index i in one always matches index i in the other,
     * as long as items are added only through addFragment.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * The order of addition is the page order. getCount reports its size, so an adapter with
         * no fragments added shows no pages.
         */
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An index beyond the added titles throws IndexOutOfBoundsException. The pager only
            // asks for positions below getCount.
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Appends to both lists together, which keeps the page-to-title pairing intact. Duplicate
         * fragments or titles are not checked.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
