// Stand-in for com.google.firebase.iid.InstanceIdResult (Firebase Instance ID).
package com.google.firebase.iid;

/** This app install's instance id and its push token. */
public interface InstanceIdResult {
    String getId();

    String getToken();
}
