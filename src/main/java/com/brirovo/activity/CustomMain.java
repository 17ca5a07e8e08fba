/*
 * Builds the app's main screen: a navigation drawer whose header shows the user from SessionStore,
 * a HomeFragment in the root layout, and a header menu whose taps open other screens.
 * setupNavigation lays out the screen, wires the header and starts three background requests
 * (status, balance and user info) to URLs built from session values. Only the status request
 * reports back, through onResult; any code other than "OP" swaps in a no-internet layout and sets
 * noInternet, which changes how Back behaves. The lifecycle methods share savedState and
 * navigationFresh so the layout is rebuilt at most once per return to the foreground.
 */
package com.brirovo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brirovo.R;
import com.brirovo.ipaykyc.KYCIPayActivity;
import com.brirovo.plan.activity.PlanActivity;
import com.brirovo.usingupi.activity.AcceptPaymentActivity;
import com.google.android.material.navigation.NavigationView;

import app.api.request.AppConfigLoader;
import app.api.request.OfferLoader;
import app.api.request.StatusLoader;
import app.core.listener.ResponseListener;
import app.common.AppConfig;
import app.common.AppHolder;
import app.crash.CrashReporter;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogBuilder;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.home.HomeFragment;
import app.core.image.ImageLoader;
import app.prefs.SessionStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the drawer header items and as the ResponseListener for the
 * status request, so the results of both flow back into this class.
 */
