/*
 * Checks each report screen against server records that the test creates first, going through the
 * app's own request classes. Each test logs in as a dealer (9000000002) or a retailer
 * (9000000003), then sends a recharge, a credit or a QR payment with the helpers below. It then
 * starts a report activity and polls its rendered text until the expected row or total appears.
 * Menu tiles are found and tapped inside the adapter views of the window. Dates are set through
 * the date picker that the screen opens. A fresh StandIn.Backend rule is created for each test, so
 * records from one test are not assumed in another.
 */
package com.brirovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.screen;
import static testsupport.Screens.swipe;
import static testsupport.Screens.text;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;

import com.brirovo.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.api.request.WalletApi;
import app.core.listener.RequestListener;
import app.core.network.BalanceTransferRequest;
import app.core.request.PaymentManager;
import app.prefs.SessionStore;
import testsupport.AppHost;
import testsupport.StandIn;

/**
 * The report menus, the account report for a date range, today's history by status, the
 * transaction search, the QR (wallet-to-wallet) payments, the DMR account fills, the commission
 * chart, the downline history and the fund transfer/received statements. Each report is
 * checked against what the server recorded: a recharge, a payment or a credit is made first
 * through the app's own request classes.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /**
     * Instance field rule, so JUnit builds it again for every test method.
     */
    @Rule public final StandIn.Backend backend = new StandIn.Backend();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every request parameter key, the API token, the domain and the path pieces are read from
     * this store, so each helper must run after login() has filled it.
     */
    private final SessionStore session = new SessionStore(context);

    /**
     * Fails the test at once unless the login answer code is exactly "SUCCESS", so later requests
     * never run without a session.
     */
    private void login(String userId, String password) throws InterruptedException {
        assertEquals("SUCCESS", StandIn.login(context, userId, password).code);
    }

    /** A recharge as PrepaidActivity sends it; returns the server's status for it. */
    private String recharge(String operatorCode, String number, String amount) throws InterruptedException {
        // The parameter keys come from the session store, not literals. Field1 and Field2 carry
        // the literal text "null", not a Java null.
        Map<String, String> params = new HashMap<>();
        params.put(session.getApi(), session.getUserApiToken());
        params.put(session.getMobileNumber2(), number);
        params.put(session.getParamCode(), operatorCode);
        params.put(session.getAmount2(), amount);
        params.put(session.getField1(), "null");
        params.put(session.getField2(), "null");
        params.put(session.getFormatParam(), session.getJsonFile());
        // A one-slot array, because the lambda can only assign into an effectively final holder.
        // The slot stays null until the listener fires.
        String[] status = new String[1];
        // With no record, the answer code is taken as the status. Otherwise the status is read
        // from the record's first-name getter, which is what callers compare to "SUCCESS" or
        // "PENDING".
        WalletApi.getInstance(context).sendRequest((RequestListener) (code, message, record) ->
                status[0] = record == null ? code : record.getFirstName(),
                session.getDomain() + session.getV5() + session.getUserCall(), params);
        // Polls until the listener has filled the slot, so the method returns only after the
        // server answered.
        AppHost.until(() -> status[0] != null);
        return status[0];
    }

    /** A credit to a user below as CreditAndDebitActivity sends it, on the main or dmr wallet. */
    private void credit(String userId, String amount, String wallet) throws InterruptedException {
        // The received amount is set equal to the amount, and payment mode "1" is always sent. The
        // wallet name picks the target wallet through the type key and also builds the payment
        // info, for example "dmr float".
        Map<String, String> params = new HashMap<>();
        params.put(session.getApi(), session.getUserApiToken());
        params.put(session.getUserId(), userId);
        params.put(session.getAmount2(), amount);
        params.put(session.getAmountReceived(), amount);
        params.put(session.getBankDetailsUrl(), "");
        params.put(session.getPaymentModeId(), "1");
        params.put(session.getPaymentInfo(), wallet + " float");
        params.put(session.getType(), wallet);
        params.put(session.getFormatParam(), session.getJsonFile());
        StandIn.Answer credited = new StandIn.Answer();
        BalanceTransferRequest.getInstance(context).sendRequest(credited, session.getDomain() + session.getV5() + session.getUserAdd(), params);
        // Blocks until the answer arrives. The test then asserts that the message contains
        // "credited" and shows the code and message if it does not.
        credited.await();
        assertTrue(credited.code + " " + credited.message, credited.message.contains("credited"));
    }

    /**
     * Depth-first search for the first adapter view that has a cell with this label. An adapter
     * view that lacks the label returns null straight away, so its own children are never
     * searched. Returns null when no list anywhere holds the label.
     */
    private static AdapterView<?> listWith(View view, String label) {
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            return cellWith(list, label) >= 0 ? list : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = listWith(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The position of the cell showing this label, scrolled into view or not; -1 if none. */
    private static int cellWith(AdapterView<?> list, String label) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Both sides are framed with "| " and " |", so the label must match a whole piece of
            // the cell text. For example, "Account Fills" does not match a cell that reads "DMR
            // Account Fills", because "DMR " comes before it. getView with a null convertView
            // builds each cell fresh, which is why cells that are off screen are found as well.
            if (("| " + AppHost.texts(adapter.getView(i, null, list)) + " |").contains("| " + label + " |")) return i;
        }
        return -1;
    }

    /** Taps the grid or list cell that shows this label, as a user taps a menu tile. */
    private static void tapCell(Activity activity, String label) {
        AdapterView<?> list = listWith(activity.getWindow().getDecorView(), label);
        // The failure message includes the whole screen text, to show which tiles were actually
        // there.
        if (list == null) throw new AssertionError("no cell \"" + label + "\" on " + screen(activity));
        int position = cellWith(list, label);
        // Goes through the adapter's item-click path, so the screen's OnItemClickListener runs as
        // it would for a real tap. The position and id come from the same list that held the
        // label.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
    }

    /** Picks a day in the date picker the screen has just shown and confirms it. */
    static void pickDate(int year, int month, int day) {
        // Assumes the latest dialog is the date picker opened by the preceding click. Any other
        // dialog type fails the cast.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as Calendar.MONTH gives it, so callers pass Calendar values
        // straight through.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the pending main-looper work so the screen's date listener has updated its field
        // before the next step.
        ShadowLooper.idleMainLooper();
    }

    // ---- report menus ----

    @Test
    public void reportMenusShowTheDealersTilesAndOpenTheirScreens() throws Exception {
        // Logs in as the dealer account, which is expected to see the downline tiles.
        login("9000000002", "dealer@123");
        Activity reports = AppHost.start(ReportsActivity.class);
        AppHost.run(300);
        // A tile passes if it is a cell in some list or appears anywhere in the screen text, since
        // some entries may not be list cells.
        for (String tile : new String[]{"Transactions", "Others", "QR Code Transactions", "Recharge History", "DMR History",
                "Transaction Search", "Downline History", "Outstandings", "Downline Outstandings",
                "Bank Details", "Commission", "Account Fills", "DMR Account Fills"}) {
            assertTrue(tile + " on " + screen(reports), listWith(reports.getWindow().getDecorView(), tile) != null
                    || screen(reports).contains(tile));
        }
        tapCell(reports, "Transaction Search");
        // getNextStartedActivity removes the intent it returns, so the next assertion sees only
        // the intent from the second tap.
        assertEquals(TransactionActivity.class.getName(), shadowOf(reports).getNextStartedActivity().getComponent().getClassName());
        tapCell(reports, "DMR Account Fills");
        assertEquals(DMRAccountFillsActivity.class.getName(), shadowOf(reports).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRetailerGetsNoDownlineTiles() throws Exception {
        login("9000000003", "retail@123");
        Activity reports = AppHost.start(ReportsActivity.class);
        AppHost.run(300);
        View root = reports.getWindow().getDecorView();
        assertTrue(listWith(root, "Transaction Search") != null && listWith(root, "DMR Account Fills") != null);
        // Each downline-only tile must be absent from every list in the window, which listWith
        // reports as null.
        for (String tile : new String[]{"Downline History", "Outstandings", "Downline Outstandings", "User Payment Requests"}) {
            assertEquals(tile, null, listWith(root, tile));
        }
        tapCell(reports, "QR Code Transactions");
        // For a retailer, the QR tile opens the wallet screen.
        assertEquals(WalletActivity.class.getName(), shadowOf(reports).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- account report for a date range ----

    @Test
    public void accountReportAddsUpTodaysRecharge() throws Exception {
        login("9000000003", "retail@123");
        // Operator "1" is the one that later shows as "Airtel".
        assertEquals("SUCCESS", recharge("1", "9876543210", "100"));
        Activity report = AppHost.start(TodayReportActivity.class);
        // Waits for the report to load. The figures trace as opening 2500.00, minus the 100.00
        // recharge, plus 2.50 commission (2.5 % of 100), giving a closing balance of 2402.50.
        AppHost.until(() -> text(report, R.id.main_totalrecharge).equals("100.00"));
        assertEquals("2500.00", text(report, R.id.main_openingbal));
        assertEquals("2.50", text(report, R.id.main_commission));
        assertEquals("2402.50", text(report, R.id.main_closingbalance));
        assertTrue(text(report, R.id.user), text(report, R.id.user).contains("9000000003"));
        // The retailer keeps a separate DMR wallet: its report follows the main one.
        AppHost.until(() -> text(report, R.id.dmr_openingbal).equals("800.00"));
        assertEquals("800.00", text(report, R.id.dmr_closingbalance));
    }

    @Test
    public void accountReportForEarlierDaysLeavesOutTodaysRecharge() throws Exception {
        login("9000000003", "retail@123");
        assertEquals("SUCCESS", recharge("1", "9876543210", "100"));
        Activity report = AppHost.start(TodayReportActivity.class);
        // Waits for today's report first, so the range chosen below replaces a loaded report
        // rather than racing the first load.
        AppHost.until(() -> text(report, R.id.main_totalrecharge).equals("100.00"));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DAY_OF_MONTH, -7);
        // date1 is the start of the range and date2 is the end, which here runs from seven days
        // ago to yesterday.
        report.findViewById(R.id.date1).performClick();
        pickDate(weekAgo.get(Calendar.YEAR), weekAgo.get(Calendar.MONTH), weekAgo.get(Calendar.DAY_OF_MONTH));
        report.findViewById(R.id.date2).performClick();
        pickDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        report.findViewById(R.id.btn_view).performClick();
        // Today's recharge lies outside the range, so the total drops to 0.00. Opening and closing
        // both stay 2500.00, the balance before today's recharge.
        AppHost.until(() -> text(report, R.id.main_totalrecharge).equals("0.00"));
        assertEquals("2500.00", text(report, R.id.main_openingbal));
        assertEquals("2500.00", text(report, R.id.main_closingbalance));
    }

    // ---- today's history by status ----

    private Activity statusHistory(String statusCode) {
        // The status code travels as an intent extra under the session's status key. The tests
        // below treat "0" as success, "1" as failed and "2" as pending.
        return AppHost.start(SPRFActivity.class, new Intent(context, SPRFActivity.class).putExtra(session.getStatus(), statusCode));
    }

    @Test
    public void todaysHistoryListsTheRechargesOfTheStatusAsked() throws Exception {
        login("9000000003", "retail@123");
        assertEquals("SUCCESS", recharge("1", "9876543210", "100"));
        // Operator "4" with amount 50 is answered as PENDING, so this recharge must appear only
        // under status "2".
        assertEquals("PENDING", recharge("4", "9123456789", "50"));
        Activity success = statusHistory("0");
        AppHost.until(() -> screen(success).contains("9876543210"));
        assertTrue(screen(success), screen(success).contains("Airtel") && screen(success).contains("100.00"));
        assertFalse(screen(success), screen(success).contains("9123456789"));
        // On the DMR tab a pull reloads the DMR list, which has none.
        success.findViewById(R.id.dmr).performClick();
        // The DMR tab has no records for the day and reports this with a toast.
        AppHost.until(() -> "No Record Found!".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the earlier toast so the next wait can only pass on a new toast raised by the
        // pull-to-refresh.
        ShadowToast.reset();
        swipe(((SPRFActivity) success).refreshLayout);
        AppHost.until(() -> "No Record Found!".equals(ShadowToast.getTextOfLatestToast()));

        Activity pending = statusHistory("2");
        AppHost.until(() -> screen(pending).contains("9123456789"));
        assertTrue(screen(pending), screen(pending).contains("BSNL") && screen(pending).contains("PENDING"));
        assertFalse(screen(pending), screen(pending).contains("9876543210"));
    }

    @Test
    public void todaysHistoryWithNoRechargesSaysSoOnBothTabs() throws Exception {
        login("9000000003", "retail@123");
        assertEquals("SUCCESS", recharge("1", "9876543210", "100"));
        // Status "1" (failed) has no rows, because the only recharge succeeded.
        Activity failed = statusHistory("1");
        AppHost.until(() -> "No Record Found!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen(failed), screen(failed).contains("9876543210"));
        // Without this reset, the toast from the main tab would satisfy the DMR wait below.
        ShadowToast.reset();
        failed.findViewById(R.id.dmr).performClick();
        AppHost.until(() -> "No Record Found!".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- transaction search ----

    @Test
    public void transactionSearchFindsTheRechargesOfANumber() throws Exception {
        login("9000000003", "retail@123");
        assertEquals("SUCCESS", recharge("1", "9876543210", "100"));
        // A second number with another operator, which must not match the search.
        assertEquals("SUCCESS", recharge("2", "9811111111", "20"));
        Activity search = AppHost.start(TransactionActivity.class);
        ((EditText) search.findViewById(R.id.search_trans)).setText("9876543210");
        search.findViewById(R.id.search_btn1).performClick();
        AppHost.until(() -> screen(search).contains("9876543210"));
        // "100.0" also matches "100.00", so the test does not depend on how many decimals the list
        // shows.
        assertTrue(screen(search), screen(search).contains("Airtel") && screen(search).contains("100.0")
                && screen(search).contains("SUCCESS"));
        assertFalse(screen(search), screen(search).contains("9811111111"));
    }

    @Test
    public void transactionSearchRefusesAnEmptyQueryAndReportsNoMatch() throws Exception {
        login("9000000003", "retail@123");
        Activity search = AppHost.start(TransactionActivity.class);
        // The search is tapped with an empty field. The screen must show a prompt instead of
        // sending a request.
        search.findViewById(R.id.search_btn1).performClick();
        AppHost.until(() -> AppHost.dialog().contains("Please enter a transaction id or number to search"));
        AppHost.clickInDialog("OK");
        ((EditText) search.findViewById(R.id.search_trans)).setText("9000099999");
        search.findViewById(R.id.search_btn1).performClick();
        AppHost.until(() -> AppHost.dialog().contains("No Record Found!"));
    }

    // ---- QR (wallet-to-wallet) payments ----

    @Test
    public void qrTransactionsListThePaymentsMadeToday() throws Exception {
        login("9000000003", "retail@123");
        // Builds the QR payment as the app sends it: the retailer pays 75 to 9000000002, with
        // "stock" as the payment info.
        Map<String, String> params = new HashMap<>();
        params.put(session.getApi(), session.getUserApiToken());
        params.put(session.getUserId(), "9000000002");
        params.put(session.getAmount2(), "75");
        params.put(session.getPaymentInfo(), "stock");
        params.put(session.getFormatParam(), session.getJsonFile());
        StandIn.Answer paid = new StandIn.Answer();
        PaymentManager.getInstance(context).sendPayment(paid, session.getDomain() + session.getV5() + session.getAddBalQrCode(), params);
        paid.await();
        // "W2W" is the answer code that marks the wallet-to-wallet payment as accepted.
        assertEquals(paid.message, "W2W", paid.code);

        Activity wallet = AppHost.start(WalletActivity.class);
        AppHost.until(() -> screen(wallet).contains("9000000002"));
        // From the payer's side the row is a DEBIT and shows the payee's name and number.
        assertTrue(screen(wallet), screen(wallet).contains("Ravi Sharma") && screen(wallet).contains("75.00")
                && screen(wallet).contains("DEBIT") && screen(wallet).contains("stock"));
    }

    @Test
    public void qrTransactionsAreNotAskedForAnInvalidDate() throws Exception {
        login("9000000003", "retail@123");
        Activity wallet = AppHost.start(WalletActivity.class);
        // Opening the wallet screen loads today's list. It is empty for this user, so the dialog
        // is dismissed before the rest of the test.
        AppHost.until(() -> AppHost.dialog().contains("No Record Found!"));
        AppHost.clickInDialog("OK");
        EditText from = wallet.findViewById(R.id.inputDate1);
        // "14/12" is not a complete date, and the field turns red.
        from.setText("14/12");
        assertEquals(Color.RED, from.getCurrentTextColor());
        wallet.findViewById(R.id.icon_search).performClick();
        // With an invalid date, the search shows no progress dialog and no new dialog, so no
        // request was made.
        assertFalse(((WalletActivity) wallet).progressDialog.isShowing());
        assertEquals("", AppHost.dialog());
    }

    // ---- DMR account fills ----

    @Test
    public void dmrAccountFillsListTheDmrCreditReceived() throws Exception {
        login("9000000002", "dealer@123");
        // The dealer credits 300 to the retailer's DMR wallet. The test then switches to the
        // retailer to read the fills.
        credit("9000000003", "300", "dmr");

        login("9000000003", "retail@123");
        Activity fills = AppHost.start(DMRAccountFillsActivity.class);
        AppHost.until(() -> screen(fills).contains("300.00"));
        // The DMR balance goes from 800.00 to 1100.00 (800 + 300). The row names the dealer who
        // gave the credit.
        assertTrue(screen(fills), screen(fills).contains("CR 300.00") && screen(fills).contains("Bal : 1100.00")
                && screen(fills).contains("9000000002"));
    }

    @Test
    public void dmrAccountFillsForADayWithoutFillsSayNoRecord() throws Exception {
        login("9000000003", "retail@123");
        Activity fills = AppHost.start(DMRAccountFillsActivity.class);
        // No DMR credit was made in this test, so the screen reports that there is no record.
        AppHost.until(() -> AppHost.dialog().contains("No Record Found!"));
    }

    // ---- commission chart and downline history (report menus) ----

    @Test
    public void theCommissionChartAddsUpTheRechargesPerOperator() throws Exception {
        login("9000000003", "retail@123");
        assertEquals("SUCCESS", recharge("1", "9876543210", "100"));
        // Both recharges use operator "1", so they add up under one operator.
        assertEquals("SUCCESS", recharge("1", "9811111111", "20"));
        Activity reports = AppHost.start(ReportsActivity.class);
        AppHost.run(300);
        tapCell(reports, "Commission");
        // Takes the activity started by the tile tap.
        Activity chart = AppHost.next(reports);
        AppHost.until(() -> screen(chart).contains("Airtel"));
        // Two Airtel recharges give 100 + 20 = 120.00 at a 2.50 % rate, so the commission is 3.00.
        // Operators with no recharges still appear, with a count of 0.
        assertTrue(screen(chart), screen(chart).contains("Airtel | rate: 2.50 %\nrecharges: 2\namount: 120.00\ncommission: 3.00"));
        assertTrue(screen(chart), screen(chart).contains("Jio | rate: 2.50 %\nrecharges: 0"));
    }

    @Test
    public void downlineHistoryListsTheRetailersRechargesOfTheDay() throws Exception {
        login("9000000003", "retail@123");
        assertEquals("SUCCESS", recharge("1", "9876543210", "100"));
        // Logs in as the dealer after the retailer's recharge, so the history is read from the
        // upline side.
        login("9000000002", "dealer@123");
        Activity reports = AppHost.start(ReportsActivity.class);
        AppHost.run(300);
        tapCell(reports, "Downline History");
        Activity history = AppHost.next(reports);
        AppHost.until(() -> screen(history).contains("9876543210"));
        // Each row starts with the retailer's name and id, then a transaction id beginning with
        // "TXN".
        assertTrue(screen(history), screen(history).contains("Asha Verma (9000000003) | tranid: TXN")
                && screen(history).contains("amount: 100.00"));
    }

    // ---- fund transfer and fund received statements (services grid) ----

    @Test
    public void fundStatementsListTheCreditsGivenAndReceivedPerWallet() throws Exception {
        login("9000000002", "dealer@123");
        // One credit goes to each wallet, so each statement can be checked to hold only its own
        // credit.
        credit("9000000003", "300", "main");
        credit("9000000003", "200", "dmr");
        Activity given = AppHost.start(FundTransferActivity.class);
        AppHost.until(() -> screen(given).contains("300.00"));
        // New credit ids count on from the seeded CR1001 and CR1002.
        assertTrue(screen(given), screen(given).contains("CR1003 |") && screen(given).contains("user: 9000000003"));
        // The 200.00 credit went to the DMR wallet and must not show in the main statement.
        assertFalse(screen(given), screen(given).contains("200.00"));
        Activity dmrGiven = AppHost.start(DMRFundTransferActivity.class);
        AppHost.until(() -> screen(dmrGiven).contains("amount: 200.00"));
        // Two screens asking at once each get their own answer.
        credit("9000000003", "123", "main");
        ((ReportListActivity) given).load();
        ((ReportListActivity) dmrGiven).load();
        // The main screen's fresh answer carries the new 123.00 credit.
        AppHost.until(() -> screen(given).contains("123.00"));
        // Waits until the DMR screen's refresh has ended before checking that 123.00 is absent.
        // Asserting earlier would pass before the answer had even arrived.
        AppHost.until(() -> !((ReportListActivity) dmrGiven).refreshLayout.isRefreshing());
        assertFalse(screen(dmrGiven), screen(dmrGiven).contains("123.00"));

        // The same credits are then read from the receiving side, as the retailer.
        login("9000000003", "retail@123");
        Activity received = AppHost.start(FundReceivedActivity.class);
        AppHost.until(() -> screen(received).contains("amount: 300.00"));
        // The received statement names the dealer as the giver, and the DMR credit stays out of
        // the main list.
        assertTrue(screen(received), screen(received).contains("user: 9000000002") && !screen(received).contains("200.00"));
        Activity dmrReceived = AppHost.start(DMRFundReceivedActivity.class);
        AppHost.until(() -> screen(dmrReceived).contains("amount: 200.00"));
    }
}
