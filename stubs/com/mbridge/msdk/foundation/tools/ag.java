// Stand-in for the Mbridge SDK's log helper ag (not served): b logs an error.
package com.mbridge.msdk.foundation.tools;

import android.util.Log;

public class ag {
    public static void b(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
