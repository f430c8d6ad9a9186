// Stand-in for the Pangle/CSJ ad SDK's MediationPrivacyConfig (not served): the app's answers on personalised and programmatic ads.
package com.bytedance.sdk.openadsdk.mediation.init;

public interface MediationPrivacyConfig {
    boolean isLimitPersonalAds();

    boolean isProgrammaticRecommend();
}
