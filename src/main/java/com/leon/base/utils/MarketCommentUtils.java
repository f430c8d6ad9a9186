/*
 * Prompts for a store review at timed intervals and opens the matching store page.
 * marketCommentLooperTask resets the stored start time, then starts a one-second Timer only if no
 * comment is recorded and the ad scene status is 1; otherwise it cancels the timer. Each tick
 * counts seconds while no prompt is showing and posts MarketCommentEvent every configured period,
 * until a per-run cap is reached or a comment is recorded, and then cancels itself. marketComment
 * picks a launcher from Build.BRAND, starts the store screen and stores the launch time; each
 * launcher opens a web page instead when the app version equals FIRST_VERSION.
 */
package com.leon.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.leon.base.event.MarketCommentEvent;
import com.leon.base.shield.ShieldUtils;

import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class MarketCommentUtils {

    private static MarketCommentUtils utils;
    /**
     * Counts the seconds during which no prompt is showing; startTask does not reset it, so a
     * restarted timer keeps counting from the old value.
     */
    private int second;
    /**
     * timer and task are nulled by cancelTimerTask and rebuilt by startTask, because a cancelled
     * Timer or TimerTask cannot be scheduled again.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Events posted in the current run; startTask resets it and compares it with
     * getMarketCommentShowCount.
     */
    private int market_comment_show_count;

    public static MarketCommentUtils getInstance() {

        if (utils == null) {
            synchronized (MarketCommentUtils.class) {
                utils = new MarketCommentUtils();
            }
        }
        return utils;
    }

    public void marketCommentLooperTask(Context context) {
        // Sets the start time to 0 on every call, before deciding whether to run the timer.
        SPUtils.getInstance(context).setMarketCommentTimeStart(0);
        //去评论
        if (!SPUtils.getInstance(context).getMarketCommented() && SPUtils.getInstance(context).getAdSceneStatus() == 1) {
            startTask(context);
        } else {
            cancelTimerTask();
        }
    }

    private synchronized void startTask(Context context) {
        // Clears the showing flag so that seconds are counted from the first tick even if an
        // earlier prompt left it set.
        SPUtils.getInstance(context).setMarketCommentShowing(false);
        market_comment_show_count = 0;
        // Must come before the null checks: it nulls both fields, so a fresh Timer and TimerTask
        // are built, and scheduling a cancelled one would throw IllegalStateException.
        cancelTimerTask();
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    if (!SPUtils.getInstance(context).getMarketCommentShowing()) {
                        // The count pauses while a prompt is on screen, so the period measures
                        // only time without a prompt.
                        second++;
                    }
                    Log.d("market_comment_utils", "second " + second + " , marketCommented " + (SPUtils.getInstance(context).getMarketCommented()));
                    if (!SPUtils.getInstance(context).getMarketCommented()) {
                        //屏蔽广告
                        if (!ShieldUtils.getInstance().getShieldCloseAd()) {
                            if (!SPUtils.getInstance(context).getMarketCommented()) {
                                // Example: a looper second of 30 and a cap of 2 post events at
                                // second 30 and second 60, and then the check below cancels the
                                // timer; while a prompt shows, second stays at a multiple of 30,
                                // and the showing check below stops a repeat post.
                                if ((second % SPUtils.getInstance(context).getAdSceneLooperSecond()) == 0) {
                                    if (market_comment_show_count < SPUtils.getInstance(context).getMarketCommentShowCount()) {
                                        if (!SPUtils.getInstance(context).getMarketCommentShowing()) {
                                            Log.e("market_comment_utils", "弹出评论去广告dialog");
                                            market_comment_show_count++;
                                            EventBus.getDefault().post(new MarketCommentEvent());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Calling cancel from inside run lets the current run finish and stops any
                    // further runs.
                    if (SPUtils.getInstance(context).getMarketCommented() || (market_comment_show_count >= SPUtils.getInstance(context).getMarketCommentShowCount())) {
                        cancelTimerTask();
                    }
                }
            };
        }
        timer.schedule(task, 1000, 1000);
    }


    /**
     * synchronized on the same monitor as startTask, so a cancel cannot interleave with building
     * and scheduling a new timer.
     */
    public synchronized void cancelTimerTask() {
        Log.e("market_comment_utils", "-- cancelTimerTask --");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }


    public void marketComment(Activity activity) {
        // Locale.ROOT keeps the lowercasing independent of the device language before the brand
        // strings are compared.
        String brand = Build.BRAND.toLowerCase(Locale.ROOT);
        Log.d("market_comment", "lowerCase " + brand + " , pkgName " + activity.getPackageName());
        //小米
        if (brand.equals("xiaomi") || brand.equals("redmi")) {
            xiaoMiMarketComment(activity);
        }
        //华为
        if (brand.equals("huawei")) {
            huaWeiMarketComment(activity);
        }
        //荣耀
        if (brand.equals("honor")) {
            rongYaoMarketComment(activity);
        }
        //vivo
        if (brand.equals("vivo")) {
            vivoMarketComment(activity);
        }
        //OPPO OP 真机
        if (brand.equals("oppo") || brand.equals("oneplus") || brand.equals("realme")) {
            oppoMarketComment(activity);
        }
        // Reached only when the chosen launcher returns normally; a launcher without try/catch
        // lets a startActivity exception propagate and skips this line; otherwise the time is
        // stored in epoch milliseconds.
        SPUtils.getInstance(activity).setMarketCommentTimeStart(new Date().getTime());
    }

    /**
     * Minimum store version code that must be met before the deep link is tried.
     */
    private final int SUPPORT_MK_VERSION = 84000;
    private final String PKG_MK_HEYTAP = "com.heytap.market";
    private final String PKG_MK_OPPO = "com.oppo.market";
    /**
     * The app's own package name is appended to this prefix to form the deep link.
     */
    private final String COMMENT_DEEPLINK_PREFIX = "oaps://mk/developer/comment?pkg=";
    /**
     * Compared with Utils.getVersion; when equal, each launcher opens its web page instead of the
     * store.
     */
    private   static final String FIRST_VERSION = "0.0.1";

    private boolean oppoMarketComment(Activity activity) {
        boolean jumped = false;
        String deeplinkUri = COMMENT_DEEPLINK_PREFIX + activity.getPackageName();
        // Tries the first store package, then the second; if neither meets the minimum, nothing
        // launches and false is returned. A package that is not installed yields -1 from
        // getVersionCode, which never meets it.
        if (getVersionCode(activity, PKG_MK_HEYTAP) >= SUPPORT_MK_VERSION) {
            jumped = jumpApp(activity, Uri.parse(deeplinkUri), PKG_MK_HEYTAP);
        } else if (getVersionCode(activity, PKG_MK_OPPO) >= SUPPORT_MK_VERSION) {
            jumped = jumpApp(activity, Uri.parse(deeplinkUri), PKG_MK_OPPO);
        }
        return jumped;
    }

    private long getVersionCode(Activity activity, String pkgName) {
        long versionCode = -1;
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName, PackageManager.GET_META_DATA);
            if (pi != null) {
                // getLongVersionCode exists from API 28 on; older releases only have the int
                // versionCode field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = pi.getLongVersionCode();
                } else {
                    versionCode = pi.versionCode;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private boolean jumpApp(Activity activity, Uri deeplink, String packageName) {
        try {
            if (Utils.getInstance().getVersion(activity).equals(FIRST_VERSION)){
                activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://support.oppo.com/cn/")));
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setPackage(packageName);
                intent.setData(deeplink);
                // Request code 1001 lets the activity tell this result apart in onActivityResult;
                // the vivoMarketComment launcher uses 1002, while the other launchers start with
                // no result.
                activity.startActivityForResult(intent, 1001);
            }
            // true means only that startActivity did not throw, not that a comment was left.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void vivoMarketComment(Activity activity) {
        if (Utils.getInstance().getVersion(activity).equals(FIRST_VERSION)){
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://h5.appstore.vivo.com.cn")));
        } else {
            // The th_name query parameter is sent as it stands, along with the app's own package
            // id.
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName() + "&th_name=need_comment");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.bbk.appstore");
            activity.startActivityForResult(intent, 1002);
        }
    }

    private void xiaoMiMarketComment(Activity activity) {
        if (Utils.getInstance().getVersion(activity).equals(FIRST_VERSION)){
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://app.mi.com")));
        } else {
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.xiaomi.market");
            activity.startActivity(intent);
        }
    }

    private void rongYaoMarketComment(Activity activity) {
        Log.d("market_comment_utils","pkg_name "+activity.getPackageName());
        if (Utils.getInstance().getVersion(activity).equals(FIRST_VERSION)){
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://developer.honor.com/")));
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "market://details?id=" + activity.getPackageName()));
            intent.setPackage("com.hihonor.appmarket");
            // FLAG_ACTIVITY_NEW_TASK opens the store screen in its own task instead of on top of
            // the caller's task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    private void huaWeiMarketComment(Activity activity) {
        if (Utils.getInstance().getVersion(activity).equals(FIRST_VERSION)){
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://consumer.huawei.com/cn/")));
        } else {
            Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
            intent.setPackage("com.huawei.appmarket");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The store reads the target package from the APP_PACKAGENAME extra instead of from a
            // data URI.
            intent.putExtra("APP_PACKAGENAME", activity.getPackageName());
            activity.startActivity(intent);
        }
    }

    /**
     * 跳转应用市场，应用名称：应用包名
     *
     * @param context 上下文对象
     * @param appId   跳转应用市场的应用包名
     */
    private static void openAppMarket(Context context, String appId) {
        Intent intent = null;
        try {
            // When the brand matches no branch, head gets the generic market scheme below and
            // appMarketPackageName keeps its initial value.
            String appMarketPackageName = "";
            String head = "";//不同品牌手机的应用市场包名应用语言
            String brand = Build.BRAND.toLowerCase(Locale.ROOT);
            if (brand.equals("xiaomi") || brand.equals("redmi")) {//小米手机跳转小米应用市场
                head = "mimarket://details?id=";
                appMarketPackageName = "com.xiaomi.market";
            }
            // The brands are checked in turn, and since the strings are distinct, at most one
            // branch sets head and the package.
            if (brand.equals("huawei") || brand.equals("honor")) {//华为手机跳转华为应用市场
                head = "appmarket://details?id=";
                appMarketPackageName = "com.huawei.appmarket";
            }
            if (brand.equals("vivo")) {//vivo手机跳转vivo应用市场
                head = "vivoMarket://details?id=";
                appMarketPackageName = "com.bbk.appstore";
            }
            if (brand.equals("oppo") || brand.equals("oneplus") || brand.equals("realme")) {//oppo手机跳转oppo应用市场
                head = "oppomarket://details?packagename=";
                // API 29 and above picks the first store package; older releases pick the second.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    appMarketPackageName = "com.heytap.market";
                } else {
                    appMarketPackageName = "com.oppo.market";
                }
            }
            if (TextUtils.isEmpty(head)) {
                head = "market://details?id=";
            }
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(head + appId));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(appMarketPackageName);//指定应用市场包名
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LuckyDogUtils", "手机无应用商店");
            return;
        }
        // Launching is kept apart from building the intent, so a missing store fails quietly here
        // without the log message above.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            //找不到指定的应用市场时忽略
        }
    }

    /**
     * 华为应用市场跳转指定应用详情界面
     *
     * @param context
     * @param packageName
     */
    private void toHuaWeiMarketDetails(Context context, String packageName) {
        // Same intent as the store branch of huaWeiMarketComment but without
        // FLAG_ACTIVITY_NEW_TASK, so a non-activity context makes startActivity throw, which the
        // catch absorbs.
        try {
            Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
            intent.setPackage("com.huawei.appmarket");
            intent.putExtra("APP_PACKAGENAME", packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 小米应用市场跳转指定应用详情界面
     *
     * @param context
     * @param packageName
     */
    private void toXiaomiMarketDetails(Context context, String packageName) {
        try {
            // Opens the comment screen through a browsable deep link, with the package name taken
            // from the argument.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mimarket://comments/detailmini?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setPackage("com.xiaomi.market");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
