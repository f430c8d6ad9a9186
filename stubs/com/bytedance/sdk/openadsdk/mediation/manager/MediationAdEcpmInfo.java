// Stand-in for the Pangle/CSJ ad SDK's MediationAdEcpmInfo (not served): slot id, bidding type and eCPM of a shown ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    private final String slotId;
    private final int reqBiddingType;
    private final String ecpm;

    public MediationAdEcpmInfo(String slotId, int reqBiddingType, String ecpm) {
        this.slotId = slotId;
        this.reqBiddingType = reqBiddingType;
        this.ecpm = ecpm;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getReqBiddingType() {
        return reqBiddingType;
    }

    public String getEcpm() {
        return ecpm;
    }
}
