/*
 * Lists operators in a searchable RecyclerView and, on a tap, opens SelectStatesActivity with the
 * plan type and the tapped item's status and reference as operator name and id. onCreate calls
 * loadItems, which builds the list and calls setupRecyclerView only when the list has entries;
 * otherwise it shows a short error toast. setupRecyclerView wires the adapter, the tap handler and
 * a search box whose lowercased text goes to the adapter's filter after every edit.
 */
package com.brirovo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.payapp.adapter.OperatorAdapter;
import app.common.AppConfig;
import com.payapp.listener.RecyclerTouchListener;
import app.billing.NotificationRecord;
import app.prefs.SessionStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings({"unused", "ConstantConditions"})
public class SelectOpActivity extends AppCompatActivity {

    public Context context;
    public List<NotificationRecord> items;
    public RecyclerView recyclerView;
    public OperatorAdapter adapter;
    public Toolbar toolbar;
    // Used as the Crashlytics log message when setup or loading fails.
    public static final String TAG = SelectOpActivity.class.getSimpleName();

    public ProgressDialog progressDialog;
    public EditText searchInput;
    // Sent to SelectStatesActivity as EXTRA_PLAN_TYPE; nothing in this class changes it from
    // MOBILE.
    public String planType = "MOBILE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, so the search box does not bring up the keyboard when the
        // screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_plan_op);
        context = this;
        SessionStore session = new SessionStore(getApplicationContext());
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        final SessionStore sessionStore = new SessionStore(getApplicationContext());
        toolbar.setTitle(AppConfig.TITLE_OPERATORS);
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
        // loadItems runs before searchInput is looked up on the next line. That is why
        // setupRecyclerView looks up the search box itself before attaching its watcher.
        loadItems();
        searchInput = (EditText) findViewById(R.id.user_name);
    }

    /**
     * Setup recycler view list
     */
    public void setupRecyclerView() {
        try {
            recyclerView = (RecyclerView) findViewById(R.id.activity_listview);
            adapter = new OperatorAdapter(SelectOpActivity.this, items);
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, this.recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // position indexes items, the list the adapter was built from; the status is
                    // sent as the operator name and the reference as the operator id.
                    final String opName = items.get(position).getStatus();
                    final String opId = items.get(position).getReference();
                    Intent planIntent = new Intent(SelectOpActivity.this.context, SelectStatesActivity.class);
                    planIntent.putExtra(AppConfig.EXTRA_PLAN_TYPE, planType);
                    planIntent.putExtra(AppConfig.EXTRA_VALUE, opName);
                    planIntent.putExtra(AppConfig.EXTRA_REFERENCE, opId);
                    ((Activity) SelectOpActivity.this.context).startActivity(planIntent);
                    ((Activity) SelectOpActivity.this.context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    // Hides the keyboard after starting the next screen, using the search box's
                    // window token, and keeps the window mode at ALWAYS_HIDDEN.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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
                    // OperatorAdapter.filter on each edit.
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
            // setupRecyclerView runs only when the newly built list holds at least one entry;
            // otherwise a short generic error toast is shown and no adapter or search watcher is
            // set up.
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
