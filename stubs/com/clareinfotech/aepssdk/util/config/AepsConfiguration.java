// Stand-in for the AEPS SDK (com.clareinfotech.aepssdk), which is not served by Maven Central: its AepsConfiguration.
package com.clareinfotech.aepssdk.util.config;

import com.clareinfotech.aepssdk.data.RetailerDetail;

/** The settings an AEPS flow starts with; made with {@link Builder}. */
public class AepsConfiguration {
    private final boolean rootCheck;
    private final boolean testDeviceCheck;
    private final boolean versionCheck;
    private final SslPinningConfiguration sslPinning;
    private final RetailerDetail retailerDetail;

    private AepsConfiguration(Builder builder) {
        this.rootCheck = builder.rootCheck;
        this.testDeviceCheck = builder.testDeviceCheck;
        this.versionCheck = builder.versionCheck;
        this.sslPinning = builder.sslPinning;
        this.retailerDetail = builder.retailerDetail;
    }

    public static class Builder {
        private boolean rootCheck;
        private boolean testDeviceCheck;
        private boolean versionCheck;
        private SslPinningConfiguration sslPinning;
        private RetailerDetail retailerDetail;

        public Builder doRootCheck(boolean rootCheck) {
            this.rootCheck = rootCheck;
            return this;
        }

        public Builder doTestDeviceCheck(boolean testDeviceCheck) {
            this.testDeviceCheck = testDeviceCheck;
            return this;
        }

        public Builder doVersionCheck(boolean versionCheck) {
            this.versionCheck = versionCheck;
            return this;
        }

        public Builder sslPinning(SslPinningConfiguration sslPinning) {
            this.sslPinning = sslPinning;
            return this;
        }

        public Builder retailerDetail(RetailerDetail retailerDetail) {
            this.retailerDetail = retailerDetail;
            return this;
        }

        public AepsConfiguration build() {
            return new AepsConfiguration(this);
        }
    }
}
