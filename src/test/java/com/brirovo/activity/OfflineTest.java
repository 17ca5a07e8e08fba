/*
 * Checks that screens opened with no active network send no request and show the no-connection
 * popup. setUp clears the active network through Robolectric's ConnectivityManager shadow before
 * each test. The backend rule is given a user id and password, so the screens start with that
 * user's session and only the network is missing. Each test checks three things: the popup appears
 * and its button closes it, the request class's static instance stays null, and no progress
 * indicator is left running.
 */
package com.brirovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brirovo.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.api.request.DayReportApi;
import com.brirovo.requestmanager.TransactionSearchRequest;
import com.payapp.network.RequestManager;
import testsupport.AppHost;
import testsupport.StandIn;

/**
 * Without a network the screens send nothing and show the no-connection popup, whose
 * buttons only close it.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    @Rule public final StandIn.Backend backend = new StandIn.Backend("9000000003", "retail@123");
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info is what the screens read as no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** Checks the no-connection popup is up, and closes it with the button given. */
    private static void noConnectionPopupClosedWith(String button) {
        // Taken before the click, so that the same popup can be checked as closed afterwards.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("Oops!") && AppHost.dialog().contains("No internet connection"));
        AppHost.clickInDialog(button);
        assertFalse(popup.isShowing());
    }

    @Test
    public void theAccountReportOpensOfflineWithThePopupAndNoRequest() throws Exception {
        TodayReportActivity report = AppHost.start(TodayReportActivity.class);
        noConnectionPopupClosedWith("OK");
        // The static instance stays null when the report request was never built.
        assertNull(DayReportApi.instance);
        assertFalse(report.progressDialog.isShowing());
        // The opening balance stays empty because nothing was loaded.
        assertEquals("", ((TextView) report.findViewById(R.id.main_openingbal)).getText().toString());
    }

    @Test
    public void aSearchOrAReloadOfflineShowsThePopupAndSendsNothing() throws Exception {
        Activity search = AppHost.start(TransactionActivity.class);
        ((EditText) search.findViewById(R.id.search_trans)).setText("9876543210");
        search.findViewById(R.id.search_btn1).performClick();
        // Cancel acts like OK here: either button only closes the popup.
        noConnectionPopupClosedWith("Cancel");
        assertNull(TransactionSearchRequest.instance);

        DMRAccountFillsActivity fills = AppHost.start(DMRAccountFillsActivity.class);
        noConnectionPopupClosedWith("OK");
        assertNull(RequestManager.instance);
        // The refresh indicator is off, so a failed reload leaves no spinner behind.
        assertFalse(fills.swipeRefreshLayout.isRefreshing());
    }
}
