package com.brirovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brirovo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.api.request.DayReportApi;
import com.brirovo.requestmanager.TransactionSearchRequest;
import com.payapp.network.RequestManager;
import standin.BackendServer;
import testsupport.AppHost;
import testsupport.StandIn;

/**
 * J76: without a network the screens send nothing and show the no-connection popup, whose
 * buttons only close it.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StandIn.startBackend();
        context = RuntimeEnvironment.getApplication();
        assertEquals("SUCCESS", StandIn.login(context, "9000000003", "retail@123").code);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Checks the no-connection popup is up, and closes it with the button given. */
    private static void noConnectionPopupClosedWith(String button) {
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("Oops!") && AppHost.dialog().contains("No internet connection"));
        findText(popup.getWindow().getDecorView(), button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
    }

    @Test
    public void theAccountReportOpensOfflineWithThePopupAndNoRequest() throws Exception {
        TodayReportActivity report = AppHost.start(TodayReportActivity.class, new Intent(context, TodayReportActivity.class));
        noConnectionPopupClosedWith("OK");
        assertNull(DayReportApi.instance);
        assertFalse(report.progressDialog.isShowing());
        assertEquals("", ((TextView) report.findViewById(R.id.main_openingbal)).getText().toString());
    }

    @Test
    public void aSearchOrAReloadOfflineShowsThePopupAndSendsNothing() throws Exception {
        Activity search = AppHost.start(TransactionActivity.class, new Intent(context, TransactionActivity.class));
        ((EditText) search.findViewById(R.id.search_trans)).setText("9876543210");
        search.findViewById(R.id.search_btn1).performClick();
        noConnectionPopupClosedWith("Cancel");
        assertNull(TransactionSearchRequest.instance);

        DMRAccountFillsActivity fills = AppHost.start(DMRAccountFillsActivity.class, new Intent(context, DMRAccountFillsActivity.class));
        noConnectionPopupClosedWith("OK");
        assertNull(RequestManager.instance);
        assertFalse(fills.swipeRefreshLayout.isRefreshing());
    }
}
