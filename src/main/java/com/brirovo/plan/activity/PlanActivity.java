/*
 * Reads the operator, number, circle and service from the intent, then lets ReportListActivity run
 * the request. It uses no dates and sends the operator code and number. Its own onResult() builds
 * rows with the three plan fields, which a tap then hands back. From the drawer there is no
 * operator code, so load() sends nothing until onAction() sets one.
 */
package com.brirovo.plan.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.brirovo.R;
import com.brirovo.activity.ReportListActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.common.AppConfig;

/**
 * Tariff plans of an operator from the plan service (the URL_* paths): the mobile plans
 * (EXTRA_PLAN_TYPE SIMPLE), the special offers for a number (ROFFER) or the DTH plans
 * (EXTRA_SUB_CATEGORY DTH). Opened from a recharge screen, a tap on a plan hands its amount,
 * description and validity back to that screen (AppConfig.planListener for mobile,
 * AppConfig.PLAN_LISTENER for DTH) and closes. Opened from the drawer, it only shows plans, for
 * an operator of MPLAN_OP chosen here. Rows: {amount, validity, description}.
 */
public class PlanActivity extends ReportListActivity {

    /** The service the recharge screen waits for ("MOBILE" or "DTH"); null from the drawer. */
    public String service;
    /**
     * The fields are set from extras before super.onCreate(), because that call runs load(),
     * path() and addParams(), which read them; without the "" defaults, operatorCode.length()
     * would fail there.
     */
    public String planType, operatorCode, operatorName, number, circle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        service = extras.getString(AppConfig.EXTRA_SERVICE);
        planType = extras.getString(AppConfig.EXTRA_PLAN_TYPE, AppConfig.PLAN_TYPE_SIMPLE);
        operatorCode = extras.getString(AppConfig.EXTRA_OPERATOR_CODE, "");
        operatorName = extras.getString(AppConfig.EXTRA_OPERATOR_NAME, "");
        number = extras.getString(AppConfig.EXTRA_NUMBER, "");
        circle = extras.getString(AppConfig.planCircleExtra, "");
        super.onCreate(savedInstanceState);
        if (circle.length() == 0) {
            // The circle is only used in the subtitle, so filling it in after the first load
            // changes no request.
            circle = session.getMplanCircle();
        }
        getSupportActionBar().setSubtitle(operatorName + " " + circle);
        if (service == null) {
            // From the drawer, the operator button is the only way to start a load.
            showAction(getString(R.string.screen_choose_operator));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's position in rows is its position in the list, because showRows() binds
                // rows as it is.
                choose(rows.get(position));
            }
        });
    }

    @Override
    public String screenTitle() {
        return getString(R.string.screen_title_plans);
    }

    @Override
    public String path() {
        // DTH is chosen by the service, and ROFFER versus SIMPLE by the plan type; any plan type
        // other than ROFFER gets the simple plans.
        if (AppConfig.DTH_PLAN_TYPE.equals(service)) {
            return session.getUrlDth();
        }
        return AppConfig.PLAN_TYPE_ROFFER.equals(planType) ? session.getUrlRoffer() : session.getUrlSimple();
    }

    @Override
    public boolean usesDates() {
        return false;
    }

    @Override
    public void addParams(Map<String, String> params) {
        params.put(session.getParamCode(), operatorCode);
        params.put(session.getMobileNumber2(), number);
    }

    /** Nothing is asked before an operator is known. */
    @Override
    public void load() {
        // An empty code, as from the drawer, only stops the spinner; no request goes out and the
        // popup is not shown.
        if (operatorCode.length() == 0) {
            refreshLayout.setRefreshing(false);
            return;
        }
        super.load();
    }

    /** Lets the user pick one of the plan service's operators (MPLAN_OP). */
    @Override
    public void onAction() {
        try {
            final JSONArray operators = new JSONArray(session.getMplanOp());
            String[] names = new String[operators.length()];
            for (int i = 0; i < names.length; i++) {
                // getString() fails on an entry without "operator", which ends in the "something"
                // popup and shows no dialog.
                names[i] = operators.getJSONObject(i).getString("operator");
            }
            new AlertDialog.Builder(this).setTitle(R.string.screen_choose_operator).setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    JSONObject operator = operators.optJSONObject(which);
                    // optString() gives "" for a missing code, which the load() above then treats
                    // as no operator.
                    operatorCode = operator.optString("code");
                    operatorName = operator.optString("operator");
                    getSupportActionBar().setSubtitle(operatorName + " " + circle);
                    load();
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
            showMessage(getString(R.string.oops), getString(R.string.something));
        }
    }

    @Override
    public void onResult(String code, String message) {
        // Failures go to the base handler, which stops the spinner and shows the message.
        if (!code.equals("SUCCESS")) {
            super.onResult(code, message);
            return;
        }
        refreshLayout.setRefreshing(false);
        try {
            rows = new ArrayList<>();
            JSONArray plans = new JSONArray(message);
            for (int i = 0; i < plans.length(); i++) {
                JSONObject plan = plans.getJSONObject(i);
                Map<String, String> row = new HashMap<>();
                // A plan lacking amount, validity or description fails the whole list, and the raw
                // answer is shown instead.
                row.put("amount", plan.getString("amount"));
                row.put("validity", plan.getString("validity"));
                row.put("description", plan.getString("description"));
                // The heading is CURRENCY_SYMBOL, then the amount, two spaces, then the validity:
                // amount 199 and validity "28 days" read as the symbol, "199  28 days".
                row.put("title", AppConfig.CURRENCY_SYMBOL + plan.getString("amount") + "  " + plan.getString("validity"));
                row.put("details", plan.getString("description"));
                rows.add(row);
            }
            showRows();
        } catch (Exception e) {
            e.printStackTrace();
            showMessage(getString(R.string.oops), message);
        }
    }

    /** Hands the plan to the recharge screen that opened this one. */
    public final void choose(Map<String, String> plan) {
        // With no matching listener set, or from the drawer where service is null, a tap does
        // nothing and the screen stays open.
        if (AppConfig.DTH_PLAN_TYPE.equals(service) && AppConfig.PLAN_LISTENER != null) {
            AppConfig.PLAN_LISTENER.onPlanSelected(plan.get("amount"), plan.get("description"), plan.get("validity"));
            finish();
        } else if (AppConfig.PLAN_SERVICE.equals(service) && AppConfig.planListener != null) {
            AppConfig.planListener.onPlanSelected(plan.get("amount"), plan.get("description"), plan.get("validity"));
            finish();
        }
    }
}
