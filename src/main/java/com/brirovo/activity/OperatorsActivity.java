/*
 * Shows a grid of active operators for one service category and opens the next screen for
 * whichever operator is tapped. onCreate reads title and category from the launching intent and
 * calls loadOperators, which fills the operators field from the shared FieldRegistry.entries list.
 * That list goes to an OperatorAdapter, and the read helpers later index into the same list by
 * grid position, so it must be built before the adapter and the click listener use it. A tap packs
 * category, name, code and id into an intent whose target screen depends on the category. Once
 * setup is done, a low-balance Snackbar may be shown.
 */
package com.brirovo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.brirovo.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.adapter.OperatorAdapter;
import app.billing.Reference;
import app.common.AppConfig;
import app.core.data.FieldRegistry;
import app.prefs.SessionStore;

import java.util.ArrayList;
import java.util.List;

public class OperatorsActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = OperatorsActivity.class.getSimpleName();
    public SessionStore balanceManager;
    public Context context;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public GridView gridView;
    public OperatorAdapter adapter;
    /**
     * title and category are defaults that intent extras replace. type stays fixed at "Prepaid"
     * and is passed to the adapter. statusFlag is compared as text, so only entries whose status
     * is exactly "true" are kept. The selected fields hold the last tapped operator and are
     * overwritten on every tap.
     */
    public String title = "Operator", category = "Recharge", type = "Prepaid", selectedName = "", selectedCode = "", selectedId = "", statusFlag = "true";
    /**
     * Null until onCreate runs loadOperators. After that it is the list both the adapter and the
     * read helpers work on.
     */
    public List<Reference> operators;

    static {
        // Runs once when the class loads, before any instance exists, so AppCompat can inflate
        // vector drawables referenced from resources on every screen built afterwards.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Closes the activity directly instead of calling the superclass method. The toolbar
     * navigation icon routes here too, so both ways back behave the same.
     */
    public void onBackPressed() {
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard hidden when this window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_operators);
        // context is this activity itself, which is why the (Activity) casts in the click listener
        // hold.
        context = OperatorsActivity.this;

        // balanceManager supplies the balance string checked at the end of onCreate.
        balanceManager = new SessionStore(getApplicationContext());
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        toolbar = findViewById(R.id.toolbar);
        // The default "Recharge" is shown only until the title from the extras replaces it a few
        // lines below.
        toolbar.setTitle(category);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable((R.drawable.abc_ic_ab_back_mtrl_am_alpha)));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        gridView = findViewById(R.id.gridview);
        try {
            Bundle bundle = getIntent().getExtras();

            // With extras present, each value replaces its default. A missing key yields null, and
            // a null category matches no registry entry, so the grid ends up empty.
            if (bundle != null) {
                title = (String) bundle.get(AppConfig.TITLE);
                category = (String) bundle.get(AppConfig.CATEGORY);

            }
            toolbar.setTitle(title);


            // Must run before the adapter is built, because it assigns the operators field that
            // the adapter and read helpers use. The returned list is the same object, so ignoring
            // it here loses nothing.
            loadOperators(category);
            adapter = new OperatorAdapter(context, operators, type);
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                    // All three reads use the same position. If the position is out of range, each
                    // read returns "" instead of throwing, so the intent then carries empty
                    // strings.
                    selectedName = readName(position);
                    selectedCode = readCode(position);
                    // readId returns refType, which loadOperators copied from the entry's
                    // getType(), so the ID extra carries that type value and not the entry's
                    // getId().
                    selectedId = readId(position);
                    // The category picks the target screen. PREPAID, DTH and DTH_CONNECTION open
                    // dedicated screens with no TITLE extra. The other listed categories all open
                    // DyanmicActivity with a category-specific title, so one screen serves several
                    // bill types. A category matching no branch makes the tap do nothing. equals
                    // is called on category, so it must be non-null when a tap arrives.
                    if (category.equals(AppConfig.PREPAID)) {

                        Intent intent = new Intent(context, PrepaidActivity.class);
                        intent.putExtra(AppConfig.CATEGORY, category);
                        intent.putExtra(AppConfig.NAME, selectedName);
                        intent.putExtra(AppConfig.CODE, selectedCode);
                        intent.putExtra(AppConfig.ID, selectedId);

                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    } else if (category.equals(AppConfig.DTH)) {

                        Intent intent = new Intent(context, DthActivity.class);
                        intent.putExtra(AppConfig.CATEGORY, category);
                        intent.putExtra(AppConfig.NAME, selectedName);
                        intent.putExtra(AppConfig.CODE, selectedCode);
                        intent.putExtra(AppConfig.ID, selectedId);

                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    } else if (category.equals(AppConfig.DATACARD)) {

                        // DyanmicActivity is the only target given a TITLE extra, resolved from
                        // string resources at the moment of the tap.
                        Intent intent = new Intent(context, DyanmicActivity.class);
                        intent.putExtra(AppConfig.CATEGORY, category);
                        intent.putExtra(AppConfig.NAME, selectedName);
                        intent.putExtra(AppConfig.CODE, selectedCode);
                        intent.putExtra(AppConfig.ID, selectedId);
                        intent.putExtra(AppConfig.TITLE, context.getResources().getString(R.string.TITLE_DATACARD_HOME));

                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (category.equals(AppConfig.BROADBAND)) {

                        Intent intent = new Intent(context, DyanmicActivity.class);
                        intent.putExtra(AppConfig.CATEGORY, category);
                        intent.putExtra(AppConfig.NAME, selectedName);
                        intent.putExtra(AppConfig.CODE, selectedCode);
                        intent.putExtra(AppConfig.ID, selectedId);
                        intent.putExtra(AppConfig.TITLE, context.getResources().getString(R.string.TITLE_BROADBAND_HOME));

                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (category.equals(AppConfig.POSTPAID)) {

                        Intent intent = new Intent(context, DyanmicActivity.class);
                        intent.putExtra(AppConfig.CATEGORY, category);
                        intent.putExtra(AppConfig.NAME, selectedName);
                        intent.putExtra(AppConfig.CODE, selectedCode);
                        intent.putExtra(AppConfig.ID, selectedId);
                        intent.putExtra(AppConfig.TITLE, context.getResources().getString(R.string.TITLE_POSTPAID_HOME));

                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (category.equals(AppConfig.LANDLINE)) {

                        Intent intent = new Intent(context, DyanmicActivity.class);
                        intent.putExtra(AppConfig.CATEGORY, category);
                        intent.putExtra(AppConfig.NAME, selectedName);
                        intent.putExtra(AppConfig.CODE, selectedCode);
                        intent.putExtra(AppConfig.ID, selectedId);
                        intent.putExtra(AppConfig.TITLE, context.getResources().getString(R.string.TITLE_LANDLINE_HOME));

                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (category.equals(AppConfig.ELECTRICITY)) {

                        Intent intent = new Intent(context, DyanmicActivity.class);
                        intent.putExtra(AppConfig.CATEGORY, category);
                        intent.putExtra(AppConfig.NAME, selectedName);
                        intent.putExtra(AppConfig.CODE, selectedCode);
                        intent.putExtra(AppConfig.ID, selectedId);
                        intent.putExtra(AppConfig.TITLE, context.getResources().getString(R.string.TITLE_ELECTRICITY_HOME));

                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (category.equals(AppConfig.GAS)) {

                        Intent intent = new Intent(context, DyanmicActivity.class);
                        intent.putExtra(AppConfig.CATEGORY, category);
                        intent.putExtra(AppConfig.NAME, selectedName);
                        intent.putExtra(AppConfig.CODE, selectedCode);
                        intent.putExtra(AppConfig.ID, selectedId);
                        intent.putExtra(AppConfig.TITLE, context.getResources().getString(R.string.TITLE_GAS_HOME));

                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (category.equals(AppConfig.WATER)) {

                        Intent intent = new Intent(context, DyanmicActivity.class);
                        intent.putExtra(AppConfig.CATEGORY, category);
                        intent.putExtra(AppConfig.NAME, selectedName);
                        intent.putExtra(AppConfig.CODE, selectedCode);
                        intent.putExtra(AppConfig.ID, selectedId);
                        intent.putExtra(AppConfig.TITLE, context.getResources().getString(R.string.TITLE_WATER_HOME));

                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (category.equals(AppConfig.INSURANCE)) {

                        Intent intent = new Intent(context, DyanmicActivity.class);
                        intent.putExtra(AppConfig.CATEGORY, category);
                        intent.putExtra(AppConfig.NAME, selectedName);
                        intent.putExtra(AppConfig.CODE, selectedCode);
                        intent.putExtra(AppConfig.ID, selectedId);
                        intent.putExtra(AppConfig.TITLE, context.getResources().getString(R.string.TITLE_INSURANCE_HOME));

                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (category.equals(AppConfig.DTH_CONNECTION)) {

                        // DTH_CONNECTION is a separate constant from DTH and gets its own screen.
                        // Because the chain stops at the first match, branch order matters only if
                        // two constants share a value.
                        Intent intent = new Intent(context, DTHCActivity.class);
                        intent.putExtra(AppConfig.CATEGORY, category);
                        intent.putExtra(AppConfig.NAME, selectedName);
                        intent.putExtra(AppConfig.CODE, selectedCode);
                        intent.putExtra(AppConfig.ID, selectedId);

                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (category.equals(AppConfig.FASTAG)) {

                        Intent intent = new Intent(context, DyanmicActivity.class);
                        intent.putExtra(AppConfig.CATEGORY, category);
                        intent.putExtra(AppConfig.NAME, selectedName);
                        intent.putExtra(AppConfig.CODE, selectedCode);
                        intent.putExtra(AppConfig.ID, selectedId);
                        intent.putExtra(AppConfig.TITLE, context.getResources().getString(R.string.TITLE_FASTAG_HOME));

                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                }
            });

            // warn when the stock balance is below the threshold
            if (Double.parseDouble(balanceManager.getBalance()) < Double.parseDouble("300.0")) {

                // The balance string is parsed and compared with 300.0 using a strict less-than.
                // For example, "250.5" shows the bar and "300" does not. A null or non-numeric
                // balance throws into the catch below and skips the bar, but the grid and listener
                // are already in place by then. LENGTH_INDEFINITE keeps the bar visible until it
                // is dismissed or replaced.
                Snackbar snackbar = Snackbar
                        .make(coordinatorLayout, getString(R.string.stock_bal), Snackbar.LENGTH_INDEFINITE);

                // Colors the Snackbar's root view. parseColor accepts the #RRGGBB form used here.
                snackbar.getView().setBackgroundColor(Color.parseColor("#F8BB86"));

                snackbar.show();
            }

        } catch
        (Exception e) {
            // Catches anything thrown during setup, and steps that ran before the failure stay in
            // effect. For instance, a bad balance string leaves a working grid. TAG is logged as a
            // breadcrumb and the exception is recorded as non-fatal.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void onClick(View view) {
    }

    // keeps only the active operators of the given category
    public final List<Reference> loadOperators(String category) {
        // Each call makes a new list and assigns it to the field before the loop. If an entry
        // throws midway, the operators added before the failure remain in the field and are
        // returned.
        operators = new ArrayList<Reference>();
        try {
            // A null or empty registry yields an empty list and no exception.
            if (FieldRegistry.entries != null && FieldRegistry.entries.size() > 0) {
                for (int i = 0; i < FieldRegistry.entries.size(); i++) {

                    // An entry is kept only if its region equals category and its status equals
                    // statusFlag exactly. For example, with category "DTH", an entry with region
                    // "DTH" and status "true" is kept, while status "false" or "TRUE" is skipped.
                    // A null region or status throws and ends the loop through the catch, leaving
                    // the list partly filled.
                    if (FieldRegistry.entries.get(i).getRegion().equals(category) && FieldRegistry.entries.get(i).getStatus().equals(statusFlag)) {
                        Reference item = new Reference();
                        // The read helpers here use only refName, refCode and refType. The entry's
                        // id, status and category travel in the extra, data and other slots.
                        item.setRefCode((FieldRegistry.entries.get(i).getCode()));
                        item.setRefName(FieldRegistry.entries.get(i).getName());
                        item.setRefType(FieldRegistry.entries.get(i).getType());
                        item.acceptRefExtra(FieldRegistry.entries.get(i).getId());
                        item.acceptRefData(FieldRegistry.entries.get(i).getStatus());
                        item.acceptRefOther(FieldRegistry.entries.get(i).getCategory());
                        operators.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return operators;
    }

    /**
     * Returns the name of the operator at the given grid position.
     */
    public final String readName(int position) {
        // The size check guards against an empty or null list but not against range. A position
        // past the end throws IndexOutOfBoundsException, which is logged and turned into "". With
        // three operators, position 3 gives "".
        try {
            if (operators != null && operators.size() > 0) {
                return operators.get(position).getRefName();
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
    }

    /**
     * Returns the code of the operator at the given position, with the same empty-string
     * fallbacks as the other read helpers.
     */
    public final String readCode(int position) {
        // Works like readName but returns refCode, the value copied from the entry's getCode(). An
        // out-of-range position also yields "" after logging.
        try {
            if (operators != null && operators.size() > 0) {
                return operators.get(position).getRefCode();
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
    }

    /**
     * Returns the icon address of the operator at the given position, with the same empty-string
     * fallbacks.
     */
    public final String readId(int position) {
        // Returns refType, filled from the entry's getType(). The click listener sends this value
        // as the ID extra. An empty list or out-of-range position yields "".
        try {
            if (operators != null && operators.size() > 0) {
                return operators.get(position).getRefType();
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
    }
}
