/*
 * Robolectric tests drive the recharge screens end to end against the StandIn backend. Each one
 * opens the home screen, picks a tile and an operator from rows built by the adapter, fills the
 * form and confirms in the dialog. It then checks both the balance on screen and the balance a
 * fresh login reports. The helpers pick, lists and rows walk the visible view tree to find
 * AdapterViews and read their row labels, and open starts a recharge screen directly with the
 * extras OperatorsActivity passes. Every expected balance is worked from a wallet of 2500.00, the
 * figure the refused and refunded recharges leave unchanged: the amount is taken off and the
 * operator's commission is added back.
 */
package com.brirovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppHost.clickInDialog;
import static testsupport.Screens.text;
import static testsupport.Screens.type;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.brirovo.R;
import com.brirovo.plan.activity.PlanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.common.AppConfig;
import app.core.request.PaymentManager;
import app.prefs.SessionStore;
import testsupport.AppHost;
import testsupport.Screens;
import testsupport.StandIn;

/** The operator grid, the prepaid, DTH and broadband recharges and the plan pickers. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /**
     * The rule gives each test a backend and signs in as the retailer whose wallet the balance
     * assertions track; serverBalance logs in with the same credentials.
     */
    @Rule public final StandIn.Backend backend = new StandIn.Backend("9000000003", "retail@123");
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Taps the row of the list or grid that shows this text, as a user picks it (rows are built
     * from the adapter, so a row scrolled out of the small test screen can be picked too).
     */
    private static void pick(Activity activity, String text) {
        // Lists are gathered first, then searched in layout order, so the first matching row of
        // the first visible list wins.
        List<AdapterView<?>> lists = new ArrayList<>();
        lists(activity.getWindow().getDecorView(), lists);
        for (AdapterView<?> list : lists) {
            for (int position = 0; position < list.getCount(); position++) {
                // A fresh row view is built from the adapter rather than read from the list's
                // children, so rows not yet laid out can still be matched and clicked.
                View row = list.getAdapter().getView(position, null, list);
                // The label is matched as a whole. Row labels read as "Airtel |", so the haystack
                // becomes " | Airtel | ". For a row reading "Airtel Postpaid |", the haystack " |
                // Airtel Postpaid | " does not contain " | Airtel | ", so a shorter name never
                // picks a longer one.
                if ((" | " + AppHost.texts(row) + " ").contains(" | " + text + " | ")) {
                    // performItemClick runs the list's item click listener with the built row, as
                    // a real tap would.
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
        }
        // Failing with the activity's name shows which screen lacked the row, instead of a silent
        // no-op.
        throw new AssertionError("no row \"" + text + "\" on " + activity.getClass().getSimpleName());
    }

    /**
     * Depth-first search that skips any view not VISIBLE together with its whole subtree, so
     * hidden lists are never searched or picked from.
     */
    private static void lists(View view, List<AdapterView<?>> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof AdapterView) found.add((AdapterView<?>) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lists(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** The labels of the rows of a list or grid, as the adapter builds them. */
    private static String rows(AdapterView<?> list) {
        // Each row's labels end with " |" and are joined by a space, so a grid of Airtel and Jio
        // reads "Airtel | Jio |" once the trailing space is trimmed.
        StringBuilder out = new StringBuilder();
        for (int position = 0; position < list.getCount(); position++) {
            out.append(AppHost.texts(list.getAdapter().getView(position, null, list))).append(' ');
        }
        return out.toString().trim();
    }

    /** The operator screen a home tile opens, and the recharge screen its operator opens. */
    private Activity operatorScreen(String tile, String operator) throws Exception {
        // Runs the user's path: home tile, then OperatorsActivity, then the operator row. It
        // returns whatever screen that row opens.
        Activity home = Screens.mainScreen();
        pick(home, tile);
        Activity operators = AppHost.next(home);
        assertEquals(OperatorsActivity.class, operators.getClass());
        // The grid is only searched after AppHost.run(100), matching the tests that read it right
        // after it opens.
        AppHost.run(100);
        pick(operators, operator);
        return AppHost.next(operators);
    }

    private static boolean shown(Activity activity, int id) {
        // Throws if the id is not in the layout, so it only suits views each screen is known to
        // have.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The balance the server holds for the retailer, as a new login reports it. */
    private String serverBalance() throws Exception {
        // A new login refreshes the SessionStore, so the balance read is the server's figure (two
        // decimals, e.g. "2402.50") rather than the screen's.
        StandIn.login(app, "9000000003", "retail@123");
        return new SessionStore(app).getBalance();
    }

    /** A recharge screen opened the way OperatorsActivity opens it. */
    private <T extends Activity> T open(Class<T> screen, String category, String name, String code) {
        Intent intent = new Intent(app, screen);
        intent.putExtra(AppConfig.CATEGORY, category);
        intent.putExtra(AppConfig.NAME, name);
        intent.putExtra(AppConfig.CODE, code);
        // The icon extra is the session domain plus the operator's image path; the first test
        // checks the icon extra OperatorsActivity sends ends in the same name plus IMAGE_EXT.
        intent.putExtra(AppConfig.ID, new SessionStore(app).getDomain() + "/Images/operators/" + name + AppConfig.IMAGE_EXT);
        return AppHost.start(screen, intent);
    }

    private static void fill(Activity activity, int numberField, String number, String amount, String confirm) {
        // Number, amount and confirmation are typed in that order; the validation tests vary one
        // of them at a time.
        type(activity, numberField, number);
        type(activity, R.id.input_amount, amount);
        type(activity, R.id.input_conf, confirm);
    }

    // ---- pick operator ----

    @Test
    public void theMobileTileListsThePrepaidOperatorsAndOpensTheRechargeForTheOnePicked() throws Exception {
        Activity home = Screens.mainScreen();
        pick(home, "Mobile");
        Activity operators = AppHost.next(home);
        AppHost.run(100);
        // The grid holds only prepaid operators, in server order, checked as one joined string so
        // both extra and missing rows fail.
        assertEquals("Airtel | Jio | Vi | BSNL |", rows(operators.findViewById(R.id.gridview)));
        assertTrue(AppHost.texts(operators.getWindow().getDecorView()).contains("Mobile Recharge"));
        pick(operators, "Jio");
        // getNextStartedActivity reads the intent the pick fired, so the extras can be checked
        // without running PrepaidActivity.
        Intent opened = shadowOf(operators).getNextStartedActivity();
        assertEquals(PrepaidActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Jio", opened.getStringExtra(AppConfig.EXTRA_OPERATOR_NAME));
        assertEquals("RC", opened.getStringExtra(AppConfig.EXTRA_OPERATOR_CODE));
        assertTrue(opened.getStringExtra(AppConfig.EXTRA_ICON).endsWith("Jio" + AppConfig.IMAGE_EXT));
        // Enough stock: no low-balance warning.
        assertFalse(AppHost.texts(operators.getWindow().getDecorView()).contains(app.getString(R.string.stock_bal)));
    }

    /**
     * Pays 2300 of the 2500 wallet away first so the stock warning that the Mobile test shows to
     * be absent must appear.
     */
    @Test
    public void theDthTileListsOnlyDthOperatorsAndWarnsWhenTheStockIsLow() throws Exception {
        // The retailer pays most of the wallet to another user first.
        SessionStore session = new SessionStore(app);
        Map<String, String> params = new HashMap<>();
        // The request's parameter names come from SessionStore getters, and only the values are
        // literal.
        params.put(session.getApi(), session.getUserApiToken());
        params.put(session.getUserId(), "9000000002");
        params.put(session.getAmount2(), "2300");
        params.put(session.getPaymentInfo(), "stock");
        params.put(session.getFormatParam(), session.getJsonFile());
        StandIn.Answer paid = new StandIn.Answer();
        PaymentManager.getInstance(app).sendPayment(paid, session.getDomain() + session.getV5() + session.getAddBalQrCode(), params);
        // Waits for the payment reply, so the server balance is already lowered when the operator
        // screen loads.
        paid.await();
        // 2500 less 2300 leaves 200.00, and no commission applies to a wallet transfer.
        assertEquals("200.00", serverBalance());

        Activity home = Screens.mainScreen();
        pick(home, "DTH");
        Activity operators = AppHost.next(home);
        AppHost.run(100);
        assertEquals("Tata Sky | Dish TV |", rows(operators.findViewById(R.id.gridview)));
        assertTrue(AppHost.texts(operators.getWindow().getDecorView()).contains(app.getString(R.string.stock_bal)));
        pick(operators, "Dish TV");
        Intent opened = shadowOf(operators).getNextStartedActivity();
        assertEquals(DthActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("DT", opened.getStringExtra(AppConfig.EXTRA_OPERATOR_CODE));
    }

    /** The hints of the form's visible fields, in layout order. */
    private static String hints(View view) {
        // Invisible fields and whole invisible groups add nothing, so only the fields the operator
        // asks for are listed.
        if (view.getVisibility() != View.VISIBLE) return "";
        // An EditText is a leaf here and its children are not searched; a field with no hint shows
        // up as "null | ".
        if (view instanceof EditText) return ((EditText) view).getHint() + " | ";
        StringBuilder out = new StringBuilder();
        // Non-group views end the loop at once through the instanceof check and return an empty
        // string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) out.append(hints(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    @Test
    public void eachBillTileListsItsOperatorAndOpensAFormWithTheOperatorsFields() throws Exception {
        // Each row holds the home tile, the one operator its grid must list, the form class that
        // operator opens, and the hints expected before the Amount field every form ends with.
        Object[][] tiles = {
                {"Landline", "BSNL Landline", DyanmicActivity.class, "Telephone Number with STD Code | Account Number | "},
                {"Data Card", "Jio Data Card", DyanmicActivity.class, "Data Card Number | "},
                {"DTH Connection", "Tata Sky Connection", DTHCActivity.class, "Mobile number | Customer name | Installation address with pincode | "},
                {"Gas", "Indraprastha Gas", DyanmicActivity.class, "BP Number | "},
                {"Water", "Delhi Jal Board", DyanmicActivity.class, "K Number | "},
                {"Insurance", "LIC of India", DyanmicActivity.class, "Policy Number | Date of Birth (DD-MM-YYYY) | Email | "},
                {"FASTag", "ICICI FASTag", DyanmicActivity.class, "Registered Mobile Number | Vehicle Number | "},
        };
        Activity home = Screens.mainScreen();
        // The same home activity is reused for every tile, so each pick starts a new
        // OperatorsActivity from home.
        for (Object[] tile : tiles) {
            pick(home, (String) tile[0]);
            Activity operators = AppHost.next(home);
            AppHost.run(100);
            assertEquals(tile[1] + " |", rows(operators.findViewById(R.id.gridview)));
            pick(operators, (String) tile[1]);
            Activity form = AppHost.next(operators);
            assertEquals(tile[2], form.getClass());
            // Hints are compared in layout order, so reordered or extra visible fields fail as
            // well as missing ones.
            assertEquals(tile[3] + "Amount | ", hints(form.getWindow().getDecorView()));
        }
    }

    @Test
    public void anInsurancePremiumIsPaidOnceEveryFieldTheOperatorAsksIsGiven() throws Exception {
        // Fields 1 and 4 are filled first, leaving the date-of-birth field empty to trigger the
        // required-field error.
        Activity lic = operatorScreen("Insurance", "LIC of India");
        type(lic, R.id.screen_field1, "123456789");
        type(lic, R.id.screen_field4, "1500");
        AppHost.click(lic, "Pay");
        // Only field 2's error is checked although field 3 is also empty at this point.
        assertEquals(app.getString(R.string.screen_err_required), String.valueOf(((EditText) lic.findViewById(R.id.screen_field2)).getError()));
        type(lic, R.id.screen_field2, "15-01-1992");
        type(lic, R.id.screen_field3, "asha@brirovo.example");
        AppHost.click(lic, "Pay");
        clickInDialog("Yes");
        AppHost.until(() -> AppHost.dialog().contains("SUCCESS"));
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("LIC of India recharge of 1500.00 for 123456789 done"));
        // 2500 less 1500 leaves 1000.00, so no commission is added back for this premium.
        assertEquals("1000.00", serverBalance());
    }

    // ---- mobile prepaid recharge ----

    @Test
    public void aPrepaidRechargeDebitsTheWalletAndShowsTheNewBalance() throws Exception {
        Activity prepaid = operatorScreen("Mobile", "Airtel");
        assertEquals("Airtel", text(prepaid, R.id.input_op));
        // Amount and confirmation match, so the form passes validation and a confirmation dialog
        // naming the number opens.
        fill(prepaid, R.id.input_prepaidnumber, "9812345678", "100", "100");
        prepaid.findViewById(R.id.recharge).performClick();
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("9812345678"));
        clickInDialog("Continue");
        AppHost.until(() -> AppHost.dialog().contains("SUCCESS"));
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("Airtel recharge of 100.00 for 9812345678 done"));
        // 100 less 2.5% commission.
        assertEquals(AppConfig.CURRENCY_SYMBOL + "2402.5", text(prepaid, R.id.balance));
        // After a success the number field is emptied, ready for the next recharge.
        assertEquals("", text(prepaid, R.id.input_prepaidnumber));
        assertEquals("2402.50", serverBalance());
    }

    @Test
    public void aPrepaidRechargeIsRefusedBeforeSendingWhenTheFormIsIncomplete() throws Exception {
        PrepaidActivity prepaid = open(PrepaidActivity.class, AppConfig.PREPAID, "Airtel", "A");
        // A five-digit number fails the number check; the empty dialog text shows nothing was
        // sent.
        fill(prepaid, R.id.input_prepaidnumber, "98123", "100", "100");
        prepaid.findViewById(R.id.recharge).performClick();
        assertEquals(app.getString(R.string.err_v_msg_number), text(prepaid, R.id.errorprepaidNumber));
        assertEquals("", AppHost.dialog());

        // A valid number with a confirmation that differs from the amount fails the confirmation
        // check.
        fill(prepaid, R.id.input_prepaidnumber, "9812345678", "100", "150");
        prepaid.findViewById(R.id.recharge).performClick();
        assertEquals(app.getString(R.string.err_msg_confamount), text(prepaid, R.id.errorinputConf));
        assertEquals("", AppHost.dialog());

        // An empty operator name and code pass the field checks but get a dialog asking for the
        // operator again.
        PrepaidActivity noOperator = open(PrepaidActivity.class, AppConfig.PREPAID, "", "");
        fill(noOperator, R.id.input_prepaidnumber, "9812345678", "100", "100");
        noOperator.findViewById(R.id.recharge).performClick();
        assertTrue(AppHost.dialog(), AppHost.dialog().contains(app.getString(R.string.select_op_again)));
        // None of the three attempts reached the server, so the wallet is still 2500.00.
        assertEquals("2500.00", serverBalance());
    }

    @Test
    public void theServersRefusalAndALaterConfirmationAreShownAsTheyCome() throws Exception {
        PrepaidActivity prepaid = open(PrepaidActivity.class, AppConfig.PREPAID, "Airtel", "A");
        // Five is below the server's minimum of 10, so the request is sent but refused.
        fill(prepaid, R.id.input_prepaidnumber, "9812345678", "5", "5");
        prepaid.findViewById(R.id.recharge).performClick();
        clickInDialog("Continue");
        AppHost.until(() -> AppHost.dialog().contains("FAILED"));
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("The amount must be between 10 and 10000"));
        // A refusal leaves the screen balance unchanged; it shows as "2500.0", with one decimal.
        assertEquals(AppConfig.CURRENCY_SYMBOL + "2500.0", text(prepaid, R.id.balance));

        // BSNL takes the request and confirms later: the amount is held.
        PrepaidActivity bsnl = open(PrepaidActivity.class, AppConfig.PREPAID, "BSNL", "BT");
        fill(bsnl, R.id.input_prepaidnumber, "9412345678", "50", "50");
        bsnl.findViewById(R.id.recharge).performClick();
        clickInDialog("Continue");
        AppHost.until(() -> AppHost.dialog().contains("PENDING"));
        // A pending recharge is debited right away: 2500 less 50 plus 2.5% of 50 (1.25) is
        // 2451.25.
        assertEquals(AppConfig.CURRENCY_SYMBOL + "2451.25", text(bsnl, R.id.balance));
    }

    @Test
    public void aBrowsedPlanFillsTheAmount() throws Exception {
        PrepaidActivity prepaid = open(PrepaidActivity.class, AppConfig.PREPAID, "Airtel", "A");
        // Both plan buttons show for an operator the plan service knows.
        assertTrue(shown(prepaid, R.id.mdi_browseplan) && shown(prepaid, R.id.mdi_roffer));
        type(prepaid, R.id.input_prepaidnumber, "9812345678");
        prepaid.findViewById(R.id.mdi_browseplan).performClick();
        Activity plans = AppHost.next(prepaid);
        assertEquals(PlanActivity.class, plans.getClass());
        // Waits until both plans have loaded before picking, because the list fills only when the
        // reply arrives.
        AppHost.until(() -> ((AdapterView<?>) plans.findViewById(R.id.screen_report_list)).getCount() == 2);
        pick(plans, AppConfig.CURRENCY_SYMBOL + "719  84 days");
        // Picking a plan finishes PlanActivity and sends the price back, filling both amount
        // fields.
        assertTrue(plans.isFinishing());
        assertEquals("719", text(prepaid, R.id.input_amount));
        assertEquals("719", text(prepaid, R.id.input_conf));

        // An operator the plan service does not know gets no plan buttons.
        PrepaidActivity other = open(PrepaidActivity.class, AppConfig.PREPAID, "Airtel Postpaid", "AP");
        assertFalse(shown(other, R.id.mdi_browseplan) || shown(other, R.id.mdi_roffer));
    }

    @Test
    public void aPickedContactsNumberLosesItsCountryCode() throws Exception {
        // The permission is granted and the provider registered before the screen opens, so the
        // picker path does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        PrepaidActivity prepaid = open(PrepaidActivity.class, AppConfig.PREPAID, "Airtel", "A");
        prepaid.findViewById(R.id.mdi_clipboard_account).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(prepaid).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, picker.intent.getData());
        // Set only after the picker intent is checked, because the provider reads this static
        // field when the result is handled.
        Contacts.number = "+91 98123-45678";
        shadowOf(prepaid).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "1")));
        // The +91 prefix, the space and the hyphen are all dropped, leaving the ten-digit number.
        assertEquals("9812345678", text(prepaid, R.id.input_prepaidnumber));
    }

    /** The contacts app's provider: one phone row, the number the test sets. */
    public static class Contacts extends ContentProvider {
        /**
         * Static so the test can set it without a handle on the instance Robolectric creates;
         * every query returns it.
         */
        static String number;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query gets the same single row, whatever the URI, projection or selection,
            // with the number in the data1 column.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "data1"});
            cursor.addRow(new Object[]{1, number});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- DTH recharge, customer info and heavy refresh ----

    @Test
    public void aDthRechargeTopsUpTheSubscriberAndDebitsTheWallet() throws Exception {
        Activity dth = operatorScreen("DTH", "Tata Sky");
        assertEquals(DthActivity.class, dth.getClass());
        // 300 less 3% commission: 2500 − 300 + 9 = 2209.0 on screen. This screen prefixes
        // AppConfig.CURRENCY rather than CURRENCY_SYMBOL.
        fill(dth, R.id.input_number, "1023456789", "300", "300");
        dth.findViewById(R.id.recharge).performClick();
        clickInDialog("Continue");
        AppHost.until(() -> AppHost.dialog().contains("SUCCESS"));
        // 300 less 3% commission.
        assertEquals(AppConfig.CURRENCY + "2209.0", text(dth, R.id.balance));
        assertEquals("2209.00", serverBalance());
        // The subscriber's balance went up by the amount (120 + 300).
        type(dth, R.id.input_number, "1023456789");
        dth.findViewById(R.id.mdi_customerinfo).performClick();
        AppHost.until(() -> shown(dth, R.id.card_view));
        assertTrue(text(dth, R.id.planbal), text(dth, R.id.planbal).endsWith("420.00"));
    }

    @Test
    public void aDthRechargeForAnUnknownSubscriberIsRefunded() throws Exception {
        DthActivity dth = open(DthActivity.class, AppConfig.DTH, "Tata Sky", "TS");
        // An empty form is refused with the customer-id error and nothing is sent.
        dth.findViewById(R.id.recharge).performClick();
        assertEquals(app.getString(R.string.err_msg_customerid), text(dth, R.id.errorNumber));
        assertEquals("", AppHost.dialog());

        fill(dth, R.id.input_number, "1000000000", "300", "300");
        dth.findViewById(R.id.recharge).performClick();
        clickInDialog("Continue");
        AppHost.until(() -> AppHost.dialog().contains("FAILED"));
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("No Tata Sky subscriber with the id 1000000000"));
        // The debit was refunded, so the wallet is back at 2500.00.
        assertEquals("2500.00", serverBalance());
    }

    @Test
    public void theCustomerInfoShowsTheSubscribersPlanAndTheHeavyRefreshIsConfirmed() throws Exception {
        DthActivity dth = open(DthActivity.class, AppConfig.DTH, "Tata Sky", "TS");
        // Both DTH buttons show for Tata Sky before any lookup.
        assertTrue(shown(dth, R.id.mdi_customerinfo) && shown(dth, R.id.mdi_dthheavy));
        type(dth, R.id.input_number, "1023456789");
        dth.findViewById(R.id.mdi_customerinfo).performClick();
        // The card appears only once the info reply arrives, so its fields are read after waiting
        // for it.
        AppHost.until(() -> shown(dth, R.id.card_view));
        assertEquals(app.getString(R.string.Info_Name) + "Anil Mehta", text(dth, R.id.CustomerName));
        assertEquals(app.getString(R.string.Info_Status) + "Active", text(dth, R.id.planstatus));
        assertTrue(text(dth, R.id.planname).endsWith("Hindi Smart HD"));

        // The heavy refresh uses the subscriber the last lookup found, whose name the reply
        // repeats.
        dth.findViewById(R.id.mdi_dthheavy).performClick();
        AppHost.until(() -> AppHost.dialog().contains("Heavy refresh sent to Anil Mehta's box"));

        type(dth, R.id.input_number, "1000000000");
        dth.findViewById(R.id.mdi_customerinfo).performClick();
        AppHost.until(() -> "No subscriber found for 1000000000".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A failed lookup hides the card that the earlier success showed.
        assertFalse(shown(dth, R.id.card_view));
    }

    @Test
    public void aDthPlanFillsTheAmount() throws Exception {
        DthActivity dth = open(DthActivity.class, AppConfig.DTH, "Dish TV", "DT");
        // The Dish TV number keeps its leading zero as typed.
        type(dth, R.id.input_number, "01512345678");
        dth.findViewById(R.id.mdi_dthplan).performClick();
        Activity plans = AppHost.next(dth);
        // Dish TV has one plan, so a count of 1 means the list is loaded.
        AppHost.until(() -> ((AdapterView<?>) plans.findViewById(R.id.screen_report_list)).getCount() == 1);
        pick(plans, AppConfig.CURRENCY_SYMBOL + "350  1 month");
        assertEquals("350", text(dth, R.id.input_amount));
    }

    // ---- broadband recharge ----

    @Test
    public void aBroadbandRechargeDebitsTheWallet() throws Exception {
        BroadbandActivity broadband = open(BroadbandActivity.class, AppConfig.BROADBAND, "ACT Fibernet", "ACT");
        // An empty form is refused with the number error before anything is sent.
        broadband.findViewById(R.id.recharge).performClick();
        assertEquals(app.getString(R.string.err_msg_number), text(broadband, R.id.errorNumber));

        fill(broadband, R.id.input_number, "11223344", "500", "500");
        broadband.findViewById(R.id.recharge).performClick();
        clickInDialog("Continue");
        AppHost.until(() -> AppHost.dialog().contains("SUCCESS"));
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("ACT Fibernet recharge of 500.00 for 11223344 done"));
        // 500 less 1.5% commission.
        assertEquals(AppConfig.CURRENCY + "2007.5", text(broadband, R.id.balance));
        assertEquals("2007.50", serverBalance());
    }

    // ---- plan operator and state pickers ----

    @Test
    public void thePlanPickersHaveNothingToList() throws Exception {
        // Started with no intent, the operator picker has nothing to list and shows the
        // "something" toast.
        AppHost.start(SelectOpActivity.class, null);
        assertEquals(app.getString(R.string.something), ShadowToast.getTextOfLatestToast());
        // The toast is reset so the next assertion can't pass on the first screen's toast.
        ShadowToast.reset();
        Intent intent = new Intent(app, SelectStatesActivity.class);
        // Plan type, operator name and code are the extras the state picker reads; it still has no
        // states to list.
        intent.putExtra(AppConfig.EXTRA_PLAN_TYPE, "MOBILE");
        intent.putExtra(AppConfig.EXTRA_VALUE, "Airtel");
        intent.putExtra(AppConfig.EXTRA_REFERENCE, "A");
        AppHost.start(SelectStatesActivity.class, intent);
        assertEquals(app.getString(R.string.something), ShadowToast.getTextOfLatestToast());
    }
}
