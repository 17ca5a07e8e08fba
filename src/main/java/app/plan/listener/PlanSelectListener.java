/*
 * All three values arrive as strings, with the validity in the parameter named date.
 */
package app.plan.listener;

/**
 * Tells the DTH recharge screen which plan the user picked in the plan list (amount, details,
 * validity).
 */
public interface PlanSelectListener {
    void onPlanSelected(String amount, String details, String date);
}
