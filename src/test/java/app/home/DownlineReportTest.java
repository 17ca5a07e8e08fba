/*
 * Checks the day report TodayReportFragment builds for the user stored as SELECTUSERNAME. The
 * fragment is hosted in a bare AppCompatActivity. A retailer first makes a recharge through
 * WalletApi, then a dealer logs in and picks that retailer. The report then shows the retailer's
 * totals and balances, and a second wallet report follows. Picking a user above the dealer gets
 * the server's refusal in a dialog and leaves the totals blank.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brirovo.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.request.WalletApi;
import app.core.listener.RequestListener;
import app.prefs.SessionStore;
import testsupport.AppHost;
import testsupport.StandIn;

/**
 * The day report of a downline user (the user a user-list row stored as SELECTUSERNAME). Its
 * screen is the master dealer's FOS report (DownlineTest); its rules are tested here in a plain host.
 */
@RunWith(RobolectricTestRunner.class)
public class DownlineReportTest {
    @Rule public final StandIn.Backend backend = new StandIn.Backend();
    private final Context context = RuntimeEnvironment.getApplication();
    private final SessionStore session = new SessionStore(context);

    private View hostReport() {
        // setup drives the activity to resumed, and commitNow attaches the fragment at once, so
        // getView is non-null when it is returned.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TodayReportFragment report = new TodayReportFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, report).commitNow();
        return report.getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aDealerSeesTheDayReportOfTheRetailerPicked() throws Exception {
        // The retailer recharges 200 first so the day report has a sale to show.
        assertEquals("SUCCESS", StandIn.login(context, "9000000003", "retail@123").code);
        Map<String, String> params = new HashMap<>();
        params.put(session.getApi(), session.getUserApiToken());
        params.put(session.getMobileNumber2(), "9876543210");
        params.put(session.getParamCode(), "2");
        params.put(session.getAmount2(), "200");
        // The unused fields are sent as the string "null", not left out.
        params.put(session.getField1(), "null");
        params.put(session.getField2(), "null");
        params.put(session.getFormatParam(), session.getJsonFile());
        String[] status = new String[1];
        // The cast fixes which listener type the lambda implements; only the status code is kept.
        WalletApi.getInstance(context).sendRequest((RequestListener) (code, message, record) -> status[0] = code,
                session.getDomain() + session.getV5() + session.getUserCall(), params);
        // The report is built only after this recharge has been answered.
        AppHost.until(() -> status[0] != null);

        assertEquals("SUCCESS", StandIn.login(context, "9000000002", "dealer@123").code);
        // The dealer's login replaces the retailer's session, and the report reads the picked user
        // from the same store.
        session.setSelectUserName("9000000003");
        View report = hostReport();
        // The report loads asynchronously, so the total is awaited before the other fields are
        // read.
        AppHost.until(() -> text(report, R.id.main_totalrecharge).equals("200.00"));
        assertEquals("Asha Verma (9000000003)", text(report, R.id.user));
        assertEquals("2500.00", text(report, R.id.main_openingbal));
        // The closing figure is the one the server reports, not opening minus total: 2500 minus
        // 200 would be 2300, not 2305.
        assertEquals("2305.00", text(report, R.id.main_closingbalance));
        // showqrcode is "true" for this dealer: the retailer's DMR wallet report follows.
        AppHost.until(() -> text(report, R.id.dmr_closingbalance).equals("800.00"));
    }

    @Test
    public void aUserAboveTheDealerIsRefused() throws Exception {
        assertEquals("SUCCESS", StandIn.login(context, "9000000002", "dealer@123").code);
        session.setSelectUserName("9000000001");
        View report = hostReport();
        // The server's refusal is shown as a dialog.
        AppHost.until(() -> AppHost.dialog().contains("No such user below you"));
        // On refusal the report fields are left empty.
        assertTrue(text(report, R.id.main_totalrecharge).isEmpty());
    }
}
