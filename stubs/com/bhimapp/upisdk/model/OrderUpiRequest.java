// Stand-in for the UPI SDK (com.bhimapp.upisdk), which is not served by Maven Central: its OrderUpiRequest.
package com.bhimapp.upisdk.model;

/** What a UPI order is created from: amount, payment type and the caller's API details. */
public class OrderUpiRequest {
    private String format;
    private String amt;
    private String apiToken;
    private String type;
    private String domainName;

    public void setFormat(String format) {
        this.format = format;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getFormat() {
        return format;
    }

    public String getAmt() {
        return amt;
    }

    public String getApiToken() {
        return apiToken;
    }

    public String getType() {
        return type;
    }

    public String getDomainName() {
        return domainName;
    }
}
