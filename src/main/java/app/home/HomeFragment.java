/*
 * Shows the home dashboard: a notice marquee, a banner slider, balance and last-recharge details
 * read from SessionStore, and a grid of service tiles chosen by session flags and role. onCreate
 * builds the session and registers this fragment as the response listener and as
 * AppConfig.dataListener. onCreateView fills the views from stored session values, sends the
 * slider request and builds the grid. A refresh, from the refresh button or from onDataResult with
 * a profile, shows a loader, blocks touches and sends a login request. onResult then clears the
 * loader and the touch block, and either re-reads the session into the views or moves to the OTP,
 * login, banner or error handling; tile clicks map each tile's number to a target screen.
 */
package app.home;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import bannerslider.views.BannerSlider;

import com.clareinfotech.aepssdk.data.RetailerDetail;
import com.clareinfotech.aepssdk.ui.splash.SplashActivity;
import com.clareinfotech.aepssdk.util.config.AepsConfiguration;
import com.clareinfotech.aepssdk.util.config.SslPinningConfiguration;
import com.brirovo.R;
import com.brirovo.activity.LoadMoneyActivity;
import com.brirovo.activity.LoginActivity;
import com.brirovo.activity.OTPActivity;
import com.brirovo.activity.OperatorsActivity;
import com.brirovo.activity.ReportServicesActivity;
import com.brirovo.activity.ScanPayActivity;
import com.brirovo.clare.clareactivity.ClareMoneyActivity;
import com.brirovo.settlement.act.SettlementActivity;
import com.brirovo.usingupi.activity.UsingUPIActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.adapter.HomeTileAdapter;
import app.api.request.ApiClient;
import app.api.request.LoginManager;
import app.billing.ContactRecord;
import app.billing.Quota;
import app.common.AppConfig;
import app.common.ConnectivityChecker;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.core.listener.DataListener;
import app.core.listener.ResponseListener;
import app.prefs.SessionStore;
import app.core.data.FieldRegistry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener for the refresh and report buttons, ResponseListener for network
 * replies delivered to onResult, and DataListener for onDataResult.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, ResponseListener, DataListener {

    /**
     * Used as the Crashlytics log message in every catch block, so reports from this screen carry
     * the class's simple name.
     */
    public static final String TAG = HomeFragment.class.getSimpleName();


    /**
     * The view fields below are looked up in onCreateView, and onResult writes to them, so a reply
     * handled before onCreateView has run would reach its catch with null views.
     */
    public TextView marqueeText;
    public TextView balanceText,dmrBalanceText;
    public TextView todaySalesText;
    public TextView providerText;
    public TextView mobileText;
    public TextView amountText;
    public TextView statusText;
    public TextView timeText;
    /**
     * Created in onCreate from the host activity; every method here reads flags, labels and
     * request parameters from it, so it must exist before onCreateView runs.
     */
    public SessionStore session;
    /**
     * Both listener fields are set to this fragment in onCreate; responseListener is passed to the
     * slider and login requests so their replies come back to onResult.
     */
    public ResponseListener responseListener;
    public DataListener responseListenerAlt;

    public TextView textBox;
    public GridView gridView;
    /**
     * Replaced on each setupTileGrid call with an adapter over a freshly built tile list.
     */
    public HomeTileAdapter tileAdapter;

    public BannerSlider bannerSlider;


    /**
     * Holds the inflated layout; the findViewById calls in setupTileGrid, refreshDashboard and
     * onResult go through it, so those need onCreateView to have run first.
     */
    public View rootView;
    /**
     * Public and not assigned in this class; after a successful reply, onResult passes the session
     * to it only when it is non-null.
     */
    public DataListener dataListener;

    /**
     * Returns a fragment with no arguments bundle; all state comes from SessionStore in onCreate.
     */
    public static HomeFragment newInstance() {
        HomeFragment homeFragment = new HomeFragment();

        return homeFragment;
    }

    /**
     * Fills the grid with the tiles from buildTileList and routes each click by the tile's
     * getQuotaLimit value; an empty list hides the whole R.id.tab section instead.
     */
    public final void setupTileGrid() {
        try {
            // buildTileList runs again for the adapter and again on every click, so grid position
            // i stays matched to the right tile only while the session flags keep the same values
            // between calls.
            if (buildTileList().size() > 0) {

                tileAdapter = new HomeTileAdapter(getActivity(), buildTileList(),"");
                gridView.setAdapter(tileAdapter);


                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
                        Intent intent = null;
                        // The branch values are the same numbers given as the first Quota argument
                        // in buildTileList; for example, the QR tile is built with 19 and lands in
                        // the ScanPayActivity branch. A number with no branch leaves intent null,
                        // and the click does nothing.
                        int operatorType = buildTileList().get(i).getQuotaLimit();
                        // Branches 1 to 11 and 14 only prepare an OperatorsActivity intent with a
                        // title string and a service name from AppConfig; the shared launch after
                        // the chain starts it.
                        if (operatorType == 1) {

                            intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.GENERIC_TITLE, getActivity().getResources().getString(R.string.TITLE_MOBILE_HOME));
                            intent.putExtra(AppConfig.GENERIC_SERVICE_NAME, AppConfig.GENERIC_MOBILE);


                        } else if (operatorType == 2) {

                            intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.GENERIC_TITLE, getActivity().getResources().getString(R.string.TITLE_DTH_HOME));
                            intent.putExtra(AppConfig.GENERIC_SERVICE_NAME, AppConfig.GENERIC_DTH);


                        } else if (operatorType == 3) {
                            intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.GENERIC_TITLE, getActivity().getResources().getString(R.string.TITLE_POSTPAID_HOME));
                            intent.putExtra(AppConfig.GENERIC_SERVICE_NAME, AppConfig.GENERIC_POSTPAID_HOME);
                        }
                        else if (operatorType == 4) {
                            intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.GENERIC_TITLE, getActivity().getResources().getString(R.string.TITLE_BROADBAND_HOME));
                            intent.putExtra(AppConfig.GENERIC_SERVICE_NAME, AppConfig.GENERIC_BROADBAND_HOME);
                        }
                        else if (operatorType == 5) {
                            intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.GENERIC_TITLE, getActivity().getResources().getString(R.string.TITLE_LANDLINE_HOME));
                            intent.putExtra(AppConfig.GENERIC_SERVICE_NAME, AppConfig.GENERIC_LANDLINE_HOME);
                        }
                        else if (operatorType == 6) {
                            intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.GENERIC_TITLE, getActivity().getResources().getString(R.string.TITLE_DATACARD_HOME));
                            intent.putExtra(AppConfig.GENERIC_SERVICE_NAME, AppConfig.GENERIC_DATACARD_HOME);
                        }
                        else if (operatorType == 7) {
                            intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.GENERIC_TITLE, getActivity().getResources().getString(R.string.TITLE_DTH_CONN_HOME));
                            intent.putExtra(AppConfig.GENERIC_SERVICE_NAME, AppConfig.GENERIC_DTH_CONN_HOME);
                        }
                        else if (operatorType == 8) {
                            intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.GENERIC_TITLE, getActivity().getResources().getString(R.string.TITLE_ELECTRICITY_HOME));
                            intent.putExtra(AppConfig.GENERIC_SERVICE_NAME, AppConfig.GENERIC_ELECTRICITY_HOME);
                        }
                        else if (operatorType == 9) {
                            intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.GENERIC_TITLE, getActivity().getResources().getString(R.string.TITLE_GAS_HOME));
                            intent.putExtra(AppConfig.GENERIC_SERVICE_NAME, AppConfig.GENERIC_GAS_HOME);
                        }
                        else if (operatorType == 10) {
                            intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.GENERIC_TITLE, getActivity().getResources().getString(R.string.TITLE_WATER_HOME));
                            intent.putExtra(AppConfig.GENERIC_SERVICE_NAME, AppConfig.GENERIC_WATER_HOME);
                        }
                        else if (operatorType == 11) {
                            intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.GENERIC_TITLE, getActivity().getResources().getString(R.string.TITLE_INSURANCE_HOME));
                            intent.putExtra(AppConfig.GENERIC_SERVICE_NAME, AppConfig.GENERIC_INSURANCE_HOME);
                        }
                        else if (operatorType == 12 | operatorType == 13 ) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();

                        }
                        else if ( operatorType == 14) {
                            intent = new Intent( getActivity(), OperatorsActivity.class );
                            intent.putExtra( AppConfig.GENERIC_TITLE, getActivity().getResources().getString( R.string.TITLE_FASTAG_HOME ) );
                            intent.putExtra( AppConfig.GENERIC_SERVICE_NAME, AppConfig.GENERIC_FASTAG_HOME );


                        }
                        else if (operatorType == 1003) {

                            // Fills the TEXT placeholder in AppConfig.WHATSAPP_URL with the stored
                            // number and opens it with ACTION_VIEW; intent stays null, so the
                            // shared launch below is skipped and no transition animation runs.
                            final Uri uri= Uri.parse(AppConfig.WHATSAPP_URL.replace("TEXT",session.getWhatsappNumber()));

                            final Intent whatsappIntent = new Intent(Intent.ACTION_VIEW,uri);

                            startActivity(whatsappIntent);
                        }
                        else if (operatorType == 16) {
                            // Builds the configuration for the imported SplashActivity:
                            // doRootCheck, doTestDeviceCheck and doVersionCheck each receive
                            // false, SSL pinning is turned on for AEPS_STG_URL with the single key
                            // AEPS_STG_KEY, and the retailer detail carries the user's API token.
                            AepsConfiguration.Builder builder = new AepsConfiguration.Builder()
                                    .doRootCheck(false)
                                    .doTestDeviceCheck(false)
                                    .doVersionCheck(false)
                                    .sslPinning(
                                            new SslPinningConfiguration(
                                                    true,
                                                    AppConfig.AEPS_STG_URL,
                                                    Collections.singletonList(AppConfig.AEPS_STG_KEY)
                                            )
                                    )
                                    .retailerDetail(
                                            new RetailerDetail(session.getUserApiToken())
                                    );

                            // Started through the companion's start method rather than
                            // startActivity, so no transition is applied; intent is still null
                            // afterwards, so the shared launch is skipped.
                            SplashActivity.Companion.start(getActivity(), builder.build());
                        }
                        else if (operatorType == 17) {
                            // Tiles 17, 18 and 19 launch at once with the slide_right transition
                            // and return, so the shared launch below is not reached.
                            intent = new Intent(getActivity(), SettlementActivity.class);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                            return;

                        }
                        else if (operatorType == 18) {
                            intent = new Intent(getActivity(), ClareMoneyActivity.class);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                            return;
                        }
                        else if (operatorType == 19) {
                            intent = new Intent(getActivity(), ScanPayActivity.class);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                            return;
                        }
                        else if (operatorType == 15) {
                            // Two stored values pick UsingUPIActivity or LoadMoneyActivity, both
                            // with the abc_anim_android_rl transition; any other value shows the
                            // coming-soon toast. A null value throws here and ends in the outer
                            // catch.
                            if (session.getUpiNativeApi().equals("icici")) {
                                intent = new Intent(getActivity(), UsingUPIActivity.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                            }
                            else if (session.getUpiNativeApi().equals("native")) {
                                intent = new Intent(getActivity(), LoadMoneyActivity.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                            }
                            else {
                                Toast.makeText(getActivity(), getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                            }
                            // Returns on every path, so the shared launch below never runs for
                            // tile 15.
                            return;
                        }
                        // Operator tiles open the operator list for their service
                        if (intent!=null){
                            // Reached only by tiles whose branch set an intent and did not return,
                            // which are 1 to 11 and 14.
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                    }


                });
            } else {
                // Since the QR tile is added without a condition, the list is empty only if
                // buildTileList stopped on an exception before that add.
                rootView.findViewById(R.id.tab).setVisibility(View.GONE);
            }
        }
        catch (Exception e){

            // Any failure while building the grid or its listener is logged and reported to
            // Crashlytics, and the grid keeps whatever adapter it had.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Returns the tiles in display order, so the order of the adds sets each tile's grid position.
     * Tiles 15, 16 and 17 appear only when their flag reads "true", and QR scan (19) always
     * appears. The rest appear only when getRole is "Vendor", where tiles 4, 14 and 1003 need no
     * flag. Example: a non-vendor with only the AEPS flag on gets [16, 19].
     */
    public List<Quota> buildTileList() {

        List<Quota> tileList = new ArrayList<>();
        // An exception from any flag getter, such as a null value, stops the adds at that point,
        // and the tiles added so far are returned.
        try {


            if (session.getNative().equals("true")) {
                // Flags are compared with equals("true"), so a value such as "TRUE" or "1" leaves
                // the tile out.
                tileList.add(new Quota(15, R.drawable.ic_rupees,getResources().getString(R.string.ADD_MONEY),"15"));
            }


            if (session.getAeps().equals("true")) {
                tileList.add(new Quota(16, R.drawable.ic_ap, getResources().getString(R.string.aeps_line),"16"));
            }
            if (session.getAepsSettlementEnabled().equals("true")) {
                tileList.add(new Quota(17, R.drawable.ic_money_bag, getResources().getString(R.string.settlement),"17"));
            }

            tileList.add(new Quota(19, R.drawable.qr_code_pay, getResources().getString(R.string.title_QR_SCAN),"19"));
            // The role must equal "Vendor" exactly; any other role keeps at most tiles 15, 16, 17
            // and 19.
            if (session.getRole().equals("Vendor")) {
                if (session.getPrepaidFlag().equals("true")) {
                    tileList.add(new Quota(1, R.drawable.ic_prepaid, getResources().getString(R.string.MOBILE_HOME), "1"));
                }

                if (session.getDth().equals("true")) {
                    tileList.add(new Quota(2, R.drawable.ic_dishtv, getResources().getString(R.string.DTH_HOME), "2"));
                }
                if (session.getPostpaidFlag().equals("true")) {
                    tileList.add(new Quota(3, R.drawable.ic_postpaid, getResources().getString(R.string.POSTPAID_HOME), "3"));
                }

                tileList.add(new Quota(4, R.drawable.ic_router, getResources().getString(R.string.BROADBAND_HOME), "4"));

                if (session.getLandlineFlag().equals("true")) {
                    tileList.add(new Quota(5, R.drawable.ic_telephone, getResources().getString(R.string.LANDLINE_HOME), "5"));
                }
                if (session.getDataCard().equals("true")) {
                    tileList.add(new Quota(6, R.drawable.ic_datacard_icon, getResources().getString(R.string.DATACARD_HOME), "6"));
                }
                if (session.getDthConnection2().equals("true")) {
                    tileList.add(new Quota(7, R.drawable.ic_dish_conn, getResources().getString(R.string.DTH_CONN_HOME), "7"));
                }
                if (session.getElectricity().equals("true")) {
                    tileList.add(new Quota(8, R.drawable.ic_elect, getResources().getString(R.string.ELECTRICITY_HOME), "8"));
                }
                if (session.getGas().equals("true") ) {
                    tileList.add(new Quota(9, R.drawable.ic_gas_icon, getResources().getString(R.string.GAS_HOME), "9"));
                }
                if (session.getWaterbillFlag().equals("true")) {
                    tileList.add(new Quota(10, R.drawable.ic_water, getResources().getString(R.string.WATER_HOME), "10"));
                }
                if (session.getInsurenceFlag().equals("true") ) {
                    tileList.add(new Quota(11, R.drawable.ic_umbrella, getResources().getString(R.string.INSURANCE_HOME), "11"));
                }
                if (session.getBusBooking().equals("true") ) {
                    tileList.add(new Quota(12, R.drawable.ic_bus, getResources().getString(R.string.BUS_HOME), "12"));
                }
                tileList.add(new Quota(14,R.drawable.ic_fast_tag,getResources().getString(R.string.FASTAG_HOME),"14"));
                // Tile 13 is added after tile 14, so it follows 14 in the grid even though its
                // number is lower.
                if (session.getIpayStatus().equals("true")) {
                    tileList.add(new Quota(13, R.drawable.ic_money_four, getResources().getString(R.string.MONEY_TRANSFER_HOME), "13"));
                }
                if (session.getImpsTwo().equals("true")) {
                    tileList.add(new Quota(18, R.drawable.ic_money_one, session.getClareName(), "3"));
                }
                tileList.add(new Quota(1003, R.drawable.ic_whatsapp,getResources().getString(R.string.talk2us),"1003"));
                 }
        }
        catch (Exception e){

            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return tileList;
    }

    /**
     * Sends the API token and format parameter to the URL built from getDomain, getV5 and
     * getUserGetSlider; the reply goes to responseListener, which is this fragment, and is handled
     * in onResult. When offline, it shows a no-internet dialog instead.
     */
    public void fetchBalance() {
        try {
            if (ConnectivityChecker.isConnected(getActivity())) {

                Map<String, String> params = new HashMap<>();
                // Parameter names, as well as values, come from the session; if two getters
                // returned the same name, the map would keep only the later value.
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getFormatParam(), session.getJsonFile());
                ApiClient.getInstance(getActivity()).sendRequest(responseListener, session.getDomain() + session.getV5() + session.getUserGetSlider(), params);
            } else {

                // The dialog is not cancellable and both button callbacks are empty, so the
                // request is not retried from here.
                PopupDialogBuilder dialog = new PopupDialogBuilder(getActivity());

                dialog.setBackgroundColor(Color.parseColor(AppConfig.ColorPopup));
                dialog.setTitle(getActivity().getResources().getString(R.string.oops));
                dialog.setMessage(getActivity().getResources().getString(R.string.no_internet_connection));
                dialog.setNegativeButtonText(getActivity().getResources().getString(R.string.cancel));
                dialog.setNegativeButtonColor(Color.parseColor(AppConfig.ColorCancel));
                dialog.setPositiveButtonText(getActivity().getResources().getString(R.string.ok));
                dialog.setPositiveButtonColor(Color.parseColor(AppConfig.ColorPopup));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancellable(false);
                dialog.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }

                });
                dialog.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }

                });
                dialog.show();
            }
        }
    catch (Exception e){

        FirebaseCrashlytics.getInstance().log(TAG);
        FirebaseCrashlytics.getInstance().recordException(e);
        e.printStackTrace();
    }
    }

    /**
     * Builds the slider from FieldRegistry.sliderList, with one remote banner per entry, or the
     * local logo drawable when the list is empty; the click listener does nothing.
     */
    public final void setupBanners() {
       try {
           List<f.a.a> remoteBanners = new ArrayList<f.a.a>();
           if (FieldRegistry.sliderList.size() > 0 && FieldRegistry.sliderList != null) {
               for (int i = 0; i < FieldRegistry.sliderList.size(); i++) {
                   // Each space in an image URL becomes %20 before use, e.g. "a b.png" becomes
                   // "a%20b.png"; other characters pass through unchanged.
                   remoteBanners.add(new f.a.c(FieldRegistry.sliderList.get(i).getImageUrl().replaceAll(" ", "%20")));
               }

           } else {
               remoteBanners.add(new f.a.b(R.drawable.logo));
           }
           bannerSlider.setBanners( remoteBanners);
           bannerSlider.setOnBannerClickListener(new f.b.a() {
               @Override
               public void a(int position) {

               }
           });
       }
       catch (Exception e){
           FirebaseCrashlytics.getInstance().log(TAG);
           FirebaseCrashlytics.getInstance().recordException(e);
           e.printStackTrace();
       }
    }

    /**
     * Sends a login with the stored user name, password, device ID, location and registration
     * values to getDomain + getV5 + getUserLogins; the reply reaches onResult through
     * responseListener. Callers show the loader and block touches first, which is why the offline
     * branch undoes both before showing its dialog.
     */
    public final void refreshDashboard() {
        try {
            if (ConnectivityChecker.isConnected(getActivity())) {

                Map<String, String> params = new HashMap<>();
                // As in fetchBalance, each key is a parameter name read from the session, and each
                // value is the matching stored value.
                params.put(session.getUserId(), session.getUserName());
                params.put(session.getPassword(), session.getUserPass());
                params.put(session.getIpAddress(), session.getDeviceId());
                params.put(session.getLocation(), session.getDeviceLocation());
                params.put(session.getReg(), session.getReg2());
                params.put(session.getFormatParam(), session.getJsonFile());
                LoginManager.getInstance(getActivity()).login(responseListener, session.getUserName(), session.getUserPass(), true, session.getDomain() + session.getV5() + session.getUserLogins(), params);
            } else {
                // No reply will come to clear FLAG_NOT_TOUCHABLE in onResult, so without clearing
                // it here the window would stay untouchable.
                rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                PopupDialogBuilder dialog = new PopupDialogBuilder(getActivity());

                dialog.setBackgroundColor(Color.parseColor(AppConfig.ColorPopup));
                dialog.setTitle(getActivity().getResources().getString(R.string.oops));
                dialog.setMessage(getActivity().getResources().getString(R.string.no_internet_connection));
                dialog.setNegativeButtonText(getActivity().getResources().getString(R.string.cancel));
                dialog.setNegativeButtonColor(Color.parseColor(AppConfig.ColorCancel));
                dialog.setPositiveButtonText(getActivity().getResources().getString(R.string.ok));
                dialog.setPositiveButtonColor(Color.parseColor(AppConfig.ColorPopup));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancellable(false);
                dialog.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }

                });
                dialog.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }

                });
                dialog.show();
            }
        }
        catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Called through DataListener, including through AppConfig.dataListener. A non-null session
     * and profile start a full refresh. A null profile with statsText "log" saves the AppConfig
     * shared credentials and finishes the activity. Any other input only makes sure the image
     * loader is set up.
     */
    @Override
    public void onDataResult(SessionStore session, ContactRecord profile, String statsText, String quotaText) {
        try {
            if (session != null && profile != null) {


                // Touch blocking set here is cleared in onDataLoaded, or by refreshDashboard when
                // the device is offline.
                rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.VISIBLE);
                // Block touches while the request runs
                getActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                );

                // The reply to this refresh arrives in onResult, which hides the loader and then
                // calls dataListener with a null profile.
                refreshDashboard();
            } else if (statsText.equals("log")) {


                // The session parameter shadows the field, so this writes through this.session; it
                // passes AppConfig.SHARED_USERNAME once and AppConfig.SHARED_PASSWORD twice, then
                // closes the host activity.
                this.session.saveLogin(AppConfig.SHARED_USERNAME, AppConfig.SHARED_PASSWORD, AppConfig.SHARED_PASSWORD);

                getActivity().finish();

            }
            // Initialises the global ImageLoader with defaults only when it is not yet
            // initialised, so the first configuration set stays in place.
            final ImageLoader imageLoader = ImageLoader.getInstance();
            if (!imageLoader.isInited()) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));


            }
        }
         catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    /**
     * Handles every reply sent to responseListener. The loader is hidden and touches are
     * re-enabled before any branch runs, so each result releases the screen. stringData selects
     * "SUCCESS", "LOGINOTP", "899", "FAILED", "ERROR" or anything else, and the last two use data
     * as a dialog message.
     */
    @ Override
    public void onResult(String stringData, String data) {
        try {
            rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // A null stringData throws here and goes to the outer catch, which hides the loader
            // again and reports the exception.
            if (stringData.equals("SUCCESS")) {

                marqueeText.setText(Html.fromHtml(session.getBuildAppNotice()));
                marqueeText.setSingleLine(true);
                marqueeText.setSelected(true);
                providerText.setText(session.getProvider());
                mobileText.setText(session.getMobileNumber());
                amountText.setText(AppConfig.CURRENCY_SYMBOL + session.getAmount());
                try {
                    // A time stored as the text "null", or as an empty value, shows a blank time;
                    // any other value must match yyyy-MM-dd'T'HH:mm:ss, or parse throws.
                    if (session.getTime().equals("null") || session.getTime().length() <= 0) {
                        timeText.setText("");

                    } else {

                        // Parsed with the default locale and time zone, then shown as short
                        // weekday, day, full month name and year, followed by HH:mm and an am/pm
                        // marker.
                        java.util.Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(session.getTime());
                        SimpleDateFormat formatter = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:aa");
                        timeText.setText(formatter.format(date));
                    }
                    // Only the exact text "FAILED" is drawn red; any other status, including an
                    // empty one, is drawn in green #259b24.
                    if (session.getRechargeStatus().equals("FAILED")) {
                        statusText.setTextColor(Color.RED);
                        statusText.setText(session.getRechargeStatus());
                    } else {
                        statusText.setTextColor(Color.parseColor("#259b24"));
                        statusText.setText(session.getRechargeStatus());
                    }
                    // With a separate DMR balance, both amounts are shown; otherwise the DMR label
                    // and value are hidden. Double.valueOf normalises the stored text, so "250"
                    // shows as the currency symbol followed by "250.0"; non-numeric text throws
                    // and lands in the catch below.
                    if (session.getSeparateDmrBalance().equals("true")) {
                        balanceText.setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.dmr_bal_text).setVisibility(View.VISIBLE);
                        dmrBalanceText.setVisibility(View.VISIBLE);
                        balanceText.setText(AppConfig.CURRENCY_SYMBOL + Double.valueOf(session.getBalance()).toString());
                        dmrBalanceText.setText(AppConfig.CURRENCY_SYMBOL + Double.valueOf(session.getDmrUserBalance()).toString());
                    }else {
                        balanceText.setText(AppConfig.CURRENCY_SYMBOL + Double.valueOf(session.getBalance()).toString());
                        rootView.findViewById(R.id.dmr_bal_text).setVisibility(View.GONE);
                        dmrBalanceText.setVisibility(View.GONE);
                    }
                    // This runs last in the try, so a failure in the time, status or balance steps
                    // leaves today's sales text unchanged.
                    todaySalesText.setText(session.getTotalSales());
                }
                catch (Exception e) {
                    // On any failure above, the raw stored time string replaces the formatted one,
                    // and the steps after the failing one are skipped.
                    timeText.setText(session.getTime());
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
                // Passes a null profile back. When that listener is this fragment, the null
                // profile means onDataResult will not start another refresh, so no loop forms.
                if (dataListener!=null)
                    dataListener.onDataResult(session, null, "1", "2");

            } else if (stringData.equals("LOGINOTP")) {
                // OTPActivity is started and the host activity is finished, so the user leaves the
                // home screen for OTP entry.
                rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                startActivity(new Intent(getActivity(), OTPActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

            }
            else {

                if (stringData.equals("899")) {

                    // Rebuilds the slider from FieldRegistry.sliderList; this branch makes no
                    // navigation change.
                    setupBanners();

                } else if (stringData.equals("FAILED")) {

                    rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    // A "FAILED" status sends the user to LoginActivity and finishes the host
                    // activity.
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                } else if (stringData.equals("ERROR")) {


                    rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    // "ERROR" shows the text in data in a non-cancellable dialog with empty button
                    // callbacks.
                    PopupDialogBuilder dialog = new PopupDialogBuilder(getActivity());

                    dialog.setBackgroundColor(Color.parseColor(AppConfig.ColorPopup));
                    dialog.setTitle(getActivity().getResources().getString(R.string.oops));
                    dialog.setMessage((data));
                    dialog.setNegativeButtonText(getResources().getString(R.string.cancel));
                    dialog.setNegativeButtonColor(Color.parseColor(AppConfig.ColorCancel));
                    dialog.setPositiveButtonText(getResources().getString(R.string.ok));
                    dialog.setPositiveButtonColor(Color.parseColor(AppConfig.ColorPopup));
                    dialog.setAnimation(DialogAnimation.POP);
                    dialog.setCancellable(false);
                    dialog.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                    dialog.setPositiveListener(new DialogCallback() {
                        @Override
                        public void onClick() {
                        }
                    });
                    dialog.setNegativeListener(new DialogCallback() {
                        @Override
                        public void onClick() {
                        }
                    });
                    dialog.show();
                } else {

                    // Any status not matched above gets the same dialog, with data as its message.
                    rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    PopupDialogBuilder dialog = new PopupDialogBuilder(getActivity());
                    dialog.setBackgroundColor(Color.parseColor(AppConfig.ColorPopup));
                    dialog.setTitle(getActivity().getResources().getString(R.string.oops));
                    dialog.setMessage((data));
                    dialog.setNegativeButtonText(getResources().getString(R.string.cancel));
                    dialog.setNegativeButtonColor(Color.parseColor(AppConfig.ColorCancel));
                    dialog.setPositiveButtonText(getResources().getString(R.string.ok));
                    dialog.setPositiveButtonColor(Color.parseColor(AppConfig.ColorPopup));
                    dialog.setAnimation(DialogAnimation.POP);
                    dialog.setCancellable(false);
                    dialog.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                    dialog.setPositiveListener(new DialogCallback() {
                        @ Override
                        public void onClick() {
                        }
                    });
                    dialog.setNegativeListener(new DialogCallback() {
                        @Override
                        public void onClick() {
                        }
                    });
                    dialog.show();


                }

            }
        }
        catch (Exception e) {

            // Runs for any exception in the branches above, so the loader and touch block are
            // cleared even when a view update or navigation step fails.
            rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
    /**
     * Handles the two buttons registered at the end of onCreateView: refresh_fab shows the loader,
     * blocks touches and calls refreshDashboard, and report opens ReportServicesActivity with the
     * slide_right transition. Any other view ID does nothing.
     */
    @Override
    public void onClick(View v) {
        try {
            Intent intent;

            switch (v.getId()) {

                case R.id.refresh_fab:

                    // The loader and touch block set here are cleared by onResult when the reply
                    // arrives, or at once by refreshDashboard when offline.
                    rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.VISIBLE);
                    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    refreshDashboard();

                    break;

                case R.id.report:
                    intent = new Intent(getActivity(), ReportServicesActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);


                    break;
            }

        }

        catch (Exception e){

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }
    /**
     * Runs before onCreateView, so the session, the listener fields and AppConfig.dataListener are
     * ready when the views are filled and requests are sent.
     */
    @Override
    public void onCreate(Bundle saveBundle) {
        // Sets the mode on the host activity's window, so the soft keyboard stays hidden for the
        // whole activity, not only for this fragment.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(saveBundle);
        // Session Manager
        session = new SessionStore(getActivity());
        getActivity();





        responseListener = this;
        responseListenerAlt = this;
        // AppConfig.dataListener is accessed as a static field, so it keeps pointing at this
        // instance until something else is assigned; onDataResult calls made through it reach this
        // fragment.
        AppConfig.dataListener = this;

        // Uses the same guarded initialisation as onDataResult; whichever runs first sets the
        // configuration.
        final ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));


        }

    }


    /**
     * Inflates the layout, fills the notice, sends the slider request, builds the tile grid and
     * shows the stored balance and last-recharge details, then wires the two buttons. The values
     * shown are those the session already holds; onResult re-reads them after a successful reply.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle saveBundle) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);


        // The loader starts hidden; callers of refreshDashboard show it.
        rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
        this.marqueeText = (TextView)rootView.findViewById( R.id.marqueetext);
        marqueeText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // A notice of zero or one character hides the marquee; a longer one is rendered as HTML on
        // a single line and marked selected.
        if (session.getBuildAppNotice().length() > 1) {
            marqueeText.setText(Html.fromHtml(session.getBuildAppNotice()));
            marqueeText.setSingleLine(true);
            marqueeText.setSelected(true);
        } else {
            marqueeText.setVisibility(View.GONE);
        }
        // Once measured, pin the marquee to its laid-out size
        marqueeText.post(new Runnable() {
            @ Override
            public void run() {

                marqueeText.setLayoutParams(new RelativeLayout.LayoutParams(marqueeText.getWidth(), marqueeText.getHeight()));


            }
        });

        bannerSlider = (BannerSlider)rootView.findViewById(R.id.banner_slider1);
        // Sends the slider request before the grid and balance views are looked up; its reply is
        // handled in onResult.
        fetchBalance();
        textBox=(TextView) rootView.findViewById( R.id.textbox);

        gridView=(GridView) rootView.findViewById( R.id.gridviewtab);

        // A "Vendor" role always gets the grid with the recharge_paybills heading; other roles get
        // it, with the upi heading, only when getEnablePg is "true", and otherwise the whole tab
        // is hidden.
        if (session.getRole().equals("Vendor")) {
            setupTileGrid();
            textBox.setText( getString( R.string.recharge_paybills ) );
        }
        else {
            if (!session.getEnablePg().equals("true")) {
                rootView.findViewById(R.id.tab).setVisibility(View.GONE);

            } else {
                setupTileGrid();
                textBox.setText( getString( R.string.upi ) );

            }
        }

        // Applies the same display rules as the SUCCESS branch of onResult, to the values stored
        // when the view is created.
        try {
            balanceText = (TextView)rootView.findViewById( R.id.bal);
            dmrBalanceText = (TextView)rootView.findViewById( R.id.dmr_bal);
            if (session.getSeparateDmrBalance().equals("true")) {
                balanceText.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.dmr_bal_text).setVisibility(View.VISIBLE);
                dmrBalanceText.setVisibility(View.VISIBLE);
                balanceText.setText(AppConfig.CURRENCY_SYMBOL+Double.valueOf(session.getBalance()).toString());
                dmrBalanceText.setText(AppConfig.CURRENCY_SYMBOL+Double.valueOf(session.getDmrUserBalance()).toString());
            }else {
                balanceText.setText(AppConfig.CURRENCY_SYMBOL+Double.valueOf(session.getBalance()).toString());
                rootView.findViewById(R.id.dmr_bal_text).setVisibility(View.GONE);
                dmrBalanceText.setVisibility(View.GONE);
            }
            todaySalesText = (TextView) rootView.findViewById( R.id.today_sales);


            todaySalesText.setText(session.getTotalSales());

            providerText = (TextView) rootView.findViewById( R.id.recharge_provider);
            providerText.setText(session.getProvider());
            mobileText = (TextView) rootView.findViewById( R.id.recharge_mn);
            mobileText.setText(session.getMobileNumber());
            amountText = (TextView) rootView.findViewById( R.id.recharge_amount);
            amountText.setText(AppConfig.CURRENCY_SYMBOL+session.getAmount());

            timeText = (TextView) rootView.findViewById(R.id.recharge_time);

            statusText = (TextView) rootView.findViewById(R.id.recharge_status);
            if (session.getTime().equals("null") || session.getTime().length() <= 0) {
                timeText.setText("");

            }
            else {
                // A parse failure here jumps to the catch, which shows the raw stored time, and
                // the status step after it is skipped.
                java.util.Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(session.getTime());
                SimpleDateFormat formatter = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:aa");
                timeText.setText(formatter.format(date));
            }

            if (session.getRechargeStatus().equals("FAILED")) {
                statusText.setTextColor(Color.RED);
                statusText.setText(session.getRechargeStatus());
            } else {
                statusText.setTextColor(Color.parseColor("#259b24"));
                statusText.setText(session.getRechargeStatus());
            }}
        catch (Exception e){

            // If an early lookup throws before timeText is assigned, the fallback text is skipped.
            if (timeText != null) {
                timeText.setText(session.getTime());
            }
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        // Registered after the try, so both buttons work even when the details block fails.
        rootView.findViewById(R.id.refresh_fab).setOnClickListener(this);
        rootView.findViewById(R.id.report).setOnClickListener(this);


        return rootView;
    }

}
