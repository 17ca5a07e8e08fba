/*
 * Tests the main screen CustomMain for several users. It covers the dashboard values, the refresh
 * button's success, logout and failure paths, and the service tiles each user type gets along with
 * the screens they open. Changes made elsewhere, such as recharges, credits and password resets,
 * go straight to the backend through call and token, bypassing the app. The screen is then opened
 * or refreshed to show their effect. The list helpers rows, fillDialog and payTo drive the
 * account-list screens (settlement and Clare) through their adapters and the dialog on top.
 * balances then confirms the result with a fresh login.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.mainScreen;
import static testsupport.Screens.tap;
import static testsupport.Screens.text;
import static testsupport.Screens.tiles;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.brirovo.R;
import com.brirovo.activity.CustomMain;
import com.brirovo.activity.LoadMoneyActivity;
import com.brirovo.activity.LoginActivity;
import com.brirovo.activity.OperatorsActivity;
import com.brirovo.activity.ReportListActivity;
import com.brirovo.activity.ScanPayActivity;
import com.brirovo.clare.clareactivity.ClareMoneyActivity;
import com.brirovo.settlement.act.SettlementActivity;
import com.brirovo.usingupi.activity.UsingUPIActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.data.FieldRegistry;
import app.prefs.SessionStore;
import bannerslider.views.BannerSlider;
import testsupport.AppHost;
import testsupport.Screens;
import testsupport.StandIn;

/** The dashboard in the main screen, its refresh, and its service tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule public final StandIn.Backend backend = new StandIn.Backend();

    @Before
    public void setUp() throws Exception {
        // The camera permission is granted up front so the screens that ask for it at start open
        // without a prompt.
        Screens.grantStartPermissions(Manifest.permission.CAMERA);
    }

    /** A call straight to the backend, as another user or device makes it: the answer's JSON. */
    private JsonObject call(String path, String... fields) throws Exception {
        // fields alternate names and values, and the answer is parsed as a JSON object.
        return JsonParser.parseString(backend.post("/ws/v5" + path, fields)).getAsJsonObject();
    }

    private String token(String userId, String password) throws Exception {
        // Logs in directly and returns only the API token, for calls made as that user.
        return call("/logins", "userid", userId, "password", password).get("apiToken").getAsString();
    }

    /** The rows of an account list (settlement accounts, Clare beneficiaries), as its adapter builds them. */
    private static List<String> rows(ReportListActivity screen) {
        List<String> rows = new ArrayList<>();
        ListView list = screen.listView;
        // getView with a null convertView builds every row fresh, so rows lists the adapter's data
        // even for rows not on screen.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(AppHost.texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** Types the values into the fields of the dialog on top, in order, and presses its positive button. */
    private static void fillDialog(String... values) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        fields(dialog.getWindow().getDecorView(), fields);
        // Passing more values than the dialog has fields throws; fields past the given values stay
        // as they are.
        for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void fields(View view, List<EditText> found) {
        if (view instanceof EditText) found.add((EditText) view);
        // A depth-first walk, so the fields are collected in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) fields(((ViewGroup) view).getChildAt(i), found);
    }

    /** Taps the row that shows this text and pays the amount asked. */
    private static void payTo(ReportListActivity screen, String row, String amount) {
        int i = 0;
        while (!rows(screen).get(i).contains(row)) i++;
        // The click goes through the list so the screen's own item listener opens the amount
        // dialog that fillDialog then fills.
        screen.listView.performItemClick(screen.listView.getAdapter().getView(i, null, screen.listView), i, i);
        fillDialog(amount);
    }

    /** The main and DMR balances the server holds for the user, as a new login reports them. */
    private static String balances(String userId, String password) throws Exception {
        // A new login overwrites the session with the balances the server currently holds.
        StandIn.login(RuntimeEnvironment.getApplication(), userId, password);
        SessionStore session = new SessionStore(RuntimeEnvironment.getApplication());
        return session.getBalance() + " / " + session.getDmrUserBalance();
    }

    // ---- dashboard view ----

    @Test
    public void theDashboardShowsTheBalancesTheLastRechargeTheNoticeAndTheBanners() throws Exception {
        JsonObject recharge = call("/call", "api", token("9000000003", "retail@123"),
                "code", "1", "mobile_number", "9876543210", "amount", "199");
        assertEquals("SUCCESS", recharge.get("statuscode").getAsString());

        CustomMain home = mainScreen("9000000003", "retail@123");
        // The expected text goes through Double.valueOf like the shown one, so a balance such as
        // 2500 appears as 2500.0.
        assertEquals("₹ " + Double.valueOf(recharge.get("balance").getAsString()), text(home, R.id.bal));
        assertEquals("₹ 800.0", text(home, R.id.dmr_bal));
        assertEquals(View.VISIBLE, home.findViewById(R.id.dmr_bal).getVisibility());
        assertEquals("199.00", text(home, R.id.today_sales));
        assertEquals("Airtel", text(home, R.id.recharge_provider));
        assertEquals("9876543210", text(home, R.id.recharge_mn));
        assertEquals("₹ 199.00", text(home, R.id.recharge_amount));
        // Only today's date is checked, not the time of day.
        assertTrue(text(home, R.id.recharge_time), text(home, R.id.recharge_time).contains(new SimpleDateFormat("dd MMMM yyyy").format(new Date())));
        assertEquals("SUCCESS", text(home, R.id.recharge_status));
        // A successful recharge shows in this green; a failed one shows in Color.RED, as the next
        // test checks.
        assertEquals(Color.parseColor("#259b24"), ((TextView) home.findViewById(R.id.recharge_status)).getCurrentTextColor());
        assertEquals(View.VISIBLE, home.findViewById(R.id.marqueetext).getVisibility());
        assertTrue(text(home, R.id.marqueetext).contains("Welcome to Brirovo Pay."));

        // The banners come from the slider call.
        ViewPager banners = (ViewPager) ((BannerSlider) home.findViewById(R.id.banner_slider1)).getChildAt(0);
        AppHost.until(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 3);
        // The slider image URLs are built on the backend's own address.
        assertTrue(FieldRegistry.sliderList.get(0).getImageUrl().startsWith(backend.server.getUrl() + "/Images/slider/"));
    }

    @Test
    public void aFailedLastRechargeShowsInRed() throws Exception {
        // No Tata Sky subscriber has this id: the recharge fails and is refunded.
        JsonObject recharge = call("/call", "api", token("9000000003", "retail@123"),
                "code", "21", "mobile_number", "1000000001", "amount", "300");
        assertEquals("FAILED", recharge.get("statuscode").getAsString());

        CustomMain home = mainScreen("9000000003", "retail@123");
        // The refund leaves the balance at 2500 and today's sales at zero.
        assertEquals("₹ 2500.0", text(home, R.id.bal));
        assertEquals("0.00", text(home, R.id.today_sales));
        assertEquals("Tata Sky", text(home, R.id.recharge_provider));
        assertEquals("FAILED", text(home, R.id.recharge_status));
        assertEquals(Color.RED, ((TextView) home.findViewById(R.id.recharge_status)).getCurrentTextColor());
    }

    @Test
    public void aDistributorsTodaySalesAreTheCreditItGaveToday() throws Exception {
        // The master's seeded credit of 20000 was given on another day: only today's counts.
        JsonObject credit = call("/add", "api", token("9000000001", "master@123"),
                "userid", "9000000002", "amount", "500", "amtrcvd", "0");
        assertEquals(credit.toString(), "SUCCESS", credit.get("statuscode").getAsString());
        // Today's sales for a distributor are the credit it gave today, here the single 500.
        assertEquals("500.00", text(mainScreen("9000000001", "master@123"), R.id.today_sales));
    }

    // ---- refresh dashboard / balance ----

    @Test
    public void refreshShowsTheBalanceChangedOnTheServer() throws Exception {
        CustomMain home = mainScreen("9000000003", "retail@123");
        // The starting balance before the credit below.
        assertEquals("₹ 2500.0", text(home, R.id.bal));
        // The retailer's distributor credits 500 meanwhile.
        JsonObject credit = call("/add", "api", token("9000000002", "dealer@123"),
                "userid", "9000000003", "amount", "500", "amtrcvd", "0");
        assertEquals(credit.toString(), "SUCCESS", credit.get("statuscode").getAsString());

        home.findViewById(R.id.refresh_fab).performClick();
        // The loading indicator shows while the refresh runs and is hidden again once it ends.
        assertEquals(View.VISIBLE, home.findViewById(R.id.aviLoadingIndicatorView).getVisibility());
        // 2500 plus the 500 credit gives 3000, which the refresh shows.
        AppHost.until(() -> text(home, R.id.bal).equals("₹ 3000.0"));
        assertEquals(View.GONE, home.findViewById(R.id.aviLoadingIndicatorView).getVisibility());
        // A successful refresh keeps the main screen open.
        assertFalse(home.isFinishing());
    }

    @Test
    public void refreshAfterThePasswordChangedElsewhereLeadsToTheLogin() throws Exception {
        CustomMain home = mainScreen("9000000003", "retail@123");
        // After the password is reset on the server, the refresh sends the user to the login
        // screen and finishes the main screen.
        assertEquals("SUCCESS", call("/forgot_pass", "id", "9000000003").get("statuscode").getAsString());
        home.findViewById(R.id.refresh_fab).performClick();
        assertEquals(LoginActivity.class, AppHost.next(home).getClass());
        assertTrue(home.isFinishing());
    }

    @Test
    public void refreshWithoutTheServerShowsADialog() throws Exception {
        CustomMain home = mainScreen("9000000003", "retail@123");
        // With the server stopped the refresh fails, which gives the Oops dialog.
        backend.server.stop();
        home.findViewById(R.id.refresh_fab).performClick();
        AppHost.until(() -> AppHost.dialog().startsWith("Oops!"));
        assertEquals(View.GONE, home.findViewById(R.id.aviLoadingIndicatorView).getVisibility());
        // A failed refresh keeps the last balance shown.
        assertEquals("₹ 2500.0", text(home, R.id.bal));

        // Offline, the refresh says so and leaves the screen free to touch.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the refresh shows the no-connection dialog.
        home.findViewById(R.id.refresh_fab).performClick();
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("No internet connection"));
        assertEquals(View.GONE, home.findViewById(R.id.aviLoadingIndicatorView).getVisibility());
        // A zero result means FLAG_NOT_TOUCHABLE is clear, so touches reach the screen again after
        // the failure.
        assertEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    // ---- service tiles ----

    @Test
    public void aRetailerGetsTheRechargeTilesAndTheyOpenTheirServices() throws Exception {
        CustomMain home = mainScreen("9000000003", "retail@123");
        GridView grid = home.findViewById(R.id.gridviewtab);
        assertEquals("Recharge and Pay Bills", text(home, R.id.textbox));
        // A retailer's tiles, in the order the grid shows them.
        assertEquals(List.of("Scan and Pay", "Mobile", "DTH", "Postpaid", "Broadband", "Landline", "Data Card",
                "DTH Connection", "Electricity", "Gas", "Water", "Insurance", "FASTag", "Money Transfer", "Talk to Us"), tiles(grid));

        // Mobile opens the operator list for prepaid mobile.
        tap(grid, "Mobile");
        OperatorsActivity operators = (OperatorsActivity) AppHost.next(home);
        assertEquals("Mobile Recharge", operators.toolbar.getTitle().toString());
        // The tile sets both the operator screen's title and its category.
        assertEquals("Prepaid", operators.category);

        tap(grid, "Scan and Pay");
        assertEquals(ScanPayActivity.class, AppHost.next(home).getClass());
        tap(grid, "Money Transfer");
        // Money Transfer only shows a toast for this user; no screen opens.
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDistributorWithPaymentsGetsTheMoneyTiles() throws Exception {
        CustomMain home = mainScreen("9000000002", "dealer@123");
        GridView grid = home.findViewById(R.id.gridviewtab);
        assertEquals("Add Money by UPI", text(home, R.id.textbox));
        // A distributor with payments gets only the money tiles, under a different header text.
        assertEquals(List.of("Add Money", "AEPS", "Settlement", "Scan and Pay"), tiles(grid));
        // upinativeapi is "native": the app's own add-money screen.
        tap(grid, "Add Money");
        assertEquals(LoadMoneyActivity.class, AppHost.next(home).getClass());
    }

    @Test
    public void theSettlementTileMovesBalanceToAnAccountTheDealerAdds() throws Exception {
        CustomMain home = mainScreen("9000000002", "dealer@123");
        tap(home.findViewById(R.id.gridviewtab), "Settlement");
        SettlementActivity settlement = (SettlementActivity) AppHost.next(home);
        // The screen lists the dealer's accounts once they have loaded.
        AppHost.until(() -> rows(settlement).size() == 1);
        assertTrue(rows(settlement).get(0), rows(settlement).get(0).contains("Ravi Sharma - HDFC Bank"));

        AppHost.click(settlement, "Add account");
        fillDialog("Ravi Sharma", "30987654322", "sbin0004567", "State Bank of India");
        AppHost.until(() -> rows(settlement).size() == 2);
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("Account 30987654322 of Ravi Sharma added"));
        payTo(settlement, "State Bank of India", "2500");
        AppHost.until(() -> AppHost.dialog().contains("2500.00 settled to Ravi Sharma - State Bank of India (A/c 30987654322)"));
        // 40000 minus the 2500 settled leaves 37500.
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("Balance 37500.00"));
        payTo(settlement, "HDFC Bank", "40000");
        // 40000 is more than the 37500 left, so the server refuses and names the remaining
        // balance.
        AppHost.until(() -> AppHost.dialog().contains("Insufficient balance: 37500.00"));

        // A long press deletes the account.
        settlement.listView.getOnItemLongClickListener().onItemLongClick(settlement.listView, null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the long-press dialog removes the account, leaving one row.
        AppHost.until(() -> rows(settlement).size() == 1);
        // Only the one settlement changed the main balance; the refused payment and the deletion
        // did not.
        assertEquals("37500.00 / 10000.00", balances("9000000002", "dealer@123"));
    }

    @Test
    public void theClareRetailerAddsMoneyByUpiAndSendsByImpsFromTheDmrBalance() throws Exception {
        // The settings call LoginActivity makes before the login stores the providers' names.
        SessionStore session = StandIn.configure(RuntimeEnvironment.getApplication());
        // Waits until the settings have stored the Clare provider's name, which the tile then uses
        // as its label.
        StandIn.loadSettings(RuntimeEnvironment.getApplication(), () -> session.getClareName().equals("IMPS Clare"));
        CustomMain home = mainScreen("9000000005", "clare@123");
        GridView grid = home.findViewById(R.id.gridviewtab);
        List<String> tiles = tiles(grid);
        assertEquals(tiles.toString(), "Add Money", tiles.get(0));
        // The provider's name from the settings becomes a tile label near the end of the grid.
        assertEquals(List.of("Money Transfer", "IMPS Clare", "Talk to Us"), tiles.subList(tiles.size() - 3, tiles.size()));
        // upinativeapi is "icici": the add-money screen that hands over to a UPI app.
        tap(grid, "Add Money");
        assertEquals(UsingUPIActivity.class, AppHost.next(home).getClass());

        tap(grid, "IMPS Clare");
        ClareMoneyActivity clare = (ClareMoneyActivity) AppHost.next(home);
        AppHost.until(() -> rows(clare).size() == 1);
        assertTrue(rows(clare).get(0), rows(clare).get(0).contains("Neha Gupta - HDFC Bank"));
        AppHost.click(clare, "Add account");
        fillDialog("Arjun Singh", "30099988877", "SBIN0001234", "State Bank of India");
        AppHost.until(() -> rows(clare).size() == 2);
        payTo(clare, "Arjun Singh", "1200");
        AppHost.until(() -> AppHost.dialog().contains("Transfer of Rs 1200.00 to Arjun Singh (A/c 30099988877) by IMPS successful"));
        // The transfer is paid from the DMR balance, the second figure, as the test name states.
        assertEquals("3000.00 / 3800.00", balances("9000000005", "clare@123"));
    }

    @Test
    public void aDistributorWithoutPaymentsGetsNoTiles() throws Exception {
        CustomMain home = mainScreen("9000000001", "master@123");
        // A distributor without payments gets the whole tile area hidden, not an empty grid.
        assertEquals(View.GONE, home.findViewById(R.id.tab).getVisibility());
    }

    // ---- WhatsApp support ----

    @Test
    public void talkToUsOpensWhatsAppWithTheSupportNumber() throws Exception {
        CustomMain home = mainScreen("9000000003", "retail@123");
        tap(home.findViewById(R.id.gridviewtab), "Talk to Us");
        Intent whatsapp = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        // The support number stored from the settings goes into the send URL, followed by an empty
        // text parameter.
        assertEquals("https://api.whatsapp.com/send?phone=+919000000100&text=", whatsapp.getDataString());
    }

    // ---- AEPS launch ----

    @Test
    public void theAepsTileHandsOverToTheAepsSdk() throws Exception {
        CustomMain home = mainScreen("9000000002", "dealer@123");
        tap(home.findViewById(R.id.gridviewtab), "AEPS");
        // The SDK is a stand-in: its entry says so, once the app's AEPS holder has the configuration.
        assertEquals("AEPS is not available in this build", ShadowToast.getTextOfLatestToast());
        // The AEPS holder keeps the configuration the tile set, even though the SDK's entry only
        // shows a toast.
        assertNotNull(aeps.app.AepsApplication.COMPANION.getInstance().getAepsConfiguration());
    }
}