public class CustomMain extends AppCompatActivity
        implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, ResponseListener {

    // Log tag
    public static final String logTag = CustomMain.class.getSimpleName();

    /**
     * Static, so the time of the last Back press is shared by every instance and survives this
     * activity being recreated; it starts at 0, so the first press is always outside the
     * two-second window.
     */
    public static long lastBackPressTime = 0;
    /**
     * Looked up again in setupNavigation and at the end of onClick, because setContentView can
     * replace the view tree that an older reference pointed into.
     */
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public NavigationView navigationView;
    /**
     * Created in onCreate before setupNavigation runs, because nearly every later method reads
     * URLs, tokens, flags or the user's role from it.
     */
    public SessionStore session;
    public View headerView;
    public ImageView profileImage;
    public TextView userNameView;
    public TextView outletNameView;
    public TextView versionView;
    public TextView panelView;
    /**
     * Null on a fresh launch and non-null when the activity was recreated; onRestart and onResume
     * rebuild the navigation only in the non-null case.
     */
    public Bundle savedState = null;
    /**
     * Always this activity; the casts to Activity in onClick depend on that.
     */
    public Context context;
    public ProgressDialog progressDialog;
    /**
     * Set to this activity in onCreate and passed to the status loader, so the status result
     * arrives in onResult.
     */
    public ResponseListener responseListener;

    /**
     * True after onResult has shown the no-internet layout; onBackPressed then skips the drawer
     * lookup, which that layout may not contain.
     */
    public boolean noInternet = false;

    // Set when the navigation was just built, so the following onResume does not build it again.
    private boolean navigationFresh = false;


    static {
        // Runs once, when the class loads and before any instance exists, so that vector drawables
        // referenced from resources can be loaded through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Closes the drawer and returns true so the item is shown as selected; if anything throws, the
     * error goes to the crash reporter and false is returned instead.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        try {
            item.getItemId();
            // The drawer is looked up again here rather than taken from the field, so the view in
            // the current layout is the one that gets closed.
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(Gravity.START);
        } catch (Exception e) {
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResult(String code, String response) {
        // Receives the status response requested in fetchStatus; any progress dialog is dismissed
        // first, whether the request succeeded or not.
        try {
            hideProgress();
            // Only the code "OP" counts as success; it clears noInternet and the shared
            // AppConfig.dialogPending flag, and the response body is not read here.
            if (code.equals("OP")) {
                noInternet = false;
                AppConfig.dialogPending = false;
            } else {
                // Every other code replaces the whole drawer layout with the no-internet layout,
                // so the toolbar and drawer views that setupNavigation found are no longer on
                // screen.
                setContentView(R.layout.activity_nointernet);
                noInternet = true;
                // The header and the OK button use AppConfig.dialogColor and Cancel uses
                // AppConfig.cancelColor; each is parsed with Color.parseColor, so an unparseable
                // value throws and ends up in the catch below.
                DialogBuilder.PopupDialogBuilder builder = new DialogBuilder.PopupDialogBuilder(context);
                builder.setHeaderColor(Color.parseColor(AppConfig.dialogColor));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.no_internet_connection));
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.cancelColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.dialogColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                // Neither button runs any code of its own; the dialog is only for display and
                // cannot be cancelled by tapping outside it.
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
                // Nothing is shown until build is called, after all the options above have been
                // set.
                builder.build();
            }
        } catch (Exception e) {
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Shows the offer title and HTML content stored in the session inside a borderless dialog with
     * no title bar; setupNavigation calls it when the session's offers flag is the string "true".
     */
    public final void showOffersDialog() {
        try {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.offers);
            TextView title = dialog.findViewById(R.id.title);
            title.setText(session.getTitle());
            WebView content = dialog.findViewById(R.id.content);
            // Scale 1 together with a wide viewport starts the page fully zoomed out, and built-in
            // zoom controls let the user zoom back in.
            content.setInitialScale(1);
            content.getSettings().setUseWideViewPort(true);
            content.setScrollbarFadingEnabled(true);
            content.setVerticalScrollBarEnabled(true);
            content.setHorizontalScrollBarEnabled(true);
            content.getSettings().setBuiltInZoomControls(true);
            // The session content is loaded as UTF-8 HTML with no base URL, so any relative links
            // inside it have nothing to resolve against.
            content.loadDataWithBaseURL(null, session.getContent(), "text/html", "utf-8", null);
            dialog.show();
        } catch (Exception e) {
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Needs two Back presses within 4 * 500 = 2000 ms to leave. Example: a press at time 10000
     * shows the exit toast and records 10000; a press at 11500 passes because 10000 + 2000 = 12000
     * > 11500; a press at 12500 would only show the toast again.
     */
    @Override
    public void onBackPressed() {
        try {
            // The drawer is checked only while the normal layout is showing; after onResult has
            // swapped in the no-internet layout, the other branch applies the double-press rule
            // without touching the drawer.
            if (!noInternet) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                // An open drawer is closed and the early return leaves lastBackPressTime
                // unchanged, so closing the drawer does not count as the first press of the pair.
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                    return;
                } else if (lastBackPressTime + (4 * 500) > System.currentTimeMillis())
                    super.onBackPressed();
                else
                    Toast.makeText(context, getString(R.string.exit), Toast.LENGTH_LONG).show();
            } else {
                // Same two-second rule as above, used while the no-internet layout is showing.
                if (lastBackPressTime + (4 * 500) > System.currentTimeMillis())
                    super.onBackPressed();
                else
                    Toast.makeText(context, getString(R.string.exit), Toast.LENGTH_LONG).show();
            }
            // Recorded after every press that reaches here, including the one that starts
            // finishing the activity.
            lastBackPressTime = System.currentTimeMillis();
        } catch (Exception e) {
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Handles taps on the drawer header items that setupNavigation registered; each case has its
     * own try so that one failing screen launch is reported without skipping the drawer close
     * after the switch.
     */
    @Override
    public void onClick(View v) {
        try {
            // Most cases start another activity with a right-to-left slide; ids with no case here,
            // such as my_language, do nothing except close the drawer.
            switch (v.getId()) {
                case R.id.my_profile:
                    try {
                        startActivity(new Intent(context, MainProfileActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_panel:
                    try {
                        startActivity(new Intent(context, PanelActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_QRCode:
                    try {
                        startActivity(new Intent(context, QRCodeActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_kyc:
                    try {
                        // An "APPROVED" KYC status only shows a success dialog whose title is the
                        // status text; any other status opens the KYC screen.
                        if (session.getKycStatus().equals("APPROVED")) {
                            DialogBuilder.PopupDialogBuilder builder = new DialogBuilder.PopupDialogBuilder(context);
                            builder.setHeaderColor(Color.parseColor(AppConfig.successColor));
                            builder.setTitle(session.getKycStatus());
                            builder.setMessage("KYC " + session.getKycStatus());
                            builder.setNegativeText(getResources().getString(R.string.cancel));
                            builder.setNegativeColor(Color.parseColor(AppConfig.cancelColor));
                            builder.setPositiveText(getResources().getString(R.string.ok));
                            builder.setPositiveColor(Color.parseColor(AppConfig.successColor));
                            builder.setAnimation(DialogAnimation.POP);
                            builder.setCancelable(false);
                            builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible);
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
                            builder.build();
                        } else {
                            Intent kyc = new Intent(context, KYCIPayActivity.class);
                            ((Activity) context).startActivity(kyc);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_notification:
                    try {
                        startActivity(new Intent(context, NotificationsActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_accountreport:
                    try {
                        startActivity(new Intent(context, TodayReportActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_transactions:
                    try {
                        startActivity(new Intent(context, ReportsActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_traiffplans:
                    try {
                        // The plan screen gets the fixed plan token from AppConfig and empty
                        // number, amount, circle and operator extras, so no recharge details are
                        // filled in beforehand.
                        Intent plan = new Intent(context, PlanActivity.class);
                        plan.putExtra(AppConfig.planTokenExtra, AppConfig.planTokenValue);
                        plan.putExtra(AppConfig.planNumberExtra, "");
                        plan.putExtra(AppConfig.planAmountExtra, "");
                        plan.putExtra(AppConfig.planCircleExtra, "");
                        plan.putExtra(AppConfig.planOperatorExtra, "");
                        ((Activity) context).startActivity(plan);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_tollfree:
                    try {
                        startActivity(new Intent(context, DthTollfreeActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_change_password:
                    try {
                        startActivity(new Intent(context, ChangePasswordActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_contactus:
                    try {
                        startActivity(new Intent(context, ContactUsActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_about_us:
                    try {
                        startActivity(new Intent(context, AboutUsActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_term_cond:
                    try {
                        Toast.makeText(context, "terms & cond", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_share_feedback:
                    try {
                        startActivity(new Intent(context, FeedbackActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_logout:
                    try {
                        // Logging out saves the username from AppConfig with two empty values
                        // through saveLogin and then finishes this activity.
                        session.saveLogin(AppConfig.loginUsername, AppConfig.emptyValue, AppConfig.emptyValue);
                        ((Activity) context).finish();
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                // Going back to the dashboard resets the toolbar title and swaps a new
                // HomeFragment into rootLayout; the activity itself stays open.
                case R.id.my_dashboard:
                    try {
                        toolbar.setTitle(getResources().getString(R.string.app_recharge));
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.rootLayout, HomeFragment.newInstance());
                        transaction.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_settings:
                    try {
                        // Unlike the other items, settings finishes this activity after starting
                        // the new screen, so it is not left underneath it.
                        startActivity(new Intent(context, SettingsActivity.class));
                        ((Activity) context).finish();
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
            }
            // The drawer is looked up again and closed after every tap, including ids that matched
            // no case.
            drawerLayout = findViewById(R.id.drawer_layout);
            drawerLayout.closeDrawer(Gravity.START);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * The keyboard mode is set before super.onCreate so that it applies from the first frame. The
     * session and the progress dialog must exist before setupNavigation, which reads the session
     * and whose status request ends in hideProgress.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {


        // Keyboard hide on start
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // On create
        super.onCreate(savedInstanceState);
        // Kept so the lifecycle callbacks below can tell a recreated activity from a fresh launch.
        this.savedState = savedInstanceState;
        this.context = this;
        // Publishes this activity through a shared static field for code elsewhere to use.
        AppConfig.currentActivity = this;

        // Passed to StatusLoader in fetchStatus, which is what routes the status result to
        // onResult.
        responseListener = CustomMain.this;

        // Initiate session
        this.session = new SessionStore(getApplicationContext());

        // Progressbar
        getApplicationContext();
        // Not cancelable by the user; onResult dismisses it through hideProgress.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        this.setupNavigation();
        // Marks the navigation as just built, so the onResume that follows onCreate does not build
        // it a second time.
        navigationFresh = true;
    }

    @Override
    public void onRestart() {
        // Coming back from the stopped state rebuilds the navigation only when the activity was
        // created from a saved state, and the flag makes the next onResume skip its own rebuild.
        super.onRestart();

        // Rebuild when restored from a saved state
        if (this.savedState != null) {
            this.setupNavigation();
            navigationFresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuild when restored from a saved state
        if (this.savedState != null && !navigationFresh) {
            // Rebuilds only for a recreated activity whose navigation was not built just before.
            // Example: a pause and resume with no stop leaves the flag false, so the rebuild
            // happens here; after onCreate or onRestart the flag is true and the rebuild is
            // skipped.
            this.setupNavigation();
        }
        // Cleared on every resume, so only the onResume straight after onCreate or onRestart is
        // skipped.
        navigationFresh = false;
    }

    /**
     * Adds nothing to the saved bundle; the activity's own fields are rebuilt from the session
     * instead.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Asks the server for status and hands the result to onResult through responseListener;
     * without a connection it shows the no-internet dialog instead and makes no request.
     */
    public void fetchStatus() {
        try {
            if (AppHolder.instance.isConnected(getApplicationContext())) {

                // Both parameter names come from the session as well as their values: the API key
                // name maps to the user's token and the format name maps to the JSON file value.
                Map<String, String> params = new HashMap<>();
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getFormatParam(), session.getJsonFile());


                // The URL joins the session's domain, its version path and its operators path with
                // no separator added between them.
                StatusLoader.getInstance(getApplicationContext()).request(responseListener, session.getDomain() + session.getV5() + session.getOperators(), params);

            } else {
                // The no-internet dialog, the same as the one in onResult but without changing the
                // layout or setting noInternet.
                DialogBuilder.PopupDialogBuilder builder = new DialogBuilder.PopupDialogBuilder(context);
                builder.setHeaderColor(Color.parseColor(AppConfig.dialogColor));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.no_internet_connection));
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.cancelColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.dialogColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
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
                builder.build();
            }
        } catch (Exception e) {
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the progress dialog only while it is showing, so calling it when nothing is on
     * screen does nothing.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }


    /**
     * Builds the navigation drawer layout and its header
     */
    public void setupNavigation() {
        // Sets the content view before anything else, because every findViewById below and in
        // onClick depends on this layout. Called from onCreate and again from onRestart and
        // onResume when the activity was restored, so every call replaces the whole screen and
        // sends the requests again.
        try {
            // Layout
            setContentView(R.layout.activity_nav_main);
            toolbar =  findViewById(R.id.toolbar);
            toolbar.setTitle(getResources().getString(R.string.title_nav_home));
            setSupportActionBar(toolbar);
            // Finishes only when both the user session and the data parameters are incomplete;
            // returning at once skips the requests and the header setup.
            if (!session.isUserSessionComplete() && !session.isDataParamsComplete()) {
                finish();
                return;
            }
            // Providers are loaded from the stored value only when it is not empty.
            if (session.getStoredValue().length() > 0) {
                session.loadProviders(session.getStoredValue());
            }
            // Status Fetch
            fetchStatus();

            // Fetch Balance
            fetchBalance();

            // The toggle links the drawer to the toolbar's navigation button, and syncState makes
            // the button's icon match the drawer's current open or closed state.
            drawerLayout =  findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.setDrawerListener(toggle);
            toggle.syncState();

            navigationView = findViewById(R.id.nav_view);
            // The menu entries live in header view 0 of the NavigationView, so every click target
            // below is found inside that view and not in the activity layout.
            headerView = navigationView.getHeaderView(0);
            profileImage = headerView.findViewById(R.id.imageView);
            // The picture is loaded only when the session has a path, using the domain with the
            // path appended as the URL.
            if (session.getProfilePicturePath().length() > 0) {
                String path = session.getDomain() + session.getProfilePicturePath();
                ImageLoader.load(profileImage, path, null);
            }
            outletNameView = headerView.findViewById(R.id.outletname);
            // The outlet-name view is filled with the session email.
            outletNameView.setText(session.getEmail());
            userNameView = headerView.findViewById(R.id.name);
            // First and last names are joined with a single space.
            String name = session.getFirstName2() + " " + session.getLastName();
            userNameView.setText(name);

            versionView = headerView.findViewById(R.id.version);
            // The version shown is the fixed text "2.2" after the localized label.
            versionView.setText(getResources().getString(R.string.version) + " 2.2");

            headerView.findViewById(R.id.my_profile).setOnClickListener(this);
            headerView.findViewById(R.id.my_dashboard).setOnClickListener(this);

            panelView = headerView.findViewById(R.id.panel);

            // The roles SDealer, MDealer and Dealer each show the panel entry with their own title
            // and make it clickable; Vendor and any other role hide it and clear its title, so
            // my_panel can only be tapped by the first three.
            if (session.getRole().equals("SDealer")) {
                headerView.findViewById(R.id.my_panel).setOnClickListener(this);
                headerView.findViewById(R.id.my_panel).setVisibility(View.VISIBLE);
                panelView.setText(getResources().getString(R.string.title_nav_super_panel));
            } else if (session.getRole().equals("MDealer")) {
                headerView.findViewById(R.id.my_panel).setOnClickListener(this);
                headerView.findViewById(R.id.my_panel).setVisibility(View.VISIBLE);
                panelView.setText(getResources().getString(R.string.title_nav_master_panel));
            } else if (session.getRole().equals("Dealer")) {
                headerView.findViewById(R.id.my_panel).setOnClickListener(this);
                headerView.findViewById(R.id.my_panel).setVisibility(View.VISIBLE);
                panelView.setText(getResources().getString(R.string.title_nav_dist_panel));
            } else if (session.getRole().equals("Vendor")) {
                headerView.findViewById(R.id.my_panel).setVisibility(View.GONE);
                panelView.setText("");
            } else {
                headerView.findViewById(R.id.my_panel).setVisibility(View.GONE);
                panelView.setText("");
            }

            // These header entries are always clickable; onClick decides what each does.
            headerView.findViewById(R.id.my_kyc).setOnClickListener(this);
            headerView.findViewById(R.id.my_QRCode).setOnClickListener(this);
            headerView.findViewById(R.id.my_transactions).setOnClickListener(this);
            headerView.findViewById(R.id.my_accountreport).setOnClickListener(this);
            headerView.findViewById(R.id.my_traiffplans).setOnClickListener(this);
            headerView.findViewById(R.id.my_notification).setOnClickListener(this);
            headerView.findViewById(R.id.my_settings).setOnClickListener(this);
            headerView.findViewById(R.id.my_language).setOnClickListener(this);
            headerView.findViewById(R.id.my_change_password).setOnClickListener(this);
            headerView.findViewById(R.id.my_tollfree).setOnClickListener(this);
            headerView.findViewById(R.id.my_contactus).setOnClickListener(this);
            headerView.findViewById(R.id.my_about_us).setOnClickListener(this);
            headerView.findViewById(R.id.my_share_feedback).setOnClickListener(this);
            headerView.findViewById(R.id.my_term_cond).setOnClickListener(this);
            headerView.findViewById(R.id.my_logout).setOnClickListener(this);

            // Home Fragment replace
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // A new HomeFragment replaces whatever fragment rootLayout holds, so a rebuild starts
            // again from the home screen.
            transaction.replace(R.id.rootLayout, HomeFragment.newInstance());
            transaction.commit();

            // Sent after the fragment transaction; this request and fetchBalance pass no listener,
            // so their results never come back to this class.
            fetchUserInfo();

            // The offers flag and the QR flag are compared with the exact string "true"; any other
            // value counts as off.
            if (session.getOffersEnable().equals("true")) {
                showOffersDialog();
            }

            if (session.getShowQrCode().equals("true")) {
                findViewById(R.id.qrcode).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.qrcode).setVisibility(View.GONE);
            }
            // The floating QR view opens the payment screen when tapped; the listener is attached
            // even when the view is hidden.
            findViewById(R.id.qrcode).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, AcceptPaymentActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                }
            });

        } catch (Exception e) {
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /*
     * user info
     * */
    public final void fetchUserInfo() {
        try {
            // Sends the user's token and the format value to the domain, version and
            // change-setting URL through OfferLoader with no listener; without a connection it
            // shows the no-internet dialog instead.
            if (AppHolder.instance.isConnected(context)) {

                Map<String, String> params = new HashMap<>();
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getFormatParam(), session.getJsonFile());

                OfferLoader.getInstance(context).request(null, session.getDomain() + session.getV5() + session.getChangeSetting(), params);
            } else {
                DialogBuilder.PopupDialogBuilder builder = new DialogBuilder.PopupDialogBuilder(context);
                builder.setHeaderColor(Color.parseColor(AppConfig.dialogColor));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.no_internet_connection));
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.cancelColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.dialogColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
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
                builder.build();
            }


        } catch (Exception e) {
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void fetchBalance() {
        try {
            // Check for internet connection
            if (AppHolder.instance.isConnected(context)) {
                // Sends only the format parameter, with no user token, to the same change-setting
                // URL that fetchUserInfo uses.
                Map<String, String> params = new HashMap<>();
                params.put(session.getFormatParam(), session.getJsonFile());


                // Goes through AppConfigLoader with no listener, so any result is handled by that
                // loader alone.
                AppConfigLoader.getInstance(context).request(null, session.getDomain() + session.getV5() + session.getChangeSetting(), params);


            } else {
                DialogBuilder.PopupDialogBuilder builder = new DialogBuilder.PopupDialogBuilder(context);
                builder.setHeaderColor(Color.parseColor(AppConfig.dialogColor));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.no_internet_connection));
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.cancelColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.dialogColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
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
                builder.build();
            }
        } catch (Exception e) {
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
