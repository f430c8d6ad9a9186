// Stand-in for the Android-OAID library's DeviceIdentifier (not served): keeps the registration; this device has no OAID, so getOAID gives "".
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;

public class DeviceIdentifier {
    private static boolean sRegistered;

    public static void register(Application application) {
        sRegistered = true;
    }

    public static String getOAID(Context context) {
        return "";
    }
}
