// Stand-in for the AEPS SDK (com.clareinfotech.aepssdk), which is not served by Maven Central: its RetailerDetail.
package com.clareinfotech.aepssdk.data;

/** The retailer the AEPS flow runs for, known by its API token. */
public class RetailerDetail {
    private final String apiToken;

    public RetailerDetail(String apiToken) {
        this.apiToken = apiToken;
    }
}
