package com.google.android.gms.ads;

import java.util.List;

/**
 * Stand-in for the Google Mobile Ads RequestConfiguration.
 */
public final class RequestConfiguration {
    public static final class Builder {
        /** Sets the test device ids. */
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            // The ids are ignored here; the real builder keeps them in the built configuration.
            return this;
        }

        /** Builds the configuration. */
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
