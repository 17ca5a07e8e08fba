/*
 * Exercises the fund request screens with Robolectric. A retailer raises requests to the upline in
 * PaymentRequestActivity and manages them in its "All Requests" list, and a dealer approves or
 * rejects its retailers' requests in UserPaymentRequestActivity. Every test logs in through the
 * backend rule first, then waits with AppHost.until for the server's replies. Balance checks reuse
 * DownlineTest.listedBalance, so an approval is confirmed through the dealer's own user list.
 */
package com.brirovo.activity;

import static com.brirovo.activity.DownlineTest.listedBalance;
import static com.brirovo.activity.DownlineTest.pick;
import static com.brirovo.activity.DownlineTest.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppHost.clickInDialog;
import static testsupport.AppHost.find;
import static testsupport.Screens.screen;
import static testsupport.Screens.type;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.brirovo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppHost;
import testsupport.StandIn;

/** Fund requests to the upline, raised, listed and deleted, and the upline's decision. */
@RunWith(RobolectricTestRunner.class)
public class FundRequestTest {
    @Rule public final StandIn.Backend backend = new StandIn.Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Logs in, failing the test unless the backend answers SUCCESS, then opens the request screen
     * with that session.
     */
    private Activity openRequests(String userId, String password) throws Exception {
        assertEquals("SUCCESS", StandIn.login(app, userId, password).code);
        return AppHost.start(PaymentRequestActivity.class);
    }

    /** The rows of the "All Requests" tab. */
    private static String myRequests(Activity screen) {
        // Joins the texts of the request list, so checks on it are substring checks.
        return AppHost.texts(screen.findViewById(R.id.activity_listview));
    }

    /** Taps the control with this label in the "All Requests" row that shows rowText. */
    private static void tapInMyRow(Activity screen, String rowText, String label) {
        ViewGroup list = screen.findViewById(R.id.activity_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppHost.texts(row).contains(rowText)) {
                // The view showing the label is clicked directly; DownlineTest.tapInRow, by
                // contrast, climbs to a clickable parent.
                find(row, label).performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + rowText + ": " + myRequests(screen));
    }

    // ---- tabs, my requests ----

    @Test
    public void theTabsOfferANewRequestAndListTheRetailersRequests() throws Exception {
        Activity screen = openRequests("9000000003", "retail@123");
        String tabs = AppHost.texts(screen.findViewById(R.id.tabs));
        assertTrue(tabs, tabs.contains("Payment Request") && tabs.contains("All Requests"));
        // PENDING appears once the list has loaded; the 800.00 request belongs to another retailer
        // and must not be listed here.
        AppHost.until(() -> myRequests(screen).contains("PENDING"));
        String rows = myRequests(screen);
        assertTrue(rows, rows.contains("2000.00") && rows.contains("IMPS") && rows.contains("IMPS ref 415520")
                && rows.contains("500.00") && rows.contains("APPROVED") && rows.contains("dmr"));
        // Newest first, with the time shown in words.
        assertTrue(rows, rows.indexOf("2000.00") < rows.indexOf("500.00") && rows.contains("12 June 24"));
        assertFalse(rows, rows.contains("800.00"));
    }

    // ---- raise a request ----

    @Test
    public void aRequestIsSentToTheUplineAndTheListReloads() throws Exception {
        Activity screen = openRequests("9000000003", "retail@123");
        AppHost.until(() -> myRequests(screen).contains("PENDING"));
        pick(screen, R.id.select_paymentmode, "NEFT");
        pick(screen, R.id.select_bank, "HDFC Bank");
        screen.findViewById(R.id.dmr).performClick();
        type(screen, R.id.input_amount, "1500");
        type(screen, R.id.input_info, "NEFT ref 77120");
        screen.findViewById(R.id.btn_payment_request).performClick();
        // The confirmation names the upline, 9000000002, as the receiver; the list then reloads
        // with the new row, and the amount field is cleared.
        AppHost.until(() -> AppHost.dialog().contains("for 1500.00 sent to 9000000002"));
        AppHost.until(() -> myRequests(screen).contains("1500.00"));
        assertTrue(myRequests(screen), myRequests(screen).contains("NEFT ref 77120"));
        assertEquals("", ((android.widget.EditText) screen.findViewById(R.id.input_amount)).getText().toString());
    }

    @Test
    public void aPhotoOfTheSlipGoesWithTheRequest() throws Exception {
        Activity screen = openRequests("9000000003", "retail@123");
        pick(screen, R.id.select_paymentmode, "Cash");
        pick(screen, R.id.select_bank, "State Bank of India");
        type(screen, R.id.input_amount, "3000");
        type(screen, R.id.input_info, "Deposit slip 4471");
        // The slip button starts the image picker for a result, which the test answers below as
        // the picker would.
        screen.findViewById(R.id.btn_slip).performClick();
        // The image picker answers with the photo of the slip (here one of the app's own images:
        // Robolectric on JDK 17 cannot read a file Uri into an ImageView without java.io opened).
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        android.net.Uri photo = android.net.Uri.parse("android.resource://" + app.getPackageName() + "/" + R.drawable.other_bank);
        // receiveResult delivers RESULT_OK with the picture in the data, and the screen shows it
        // in slip_img.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
        AppHost.run(200);
        assertTrue(screen.findViewById(R.id.slip_img).isShown());
        screen.findViewById(R.id.btn_payment_request).performClick();
        AppHost.until(() -> AppHost.dialog().contains("for 3000.00 sent to 9000000002"));
        // Pulls the request id out of the dialog: (?s) lets .* cross line breaks, and the group
        // keeps "PR" with its digits.
        String id = AppHost.dialog().replaceAll("(?s).*Payment request (PR\\d+).*", "$1");
        byte[] slip;
        // Reads the stored slip straight from the backend's HTTP server, under the request id.
        try (java.io.InputStream in = new java.net.URL(backend.server.getUrl() + "/Images/slips/" + id + ".jpg").openStream()) {
            slip = in.readAllBytes();
        }
        // The bytes must start with FF D8, the JPEG start-of-image marker, so the upload arrived
        // as a JPEG; & 0xff turns each signed byte into 0 to 255 before the compare.
        assertTrue(slip.length > 2 && (slip[0] & 0xff) == 0xFF && (slip[1] & 0xff) == 0xD8);
    }

