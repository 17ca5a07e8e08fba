/*
 * Drives the distributor screens through Robolectric against the backend that the StandIn.Backend
 * rule starts. Each test logs in first, which fills the SessionStore the screens read. It then
 * starts an activity, acts on its views and waits with AppHost.until for the asynchronous server
 * replies to reach the screen or a dialog. The shared static helpers find spinner entries, rows
 * and row controls by the text they show instead of by index, and FundRequestTest imports several
 * of them. Balances follow from the seeded accounts, so a credit made on one screen is confirmed
 * again through another screen's list row.
 */
package com.brirovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.AppHost.clickInDialog;
import static testsupport.Screens.screen;
import static testsupport.Screens.type;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.brirovo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.SessionStore;
import testsupport.AppHost;
import testsupport.Screens;
import testsupport.StandIn;

/** The distributor's panel, its downline users, credits and debits, awards and the password. */
@RunWith(RobolectricTestRunner.class)
public class DownlineTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh backend rule
     * and starts from the same seeded users and balances.
     */
    @Rule public final StandIn.Backend backend = new StandIn.Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every screen below reads the session that this login stores, so it must come before
     * AppHost.start; any code other than SUCCESS fails the test at once.
     */
    private void login(String userId, String password) throws Exception {
        assertEquals("SUCCESS", StandIn.login(app, userId, password).code);
    }

    /** Picks the spinner entry showing this label, as a user picks it from the drop-down. */
    static void pick(Activity activity, int id, String label) throws Exception {
        Spinner spinner = activity.findViewById(id);
        // The spinner's entries arrive from the server after the screen starts, so the call waits
        // until the label is present; selecting earlier would look up -1.
        AppHost.until(() -> position(spinner, label) >= 0);
        spinner.setSelection(position(spinner, label));
        // Runs the main looper briefly so the selection listener fires and any fields it shows or
        // hides are updated before the next step.
        AppHost.run(100);
    }

    /**
     * Compares each item's String.valueOf form with the label and returns the first matching
     * index, or -1 when the adapter is still null or no item matches.
     */
    static int position(AdapterView<?> list, String label) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (String.valueOf(adapter.getItem(i)).equals(label)) return i;
        }
        return -1;
    }

    /** Taps the grid cell or list row that shows this text. */
    static void tapRow(AdapterView<?> list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Builds a fresh view for each row with no recycled view, so every row can be
            // searched; the click then goes through performItemClick with that view, its position
            // and its id.
            View row = adapter.getView(i, null, list);
            if (AppHost.texts(row).contains(text)) {
                list.performItemClick(row, i, adapter.getItemId(i));
                return;
            }
        }
        // Reached only when no row's texts contain the wanted text.
        throw new AssertionError("no row shows " + text);
    }

    // ---- panel ----

    @Test
    public void thePanelOffersTheMasterDealerItsActionsAndOpensTheRetailerList() throws Exception {
        login("9000000001", "master@123");
        Activity panel = AppHost.start(PanelActivity.class);
        AdapterView<?> grid = panel.findViewById(R.id.gridview);
        AppHost.run(100);
        // AppHost.texts joins the text of every cell, so the checks are substring checks; that is
        // why the master dealer's grid, which does show "Dealer List", is tested for the absence
        // of "Master Dealer List".
        String cells = AppHost.texts(grid);
        assertTrue(cells, cells.contains("Add User") && cells.contains("Credit / Debit")
                && cells.contains("Dealer List") && cells.contains("Retailer List"));
        assertFalse(cells, cells.contains("Master Dealer List"));

        tapRow(grid, "Retailer List");
        Activity list = AppHost.next(panel);
        assertEquals(UserListActivity.class, list.getClass());
        // The list loads from the server, so the test waits for the first retailer before checking
        // that the dealer 9000000002 is absent from the retailer list.
        AppHost.until(() -> screen(list).contains("9000000003"));
        assertTrue(screen(list), screen(list).contains("Retailer List") && screen(list).contains("9000000004"));
        assertFalse(screen(list), screen(list).contains("9000000002"));
    }

    @Test
    public void aDealerSeesNoDealerList() throws Exception {
        login("9000000002", "dealer@123");
        Activity panel = AppHost.start(PanelActivity.class);
        AppHost.run(100);
        String cells = AppHost.texts(panel.findViewById(R.id.gridview));
        assertTrue(cells, cells.contains("Add User") && cells.contains("Retailer List"));
        // Because this is a substring test, it also rules out a "Master Dealer List" tile for a
        // dealer.
        assertFalse(cells, cells.contains("Dealer List"));
    }

    // ---- create user ----

    private static void fillNewUser(Activity form, String userId, String mobile) {
        // Fills every text field of the new-user form; the user id and the mobile are separate
        // arguments so a test can pair a valid id with a short mobile.
        type(form, R.id.input_username, userId);
        type(form, R.id.input_first, "Kiran Rao");
        type(form, R.id.input_number, mobile);
        type(form, R.id.input_address, "MG Road, Pune");
        type(form, R.id.input_email, "kiran@example.com");
    }

    @Test
    public void theMasterDealerCreatesADealerWithItsPresetPackage() throws Exception {
        login("9000000001", "master@123");
        Activity form = AppHost.start(CreateUsersActivity.class);
        pick(form, R.id.role, "Distributor");
        // With the distributor role the package section (hide_view) stays hidden; for a retailer
        // it is shown and a package must be picked, as the next test shows.
        assertEquals(View.GONE, form.findViewById(R.id.hide_view).getVisibility());
        fillNewUser(form, "9000000010", "9000000010");
        form.findViewById(R.id.btn_add).performClick();
        AppHost.until(() -> AppHost.dialog().contains("User 9000000010 created"));
        // A successful create clears the form, so an empty user id field confirms the reset after
        // the dialog.
        assertEquals("", ((EditText) form.findViewById(R.id.input_username)).getText().toString());

        // The new dealer is below the master dealer on the server.
        Activity list = userList(app, "Dealer", "9000000010");
        assertTrue(screen(list), screen(list).contains("Kiran Rao"));
    }

    @Test
    public void aDealerPicksTheRetailerPackageFromTheServersList() throws Exception {
        login("9000000002", "dealer@123");
        Activity form = AppHost.start(CreateUsersActivity.class);
        pick(form, R.id.role, "Retailer");
        // For a retailer the package row is shown and its spinner is filled from the server, so
        // pick waits for the "Retailer Standard" entry.
        assertEquals(View.VISIBLE, form.findViewById(R.id.hide_view).getVisibility());
        pick(form, R.id.packages, "Retailer Standard");
        fillNewUser(form, "9000000011", "9000000011");
        form.findViewById(R.id.btn_add).performClick();
        AppHost.until(() -> AppHost.dialog().contains("User 9000000011 created"));
    }

    @Test
    public void aShortMobileNumberIsRefusedAndATakenUserIdIsTheServersRefusal() throws Exception {
        login("9000000001", "master@123");
        Activity form = AppHost.start(CreateUsersActivity.class);
        pick(form, R.id.role, "Distributor");
        fillNewUser(form, "9000000012", "98765");
        form.findViewById(R.id.btn_add).performClick();
        // A fixed run instead of until, because the expected result is that nothing is sent: the
        // five-digit mobile is caught on the screen, its error view shows and AppHost.dialog() is
        // still empty.
        AppHost.run(300);
        assertEquals(View.VISIBLE, form.findViewById(R.id.errorinputMobile).getVisibility());
        assertEquals("", AppHost.dialog());

        // Reuses an id that already exists; the form passes its own checks, and the refusal text
        // comes back from the server.
        fillNewUser(form, "9000000002", "9000000002");
        form.findViewById(R.id.btn_add).performClick();
        AppHost.until(() -> AppHost.dialog().contains("The user id 9000000002 is taken"));

        // Back on the hint row, no user is made without a type.
        pick(form, R.id.role, "Select user type");
        fillNewUser(form, "9000000013", "9000000013");
        form.findViewById(R.id.btn_add).performClick();
        AppHost.until(() -> AppHost.dialog().contains("Please select a user type"));
    }

    // ---- list and search ----

    @Test
    public void theDealerListIsSearchedOnTheServerAndFilteredOnTheScreen() throws Exception {
        login("9000000002", "dealer@123");
        // A dealer's retailers are listed under the role value "Vendor" in the intent extra.
        Activity list = userList(app, "Vendor", "9000000003");
        AppHost.until(() -> screen(list).contains("9000000004"));

        // The local filter narrows the rows shown.
        list.findViewById(R.id.search_btn).performClick();
        type(list, R.id.search_field, "asha");
        AppHost.run(200);
        assertFalse(screen(list), screen(list).contains("9000000004"));
        list.findViewById(R.id.search_x).performClick();
        AppHost.until(() -> screen(list).contains("9000000004"));

        // The server search asks for the typed name.
        type(list, R.id.user_name, "Khan");
        list.findViewById(R.id.search).performClick();
        AppHost.until(() -> !screen(list).contains("9000000003"));
        assertTrue(screen(list), screen(list).contains("Imran Khan"));

        // An empty name is refused with a message.
        list.findViewById(R.id.search).performClick();
        AppHost.until(() -> AppHost.dialog().contains("Please enter a user name"));
    }

    // ---- credit / debit ----

    /** The downline's user list of this role, as a panel tile opens it, once it shows this text. */
    static Activity userList(Application app, String role, String shown) throws Exception {
        // The role travels in an extra whose key is read from SessionStore.getRole2(), so the
        // helper opens the list the way a panel tile does.
        Intent intent = new Intent(app, UserListActivity.class).putExtra(new SessionStore(app).getRole2(), role);
        Activity list = AppHost.start(UserListActivity.class, intent);
        // Returns only once the given text is on screen, so callers can read rows without waiting
        // again.
        AppHost.until(() -> screen(list).contains(shown));
        return list;
    }

    /** The balance a list row shows for this user, as the distributor sees the downline. */
    static String listedBalance(Application app, String role, String userId) throws Exception {
        String texts = screen(userList(app, role, userId));
        // Cuts the screen text at the user's id and splits on " | ", the separator between texts;
        // field 2 is the third text counted from the id, so "9000000002 | A | 45000.00 | B" gives
        // "45000.00". userList has already waited for the id, so indexOf finds it.
        String row = texts.substring(texts.indexOf(userId));
        return row.split(" \\| ")[2];
    }

    /**
     * Fills the credit or debit form in screen order; pick waits for the payment mode entries to
     * load.
     */
    private static void fillCredit(Activity form, String userId, String mode, String amount, String received) throws Exception {
        type(form, R.id.input_username, userId);
        pick(form, R.id.select_paymentmode, mode);
        type(form, R.id.input_amount, amount);
        type(form, R.id.input_receamount, received);
        type(form, R.id.input_info, "Cash at the counter");
    }

    @Test
    public void aCreditMovesTheMastersBalanceToTheDealer() throws Exception {
        login("9000000001", "master@123");
        Activity form = AppHost.start(CreditAndDebitActivity.class);
        // The master's balance before the credit, as the form shows it.
        assertTrue(screen(form), screen(form).contains("250000.0"));
        fillCredit(form, "9000000002", "Cash", "5000", "2000");
        form.findViewById(R.id.btn_credit_debit).performClick();
        // The amount is 5000 while the received figure is 2000, and the balances move by the
        // amount: the master goes from 250000.0 to 245000.0.
        AppHost.until(() -> AppHost.dialog().contains("5000.00 credited to Ravi Sharma (9000000002)"));
        // The re-login brings the new balance to the screen.
        AppHost.until(() -> screen(form).contains("245000.0"));
        assertEquals("", ((EditText) form.findViewById(R.id.input_username)).getText().toString());

        // The dealer's row showed 40000.00 before, so 40000 + 5000 gives 45000.00.
        assertEquals("45000.00", listedBalance(app, "Dealer", "9000000002"));
    }

    @Test
    public void aDebitFromTheDmrWalletTakesTheDealersMoneyBackAndAnOverdraftIsRefused() throws Exception {
        login("9000000001", "master@123");
        Activity form = AppHost.start(CreditAndDebitActivity.class);
        form.findViewById(R.id.debit).performClick();
        form.findViewById(R.id.dmr).performClick();
        // Choosing debit and the DMR wallet relabels the submit button, which confirms that both
        // toggles took effect.
        assertEquals("Debit Balance", ((android.widget.TextView) form.findViewById(R.id.btn_credit_debit)).getText().toString());
        fillCredit(form, "9000000002", "IMPS", "20000", "20000");
        form.findViewById(R.id.btn_credit_debit).performClick();
        // The dealer's DMR wallet holds 10000.00, so a 20000 debit is refused with that balance in
        // the message.
        AppHost.until(() -> AppHost.dialog().contains("9000000002 has only 10000.00"));

        ShadowDialog.getLatestDialog().dismiss();
        fillCredit(form, "9000000002", "IMPS", "1500", "1500");
        form.findViewById(R.id.btn_credit_debit).performClick();
        AppHost.until(() -> AppHost.dialog().contains("1500.00 debited from Ravi Sharma (9000000002)"));
        // After the 1500 debit the master's shown balance must reach 51500.0.
        AppHost.until(() -> screen(form).contains("51500.0"));
    }

    @Test
    public void aCreditNeedsAPaymentModeAndAFullUserId() throws Exception {
        login("9000000001", "master@123");
        Activity form = AppHost.start(CreditAndDebitActivity.class);
        // Waiting for "Cash" at a position above 0 ensures the modes have loaded, so the later
        // message comes from no mode being chosen and not from an empty spinner.
        AppHost.until(() -> position(form.findViewById(R.id.select_paymentmode), "Cash") > 0);
        // A six-digit id is refused on the screen; the full ten-digit id then passes, and the
        // missing mode is reported in a dialog.
        type(form, R.id.input_username, "900000");
        form.findViewById(R.id.btn_credit_debit).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.errorinputUserName).getVisibility());

        type(form, R.id.input_username, "9000000002");
        form.findViewById(R.id.btn_credit_debit).performClick();
        AppHost.until(() -> AppHost.dialog().contains("Please select a payment mode"));
    }

    // ---- credit / debit with cash denominations ----

    @Test
    public void aCashCreditCountsTheNotesIntoTheReceivedAmount() throws Exception {
        login("9000000002", "dealer@123");
        // In this form, choosing Cash shows the note counters, and the received field is computed
        // from them.
        Activity form = AppHost.start(CreditAndDebitNewActivity.class);
        type(form, R.id.input_username, "9000000003");
        type(form, R.id.input_amount, "1300");
        pick(form, R.id.select_paymentmode, "Cash");
        assertEquals(View.VISIBLE, form.findViewById(R.id.notes).getVisibility());
        type(form, R.id.input_five_hundred, "2");
        type(form, R.id.input_one_hundred, "3");
        // 2 notes of 500 and 3 of 100 give 1000 + 300 = 1300, which matches the amount typed.
        assertEquals("1300", ((EditText) form.findViewById(R.id.input_receamount)).getText().toString());
        type(form, R.id.input_info, "Counter cash");
        form.findViewById(R.id.btn_credit_debit).performClick();
        AppHost.until(() -> AppHost.dialog().contains("1300.00 credited to Asha Verma (9000000003)"));
        // The dealer's balance falls by 1300 to 38700.0, and the retailer's listed balance rises
        // to 3800.00, which is 2500 plus 1300.
        AppHost.until(() -> screen(form).contains("38700.0"));

        assertEquals("3800.00", listedBalance(app, "Vendor", "9000000003"));
        // The notes counted are kept with the credit: today's outstanding details show them.
        Activity report = AppHost.start(OutActivity.class);
        AppHost.until(() -> screen(report).contains("Asha Verma"));
        // The row's "View details" control opens today's credit, which lists every note value with
        // its count, zero counts included, as in "2000 x 0".
        tapInRow(report, "Asha Verma", "View details");
        Activity details = AppHost.next(report);
        AppHost.until(() -> screen(details).contains("500 x 2"));
        assertTrue(screen(details), screen(details).contains("100 x 3") && screen(details).contains("2000 x 0"));
    }

    @Test
    public void theChosenModeDecidesTheFieldsAChequeCreditNeedsItsNumber() throws Exception {
        login("9000000002", "dealer@123");
        Activity form = AppHost.start(CreditAndDebitNewActivity.class);
        pick(form, R.id.select_paymentmode, "Credit");
        // With the Credit mode the received-amount row is hidden and only the info row remains.
        assertEquals(View.GONE, form.findViewById(R.id.received).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.info).getVisibility());

        pick(form, R.id.select_paymentmode, "Cheque");
        assertEquals(View.VISIBLE, form.findViewById(R.id.cheque).getVisibility());
        type(form, R.id.input_username, "9000000003");
        type(form, R.id.input_amount, "700");
        type(form, R.id.input_receamount, "700");
        form.findViewById(R.id.btn_credit_debit).performClick();
        // Without a cheque number the screen shows errorinputCheque and sends nothing, so after a
        // fixed wait no dialog has opened.
        AppHost.run(300);
        assertEquals(View.VISIBLE, form.findViewById(R.id.errorinputCheque).getVisibility());
        assertEquals("", AppHost.dialog());

        // With the cheque number filled the same fields pass, and the server confirms the credit.
        type(form, R.id.input_cheque_no, "004512");
        form.findViewById(R.id.btn_credit_debit).performClick();
        AppHost.until(() -> AppHost.dialog().contains("700.00 credited to Asha Verma (9000000003)"));
    }

    // ---- row actions ----

    /** Taps the control showing this label in the list row that shows rowText. */
    static void tapInRow(Activity activity, String rowText, String label) {
        // Only the ListView's attached children are searched, so the row must be laid out on
        // screen.
        android.widget.ListView list = Screens.list(activity.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (!AppHost.texts(row).contains(rowText)) continue;
            View view = AppHost.find(row, label);
            while (view != null && !view.hasOnClickListeners()) view = (View) view.getParent();
            if (view == null) throw new AssertionError("\"" + label + "\" does nothing in the row of " + rowText);
            view.performClick();
            return;
        }
        throw new AssertionError("no row shows " + rowText + ": " + screen(activity));
    }

    @Test
    public void aRowOpensTheCreditScreenForItsUserAndItsFosReport() throws Exception {
        login("9000000001", "master@123");
        Activity list = userList(app, "Dealer", "9000000002");
        // The dealer's row shows two balances; 10000.00 is the DMR figure the debit test is
        // refused against.
        assertTrue(screen(list), screen(list).contains("40000.00") && screen(list).contains("10000.00"));

        tapInRow(list, "9000000002", "Credit / Debit");
        Activity form = AppHost.next(list);
        assertEquals(CreditAndDebitActivity.class, form.getClass());
        // The row passes its user id on, so the credit form opens with it already typed.
        assertEquals("9000000002", ((EditText) form.findViewById(R.id.input_username)).getText().toString());

        tapInRow(list, "9000000002", "Outstanding Report");
        Activity report = AppHost.next(list);
        assertEquals(FosReportActivity.class, report.getClass());
        // The report button records the row's user as the selected username in SessionStore.
        assertEquals("9000000002", new SessionStore(app).getSelectUsername());
        // The dealer's own outstanding (what his retailer owes him), then his day report.
        String owed = screen(OutstandingTest.sinceJune(report, "Asha Verma"));
        // The first tab shows what the dealer's retailer owes, 3000.00 with the rupee sign, and
        // 20000.00 must not appear there.
        assertTrue(owed, owed.contains("\u20b9 3000.00") && !owed.contains("20000.00"));
        ((com.google.android.material.tabs.TabLayout) report.findViewById(R.id.screen_tabs)).getTabAt(1).select();
        AppHost.until(() -> screen(report).contains("Ravi Sharma (9000000002)"));
        assertTrue(screen(report), screen(report).contains("40000.00"));
    }

    @Test
    public void aRowResetsItsUsersPasswordAfterAConfirmation() throws Exception {
        login("9000000002", "dealer@123");
        Activity list = userList(app, "Vendor", "9000000003");
        // A dealer has no FOS report.
        assertFalse(screen(list), screen(list).contains("Outstanding Report"));

        tapInRow(list, "9000000003", "Forgot password");
        AppHost.until(() -> AppHost.dialog().contains("A new password will be sent"));
        // Confirming with Yes sends the reset; the old password then fails to log in, which shows
        // that the server changed it.
        clickInDialog("Yes");
        AppHost.until(() -> AppHost.dialog().contains("A new password has been sent"));
        assertEquals("FAILED", StandIn.login(app, "9000000003", "retail@123").code);
    }

    // ---- cashback awards ----

    @Test
    public void theAwardsOfTheDealerAndItsRetailersAreListed() throws Exception {
        login("9000000002", "dealer@123");
        Activity awards = AppHost.start(CashBackActivity.class);
        AppHost.until(() -> screen(awards).contains("Quarter Champion"));
        assertTrue(screen(awards), screen(awards).contains("Monthly Star") && screen(awards).contains("1000.00")
                && screen(awards).contains("250.00"));
    }

    // ---- change password ----

    @Test
    public void aNewPasswordIsSetOnTheServerAndTheAppReturnsToTheLogin() throws Exception {
        login("9000000003", "retail@123");
        Activity home = AppHost.start(CustomMain.class);
        Activity form = AppHost.start(ChangePasswordActivity.class);
        type(form, R.id.input_old, "retail@123");
        type(form, R.id.input_new, "fresh@2024");
        type(form, R.id.input_conf, "fresh@2024");
        // The button with id recharge submits the change.
        form.findViewById(R.id.recharge).performClick();
        Activity next = AppHost.next(form);
        assertEquals(LoginActivity.class, next.getClass());
        // Success starts the login screen and finishes both the form and the home screen started
        // before it; the new password then logs in.
        assertTrue(form.isFinishing());
        assertTrue(home.isFinishing());
        assertEquals("SUCCESS", StandIn.login(app, "9000000003", "fresh@2024").code);
    }

    @Test
    public void aShortOrUnconfirmedPasswordIsRefusedAndAWrongOldOneIsTheServersRefusal() throws Exception {
        login("9000000003", "retail@123");
        Activity form = AppHost.start(ChangePasswordActivity.class);
        type(form, R.id.input_old, "retail@123");
        type(form, R.id.input_new, "abc123");
        // "abc123" has 6 characters and is refused with the length message; "abc1234", with 7,
        // gets past that check, so 7 is the minimum.
        form.findViewById(R.id.recharge).performClick();
        android.widget.TextView newError = form.findViewById(R.id.errorinputNew);
        assertEquals(View.VISIBLE, newError.getVisibility());
        assertEquals("Password must be at least 7 characters", newError.getText().toString());

        type(form, R.id.input_new, "abc1234");
        type(form, R.id.input_conf, "abc1235");
        form.findViewById(R.id.recharge).performClick();
        // A confirmation that differs in its last character is refused on the screen.
        assertEquals(View.VISIBLE, form.findViewById(R.id.errorinputConf).getVisibility());

        // With the new password and its confirmation matching, only the wrong old password is
        // left, and that refusal comes from the server as a dialog.
        type(form, R.id.input_old, "retail@999");
        type(form, R.id.input_conf, "abc1234");
        form.findViewById(R.id.recharge).performClick();
        AppHost.until(() -> AppHost.dialog().contains("The old password is wrong"));
    }
}
