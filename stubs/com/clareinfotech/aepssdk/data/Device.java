// Stand-in for the AEPS SDK (com.clareinfotech.aepssdk), which is not served by Maven Central: its Device.
package com.clareinfotech.aepssdk.data;

/** A fingerprint device model supported for AEPS, as the SDK's server lists it. */
public class Device {
    private String device_name;

    public String getDevice_name() {
        return device_name;
    }
}