    @Test
    public void aRequestNeedsAModeAndAnAmountAndTheServerNeedsTheBank() throws Exception {
        Activity screen = openRequests("9000000003", "retail@123");
        // Waiting for the bank list ensures the missing-mode message is not caused by a list that
        // has not loaded yet.
        AppHost.until(() -> DownlineTest.position(screen.findViewById(R.id.select_bank), "HDFC Bank") > 0);
        screen.findViewById(R.id.btn_payment_request).performClick();
        AppHost.until(() -> AppHost.dialog().contains("Please select a payment mode"));
        ShadowDialog.getLatestDialog().dismiss();

        pick(screen, R.id.select_paymentmode, "UPI");
        screen.findViewById(R.id.btn_payment_request).performClick();
        // With a mode but no amount, the screen marks the amount field and sends nothing.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.errorinputAmount).getVisibility());

        type(screen, R.id.input_amount, "900");
        type(screen, R.id.input_info, "UPI ref 1200");
        screen.findViewById(R.id.btn_payment_request).performClick();
        // Mode, amount and info pass on the screen; the missing bank is caught by the server,
        // which answers in a dialog.
        AppHost.until(() -> AppHost.dialog().contains("Choose the bank you paid into"));
    }

    // ---- delete my request ----

    @Test
    public void aPendingRequestIsDeletedAfterAConfirmationButAnApprovedOneStays() throws Exception {
        Activity screen = openRequests("9000000003", "retail@123");
        AppHost.until(() -> myRequests(screen).contains("PENDING"));
        // Delete on the approved row is confirmed, and the server then refuses it, so that row
        // stays.
        tapInMyRow(screen, "APPROVED", "Delete");
        AppHost.until(() -> AppHost.dialog().contains("Do you want to delete this payment request?"));
        clickInDialog("Yes");
        AppHost.until(() -> AppHost.dialog().contains("Only a pending request can be deleted"));
        ShadowDialog.getLatestDialog().dismiss();

        tapInMyRow(screen, "PENDING", "Delete");
        AppHost.until(() -> AppHost.dialog().contains("Do you want to delete this payment request?"));
        clickInDialog("Yes");
        // The pending 2000.00 request is PR0901; after deletion the list reloads without it while
        // the 500.00 row remains.
        AppHost.until(() -> AppHost.dialog().contains("Request PR0901 deleted"));
        AppHost.until(() -> !myRequests(screen).contains("2000.00"));
        assertTrue(myRequests(screen), myRequests(screen).contains("500.00"));
    }

    // ---- the downline's requests ----

    @Test
    public void theDealerApprovesARetailersRequestAndTheMoneyMoves() throws Exception {
        assertEquals("SUCCESS", StandIn.login(app, "9000000002", "dealer@123").code);
        Activity list = AppHost.start(UserPaymentRequestActivity.class);
        AppHost.until(() -> screen(list).contains("IMPS ref 415520"));
        assertTrue(screen(list), screen(list).contains("800.00") && screen(list).contains("Cash deposit at branch"));

        // The search narrows the rows shown.
        list.findViewById(R.id.search_btn).performClick();
        type(list, R.id.search_field, "cash");
        AppHost.run(200);
        // The local search for "cash" hides the IMPS row, and search_x clears the filter again.
        assertFalse(screen(list), screen(list).contains("IMPS ref 415520"));
        list.findViewById(R.id.search_x).performClick();
        AppHost.until(() -> screen(list).contains("IMPS ref 415520"));

        tapInRow(list, "IMPS ref 415520", "Approve");
        // The confirmation dialog names the status the request is about to get.
        AppHost.until(() -> AppHost.dialog().contains("APPROVED"));
        clickInDialog("Yes");
        // The result arrives as a toast; String.valueOf turns a missing toast into "null", so the
        // wait keeps polling.
        AppHost.until(() -> "Request PR0901 approved".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Approving the 2000.00 request takes retailer 9000000003 from 2500.00 to 4500.00.
        assertEquals("4500.00", listedBalance(app, "Vendor", "9000000003"));

        tapInRow(list, "Cash deposit at branch", "Reject");
        clickInDialog("Yes");
        AppHost.until(() -> "Request PR0903 rejected".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Rejecting the 800.00 request leaves retailer 9000000004 at 1200.00.
        assertEquals("1200.00", listedBalance(app, "Vendor", "9000000004"));
    }
}
