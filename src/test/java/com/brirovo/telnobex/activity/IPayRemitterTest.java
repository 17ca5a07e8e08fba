package com.brirovo.telnobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brirovo.R;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.SessionStore;
import standin.BackendServer;
import testsupport.AppHost;
import testsupport.StandIn;

/** J38-J40: the IPay remitter's dashboard, and registering a new remitter with the OTP sent to it. */
@RunWith(RobolectricTestRunner.class)
public class IPayRemitterTest {
    private BackendServer server;
    private PrintStream console;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Application app;

    @Before
    public void setUp() throws Exception {
        console = System.out;
        System.setOut(new PrintStream(new Tee(console, printed), true));
        server = StandIn.startBackend();
        app = RuntimeEnvironment.getApplication();
        assertEquals("SUCCESS", StandIn.login(app, "9000000003", "retail@123").code);
    }

    @After
    public void tearDown() {
        server.stop();
        System.setOut(console);
    }

    /** The sender-check screen (J30's IPay choice): a known, verified remitter opens the dashboard. */
    private Activity openRemitter(String mobile) throws Exception {
        Activity check = AppHost.start(MoneyIPayActivity.class, null);
        ((EditText) check.findViewById(R.id.screen_field1)).setText(mobile);
        AppHost.click(check, "Continue");
        return AppHost.next(check);
    }

