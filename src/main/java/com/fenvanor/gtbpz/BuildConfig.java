package com.fenvanor.gtbpz;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.fenvanor.gtbpz";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "oppo";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final String KS_AD_APP_ID = "";
}
