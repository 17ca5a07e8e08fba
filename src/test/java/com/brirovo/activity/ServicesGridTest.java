/*
 * Checks the services grid that the dashboard's report button opens, for each role. The test logs
 * in and taps the button on the main screen, then reads the grid's tiles in order. The list for
 * each role must equal the role-specific tiles followed by the common ones. Most tiles are tapped
 * in turn, and the test checks which activity each one started. Tiles with extra behaviour are
 * checked on their own: the user lists by their listType field, and KYC by its dialog.
 */
package com.brirovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.tap;
import static testsupport.Screens.tiles;

import android.Manifest;
import android.app.Activity;

import com.brirovo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.data.FieldRegistry;
import testsupport.AppHost;
import testsupport.Screens;
import testsupport.StandIn;

/** The services grid, opened from the dashboard's report button. */
@RunWith(RobolectricTestRunner.class)
public class ServicesGridTest {
    /**
     * A new rule instance is created for each test.
     */
    @Rule public final StandIn.Backend backend = new StandIn.Backend();

    @Before
    public void setUp() throws Exception {
        // Grants the camera permission before any screen starts.
        Screens.grantStartPermissions(Manifest.permission.CAMERA);
    }

    /** Logs in, opens the main screen as LoginActivity does and taps the dashboard's report button. */
    private static ReportServicesActivity services(String userId, String password) throws Exception {
        // Screens.mainScreen logs in and opens the main screen. The report button then starts the
        // services grid as the next activity.
        CustomMain home = Screens.mainScreen(userId, password);
        home.findViewById(R.id.report).performClick();
        return (ReportServicesActivity) AppHost.next(home);
    }

    /**
     * Compared as an ordered list, so any change in tile order fails every role test.
     */
    private static final List<String> COMMON = List.of("Account Statement", "KYC", "Reports", "DMR History",
            "Payment Request", "Fund Transfer", "DMR Fund Transfer", "Fund Received", "DMR Fund Received",
            "Account Fills", "DMR Account Fills", "Commission", "Bank Details", "Notifications", "Edit Profile",
            "Change Password", "Toll Free Numbers", "Share Feedback", "About Us", "Contact Us", "Logout");

    @Test
    public void aDistributorGetsTheDownlineToolsAndEachTileOpensItsScreen() throws Exception {
        ReportServicesActivity services = services("9000000002", "dealer@123");
        // The distributor's five downline tiles come before the common ones, in this exact order.
        List<String> expected = new ArrayList<>(List.of("Add User", "Credit / Debit", "Retailer List",
                "User Payment Requests", "Downline History"));
        expected.addAll(COMMON);
        assertEquals(expected, tiles(services.gridView));

        Object[][] opens = {
                {"Add User", CreateUsersActivity.class},
                {"Credit / Debit", CreditAndDebitActivity.class},
                {"User Payment Requests", UserPaymentRequestActivity.class},
                {"Downline History", DownActivity.class},
                {"Account Statement", TodayReportActivity.class},
                {"Reports", HistoryActivity.class},
                {"DMR History", DMRHistoryActivity.class},
                {"Payment Request", PaymentRequestActivity.class},
                {"Fund Transfer", FundTransferActivity.class},
                {"DMR Fund Transfer", DMRFundTransferActivity.class},
                {"Fund Received", FundReceivedActivity.class},
                {"DMR Fund Received", DMRFundReceivedActivity.class},
                {"Account Fills", AccountFillsActivity.class},
                {"DMR Account Fills", DMRAccountFillsActivity.class},
                {"Commission", CommActivity.class},
                {"Bank Details", BankDetailsActivity.class},
                {"Notifications", NotificationsActivity.class},
                {"Edit Profile", MainProfileActivity.class},
                {"Change Password", ChangePasswordActivity.class},
                {"Toll Free Numbers", DthTollfreeActivity.class},
                {"Share Feedback", FeedbackActivity.class},
                {"About Us", AboutUsActivity.class},
                {"Contact Us", ContactUsActivity.class},
        };
        // Each tap starts one activity. AppHost.next(services) takes it, so each pass sees only
        // the activity from its own tap. The check that the opened activity is not finishing
        // catches screens that close themselves straight away.
        for (Object[] open : opens) {
            tap(services.gridView, (String) open[0]);
            Activity opened = AppHost.next(services);
            assertEquals((String) open[0], open[1], opened.getClass());
            assertFalse((String) open[0], opened.isFinishing());
        }

        // The retailer list is the user list for the role "Vendor".
        tap(services.gridView, "Retailer List");
        UserListActivity users = (UserListActivity) AppHost.next(services);
        // The listType field and the toolbar title are checked instead of only the class, because
        // one activity serves several lists.
        assertEquals("Vendor", users.listType);
        assertEquals("Retailer List", users.toolbar.getTitle().toString());

        // An approved KYC is only reported.
        tap(services.gridView, "KYC");
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("KYC APPROVED"));
        // For an approved KYC, the tile only shows the dialog and starts no activity.
        assertEquals(null, shadowOf(services).getNextStartedActivity());

