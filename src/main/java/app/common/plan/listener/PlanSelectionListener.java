/*
 * One callback carrying three strings from the plan list back to the recharge screen.
 */
package app.common.plan.listener;

/**
 * Tells the prepaid recharge screen which plan the user picked in the plan list (amount and two
 * lines of plan text).
 */
public interface PlanSelectionListener {
    void onPlanSelected(String amount, String details, String validity);
}
