/*
 * Shows a grid of management actions that depends on the user's role and opens the matching screen
 * when one is tapped. onCreate creates the session store, sets the toolbar title from the stored
 * role, then calls setupGrid, which asks getMenuItems for the entries that the role and session
 * flags allow. getMenuItems rebuilds the list from the session on every call. The click handler
 * reads from a fresh copy, so positions match the adapter only while those session values stay
 * unchanged. An empty list hides the grid container instead of showing an empty grid.
 */
package com.brirovo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovo.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.adapter.ReportMenuAdapter;
import app.billing.QueryOptions;
import app.prefs.SessionStore;

import java.util.ArrayList;
import java.util.List;

public class PanelActivity extends AppCompatActivity implements View.OnClickListener {


    public static final String TAG = PanelActivity.class.getSimpleName();
    static {
        // Lets AppCompat load vector drawables from resources on platform versions without native
        // vector support; doing it in a static block makes it apply before any instance inflates
        // its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public Context context;

    public GridView gridView;

    public Toolbar toolbar;


    public SessionStore userSession;
    public ReportMenuAdapter adapter;


    /**
     * Needs context, gridView and userSession to be set, so onCreate calls it last. Any exception
     * during setup is printed and reported to Crashlytics instead of ending the screen.
     */
    public final void setupGrid() {
        try {

            // getMenuItems is called here and again for the adapter, and each call builds a new
            // list from the same session values.
            if(getMenuItems().size()>0) {
                adapter = new ReportMenuAdapter(context, getMenuItems(), "");
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, final View view,
                                            final int position, final long id) {
                        // Maps the tapped position back to an action code by rebuilding the menu.
                        // The switch checks the same codes "1" to "5" that getMenuItems passes as
                        // the last QueryOptions argument. Example: a Dealer with add "true",
                        // reverse flag "false" and vendors allowed gets codes ["1","2","5"], so
                        // position 2 gives "5" and opens the vendor list.
                        String userChoice = getMenuItems().get(position).getMaxRecords();

                        switch (userChoice) {
                            case "1":
                                startActivity(new Intent(context, CreateUsersActivity.class));
                                break;
                            case "2":
                                startActivity(new Intent(context, CreditAndDebitActivity.class));
                                break;
                            case "3":
                                Intent mdealerintent = new Intent(context, UserListActivity.class);
                                // The extra's key is whatever string getRole2() returns, and its
                                // value names the list type; cases "3" to "5" differ only in that
                                // value.
                                mdealerintent.putExtra(userSession.getRole2(), "MDealer");
                                startActivity(mdealerintent);
                                break;
                            case "4":
                                Intent dealerintent = new Intent(context, UserListActivity.class);
                                dealerintent.putExtra(userSession.getRole2(), "Dealer");
                                startActivity(dealerintent);
                                break;
                            case "5":
                                Intent vendorintent = new Intent(context, UserListActivity.class);
                                vendorintent.putExtra(userSession.getRole2(), "Vendor");
                                startActivity(vendorintent);
                                break;

                            default:
                                // Unknown codes return here, so neither a screen nor the
                                // transition below is started.
                                return;
                        }
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }
                });
            }
            else{
                // Roles other than SDealer, MDealer and Dealer get an empty list, so the whole
                // panel container is removed from the layout.
                findViewById(R.id.panelliner).setVisibility(View.GONE);
            }
        }catch (Exception e){

            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    @Override
    public void onBackPressed() {
        // Closes only this screen; the toolbar's navigation icon also routes here.
        finish();
    }


    @Override
    public void onClick(View v) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard hidden when the window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_panel);
        // context and userSession must be assigned before setupGrid runs, because the adapter and
        // getMenuItems read them.
        context = PanelActivity.this;
        userSession = new SessionStore(getApplicationContext());


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Any role not matched here falls through to the vendor title.
        if(userSession.getRole().equals("SDealer"))
        {
            toolbar.setTitle(getResources().getString(R.string.MORE_SDEALER));
        }
        else if(userSession.getRole().equals("MDealer"))
        {
            toolbar.setTitle(getResources().getString(R.string.MORE_MDEALER));
        }
        else if(userSession.getRole().equals("Dealer"))
        {
            toolbar.setTitle(getResources().getString(R.string.MORE_DEALER));
        }
        else
        {
            toolbar.setTitle(getResources().getString(R.string.MORE_VENDOR));
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        gridView = (GridView) findViewById(R.id.gridview);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Runs after gridView is found, because setupGrid sets its adapter and click listener.
        setupGrid();
    }

    /**
     * Returns entries in display order. The first constructor argument stays fixed per action
     * across roles, so when a role lacks an action that number is skipped: for example, 3 stays
     * with the dealer list even when 2 is absent.
     */
    public List<QueryOptions> getMenuItems(){

        List<QueryOptions> menuItems = new ArrayList<>();

        try {
            // Flags are compared with the exact string "true"; any other stored value, such as
            // "True" or "1", counts as off.
            if (userSession.getRole().equals("SDealer")) {
                menuItems.add(new QueryOptions(0, R.drawable.ic_adduser_new, getResources().getString(R.string.ADD_USERS), "1"));
                if (userSession.getAdd().equals("true")) {
                    // With the reverse flag set the entry reads CR_DR, otherwise CR; both carry
                    // code "2" and open the same screen.
                    if (userSession.getReverseFlag().equals("true")) {
                        menuItems.add(new QueryOptions(1, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR_DR), "2"));
                    } else {
                        menuItems.add(new QueryOptions(1, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR), "2"));
                    }
                }
                if (userSession.getAllowMDealer().equals("true")) {
                    menuItems.add(new QueryOptions(2, R.drawable.ic_userlist_new, getResources().getString(R.string.MDEALER_LIST), "3"));
                }
                if (userSession.getAllowDealer().equals("true")) {
                    menuItems.add(new QueryOptions(3, R.drawable.ic_userlist_new, getResources().getString(R.string.DEALER_LIST), "4"));
                }
                if (userSession.getAllowVendor().equals("true")) {
                    menuItems.add(new QueryOptions(4, R.drawable.ic_userlist_new, getResources().getString(R.string.VENDOR_LIST), "5"));
                }
            } else if (userSession.getRole().equals("MDealer")) {
                menuItems.add(new QueryOptions(0, R.drawable.ic_adduser_new, getResources().getString(R.string.ADD_USERS), "1"));
                if (userSession.getAdd().equals("true")) {
                    if (userSession.getReverseFlag().equals("true")) {
                        menuItems.add(new QueryOptions(1, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR_DR), "2"));
                    } else {
                        menuItems.add(new QueryOptions(1, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR), "2"));
                    }
                }
                if (userSession.getAllowDealer().equals("true")) {
                    menuItems.add(new QueryOptions(3, R.drawable.ic_userlist_new, getResources().getString(R.string.DEALER_LIST), "4"));
                }
                if (userSession.getAllowVendor().equals("true")) {
                    menuItems.add(new QueryOptions(4, R.drawable.ic_userlist_new, getResources().getString(R.string.VENDOR_LIST), "5"));
                }
            } else if (userSession.getRole().equals("Dealer")) {
                menuItems.add(new QueryOptions(0, R.drawable.ic_adduser_new, getResources().getString(R.string.ADD_USERS), "1"));
                if (userSession.getAdd().equals("true")) {
                    if (userSession.getReverseFlag().equals("true")) {
                        menuItems.add(new QueryOptions(1, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR_DR), "2"));
                    } else {
                        menuItems.add(new QueryOptions(1, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR), "2"));
                    }
                }
                if (userSession.getAllowVendor().equals("true")) {
                    menuItems.add(new QueryOptions(4, R.drawable.ic_userlist_new, getResources().getString(R.string.VENDOR_LIST), "5"));
                }
            }
        }catch (Exception e){

            // If a session read throws, the entries added so far are still returned, so the grid
            // can show a partial menu.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return menuItems;
    }
}
