// Stand-in for the Kuaishou ad SDK's SdkConfig (not served): app id, privacy controller and debug switch, kept as given.
package com.kwad.sdk.api;

public class SdkConfig {
    private String appId;
    private KsCustomController customController;
    private boolean debug;

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder customController(KsCustomController customController) {
            config.customController = customController;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
