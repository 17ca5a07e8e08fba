/*
 * Opens the operator list from the DTH tile on the main screen and checks the second grid cell. It
 * checks the cell's label, that its icon has been downloaded and decoded, and the icon URL that
 * OperatorsActivity keeps for that operator. The StandIn.Backend rule is built with a retailer's
 * user id and password, and every step after a tap is awaited because the screens load their data
 * asynchronously.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovo.R;
import com.brirovo.activity.CustomMain;
import com.brirovo.activity.OperatorsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHost;
import testsupport.Screens;
import testsupport.StandIn;

/** An operator grid cell shows the operator's name and its icon from the server. */
@RunWith(RobolectricTestRunner.class)
public class OperatorGridTest {
    @Rule public final StandIn.Backend backend = new StandIn.Backend("9000000003", "retail@123");

    @Test
    public void aDthCellShowsTheOperatorsNameAndTheIconTheServerServes() throws Exception {
        CustomMain home = Screens.mainScreen();
        Screens.tap(home.findViewById(R.id.gridviewtab), "DTH");
        Activity operators = AppHost.next(home);
        assertEquals(OperatorsActivity.class, operators.getClass());
        GridView grid = operators.findViewById(R.id.gridview);
        // The cells are built only after the operator list arrives, so index 1 is valid only once
        // two children exist.
        AppHost.until(() -> grid.getChildCount() == 2);
        View cell = grid.getChildAt(1);
        assertEquals("Dish TV", ((TextView) cell.findViewById(R.id.android_gridview_text)).getText().toString());
        ImageView icon = cell.findViewById(R.id.android_gridview_image);
        // The icon is fetched after the cell is shown, so the test waits until the drawable is a
        // decoded BitmapDrawable before it reads the width.
        AppHost.until(() -> icon.getDrawable() instanceof BitmapDrawable);
        // The stand-in serves operator icons as 64 x 64 tiles.
        assertEquals(64, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        // getRefType holds the full icon URL, and its host includes the backend's port, so only
        // the path suffix is compared.
        assertTrue(((OperatorsActivity) operators).operators.get(1).getRefType().endsWith("/Images/operators/Dish TV.png"));
    }
}
