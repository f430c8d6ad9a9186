/*
 * Runnable that records a campaign by id through the object returned by m.a, then passes
 * operateViews, the campaign's unit id and the campaign to a.access$5600. When dao.b reports no
 * record for the id, a new i is filled from the id, getFca, getFcb, fixed values and the current
 * time; otherwise only the id goes to dao.a. The hand-off also runs when dao is null, and any
 * Throwable is logged under the tag OperateViews.
 */
package com.mbridge.msdk.video.bt.a;

import com.mbridge.msdk.foundation.db.j;
import com.mbridge.msdk.foundation.db.m;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.i;
import com.mbridge.msdk.foundation.tools.ag;

final class SaveCampaignTask implements Runnable {
    private final a operateViews;
    private final CampaignEx campaign;

    SaveCampaignTask(a operateViews, CampaignEx campaignEx) {
        this.operateViews = operateViews;
        this.campaign = campaignEx;
    }

    @Override
    public final void run() {
        try {
            m dao = m.a(j.a(com.mbridge.msdk.foundation.controller.c.p().c()));
            if (dao != null) {
                if (!dao.b(campaign.getId())) {
                    // First time this campaign is seen: store a new record
                    i record = new i();
                    record.a(campaign.getId());
                    record.b(campaign.getFca());
                    record.c(campaign.getFcb());
                    record.a(0);
                    record.d(1);
                    record.a(System.currentTimeMillis());
                    dao.a(record);
                } else {
                    dao.a(campaign.getId());
                }
            }
            a.access$5600(operateViews, campaign.getCampaignUnitId(), campaign);
        } catch (Throwable e) {
            ag.b("OperateViews", e.getMessage(), e);
        }
    }
}
