// Stand-in for the Mbridge SDK's CampaignEx (not served): the campaign fields SaveCampaignTask reads.
package com.mbridge.msdk.foundation.entity;

/**
 * No setters here, so the getters always give null or 0.
 */
public class CampaignEx {
    private String id;
    private int fca;
    private int fcb;
    private String campaignUnitId;

    public String getId() {
        return id;
    }

    public int getFca() {
        return fca;
    }

    public int getFcb() {
        return fcb;
    }

    public String getCampaignUnitId() {
        return campaignUnitId;
    }
}
