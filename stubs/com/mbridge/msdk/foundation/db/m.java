// Stand-in for the Mbridge SDK's campaign record store m (not served): in memory; b(id) looks a campaign up, a(record) inserts it, a(id) counts one more sighting.
package com.mbridge.msdk.foundation.db;

import com.mbridge.msdk.foundation.entity.i;

import java.util.HashMap;
import java.util.Map;

public class m {
    private static final m INSTANCE = new m();

    private final Map<String, i> records = new HashMap<>();

    public static m a(j helper) {
        return INSTANCE;
    }

    public synchronized boolean b(String campaignId) {
        return records.containsKey(campaignId);
    }

    public synchronized void a(i record) {
        records.put(record.getCampaignId(), record);
    }

    public synchronized void a(String campaignId) {
        i record = records.get(campaignId);
        record.d(record.getShowCount() + 1);
        record.a(System.currentTimeMillis());
    }
}