    @Test
    public void aVerifiedRemitterSeesTheLimitsKycBannerBeneficiariesAndHistory() throws Exception {
        Activity tabs = openRemitter("9812345602");
        assertEquals(IPayTabsActivity.class, tabs.getClass());
        // The history and remitter-details answers arrive; the header shows the server's figures.
        AppHost.until(() -> text(tabs, R.id.totalremaining).equals("Remaining: 20000.0"));
        assertEquals("Anil Sharma ( +91 9812345602 )", text(tabs, R.id.sendername));
        assertEquals("Total limit: 25000.0", text(tabs, R.id.totallimit));
        assertEquals("Consumed: 5000.0", text(tabs, R.id.totalconsumed));
        // The beneficiaries tab lists the remitter's beneficiaries.
        IPayTabsActivity screen = (IPayTabsActivity) tabs;
        AppHost.until(() -> rows(page(screen, app.beneficiary.BeneficiaryListFragment.class)).size() == 2);
        assertTrue(rows(page(screen, app.beneficiary.BeneficiaryListFragment.class)).get(0), rows(page(screen, app.beneficiary.BeneficiaryListFragment.class)).get(0).contains("Priya Sharma | ICICI Bank | 001201234567"));
        assertTrue(rows(page(screen, app.beneficiary.BeneficiaryListFragment.class)).get(1), rows(page(screen, app.beneficiary.BeneficiaryListFragment.class)).get(1).contains("Rahul Verma | Punjab National Bank"));
        // The transactions tab shows the remitter's transfer.
        assertEquals(1, rows(page(screen, app.ipay.beneficiary.ImpsTransactionFragment.class)).size());
        assertTrue(rows(page(screen, app.ipay.beneficiary.ImpsTransactionFragment.class)).get(0), rows(page(screen, app.ipay.beneficiary.ImpsTransactionFragment.class)).get(0).contains("5000.00 | SUCCESS"));
        assertTrue(rows(page(screen, app.ipay.beneficiary.ImpsTransactionFragment.class)).get(0), rows(page(screen, app.ipay.beneficiary.ImpsTransactionFragment.class)).get(0).contains("IPAY1000002"));

        // KYC documents are required: the banner says so and opens the KYC screen.
        assertEquals(tabs.getString(R.string.IPAY_REQUIRED), text(tabs, R.id.ipaykyc));
        tabs.findViewById(R.id.ipaykyc).performClick();
        assertEquals(IPayKycActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewRemitterGetsAnOtpAndIsVerifiedIntoTheDashboard() throws Exception {
        Activity register = openRemitter("9876500011");
        assertEquals(IPayCreateSenderActivity.class, register.getClass());
        assertEquals("9876500011", text(register, R.id.input_username));

        type(register, R.id.input_first, "Kavita");
        type(register, R.id.input_surname, "Joshi");
        type(register, R.id.input_address, "302017");
        AppHost.click(register, "Send OTP");
        AppHost.until(() -> AppHost.dialog().contains("OTP sent to +91 9876500011"));
        assertEquals(View.VISIBLE, register.findViewById(R.id.otp).getVisibility());
        assertTrue(!register.findViewById(R.id.input_first).isEnabled());
        clickInDialog("OK");

        // A wrong OTP is refused by the server and the screen stays.
        type(register, R.id.input_otp, "000000".equals(otp("9876500011")) ? "111111" : "000000");
        register.findViewById(R.id.btn_add).performClick();
        AppHost.until(() -> AppHost.dialog().contains("Invalid OTP"));
        clickInDialog("OK");
        assertNull(shadowOf(register).getNextStartedActivity());

        type(register, R.id.input_otp, otp("9876500011"));
        register.findViewById(R.id.btn_add).performClick();
        AppHost.until(() -> AppHost.dialog().contains("Remitter 9876500011 verified"));
        clickInDialog("OK");
        Activity tabs = AppHost.next(register);
        assertEquals(IPayTabsActivity.class, tabs.getClass());
        AppHost.until(() -> text(tabs, R.id.sendername).equals("Kavita Joshi ( +91 9876500011 )"));
        assertEquals("Total limit: 25000.0", text(tabs, R.id.totallimit));
        assertEquals("1", new SessionStore(app).getIpayIsVerified());
    }

    @Test
    public void theOtpIsNotAskedForUntilEveryDetailIsGiven() throws Exception {
        Activity register = openRemitter("9876500012");
        type(register, R.id.input_first, "Kavita");
        type(register, R.id.input_address, "302017");
        AppHost.click(register, "Send OTP");
        assertEquals(View.VISIBLE, register.findViewById(R.id.errorinputSurname).getVisibility());
        assertEquals(register.getString(R.string.err_msg_remitter_surname), text(register, R.id.errorinputSurname));
        AppHost.run(300);
        assertEquals(View.GONE, register.findViewById(R.id.otp).getVisibility());
        assertTrue(!printed.toString().contains("9876500012 is"));
    }

    // ---- helpers ----

    /** The view of the tab showing this fragment class, or null. */
    static View page(androidx.fragment.app.FragmentActivity tabs, Class<?> type) {
        for (androidx.fragment.app.Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        }
        return null;
    }

    /** The texts of each row of the first list in the view, as its adapter makes them. */
    static java.util.List<String> rows(View root) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        android.widget.ListView list = list(root);
        if (list == null || list.getAdapter() == null) return rows;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(AppHost.texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** The first list in the view, or null. */
    static android.widget.ListView list(View root) {
        return root == null ? null : findList(root);
    }

    private static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String otp(String mobile) {
        return otp(printed, mobile);
    }

    /** The OTP the backend printed on its console for this mobile number (the last one sent). */
    static String otp(ByteArrayOutputStream printed, String mobile) {
        Matcher m = Pattern.compile("sent to " + mobile + " is (\\d+)").matcher(printed.toString());
        String found = null;
        while (m.find()) found = m.group(1);
        if (found == null) throw new AssertionError("no OTP sent to " + mobile);
        return found;
    }

    /** Presses the button with this text on the dialog on top. */
    static void clickInDialog(String label) {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        if (button == null) throw new AssertionError("no \"" + label + "\" on the dialog: " + AppHost.dialog());
        button.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Writes to the console and keeps a copy, where the backend's OTPs are read. */
    static class Tee extends OutputStream {
        private final OutputStream a;
        private final ByteArrayOutputStream b;

        Tee(OutputStream a, ByteArrayOutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public synchronized void write(int c) {
            try {
                a.write(c);
            } catch (java.io.IOException ignored) {
            }
            b.write(c);
        }

        @Override
        public synchronized void write(byte[] buf, int off, int len) {
            try {
                a.write(buf, off, len);
            } catch (java.io.IOException ignored) {
            }
            b.write(buf, off, len);
        }
    }
}
