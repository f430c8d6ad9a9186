// Stand-in for the Mbridge SDK's OperateViews a (not served): keeps the last campaign handed over for each unit id.
package com.mbridge.msdk.video.bt.a;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.HashMap;
import java.util.Map;

public class a {
    private final Map<String, CampaignEx> campaigns = new HashMap<>();

    static void access$5600(a operateViews, String unitId, CampaignEx campaign) {
        synchronized (operateViews.campaigns) {
            operateViews.campaigns.put(unitId, campaign);
        }
    }
}
