/*
 * Checks CustomMain, the drawer-based main screen, after Screens.mainScreen has logged a user in,
 * and the screens reached from its drawer and buttons. Three helpers read the state: shown scans
 * every dialog shown so far, drawer reads the navigation header's texts, and session reads the
 * stored preferences afresh. Most tests click a view by id, take the started activity with
 * AppHost.next and check its class and its text. setUp grants the start permissions plus the
 * camera permission before each test. The logout tests check that the stored login reads "logout"
 * and the API token is empty.
 */
package com.brirovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.mainScreen;
import static testsupport.Screens.tap;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.brirovo.R;
import com.brirovo.plan.activity.PlanActivity;
import com.brirovo.usingupi.activity.AcceptPaymentActivity;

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
import testsupport.AppHost;
import testsupport.Screens;
import testsupport.StandIn;

/** The main screen with its drawer, its navigation and the logout. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * One backend per test instance, so each test starts from the server's initial data.
     */
    @Rule public final StandIn.Backend backend = new StandIn.Backend();

    @Before
    public void setUp() throws Exception {
        // Grants the camera permission along with the start permissions.
        Screens.grantStartPermissions(Manifest.permission.CAMERA);
    }

    /** True when a dialog showing this text was shown. */
    private static boolean shown(String text) {
        // Every shown dialog is checked, not only the latest, because a later dialog can cover the
        // one looked for; with no dialogs the result is false.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (AppHost.texts(dialog.getWindow().getDecorView()).contains(text)) return true;
        }
        return false;
    }

    private static SessionStore session() {
        return new SessionStore(RuntimeEnvironment.getApplication());
    }

    private static String drawer(Activity home) {
        // Cast to NavigationView for getHeaderView; only header 0 is read.
        return AppHost.texts(((com.google.android.material.navigation.NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0));
    }

    // ---- open main screen ----

    @Test
    public void theMainScreenShowsTheUserInTheDrawerAndLoadsTheOperators() throws Exception {
        CustomMain home = mainScreen("9000000003", "retail@123");
        String drawer = drawer(home);
        // AppHost.texts joins the header's texts with " | ", so this one string spans three
        // separate views; passing it as the message prints the real header on failure.
        assertTrue(drawer, drawer.contains("Asha Verma | asha@brirovo.example | Version 2.2"));
        // A retailer has no panel.
        assertEquals(View.GONE, home.findViewById(R.id.my_panel).getVisibility());
        // The status call answered "OP": the drawer screen stays, and the operator list is kept
        // and loaded.
        assertTrue(session().getStoredValue().contains("\"providername\":\"Airtel\""));
        // The stored JSON shows the operator list was kept, and a non-empty FieldRegistry shows it
        // was also loaded in memory.
        assertTrue(FieldRegistry.entries.size() > 0);
        assertNotNull(home.findViewById(R.id.drawer_layout));
        // noInternet stays false while drawer_layout exists; the offline test below shows the
        // opposite pairing.
        assertFalse(home.noInternet);
        // showqrcode is "true": the QR button opens the accept-payment screen.
        assertEquals(View.VISIBLE, home.findViewById(R.id.qrcode).getVisibility());
        home.findViewById(R.id.qrcode).performClick();
        assertEquals(AcceptPaymentActivity.class, AppHost.next(home).getClass());
    }

    @Test
    public void aDistributorSeesTheirPanel() throws Exception {
        CustomMain home = mainScreen("9000000001", "master@123");
        // Only this distributor login makes my_panel visible, unlike the retailer above, where it
        // is GONE.
        assertEquals(View.VISIBLE, home.findViewById(R.id.my_panel).getVisibility());
        assertTrue(drawer(home).contains("Master Distributor Panel"));
        home.findViewById(R.id.my_panel).performClick();
        assertEquals(PanelActivity.class, AppHost.next(home).getClass());
    }

    @Test
    public void theOffersAreShownTheNextTimeTheMainScreenOpens() throws Exception {
        mainScreen("9000000003", "retail@123");
        // The first opening fetches the offer settings; the offer shows when the screen opens again.
        assertFalse(shown("Festive cashback"));
        AppHost.start(CustomMain.class);
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("Festive cashback"));
    }

    @Test
    public void withoutASessionTheMainScreenCloses() throws Exception {
        // No login happened in this test, so there is no session and the screen finishes at once.
        CustomMain home = AppHost.start(CustomMain.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void whenTheServerCannotBeReachedTheNoInternetScreenShows() throws Exception {
        // The login stores a session without the UI; stopping the server after it makes the main
        // screen's own call fail.
        assertEquals("SUCCESS", StandIn.login(RuntimeEnvironment.getApplication(), "9000000003", "retail@123").code);
        backend.server.stop();
        CustomMain home = AppHost.start(CustomMain.class);
        AppHost.until(() -> home.noInternet);
        // With no connection the drawer layout is never set, so the lookup gives null.
        assertNull(home.findViewById(R.id.drawer_layout));
        assertTrue(shown("No internet connection"));
    }

    // ---- drawer navigation ----

    @Test
    public void theDrawerItemsOpenTheirScreens() throws Exception {
        CustomMain home = mainScreen("9000000003", "retail@123");
        // Pairs of drawer item id and the activity it must start, kept as Object[][] so one loop
        // covers all eleven.
        Object[][] items = {
                {R.id.my_profile, MainProfileActivity.class},
                {R.id.my_QRCode, QRCodeActivity.class},
                {R.id.my_notification, NotificationsActivity.class},
                {R.id.my_accountreport, TodayReportActivity.class},
                {R.id.my_transactions, ReportsActivity.class},
                {R.id.my_traiffplans, PlanActivity.class},
                {R.id.my_tollfree, DthTollfreeActivity.class},
                {R.id.my_change_password, ChangePasswordActivity.class},
                {R.id.my_contactus, ContactUsActivity.class},
                {R.id.my_about_us, AboutUsActivity.class},
                {R.id.my_share_feedback, FeedbackActivity.class},
        };
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        for (Object[] item : items) {
            // Opened without animation before each click, so no animation frames have to run.
            drawer.openDrawer(GravityCompat.START, false);
            home.findViewById((Integer) item[0]).performClick();
            // AppHost.next returns the activity started from home, so each round checks only the
            // newest start.
            Activity opened = AppHost.next(home);
            assertEquals(item[1], opened.getClass());
            assertFalse(opened.isFinishing());
            // The profile keeps the user's address; Contact Us shows the support address.
            String shown = AppHost.texts(opened.getWindow().getDecorView());
            if (opened instanceof MainProfileActivity) assertTrue(shown, shown.contains("Sector 62, Noida"));
            if (opened instanceof ContactUsActivity) assertTrue(shown, shown.contains("4th floor, 21 Nehru Place"));
        }
        // None of these items finishes the main screen; Settings below is the one that does.
        assertFalse(home.isFinishing());

        // Terms only show a toast; the language item does nothing.
        home.findViewById(R.id.my_term_cond).performClick();
        assertEquals("terms & cond", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.my_language).performClick();
        // Lets posted work run first, so a late start from the language item would have been
        // recorded.
        AppHost.run(100);
        assertNull(shadowOf(home).getNextStartedActivity());

        // Dashboard puts a fresh home fragment in and titles the screen "Recharge".
        home.findViewById(R.id.my_dashboard).performClick();
        AppHost.run(100);
        assertEquals("Recharge", home.toolbar.getTitle().toString());
        // refresh_fab belongs to the home fragment, so finding it shows the fragment is in place.
        assertNotNull(home.findViewById(R.id.refresh_fab));

        // Settings replaces the main screen.
        home.findViewById(R.id.my_settings).performClick();
        assertEquals(SettingsActivity.class, AppHost.next(home).getClass());
        // Settings finishes the main screen as well as starting SettingsActivity.
        assertTrue(home.isFinishing());
    }

    @Test
    public void theNotificationsShowTheUsersNoticesNewestFirstAndClearAllEmptiesThem() throws Exception {
        CustomMain home = mainScreen("9000000003", "retail@123");
        home.findViewById(R.id.my_notification).performClick();
        NotificationsActivity notices = (NotificationsActivity) AppHost.next(home);
        // Waits for a later entry first, so the order check runs on the full list; startsWith then
        // shows the newest notice is at the top.
        AppHost.until(() -> AppHost.texts(notices.listView).contains("KYC approved"));
        assertTrue(AppHost.texts(notices.listView), AppHost.texts(notices.listView).startsWith("DTH cashback | message: 1% cashback"));
        assertFalse(AppHost.texts(notices.listView), AppHost.texts(notices.listView).contains("Payment request"));
        AppHost.click(notices, "Clear all");
        // Both conditions are required, so the empty list is the result of the clear and not a
        // reload still running.
        AppHost.until(() -> notices.emptyView.getVisibility() == View.VISIBLE && !notices.refreshLayout.isRefreshing());
        assertEquals("", AppHost.texts(notices.listView));
    }

    @Test
    public void feedbackFromTheDrawerReachesTheSupportTeam() throws Exception {
        CustomMain home = mainScreen("9000000003", "retail@123");
        home.findViewById(R.id.my_share_feedback).performClick();
        FeedbackActivity feedback = (FeedbackActivity) AppHost.next(home);
        // The inputs are reached as fields of the activity and filled directly.
        feedback.titleInput.setText("Slow DTH");
        feedback.messageInput.setText("Tata Sky took a minute");
        AppHost.click(feedback, "Send");
        AppHost.until(() -> AppHost.dialog().contains("Thank you for your feedback"));
        // The backend's console logs what the server got: the sender's id, the title and the
        // message, joined by ": ".
        assertTrue(backend.console.text().contains("feedback from 9000000003: Slow DTH: Tata Sky took a minute"));
    }

    @Test
    public void anApprovedKycIsOnlyReported() throws Exception {
        CustomMain home = mainScreen("9000000003", "retail@123");
        home.findViewById(R.id.my_kyc).performClick();
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("KYC APPROVED"));
        // An approved KYC only shows a dialog; no activity is started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backClosesTheDrawerThenNeedsASecondPressToLeave() throws Exception {
        CustomMain home = mainScreen("9000000003", "retail@123");
        // The field is static, so a press recorded in an earlier test of the same run would turn
        // this test's first press into a second.
        CustomMain.lastBackPressTime = 0; // a new process: no earlier press
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        // The press only closed the drawer (its animation does not run here: end it).
        assertNull(ShadowToast.getLatestToast());
        assertFalse(home.isFinishing());
        drawer.closeDrawer(GravityCompat.START, false);
        // With the drawer closed, the first press only shows the toast, and the screen stays.
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // The second press comes within the window opened by the first press and finishes the
        // screen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    // ---- logout ----

    @Test
    public void logoutFromTheDrawerForgetsTheLoginAndCloses() throws Exception {
        CustomMain home = mainScreen("9000000003", "retail@123");
        // Checked first, so the empty token after logout shows that logout cleared it.
        assertFalse(session().getUserApiToken().isEmpty());
        home.findViewById(R.id.my_logout).performClick();
        assertTrue(home.isFinishing());
        assertEquals("logout", session().getUserLogin());
        assertEquals("", session().getUserApiToken());
    }

    @Test
    public void logoutFromTheServicesScreenClosesItAndTheMainScreen() throws Exception {
        CustomMain home = mainScreen("9000000003", "retail@123");
        home.findViewById(R.id.report).performClick();
        ReportServicesActivity services = (ReportServicesActivity) AppHost.next(home);
        // Tapping the grid item labelled "Logout" finishes both the services screen and the main
        // screen below it.
        tap(services.gridView, "Logout");
        assertTrue(services.isFinishing());
        assertTrue(home.isFinishing());
        assertEquals("logout", session().getUserLogin());
        assertEquals("", session().getUserApiToken());
    }
}
