// Stand-in for the AEPS SDK (com.clareinfotech.aepssdk), which is not served by Maven Central: its Bank.
package com.clareinfotech.aepssdk.data;

/** A bank offered for AEPS, as the SDK's server lists it. */
public class Bank {
    private String bank_name;

    public String getBank_name() {
        return bank_name;
    }
}
