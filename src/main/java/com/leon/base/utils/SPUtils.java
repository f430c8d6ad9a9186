/*
 * Single store for the SharedPreferences file "leon_base_sp". Server config is written through
 * setters such as setAdPlace, setAdScene and setMarketCommentConfig, and typed getters read it
 * back, each with its own default. Every ad place uses the same key scheme, the place name plus a
 * suffix such as "_show" or "_id", so the private helpers adShow, adId and adSpaceType serve all
 * places. Writes go through apply.
 */
package com.leon.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 本地配置存储：用户的同意与开关、服务器下发的配置（HttpUtils 写入）、各广告与评论的运行状态。
 * 默认值：未同意，广告全部关闭（开关 false，id 为空）直到服务器配置打开，推荐开关打开。
 */
public class SPUtils {

    //广告位，服务器 adConfig 下发的 places 以这些名字为键
    public static final String AD_SPLASH = "splash";
    public static final String AD_SPLASH_SECOND = "splash_second";
    public static final String AD_HOME_FLASH = "home_flash";
    public static final String AD_HOME_FLASH_SECOND = "home_flash_second";
    public static final String AD_BACKGROUND_FLASH = "background_flash";
    public static final String AD_BACKGROUND_FLASH_SECOND = "background_flash_second";
    public static final String AD_EXIT_APP = "exit_app";
    public static final String AD_TAB_CHANGE = "tab_change";
    public static final String AD_JI_LI_FLOAT = "ji_li_float";
    public static final String AD_JI_LI_POP = "ji_li_pop";
    public static final String AD_JI_LI_FIXED = "ji_li_fixed";
    public static final String AD_APP_LOOPER = "app_looper";
    /**
     * Holds all twelve place names in declaration order; a place constant left out of this array
     * is missing from any loop over AD_PLACES.
     */
    public static final String[] AD_PLACES = {AD_SPLASH, AD_SPLASH_SECOND, AD_HOME_FLASH, AD_HOME_FLASH_SECOND,
            AD_BACKGROUND_FLASH, AD_BACKGROUND_FLASH_SECOND, AD_EXIT_APP, AD_TAB_CHANGE, AD_JI_LI_FLOAT,
            AD_JI_LI_POP, AD_JI_LI_FIXED, AD_APP_LOOPER};

    //场景：轮循评论弹窗、评论悬浮按钮、我的页面好评去广告
    public static final String SCENE_LOOPER = "ad_scene";
    /**
     * Scene names also serve as key prefixes: setAdScene stores "<scene>_id" and "<scene>_status",
     * so getAdSceneFloatId reads ad_scene_float_id.
     */
    public static final String SCENE_FLOAT = "ad_scene_float";
    public static final String SCENE_FIXED = "ad_scene_fixed";

    //在应用商店停留多久算作去评论过（毫秒）
    private static final long MARKET_COMMENT_MILLIS = 10 * 1000;

    /**
     * The one cached instance; it is replaced whenever getInstance receives a context whose
     * application context differs from the stored one.
     */
    private static SPUtils spUtils;
    /**
     * Always an application context, because the private constructor is only called from
     * getInstance with one, so the static instance never holds an Activity.
     */
    private final Context context;
    private final SharedPreferences sp;

    public static SPUtils getInstance(Context context) {
        // Calls from any Activity or Service are first reduced to the application context, so they
        // compare equal and share one instance instead of replacing it.
        Context appContext = context.getApplicationContext();
        if (spUtils == null || spUtils.context != appContext) {
            synchronized (SPUtils.class) {
                spUtils = new SPUtils(appContext);
            }
        }
        return spUtils;
    }

    private SPUtils(Context context) {
        this.context = context;
        // MODE_PRIVATE restricts the file to this app.
        this.sp = context.getSharedPreferences("leon_base_sp", Context.MODE_PRIVATE);
    }

