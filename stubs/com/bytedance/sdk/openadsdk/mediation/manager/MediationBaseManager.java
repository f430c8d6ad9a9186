// Stand-in for the Pangle/CSJ ad SDK's MediationBaseManager (not served): gives the shown placeholder ad's eCPM info; nothing to release.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    private final String codeId;

    public MediationBaseManager(String codeId) {
        this.codeId = codeId;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        // Fixed figures here; the SDK gives the shown ad's figures.
        return new MediationAdEcpmInfo(codeId, 1, "0");
    }

    public void destroy() {
    }
}
