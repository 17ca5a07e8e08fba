/*
 * Shows a grid of the money-transfer services enabled for the session and opens the chosen
 * service's screen. getServices builds the list fresh on each call from two session flags.
 * setupServiceGrid binds that list to the grid, or hides the panel when the list is empty. The
 * click handler calls getServices again and maps the tapped entry's page number to an activity, so
 * a position matches the displayed tile only while the session flags stay unchanged between
 * binding and tapping.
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
import com.brirovo.clare.clareactivity.ClareMoneyActivity;
import com.brirovo.telnobex.activity.MoneyIPayActivity;

import app.adapter.ReportMenuAdapter;
import app.prefs.SessionStore;
import com.app.ipay.registry.BankRegistry;
import app.billing.QueryOptions;
import app.core.data.FieldRegistry;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

public class TransferDMRActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = TransferDMRActivity.class.getSimpleName();
    public Context context;
    public Toolbar toolbar;
    public GridView gridView;
    public ReportMenuAdapter adapter;
    public SessionStore session;

    static {
        // The static block runs once when the class loads, before any instance exists, so vector
        // drawables referenced from resources render through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_transfer_dmr);
        context = TransferDMRActivity.this;
        session = new SessionStore(context);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(context.getResources().getString(R.string.MONEY_TRANSFER_HOME));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransferDMRActivity.this.onBackPressed();
            }
        });
        gridView = (GridView) findViewById(R.id.gridview);
        RecyclerView typeList = (RecyclerView) findViewById(R.id.recycler_view);

        setupServiceGrid();
    }

    public final void setupServiceGrid() {

        try {

            // With no enabled services, the panelliner view is hidden instead of showing an empty
            // grid.
            if (getServices().size() > 0) {
                adapter = new ReportMenuAdapter(context, getServices(), "");
                gridView.setAdapter(adapter);

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The list is rebuilt and the entry at the tapped position is read. Page 3
                        // opens ClareMoneyActivity, page 4 opens MoneyIPayActivity, and any other
                        // value does nothing. For example, with only the iPay flag on, position 0
                        // carries page 4.
                        long displayedPage = getServices().get(position).getPage();

                        Intent intent;

                        if (displayedPage == 3) {
                            intent = new Intent(context, ClareMoneyActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (displayedPage == 4) {
                            intent = new Intent(context, MoneyIPayActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }

                    }
                });
            } else findViewById(R.id.panelliner).setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public List<QueryOptions> getServices() {
        List<QueryOptions> serviceList = new ArrayList<>();

        try {
            // A flag must equal the exact, case-sensitive string "true". A null flag throws here,
            // and any entries added before the throw are still returned after logging.
            if (session.getImpsTwo().equals("true"))
                serviceList.add(new QueryOptions(3, R.drawable.ic_money_one, session.getClareName(), FieldRegistry.clareService.getValue(), "3"));

            if (session.getIpayStatus().equals("true"))
                serviceList.add(new QueryOptions(4, R.drawable.ic_money_four, session.getTelnoBexName(), BankRegistry.ipayService.getValue(), "4"));

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return serviceList;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