    /**
     * Chooses the typed putter from the runtime type of value: Boolean, Integer and Long each go
     * to their own putter, and any other value is cast to String, so only those four kinds may be
     * passed. For example, setMarketCommentTimeStart boxes its long to Long, which is stored with
     * putLong and read back with getLong.
     */
    private void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory copy at once, so a getter called right afterwards sees the
        // new value even before the file is written.
        editor.apply();
    }

    // ---------------- 用户与应用 ----------------

    public boolean getUserAgree() {
        // Defaults to false, so the user counts as not having agreed until setUserAgree(true) is
        // called.
        return sp.getBoolean("user_agree", false);
    }

    public void setUserAgree(boolean userAgree) {
        put("user_agree", userAgree);
    }

    public boolean getRecommendSwitch() {
        // Defaults to true, unlike most flags here, so recommendation stays on until it is turned
        // off.
        return sp.getBoolean("recommend_switch", true);
    }

    public void setRecommendSwitch(boolean recommendSwitch) {
        put("recommend_switch", recommendSwitch);
    }

    public String getOaid() {
        return sp.getString("oaid", "");
    }

    public void setOaid(String oaid) {
        put("oaid", oaid);
    }

    public String getProductId() {
        return sp.getString("product_id", "");
    }

    public void setProductId(String productId) {
        put("product_id", productId);
    }

    public boolean getSplashFinish() {
        // Also defaults to true when the key was never written.
        return sp.getBoolean("splash_finish", true);
    }

    public void setSplashFinish(boolean splashFinish) {
        put("splash_finish", splashFinish);
    }

    public boolean getPermissionToBack() {
        return sp.getBoolean("permission_to_back", false);
    }

    public void setPermissionToBack(boolean permissionToBack) {
        put("permission_to_back", permissionToBack);
    }

    public boolean getGuideIsShow() {
        return sp.getBoolean("guide_is_show", false);
    }

    public void setGuideIsShow(boolean guideIsShow) {
        put("guide_is_show", guideIsShow);
    }

    // ---------------- appInterface ----------------

    public String getAppCode() {
        return sp.getString("app_code", "");
    }

    public void setAppCode(String appCode) {
        put("app_code", appCode);
    }

    public String getEmail() {
        return sp.getString("email", "");
    }

    public void setEmail(String email) {
        put("email", email);
    }

    //服务器的屏蔽开关：开着时 ShieldUtils 的检测命中才关广告
    public boolean getShieldSwitch() {
        return sp.getBoolean("shield_switch", false);
    }

    public void setShieldSwitch(boolean shieldSwitch) {
        put("shield_switch", shieldSwitch);
    }

    //服务器指定的产品包名，AssignProductUtils 据此查哪些已安装
    public Set<String> getAssignProducts() {
        // Returns an empty set when no package names have been stored.
        return sp.getStringSet("assign_products", Collections.<String>emptySet());
    }

    public void setAssignProducts(Set<String> products) {
        // Copies into a new HashSet, so later edits to the caller's set do not touch what was
        // saved; products must not be null, because the copy would throw.
        sp.edit().putStringSet("assign_products", new HashSet<>(products)).apply();
    }

    //开屏穿透
    public boolean getVpnHttp() {
        return sp.getBoolean("vpn_http", false);
    }

    public void setVpnHttp(boolean vpnHttp) {
        put("vpn_http", vpnHttp);
    }

    public boolean getVpnHttpUp() {
        return sp.getBoolean("vpn_http_up", false);
    }

    public void setVpnHttpUp(boolean vpnHttpUp) {
        put("vpn_http_up", vpnHttpUp);
    }

    //双点穿透
    public boolean getShuangDianHttp() {
        return sp.getBoolean("shuang_dian_http", false);
    }

    public void setShuangDianHttp(boolean shuangDianHttp) {
        put("shuang_dian_http", shuangDianHttp);
    }

    public boolean getShuangDianHttpUp() {
        return sp.getBoolean("shuang_dian_http_up", false);
    }

    public void setShuangDianHttpUp(boolean shuangDianHttpUp) {
        put("shuang_dian_http_up", shuangDianHttpUp);
    }

    // ---------------- wechatConfig / getConfigInfo / getFeatureList / expireStatus ----------------

    public String getWxAppId() {
        return sp.getString("wx_app_id", "");
    }

    public void setWxAppId(String wxAppId) {
        put("wx_app_id", wxAppId);
    }

    public boolean isWxLoginEnable() {
        return sp.getBoolean("wx_login_enable", false);
    }

    public void setWxLoginEnable(boolean enable) {
        put("wx_login_enable", enable);
    }

    public boolean isWxPayEnable() {
        return sp.getBoolean("wx_pay_enable", false);
    }

    public void setWxPayEnable(boolean enable) {
        put("wx_pay_enable", enable);
    }

    public boolean isAliPayEnable() {
        return sp.getBoolean("ali_pay_enable", false);
    }

    public void setAliPayEnable(boolean enable) {
        put("ali_pay_enable", enable);
    }

    public Set<String> getFeatureList() {
        return sp.getStringSet("feature_list", Collections.<String>emptySet());
    }

    public void setFeatureList(Set<String> features) {
        // Same copy rule as setAssignProducts; features must not be null.
        sp.edit().putStringSet("feature_list", new HashSet<>(features)).apply();
    }

    public void setExpire(boolean expire) {
        put("expire", expire);
    }

    // ---------------- adConfig ----------------

    public boolean getAdSDKInit() {
        // false on a fresh install, so the ad SDK counts as not initialised.
        return sp.getBoolean("ad_sdk_init", false);
    }

    public void setAdSDKInit(boolean adSDKInit) {
        put("ad_sdk_init", adSDKInit);
    }

    public String getGromoreAppId() {
        return sp.getString("gromore_app_id", "");
    }

    public void setGromoreAppId(String gromoreAppId) {
        put("gromore_app_id", gromoreAppId);
    }

    public String getUmengAppId() {
        return sp.getString("umeng_app_id", "");
    }

    public void setUmengAppId(String umengAppId) {
        put("umeng_app_id", umengAppId);
    }

    /**
     * 一个广告位的配置：开关、广告 id、类型，以及各位用到的次数 count、间隔秒数 second、免广告时长 freeTime 和其 id。
     */
    public void setAdPlace(String place, boolean show, String id, int spaceType, int count, int second, int freeTime, String freeTimeId) {
        // All seven fields of one place go through a single editor and are committed by one apply.
        // Example: place "tab_change" with count 3 stores tab_change_show, tab_change_id,
        // tab_change_space_type and tab_change_count = 3, and getTabChangeAdCount then returns 3.
        sp.edit().putBoolean(place + "_show", show)
                .putString(place + "_id", id)
                .putInt(place + "_space_type", spaceType)
                .putInt(place + "_count", count)
                .putInt(place + "_second", second)
                .putInt(place + "_free_time", freeTime)
                .putString(place + "_free_time_id", freeTimeId)
                .apply();
    }

    private boolean adShow(String place) {
        // A place counts as off until its "_show" key is written, so every place stays closed on a
        // fresh install.
        return sp.getBoolean(place + "_show", false);
    }

    private String adId(String place) {
        // Empty string for a place that was never configured.
        return sp.getString(place + "_id", "");
    }

    private int adSpaceType(String place) {
        // 0 when no space type was stored.
        return sp.getInt(place + "_space_type", 0);
    }

    public boolean getSplashAdShow() {
        // Each place getter below passes its constant to the shared helpers, so renaming a place
        // constant changes the stored key and leaves values saved under the old name unread.
        return adShow(AD_SPLASH);
    }

    public String getSplashAdId() {
        return adId(AD_SPLASH);
    }

    public int getSplashAdSpaceType() {
        return adSpaceType(AD_SPLASH);
    }

    public boolean getSplashSecondAdShow() {
        return adShow(AD_SPLASH_SECOND);
    }

    public String getSplashSecondAdId() {
        return adId(AD_SPLASH_SECOND);
    }

    public int getSplashSecondAdSpaceType() {
        return adSpaceType(AD_SPLASH_SECOND);
    }

    public boolean getHomeFlashAdShow() {
        return adShow(AD_HOME_FLASH);
    }

    public String getHomeFlashAdId() {
        return adId(AD_HOME_FLASH);
    }

    public int getHomeFlashAdSpaceType() {
        return adSpaceType(AD_HOME_FLASH);
    }

    public boolean getHomeFlashSecondAdShow() {
        return adShow(AD_HOME_FLASH_SECOND);
    }

    public String getHomeFlashSecondAdId() {
        return adId(AD_HOME_FLASH_SECOND);
    }

    public int getHomeFlashSecondAdSpaceType() {
        return adSpaceType(AD_HOME_FLASH_SECOND);
    }

    public boolean getBackgroundFlashShow() {
        return adShow(AD_BACKGROUND_FLASH);
    }

    public String getBackgroundFlashAdId() {
        return adId(AD_BACKGROUND_FLASH);
    }

    public int getBackgroundFlashAdSpaceType() {
        return adSpaceType(AD_BACKGROUND_FLASH);
    }

    public boolean getBackgroundFlashSecondAdShow() {
        return adShow(AD_BACKGROUND_FLASH_SECOND);
    }

    public String getBackgroundFlashSecondAdId() {
        return adId(AD_BACKGROUND_FLASH_SECOND);
    }

    public int getBackgroundFlashSecondAdSpaceType() {
        return adSpaceType(AD_BACKGROUND_FLASH_SECOND);
    }

    public boolean getExitAppAdShow() {
        return adShow(AD_EXIT_APP);
    }

    public String getExitAppAdId() {
        return adId(AD_EXIT_APP);
    }

    public int getExitAppAdSpaceType() {
        return adSpaceType(AD_EXIT_APP);
    }

    public boolean getTabChangeAdShow() {
        return adShow(AD_TAB_CHANGE);
    }

    public String getTabChangeAdId() {
        return adId(AD_TAB_CHANGE);
    }

    public int getTabChangeAdSpaceType() {
        return adSpaceType(AD_TAB_CHANGE);
    }

    //切换几次 tab 弹一次插屏
    public int getTabChangeAdCount() {
        // Reads the count that setAdPlace stored for tab_change; 0 if it was never configured.
        return sp.getInt(AD_TAB_CHANGE + "_count", 0);
    }

    public boolean getJiLiFloatAdShow() {
        return adShow(AD_JI_LI_FLOAT);
    }

    public void setJiLiFloatAdShow(boolean show) {
        // Besides setAdPlace, this is the only writer of a place switch in this class; it
        // overwrites ji_li_float_show alone and leaves the rest of that place's config as it was.
        put(AD_JI_LI_FLOAT + "_show", show);
    }

    public String getJiLiFloatAdId() {
        return adId(AD_JI_LI_FLOAT);
    }

    public int getJiLiFloatAdSpaceType() {
        return adSpaceType(AD_JI_LI_FLOAT);
    }

    public int getJiLiFloatAdFreeTime() {
        // Free time and its id come from the freeTime and freeTimeId arguments that setAdPlace
        // received for ji_li_float.
        return sp.getInt(AD_JI_LI_FLOAT + "_free_time", 0);
    }

    public String getJiLiFloatAdFreeTimeId() {
        return sp.getString(AD_JI_LI_FLOAT + "_free_time_id", "");
    }

    public boolean getJiLiPopAdShow() {
        return adShow(AD_JI_LI_POP);
    }

    public String getJiLiPopAdId() {
        return adId(AD_JI_LI_POP);
    }

    public int getJiLiPopAdSpaceType() {
        return adSpaceType(AD_JI_LI_POP);
    }

    //每天最多弹几次
    public int getJiLiPopAdCount() {
        // Reads the count field of ji_li_pop's config; the running tally is kept separately under
        // current_ji_li_pop_ad_count, with its date under current_ji_li_pop_ad_date.
        return sp.getInt(AD_JI_LI_POP + "_count", 0);
    }

    //两次弹出间隔秒数
    public int getJiLiPopAdShowTime() {
        // The value setAdPlace stored as second for ji_li_pop.
        return sp.getInt(AD_JI_LI_POP + "_second", 0);
    }

    public int getJiLiPopAdFreeTime() {
        return sp.getInt(AD_JI_LI_POP + "_free_time", 0);
    }

    public String getJiLiPopAdFreeTimeId() {
        return sp.getString(AD_JI_LI_POP + "_free_time_id", "");
    }

    public boolean getJiLiFixedAdShow() {
        return adShow(AD_JI_LI_FIXED);
    }

    public String getJiLiFixedAdId() {
        return adId(AD_JI_LI_FIXED);
    }

    public int getJiLiFixedAdSpaceType() {
        return adSpaceType(AD_JI_LI_FIXED);
    }

    public String getJiLiFixedAdFreeTimeId() {
        return sp.getString(AD_JI_LI_FIXED + "_free_time_id", "");
    }

    public boolean getAppLooperAdShow() {
        return adShow(AD_APP_LOOPER);
    }

    public String getAppLooperAdId() {
        return adId(AD_APP_LOOPER);
    }

    public int getAppLooperAdSpaceType() {
        return adSpaceType(AD_APP_LOOPER);
    }

    //轮循插屏间隔秒数
    public int getAppLooperAdSecond() {
        // The second argument of setAdPlace for app_looper; 0 if it was never set.
        return sp.getInt(AD_APP_LOOPER + "_second", 0);
    }

    //会员页等处暂停轮循插屏
    public boolean getShowAppLooperAd() {
        // Local flag kept apart from the server's app_looper_show; it defaults to true, so looping
        // ads are not paused unless setShowAppLooperAd(false) was called.
        return sp.getBoolean("show_app_looper_ad", true);
    }

    public void setShowAppLooperAd(boolean show) {
        put("show_app_looper_ad", show);
    }

    // ---------------- 广告运行状态 ----------------

    public int getCurrentJiLiPopAdCount() {
        // Runtime tally rather than server config: it starts at 0 and only
        // setCurrentJiLiPopAdCount changes it.
        return sp.getInt("current_ji_li_pop_ad_count", 0);
    }

    public void setCurrentJiLiPopAdCount(int count) {
        put("current_ji_li_pop_ad_count", count);
    }

    public String getCurrentJiLiPopAdDate() {
        // Empty means no date has been recorded yet; the string's format is whatever the caller
        // writes.
        return sp.getString("current_ji_li_pop_ad_date", "");
    }

    public void setCurrentJiLiPopAdDate(String date) {
        put("current_ji_li_pop_ad_date", date);
    }

    public int getCurrentTabChangeCount() {
        // Tab switch tally starting at 0, kept apart from getTabChangeAdCount, which holds the
        // server's value.
        return sp.getInt("current_tab_change_count", 0);
    }

    public void setCurrentTabChangeCount(int count) {
        put("current_tab_change_count", count);
    }

    public boolean getJiLiFixedAdRewarded() {
        return sp.getBoolean("ji_li_fixed_ad_rewarded", false);
    }

    public void setJiLiFixedAdRewarded(boolean rewarded) {
        put("ji_li_fixed_ad_rewarded", rewarded);
    }

    // ---------------- sceneConfig / scenePraise ----------------

    /**
     * 一个场景的 id 和状态（1 开启）
     */
    public void setAdScene(String scene, String id, int status) {
        // Keys are the scene name plus "_id" and "_status". For example, setAdScene(SCENE_FIXED,
        // "123", 1) stores ad_scene_fixed_id = "123" and ad_scene_fixed_status = 1, which
        // getAdSceneFixedId and getAdSceneFixedStatus read back.
        sp.edit().putString(scene + "_id", id).putInt(scene + "_status", status).apply();
    }

    /**
     * 轮循评论的间隔秒数、最多弹出次数，好评后免广告小时数
     */
    public void setMarketCommentConfig(int looperSecond, int showCount, int benefit) {
        // All three values are committed by one apply; ad_scene_looper_second shares the ad_scene
        // prefix but is written only here, never by setAdScene.
        sp.edit().putInt("ad_scene_looper_second", looperSecond)
                .putInt("market_comment_show_count", showCount)
                .putInt("market_comment_benefit", benefit)
                .apply();
    }

    public String getAdSceneId() {
        return sp.getString(SCENE_LOOPER + "_id", "");
    }

    public int getAdSceneStatus() {
        // 0 when unset, which is not the open value 1, so a scene stays closed until it is
        // configured.
        return sp.getInt(SCENE_LOOPER + "_status", 0);
    }

    public String getAdSceneFloatId() {
        return sp.getString(SCENE_FLOAT + "_id", "");
    }

    public int getAdSceneFloatStatus() {
        return sp.getInt(SCENE_FLOAT + "_status", 0);
    }

    public String getAdSceneFixedId() {
        return sp.getString(SCENE_FIXED + "_id", "");
    }

    public int getAdSceneFixedStatus() {
        return sp.getInt(SCENE_FIXED + "_status", 0);
    }

    public int getAdSceneLooperSecond() {
        // Falls back to 60 seconds when no interval was stored, unlike the other counts, which
        // fall back to 0.
        return sp.getInt("ad_scene_looper_second", 60);
    }

    public int getMarketCommentShowCount() {
        return sp.getInt("market_comment_show_count", 0);
    }

    public int getMarketCommentBenefit() {
        return sp.getInt("market_comment_benefit", 0);
    }

    public String getMarketCommentPraise() {
        return sp.getString("market_comment_praise", "");
    }

    public void setMarketCommentPraise(String praise) {
        put("market_comment_praise", praise);
    }

    // ---------------- 评论运行状态 ----------------

    public boolean getMarketCommented() {
        return sp.getBoolean("market_commented", false);
    }

    public void setMarketCommented(boolean commented) {
        put("market_commented", commented);
    }

    public boolean getMarketCommentShowing() {
        // Stored on disk, so it outlives the process; a true value left from an earlier run stays
        // true until it is set back.
        return sp.getBoolean("market_comment_showing", false);
    }

    public void setMarketCommentShowing(boolean showing) {
        put("market_comment_showing", showing);
    }

    public boolean getMarketCommentFloatJumping() {
        return sp.getBoolean("market_comment_float_jumping", false);
    }

    public void setMarketCommentFloatJumping(boolean jumping) {
        put("market_comment_float_jumping", jumping);
    }

    public boolean getMarketRecommendJump() {
        return sp.getBoolean("market_recommend_jump", false);
    }

    public void setMarketRecommendJump(boolean jump) {
        put("market_recommend_jump", jump);
    }

    //跳去应用商店的时间，0 为没有跳
    public void setMarketCommentTimeStart(long time) {
        // Passing 0 clears the start, and getMarketCommentTime returns false again.
        put("market_comment_time_start", time);
    }

    //从应用商店回来时，停留够久才算评论过
    public boolean getMarketCommentTime() {
        // 0 when no jump was recorded.
        long start = sp.getLong("market_comment_time_start", 0);
        // True only when a start was recorded and at least MARKET_COMMENT_MILLIS has passed. With
        // start 1000 and now 12000 the gap is 11000 ≥ 10000, so true; with now 9000 the gap is
        // 8000, so false. It uses the wall clock, so changing the device time shifts the result.
        return start > 0 && System.currentTimeMillis() - start >= MARKET_COMMENT_MILLIS;
    }
}
