/*
 * A mutable holder filled one field at a time through setters. Nothing checks the values, and a
 * field that is never set stays null.
 */
package app.plan.model;

/**
 * One entry of the stored DTH plan-operator list (mplan "operator", "code", "custinfo", "plan"):
 * which operator a code stands for and the plan and customer-info codes used for it.
 */
public class DthOperator {
    private String operator;
    private String code;
    private String custInfo;
    private String plan;

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * Returns the stored code unchanged; no trimming or case folding happens here.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCustInfo() {
        return custInfo;
    }

    public void setCustInfo(String custInfo) {
        this.custInfo = custInfo;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }
}
