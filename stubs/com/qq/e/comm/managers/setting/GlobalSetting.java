// Stand-in for the GDT (Tencent ads) SDK's GlobalSetting (not served): keeps the privacy switches it is given, does nothing else.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    private static boolean sEnableCollectAppInstallStatus = true;
    private static Map<String, Boolean> sAgreeReadPrivacyInfo;
    private static Map<String, Boolean> sConvOptimizeInfo;

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        sEnableCollectAppInstallStatus = enable;
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> privacyInfo) {
        sAgreeReadPrivacyInfo = privacyInfo;
    }

    public static void setConvOptimizeInfo(Map<String, Boolean> convOptimizeInfo) {
        sConvOptimizeInfo = convOptimizeInfo;
    }
}
