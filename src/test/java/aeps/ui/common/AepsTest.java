/*
 * Each test builds a fresh Robolectric activity and puts the component on it. It then runs the
 * main looper, lays views out by hand and checks both what is on screen and what the callbacks
 * received. Banks and devices are built by Gson, so only their name field is set.
 */
package aeps.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovo.R;
import com.clareinfotech.aepssdk.data.Bank;
import com.clareinfotech.aepssdk.data.Device;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import aeps.ui.loading.LoadingDialogFragment;
import testsupport.AppHost;

/**
 * The AEPS bank and device pickers and the SDK's response and loading dialogs. No app screen uses
 * them; a plain activity hosts them.
 */
@RunWith(RobolectricTestRunner.class)
public class AepsTest {
    private final Gson gson = new Gson();

    private AppCompatActivity host() {
        // setup takes the activity through create, start and resume, so fragments and dialogs can
        // be shown on it.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** A list on screen holding this adapter's rows. */
    private RecyclerView list(AppCompatActivity host, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        // Without this layout the RecyclerView has no children yet, and getChildAt returns null.
        relayout(list);
        return list;
    }

    /** Lays the list out again, as the next frame does after its rows change. */
    private static void relayout(RecyclerView list) {
        // Runs posted work such as adapter updates first. It then measures and lays out at a fixed
        // 480 by 800, so both rows of each test fit on screen.
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private static String row(RecyclerView list, int position, int textId) {
        // Works by child index, which equals the row position only while the list is scrolled to
        // the top, as it is here.
        return ((TextView) list.getChildAt(position).findViewById(textId)).getText().toString();
    }

    @Test
    public void theBankPickerListsTheBanksAndHandsOnTheOneTapped() {
        AppCompatActivity host = host();
        List<Bank> banks = Arrays.asList(gson.fromJson("{\"bank_name\":\"State Bank of India\"}", Bank.class),
                gson.fromJson("{\"bank_name\":\"HDFC Bank\"}", Bank.class));
        List<Bank> picked = new ArrayList<>();
        // picked::add makes the tap listener record each bank it is handed.
        BankAdapter adapter = new BankAdapter(host, banks, picked::add);
        RecyclerView list = list(host, adapter);
        assertEquals("State Bank of India", row(list, 0, R.id.bankNameTextView));
        // Tapping the second row must hand on exactly that bank, once.
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList(banks.get(1)), picked);

        // A search narrows the list to the banks that match.
        adapter.updateBanks(Arrays.asList(banks.get(1)));
        // Laid out again so the child views show the narrowed list.
        relayout(list);
        assertEquals(1, list.getChildCount());
        assertEquals("HDFC Bank", row(list, 0, R.id.bankNameTextView));
    }

    @Test
    public void theDevicePickerHandsOnTheDeviceTapped() {
        AppCompatActivity host = host();
        List<Device> devices = Arrays.asList(gson.fromJson("{\"device_name\":\"Morpho MSO 1300\"}", Device.class),
                gson.fromJson("{\"device_name\":\"Mantra MFS100\"}", Device.class));
        List<Device> picked = new ArrayList<>();
        RecyclerView list = list(host, new DeviceAdapter(host, devices, picked::add));
        // Checks the second row's text and then taps the first, so both positions are covered.
        assertEquals("Mantra MFS100", row(list, 1, R.id.deviceNameTextView));
        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList(devices.get(0)), picked);
    }

    @Test
    public void theResponseDialogShowsTheMessageAndOkClosesItAfterTellingTheScreen() {
        AppCompatActivity host = host();
        // A one-element array, because the lambda may only capture effectively final locals yet
        // must set the flag.
        boolean[] ok = new boolean[1];
        ResponseDialogFragment response = ResponseDialogFragment.COMPANION.newInstance("Withdrawal of 500.00 done");
        response.setOnDialogOkButtonListener(() -> ok[0] = true);
        response.show(host.getSupportFragmentManager(), "response");
        // show commits a fragment transaction; idling the looper runs it, so getDialog is
        // non-null.
        ShadowLooper.idleMainLooper();
        Dialog dialog = response.getDialog();
        assertTrue(dialog.isShowing());
        // The same text is passed as the assertion message, so a failing run prints what
        // AppHost.dialog returned.
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("Withdrawal of 500.00 done"));
        assertFalse(response.isCancelable());
        dialog.findViewById(R.id.okButton).performClick();
        // Idling again lets the dismiss finish before the flag and the showing state are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(ok[0]);
        assertFalse(dialog.isShowing());

        LoadingDialogFragment loading = LoadingDialogFragment.COMPANION.newInstance("Checking the fingerprint...");
        // Shown on the same host after the response dialog has closed.
        loading.show(host.getSupportFragmentManager(), "loading");
        ShadowLooper.idleMainLooper();
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("Checking the fingerprint..."));
        assertFalse(loading.isCancelable());
    }
}
