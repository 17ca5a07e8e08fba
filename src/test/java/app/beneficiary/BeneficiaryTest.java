/*
 * Drives the beneficiary screens end to end against StandIn.Backend for the logged-in retailer.
 * ipayTabs and ekoHome each run the lookup screen, follow the activity it starts and wait for its
 * data. fragment then finds a fragment once its view exists, and the tests act on its public
 * fields: listView, searchText, refreshLayout and the form inputs. Every server-backed step is
 * awaited with AppHost.until. Dialogs are read with AppHost.dialog and answered with
 * clickInDialog, and started activities are read from the Robolectric shadow.
 */
package app.beneficiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppHost.clickIn;
import static testsupport.AppHost.clickInDialog;
import static testsupport.Screens.screen;
import static testsupport.Screens.swipe;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.brirovo.R;
import com.brirovo.eko.activity.AddBeneMain;
import com.brirovo.eko.activity.MoneyEkoActivity;
import com.brirovo.telnobex.activity.IPayOTPActivity;
import com.brirovo.telnobex.activity.IPayTabsActivity;
import com.brirovo.telnobex.activity.IPayTransferActivity;
import com.brirovo.telnobex.activity.MoneyIPayActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.common.AppConfig;
import app.main.transfer.repository.BankRepository;
import app.prefs.SessionStore;
import testsupport.AppHost;
import testsupport.StandIn;

