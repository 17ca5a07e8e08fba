/*
 * Checks the outstanding reports of a master distributor: the total owed for the credits given,
 * the same two levels down, and the details of one credit. sinceJune does what a user does: it
 * waits for the first load, picks a start date with ReportsTest.pickDate, taps View and waits for
 * a given row. OutActivity and DownlineOutActivity both go through it, which is why it is
 * package-visible and takes any started report. Rows are opened with tapInRow from DownlineTest,
 * and amounts are checked in the text that Screens.screen reads.
 */
package com.brirovo.activity;

import static com.brirovo.activity.DownlineTest.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.screen;

import android.app.Activity;
import android.app.Application;
import android.widget.ExpandableListView;

import com.brirovo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppHost;
import testsupport.Screens;
import testsupport.StandIn;

/** What the downline owes for the credits given, in total and credit by credit. */
@RunWith(RobolectricTestRunner.class)
public class OutstandingTest {
    @Rule public final StandIn.Backend backend = new StandIn.Backend("9000000001", "master@123");
    private final Application app = RuntimeEnvironment.getApplication();

    /** The outstanding report from 1 June 2024 to today, as the user picks the start date and taps View. */
    private static Activity reportSinceJune() throws Exception {
        // The dealer's row is the one the wider range must bring up.
        return sinceJune(AppHost.start(OutActivity.class), "Ravi Sharma");
    }

    /** The same on an outstanding report already started, once it shows the row of this user. */
    static Activity sinceJune(Activity report, String row) throws Exception {
        // The total shows once the first load, over the default range, has finished; changing the
        // date earlier could race with it.
        AppHost.until(() -> report.findViewById(R.id.total).isShown());
        report.findViewById(R.id.date1).performClick();
        // The month argument is zero-based: 5 shows as "06" in dt1.
        ReportsTest.pickDate(2024, 5, 1);
        // Lets the picker's callback write the chosen date into dt1.
        AppHost.run(100);
        assertEquals("2024-06-01", ((android.widget.TextView) report.findViewById(R.id.dt1)).getText().toString());
        report.findViewById(R.id.btn_view).performClick();
        // A row appears only when the new range has loaded, so waiting for it also waits for the
        // request.
        AppHost.until(() -> screen(report).contains(row));
        return report;
    }

    // ---- summary ----

    @Test
    public void todayShowsNothingOwedAndSinceJuneTheDealersOutstanding() throws Exception {
        Activity report = AppHost.start(OutActivity.class);
        AppHost.until(() -> report.findViewById(R.id.total).isShown());
        String today = screen(report);
        // The rupee sign and two decimals: with the default range the total is 0.00 and there is
        // no dealer row.
        assertTrue(today, today.contains("\u20b9 0.00"));
        assertFalse(today, today.contains("Ravi Sharma"));

        String texts = screen(reportSinceJune());
        // 20000 given, 15000 collected and 20000 − 15000 = 5000 still owed; the list rows print
        // amounts followed by " | ".
        assertTrue(texts, texts.contains("\u20b9 20000.00") && texts.contains("\u20b9 15000.00") && texts.contains("\u20b9 5000.00"));
        assertTrue(texts, texts.contains("20000.00 | ") && texts.contains("5000.00 | "));
    }

    @Test
    public void downlineOutstandingsShowTheCreditGivenTwoLevelsDown() throws Exception {
        Activity report = sinceJune(AppHost.start(DownlineOutActivity.class), "Ravi Sharma");
        // Two levels down, 23000 = 20000 given to the dealer + 3000 the dealer gave, and 8000 =
        // 5000 + 3000 still pending.
        assertTrue(screen(report), screen(report).contains("\u20b9 23000.00") && screen(report).contains("\u20b9 8000.00"));
        android.widget.ListView list = Screens.list(report.getWindow().getDecorView());
        // getView builds row 1 straight from the adapter, so it can be read even if it is not laid
        // out on screen.
        String second = AppHost.texts(list.getAdapter().getView(1, null, list));
        assertTrue(second, second.contains("Asha Verma") && second.contains("3000.00"));

        // Its details are the credit the dealer gave her, though the caller didn't give it.
        list.setSelection(1);
        AppHost.run(100);
        tapInRow(report, "Asha Verma", "View details");
        Activity details = AppHost.next(report);
        AppHost.until(() -> details.findViewById(R.id.total).isShown());
        String texts = screen(details);
        // Nothing was collected on this credit, so pending equals the 3000 given.
        assertTrue(texts, texts.contains("CR1002 | ") && texts.contains("Given | 3000.00") && texts.contains("Pending | 3000.00"));
    }

    // ---- details ----

    @Test
    public void aRowsDetailsShowTheNotesGivenAndWhatWasCollected() throws Exception {
        Activity report = reportSinceJune();
        tapInRow(report, "Ravi Sharma", "View details");
        Activity details = AppHost.next(report);
        assertEquals(OutDetailsActivity.class, details.getClass());
        AppHost.until(() -> details.findViewById(R.id.total).isShown());
        String texts = screen(details);
        // The notes are listed as value x count.
        assertTrue(texts, texts.contains("\u20b9 20000.00") && texts.contains("\u20b9 5000.00")
                && texts.contains("CR1001") && texts.contains("2000 x 5") && texts.contains("500 x 10") && texts.contains("200 x 20"));

        // The group opens on the money collected against the credit (below the notes, scrolled to).
        ExpandableListView list = details.findViewById(R.id.list_view);
        // performItemClick on the group's view expands group 0, as a user's tap would.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        AppHost.until(() -> list.isGroupExpanded(0));
        // One child: a single collection of 15000 against the 20000 credit.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        String collected = AppHost.texts(list.getExpandableListAdapter().getChildView(0, 0, true, null, list));
        assertTrue(collected, collected.contains("15000.00") && collected.contains("10-06-2024 04:00 PM"));
    }
}
