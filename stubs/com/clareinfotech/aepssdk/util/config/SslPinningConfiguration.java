// Stand-in for the AEPS SDK (com.clareinfotech.aepssdk), which is not served by Maven Central: its SslPinningConfiguration.
package com.clareinfotech.aepssdk.util.config;

import java.util.List;

/** Whether the SDK pins the TLS keys of its server, and which host and keys. */
public class SslPinningConfiguration {
    private final boolean enabled;
    private final String host;
    private final List<String> publicKeys;

    public SslPinningConfiguration(boolean enabled, String host, List<String> publicKeys) {
        this.enabled = enabled;
        this.host = host;
        this.publicKeys = publicKeys;
    }
}
