// Stand-in for the Mbridge SDK's database helper j (not served): one shared helper; the records live in memory (see m).
package com.mbridge.msdk.foundation.db;

import android.content.Context;

public class j {
    private static final j INSTANCE = new j();

    public static j a(Context context) {
        return INSTANCE;
    }
}
