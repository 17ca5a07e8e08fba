/*
 * Shows the states in FieldRegistry.STATE_LIST in a searchable RecyclerView, reached from
 * SelectOpActivity with a plan type, operator name and operator id in its extras. onCreate reads
 * those extras, sets up the toolbar with a back action, then calls loadItems. loadItems calls
 * setupRecyclerView only when its own items list has entries and otherwise shows a short error
 * toast. The adapter is built from STATE_LIST rather than items, and the search box passes its
 * lowercased text to StateAdapter.filter after each edit.
 */
package com.brirovo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovo.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.payapp.adapter.StateAdapter;
import app.common.AppConfig;
import com.payapp.listener.RecyclerTouchListener;
import app.billing.HeaderPair;
import app.prefs.SessionStore;
import app.core.data.FieldRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings({"unused", "ConstantConditions"})
public class SelectStatesActivity extends AppCompatActivity {

    public Context context;
    public List<HeaderPair> items;
    public RecyclerView recyclerView;
    public StateAdapter adapter;
    public Toolbar toolbar;
    // Used as the Crashlytics log message when setup or loading fails.
    public static final String TAG = SelectStatesActivity.class.getSimpleName();

    public ProgressDialog progressDialog;
    public EditText searchInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, so the search box does not bring up the keyboard when the
        // screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_states);
        context = this;
        SessionStore session = new SessionStore(getApplicationContext());
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        final SessionStore sessionStore = new SessionStore(getApplicationContext());
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // The three keys match those SelectOpActivity puts. A value that is not a String
                // would throw ClassCastException here, and the catch below only prints it.
                String planType = (String) bundle.get(AppConfig.EXTRA_PLAN_TYPE);
                String operatorName = (String) bundle.get(AppConfig.EXTRA_VALUE);
                String operatorId = (String) bundle.get(AppConfig.EXTRA_REFERENCE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar.setTitle(AppConfig.TITLE_STATES);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Same order as SelectOpActivity: loadItems may run setupRecyclerView, which looks up
        // searchInput itself because the lookup on the next line has not run yet.
        loadItems();
        searchInput = (EditText) findViewById(R.id.user_name);
    }

    /**
     * Setup recycler view list
     */
    public void setupRecyclerView() {
        try {
            recyclerView = (RecyclerView) findViewById(R.id.activity_listview);
            // Backed by the shared FieldRegistry.STATE_LIST, not by items, so tap positions below
            // index into that list.
            adapter = new StateAdapter(SelectStatesActivity.this, FieldRegistry.STATE_LIST);
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, this.recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Reads the title and subtitle of the tapped state from STATE_LIST by its
                    // position.
                    FieldRegistry.STATE_LIST.get(position).getTitle();
                    FieldRegistry.STATE_LIST.get(position).getSubtitle();
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));
            searchInput = (EditText) findViewById(R.id.user_name);
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Text is lowercased with the default locale before it is handed to
                    // StateAdapter.filter on each edit.
                    adapter.filter(searchInput.getText().toString().toLowerCase(Locale.getDefault()));
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Populate items
     */
    public final void loadItems() {
        try {
            items = new ArrayList<>();
            // setupRecyclerView runs only when the newly built items list has at least one entry;
            // otherwise a short generic error toast is shown and the state list is never attached.
            if (items.size() > 0 && items != null) {
                setupRecyclerView();
            } else {
                Toast.makeText(context, getResources().getString(R.string.something), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