        services.onBackPressed();
        // Back on the grid finishes it.
        assertTrue(services.isFinishing());
    }

    @Test
    public void aMasterDistributorAlsoListsDealers() throws Exception {
        ReportServicesActivity services = services("9000000001", "master@123");
        // The master distributor gets a "Dealer List" tile before "Retailer List". It opens the
        // same user list with listType "Dealer".
        List<String> expected = new ArrayList<>(List.of("Add User", "Credit / Debit", "Dealer List", "Retailer List",
                "User Payment Requests", "Downline History"));
        expected.addAll(COMMON);
        assertEquals(expected, tiles(services.gridView));
        tap(services.gridView, "Dealer List");
        UserListActivity users = (UserListActivity) AppHost.next(services);
        assertEquals("Dealer", users.listType);
    }

    @Test
    public void aProfileUpdateIsReadBackAtTheNextLogin() throws Exception {
        assertEquals("SUCCESS", StandIn.login(RuntimeEnvironment.getApplication(), "9000000003", "retail@123").code);
        // The Edit Profile tile opens the update form when the settings ask for the GST details.
        ProfileActivity form = AppHost.start(ProfileActivity.class);
        // PAN and GSTIN are entered in lower case. The readback below expects them in upper case.
        form.aadhaarInput.setText("123412341234");
        form.panInput.setText("abcde1234f");
        form.gstinInput.setText("09abcde1234f1z5");
        AppHost.click(form, "Update");
        AppHost.until(() -> AppHost.dialog().contains("Profile updated"));

        // Logs in again, so the profile is read from the new login answer and not from the form
        // just filled in.
        ReportServicesActivity services = services("9000000003", "retail@123");
        tap(services.gridView, "Edit Profile");
        String profile = AppHost.texts(AppHost.next(services).getWindow().getDecorView());
        assertTrue(profile, profile.contains("Aadhaar: 123412341234\nPAN: ABCDE1234F\nGSTIN: 09ABCDE1234F1Z5"));
    }

    @Test
    public void aRetailerGetsOnlyTheCommonServices() throws Exception {
        ReportServicesActivity services = services("9000000003", "retail@123");
        // For the retailer, the tile list equals COMMON exactly.
        assertEquals(COMMON, tiles(services.gridView));
    }

    @Test
    public void theTollFreeNumbersAreTheDthOperatorsCustomerCare() throws Exception {
        ReportServicesActivity services = services("9000000003", "retail@123");
        // The tap is done only after FieldRegistry.entries is filled.
        AppHost.until(() -> FieldRegistry.entries != null);
        tap(services.gridView, "Toll Free Numbers");
        String shown = AppHost.texts(AppHost.next(services).getWindow().getDecorView());
        // The DTH operators' numbers are listed with a blank line between them.
        assertTrue(shown, shown.contains("Tata Sky: Customer care 1800 208 6633\n\nDish TV: Customer care 1800 270 0300"));
    }
}
