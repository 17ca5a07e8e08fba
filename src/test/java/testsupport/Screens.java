/*
 * Reads and operates the app's screens the way a tester would. It grants the start-up permissions,
 * logs in, and waits until the main screen has handled its start-up answers. A test can then read
 * and tap tiles, rows, fields and tabs. Adapters are asked for fresh views with no view to reuse,
 * so every item can be read, not only those scrolled into view. Logging in goes through StandIn,
 * and starting and pumping activities through AppHost.
 */
package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.brirovo.R;
import com.brirovo.activity.CustomMain;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import app.core.data.FieldRegistry;
import app.prefs.SessionStore;
import bannerslider.views.BannerSlider;

/** The app's screens as a user reaches and reads them: the main screen after a login, tiles, rows and fields. */
public final class Screens {
    private Screens() {
    }

    /** Grants what the login screen asks for (phone state, contacts, calls, location), and these more. */
    public static void grantStartPermissions(String... more) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The extra permissions are granted after the fixed set. With none given, this call adds
        // nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(more);
    }

    /** Logs in and opens the main screen as LoginActivity does after a successful login. */
    public static CustomMain mainScreen(String userId, String password) throws Exception {
        // The login must answer SUCCESS, or the test fails here before any screen starts.
        assertEquals("SUCCESS", StandIn.login(RuntimeEnvironment.getApplication(), userId, password).code);
        return mainScreen();
    }

    /**
     * The main screen as LoginActivity opens it, once its start-up calls are answered (operators,
     * settings, offers and banners) and it has drawn them.
     */
    public static CustomMain mainScreen() throws Exception {
        CustomMain home = AppHost.start(CustomMain.class);
        SessionStore session = new SessionStore(home);
        // The slider's first child is its ViewPager, which gets an adapter once banners are set.
        ViewPager banners = (ViewPager) ((BannerSlider) home.findViewById(R.id.banner_slider1)).getChildAt(0);
        // Each condition marks one start-up answer as handled, and all are re-read on every pass.
        // If any answer never comes, the wait fails after 20 s.
        AppHost.until(() -> FieldRegistry.entries != null && !session.getStoredValue().isEmpty()
                && !session.getWhatsappNumber().isEmpty() && session.getOffersEnable().equals("true") && banners.getAdapter() != null);
        // 200 ms more lets the screen draw what the last answer posted.
        AppHost.run(200);
        return home;
    }

    /** The labels of the tiles the grid shows, in order. */
    public static List<String> tiles(GridView grid) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each position gets a fresh view with no view to reuse, so tiles scrolled off the
            // grid are read too.
            View tile = grid.getAdapter().getView(i, null, grid);
            // Labels are trimmed, so a label padded with spaces still matches in tap.
            labels.add(((TextView) tile.findViewById(R.id.android_gridview_text)).getText().toString().trim());
        }
        return labels;
    }

    /** Taps the tile showing this label, as a user picks it. */
    public static void tap(GridView grid, String label) {
        // indexOf takes the first tile with this exact label.
        int i = tiles(grid).indexOf(label);
        if (i < 0) throw new AssertionError("no tile " + label + " in " + tiles(grid));
        // A fresh view for that position is passed with its item id, so the grid calls its item
        // click listener as a real tap would.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, grid.getAdapter().getItemId(i));
    }

    /** The texts of the screen's visible views, in layout order. */
    public static String screen(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    /** The text of the view with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Pulls the list down as a user's swipe does: the layout calls its refresh listener. */
    public static void swipe(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener. The screen must
        // have set one, and onRefresh is called directly, without the layout entering its
        // refreshing state.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Types the text into the field with this id. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The view of the tab showing this fragment class, or null. */
    public static View page(FragmentActivity tabs, Class<?> type) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            // A fragment whose view is not yet made is skipped, so a tab never created gives null.
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        }
        return null;
    }

    /** The texts of each row of the first list in the view, as its adapter makes them. */
    public static List<String> rows(View root) {
        List<String> rows = new ArrayList<>();
        ListView list = list(root);
        // No list, or a list with no adapter, gives an empty list, not null.
        if (list == null || list.getAdapter() == null) return rows;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is a new view from the adapter, read as its visible texts joined by " | ".
            rows.add(AppHost.texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** The first list in the view, or null. */
    public static ListView list(View view) {
        // The view itself is checked first, then its children depth first, and the first ListView
        // found wins.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