/**
 * The beneficiary list, its row actions, the Eko transfer history and the
 * add-recipient form, for the retailer 9000000003: the list as the IPay remitter's tabs show it,
 * the rest on the Eko sender's home that the sender check opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BeneficiaryTest {
    @Rule public final StandIn.Backend backend = new StandIn.Backend("9000000003", "retail@123");
    private final Application app = RuntimeEnvironment.getApplication();
    private final SessionStore session = new SessionStore(app);

    /**
     * The condition makes setUp block until the settings answer has filled BankRepository.current,
     * so each test starts with that data loaded.
     */
    @Before
    public void setUp() throws Exception {
        // The settings call LoginActivity makes: it publishes the Eko texts the sender check shows.
        StandIn.loadSettings(app, () -> BankRepository.current != null);
    }

    /** The IPay remitter 9812345602 looked up as MoneyIPayActivity does: its tabs, once loaded. */
    private Activity ipayTabs() throws Exception {
        Activity entry = AppHost.start(MoneyIPayActivity.class, null);
        ((EditText) entry.findViewById(R.id.screen_field1)).setText("9812345602");
        AppHost.click(entry, "Continue");
        // AppHost.next returns the activity the entry screen started, which the next line checks
        // is the tabs screen.
        Activity tabs = AppHost.next(entry);
        assertEquals(IPayTabsActivity.class, tabs.getClass());
        // The tabs fill only after the remitter lookup answers, so the helper waits for a name
        // from that answer before returning.
        AppHost.until(() -> screen(tabs).contains("Anil Sharma"));
        return tabs;
    }

    /** The Eko sender 9812345601 checked on MoneyEkoActivity: the sender's home it opens, with its tabs. */
    private Activity ekoHome() throws Exception {
        MoneyEkoActivity check = AppHost.start(MoneyEkoActivity.class, null);
        ((EditText) check.findViewById(R.id.customer_no)).setText("9812345601");
        // Validating the sender number opens the sender's home.
        check.findViewById(R.id.validate).performClick();
        Activity home = AppHost.next(check);
        assertEquals(AddBeneMain.class, home.getClass());
        // The tabs come once the sender's beneficiaries are loaded.
        AppHost.until(() -> ((TabLayout) home.findViewById(R.id.screen_tabs)).getTabCount() == 3);
        return home;
    }

    /** The host's fragment of this class once its view is made. */
    private static <T extends Fragment> T fragment(Activity host, Class<T> type) throws InterruptedException {
        // A one-slot array lets the lambda record its match, since a local captured by a lambda
        // must be effectively final.
        Object[] found = new Object[1];
        AppHost.until(() -> {
            for (Fragment f : ((AppCompatActivity) host).getSupportFragmentManager().getFragments()) {
                // A fragment whose view is still null has not been created yet, and callers use
                // getView and its children, so such fragments are skipped until a later poll.
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static int rows(BeneficiaryListFragment list) {
        ListAdapter adapter = list.listView.getAdapter();
        // A list with no adapter yet counts as zero rows instead of throwing.
        return adapter == null ? 0 : adapter.getCount();
    }

    // ---- the beneficiary list ----

    @Test
    public void theRemittersBeneficiariesAreListedAndSearched() throws Exception {
        Activity tabs = ipayTabs();
        BeneficiaryListFragment list = fragment(tabs, BeneficiaryListFragment.class);
        assertEquals(2, rows(list));
        assertTrue(AppHost.texts(list.getView()).contains("Priya Sharma | ICICI Bank | 001201234567 | ICIC0000012"));

        list.searchText.setText("PUNJAB");
        // The filter changes the adapter count at once, but the row views redraw later, hence the
        // wait for the remaining row's text on the next line.
        assertEquals(1, rows(list));
        AppHost.until(() -> AppHost.texts(list.getView()).contains("Rahul Verma"));
        assertFalse(AppHost.texts(list.getView()).contains("Priya Sharma"));
        // Clearing the search brings back both rows.
        list.searchText.setText("");
        assertEquals(2, rows(list));
    }

    @Test
    public void pullingTheListReloadsTheSendersRecipients() throws Exception {
        Activity home = ekoHome();
        BeneficiaryListFragment list = fragment(home, BeneficiaryListFragment.class);
        assertEquals(2, rows(list));
        ListAdapter before = list.listView.getAdapter();

        swipe(list.refreshLayout);
        // The refreshing state is set by the swipe itself, before the reload answers.
        assertTrue(list.refreshLayout.isRefreshing());
        AppHost.until(() -> !list.refreshLayout.isRefreshing());
        // A reload installs a new adapter instead of updating the old one, which is how the test
        // knows the list was reloaded.
        assertNotSame(before, list.listView.getAdapter());
        assertEquals(2, rows(list));
        // An empty dialog text means the reload showed no error.
        assertEquals("", AppHost.dialog());
        // The search filters the reloaded list.
        list.searchText.setText("HDFC");
        assertEquals(1, rows(list));
    }

    // ---- the row actions ----

    @Test
    public void transferOpensTheTransferScreenForTheRow() throws Exception {
        Activity tabs = ipayTabs();
        // clickIn presses the first view with that text, which is the first row's button, so the
        // extras are expected to describe that row.
        clickIn(fragment(tabs, BeneficiaryListFragment.class).getView(), "Transfer");
        Intent started = shadowOf(tabs).getNextStartedActivity();
        assertEquals(IPayTransferActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("IB2101", started.getStringExtra(AppConfig.IPAY_BENEFICIARY_ID));
        assertEquals("Priya Sharma", started.getStringExtra(AppConfig.IPAY_BENEFICIARY_NAME));
        assertEquals("001201234567", started.getStringExtra(AppConfig.IPAY_BENEFICIARY_ACCOUNT));
        assertEquals("ICICI Bank", started.getStringExtra(AppConfig.IPAY_BENEFICIARY_BANK));
        assertEquals("ICIC0000012", started.getStringExtra(AppConfig.IPAY_BENEFICIARY_IFSC));
        // The tabs screen finishes as it hands over to the transfer screen.
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void validateAndDeleteAskFirstThenOpenTheOtpScreen() throws Exception {
        Activity tabs = ipayTabs();
        BeneficiaryListFragment list = fragment(tabs, BeneficiaryListFragment.class);
        // Rahul Verma is not validated yet: his row offers Validate instead of Transfer.
        list.searchText.setText("rahul");
        AppHost.until(() -> AppHost.texts(list.getView()).contains("Rahul Verma"));
        // Validate shows a confirmation dialog first, and nothing is sent until the yes button is
        // pressed.
        clickIn(list.getView(), "Validate");
        assertTrue(AppHost.dialog().contains(tabs.getString(R.string.ACTIVE)));
        clickInDialog(tabs.getString(R.string.yes));
        // The OTP screen starts only after the server answers, so the test polls for a started
        // intent before taking it.
        AppHost.until(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        Intent started = shadowOf(tabs).getNextStartedActivity();
        assertEquals(IPayOTPActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("IB2102", started.getStringExtra(AppConfig.IPAY_OTP_BENEFICIARY_ID));
        // The delete flag travels as a string: "false" here for validation, "true" below for
        // removal.
        assertEquals("false", started.getStringExtra(AppConfig.IPAY_OTP_DELETE));

        // A fresh lookup gives an unfiltered list, so Delete below acts on the first row.
        Activity again = ipayTabs();
        clickIn(fragment(again, BeneficiaryListFragment.class).getView(), "Delete");
        assertTrue(AppHost.dialog().contains(again.getString(R.string.del)));
        clickInDialog(again.getString(R.string.yes));
        // The server sends the remitter the OTP that confirms the removal.
        AppHost.until(() -> shadowOf(again).peekNextStartedActivity() != null);
        started = shadowOf(again).getNextStartedActivity();
        assertEquals(IPayOTPActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("IB2101", started.getStringExtra(AppConfig.IPAY_OTP_BENEFICIARY_ID));
        assertEquals("true", started.getStringExtra(AppConfig.IPAY_OTP_DELETE));
    }

    // ---- the Eko transfer history ----

    @Test
    public void theSendersTransfersAreListedAndReloaded() throws Exception {
        Activity home = ekoHome();
        TransactionListFragment history = fragment(home, TransactionListFragment.class);
        // The history loads separately from the tabs, so both the adapter's presence and its
        // single row are awaited.
        AppHost.until(() -> history.listView.getAdapter() != null && history.listView.getAdapter().getCount() == 1);
        String row = AppHost.texts(history.getView());
        assertTrue(row, row.contains("State Bank of India | 30011122233 | 2000.00 | SUCCESS") && row.contains("EKO1000001"));

        ListAdapter before = history.listView.getAdapter();
        swipe(history.refreshLayout);
        // The reload is detected by the adapter reference changing, as in the beneficiary list.
        AppHost.until(() -> history.listView.getAdapter() != before);
        assertEquals(1, history.listView.getAdapter().getCount());
    }

    // ---- the add-recipient form ----

    /** The sender's home on its Add beneficiary tab. */
    private AddBeneficiaryFragment addForm(Activity home) throws InterruptedException {
        ((TabLayout) home.findViewById(R.id.screen_tabs)).getTabAt(2).select();
        // The form fragment is created only when its tab is selected, so the fragment lookup waits
        // for its view.
        return fragment(home, AddBeneficiaryFragment.class);
    }

    private static void fill(AddBeneficiaryFragment form, String name, String account, String ifsc, String mobile) {
        form.nameInput.setText(name);
        form.accountInput.setText(account);
        form.ifscInput.setText(ifsc);
        form.mobileInput.setText(mobile);
    }

    @Test
    public void verifyingAnAccountFillsTheFormWithTheHoldersName() throws Exception {
        Activity home = ekoHome();
        AddBeneficiaryFragment form = addForm(home);
        // The form is prefilled with the sender number that was checked.
        assertEquals("9812345601", form.userIdInput.getText().toString());
        fill(form, "Lakshmi", "30987654321", "SBIN0004567", "9811100009");

        // Validate first shows the EKO_VALID_TEXT prompt; the account check is sent only after its
        // OK is pressed.
        form.getView().findViewById(R.id.btn_validate).performClick();
        assertTrue(AppHost.dialog().contains(home.getString(R.string.EKO_VALID_TEXT)));
        clickInDialog(home.getString(R.string.ok));
        AppHost.until(() -> AppHost.dialog().contains("Name : Lakshmi Iyer"));
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("SUCCESS") && AppHost.dialog().contains("Bank : State Bank of India"));
        // A successful check replaces the typed name with the holder's name the server returned.
        assertEquals("Lakshmi Iyer", form.nameInput.getText().toString());
        // The check's fee of 1 came off the main balance of 2500.
        assertEquals(2499.0, Double.parseDouble(session.getBalance()), 0.001);
    }

    @Test
    public void theFormsRulesThePickerAndAnUnknownAccount() throws Exception {
        Activity home = ekoHome();
        AddBeneficiaryFragment form = addForm(home);

        // The bank picker lists the banks and sets the IFSC (and the bank code) of the one picked.
        form.getView().findViewById(R.id.mdi_ifsc).performClick();
        // The picker is a dialog, so its list is taken from the newest dialog.
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.banklist);
        int hdfc = -1;
        for (int i = 0; i < banks.getAdapter().getCount(); i++) {
            // The wanted bank's row is searched for because the list's order comes from loaded
            // data.
            if (banks.getAdapter().getItem(i).equals("HDFC Bank")) hdfc = i;
        }
        assertTrue(banks.getAdapter().getCount() > 1 && hdfc >= 0);
        // Picking a row fills both the IFSC field and the form's selectedBankCode.
        banks.performItemClick(null, hdfc, hdfc);
        assertEquals("HDFC0000123", form.ifscInput.getText().toString());
        assertEquals("HDFC", form.selectedBankCode);
        // The picker stays open until its Done button is pressed.
        clickInDialog("Done");

        // A short mobile number is refused before anything is sent.
        fill(form, "Suresh", "50100234567890", "HDFC0001234", "98111");
        // A five-digit mobile number fails the form's own check, so the error sits on the mobile
        // field and the confirmation prompt never opens.
        form.getView().findViewById(R.id.btn_validate).performClick();
        assertEquals(home.getString(R.string.err_v_msg_mobilep), String.valueOf(((TextInputLayout) form.getView().findViewById(R.id.input_layout_mobile)).getError()));
        assertFalse(AppHost.dialog().contains(home.getString(R.string.EKO_VALID_TEXT)));

        // An account the bank does not have: the server's reason is shown.
        fill(form, "Nobody", "11112222333", "SBIN0004567", "9811100009");
        form.getView().findViewById(R.id.btn_validate).performClick();
        // The OK answers the confirmation prompt, which appears here because all fields pass the
        // form's rules.
        clickInDialog(home.getString(R.string.ok));
        AppHost.until(() -> AppHost.dialog().contains("FAILED"));
        // The failure dialog carries the server's reason, including the account number sent.
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("No account 11112222333"));
    }

    @Test
    public void aSavedRecipientJoinsTheSendersList() throws Exception {
        Activity home = ekoHome();
        AddBeneficiaryFragment form = addForm(home);
        fill(form, "Lakshmi Iyer", "30987654321", "SBIN0004567", "9811100009");
        // add_ben saves straight away, with no confirmation prompt and no account check.
        AppHost.click(home, home.getString(R.string.add_ben));
        AppHost.until(() -> AppHost.dialog().contains("Recipient Lakshmi Iyer added"));
        // A saved recipient clears the form.
        assertEquals("", form.nameInput.getText().toString());

        clickInDialog(home.getString(R.string.ok));
        // OK on the success dialog starts a new sender home and finishes the old one, so the new
        // list, loaded fresh, has three rows.
        Activity reopened = AppHost.next(home);
        assertEquals(AddBeneMain.class, reopened.getClass());
        assertTrue(home.isFinishing());
        BeneficiaryListFragment list = fragment(reopened, BeneficiaryListFragment.class);
        assertEquals(3, rows(list));
        list.searchText.setText("lakshmi");
        AppHost.until(() -> AppHost.texts(list.getView()).contains("Lakshmi Iyer | State Bank of India | 30987654321 | SBIN0004567"));
    }

    @Test
    public void anAccountAlreadyListedIsNotSavedAgain() throws Exception {
        Activity home = ekoHome();
        AddBeneficiaryFragment form = addForm(home);
        fill(form, "Sunita Devi", "30011122233", "SBIN0001234", "9811100001");
        AppHost.click(home, home.getString(R.string.add_ben));
        // The server refuses an account that is already a recipient, and the dialog shows the oops
        // title.
        AppHost.until(() -> AppHost.dialog().contains("This account is already a recipient"));
        assertTrue(AppHost.dialog().contains(home.getString(R.string.oops)));
        // Waiting gives any late navigation time to happen before the test checks that none did.
        AppHost.run(200);
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
