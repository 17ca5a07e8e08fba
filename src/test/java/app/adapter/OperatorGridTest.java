package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovo.R;
import com.brirovo.activity.CustomMain;
import com.brirovo.activity.OperatorsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.data.FieldRegistry;
import standin.BackendServer;
import testsupport.AppHost;
import testsupport.StandIn;

/** J75: an operator grid cell shows the operator's name and its icon from the server. */
@RunWith(RobolectricTestRunner.class)
public class OperatorGridTest {
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StandIn.startBackend();
        context = RuntimeEnvironment.getApplication();
        StandIn.login(context, "9000000003", "retail@123");
        // A new process starts without the list an earlier test loaded.
        FieldRegistry.entries = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static AdapterView<?> gridWith(View view, String label) {
        if (view instanceof AdapterView) {
            AdapterView<?> grid = (AdapterView<?>) view;
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                if (AppHost.texts(grid.getAdapter().getView(i, null, grid)).equals(label + " |")) return grid;
            }
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = gridWith(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aDthCellShowsTheOperatorsNameAndTheIconTheServerServes() throws Exception {
        Activity home = AppHost.start(CustomMain.class, null);
        AppHost.until(() -> FieldRegistry.entries != null);
        AppHost.run(200);
        AdapterView<?> tiles = gridWith(home.getWindow().getDecorView(), "DTH");
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            View tile = tiles.getAdapter().getView(i, null, tiles);
            if (AppHost.texts(tile).equals("DTH |")) tiles.performItemClick(tile, i, tiles.getItemIdAtPosition(i));
        }
        Activity operators = AppHost.next(home);
        assertEquals(OperatorsActivity.class, operators.getClass());
        GridView grid = operators.findViewById(R.id.gridview);
        AppHost.until(() -> grid.getChildCount() == 2);
        View cell = grid.getChildAt(1);
        assertEquals("Dish TV", ((TextView) cell.findViewById(R.id.android_gridview_text)).getText().toString());
        ImageView icon = cell.findViewById(R.id.android_gridview_image);
        AppHost.until(() -> icon.getDrawable() instanceof BitmapDrawable);
        // The stand-in serves operator icons as 64 x 64 tiles.
        assertEquals(64, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        assertTrue(((OperatorsActivity) operators).operators.get(1).getRefType().endsWith("/Images/operators/Dish TV.png"));
    }
}
