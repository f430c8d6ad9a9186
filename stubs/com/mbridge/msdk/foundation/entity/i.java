// Stand-in for the Mbridge SDK's campaign record i (not served): campaign id, frequency caps fca/fcb, a flag, the times seen and the last time.
package com.mbridge.msdk.foundation.entity;

public class i {
    private String campaignId;
    private int fca;
    private int fcb;
    private int flag;
    private int showCount;
    private long time;

    public void a(String campaignId) {
        this.campaignId = campaignId;
    }

    public void b(int fca) {
        this.fca = fca;
    }

    public void c(int fcb) {
        this.fcb = fcb;
    }

    public void a(int flag) {
        this.flag = flag;
    }

    public void d(int showCount) {
        this.showCount = showCount;
    }

    public void a(long time) {
        this.time = time;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public int getShowCount() {
        return showCount;
    }
}
