/*
 * Runs app startup and a set of one-shot server requests, each forwarded to the HttpUtils
 * singleton, with switches read from and written to SPUtils. init runs them in a fixed order:
 * wechatConfig, marking the user agreement as accepted, the feature list, the appShield upload,
 * the shuangDianVpn step and then config info. shuangDianVpn decides whether any vpn request goes
 * out; if none does, it posts SplashVpnEvent on the default EventBus so whoever waits on that
 * event still gets it. The agreement methods differ only in the Const code they pass to
 * proxyConfig2.
 */
package com.leon.base.utils;

import android.content.Context;
import android.util.Log;

import com.leon.base.event.SplashVpnEvent;
import com.leon.base.listener.OnAssignProductListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppUtils {
    private static AppUtils utils;

    /**
     * Returns the shared instance, creating it on the first call that finds the field null.
     */
    public static AppUtils getInstance() {

        if (utils == null) {
            synchronized (AppUtils.class) {
                utils = new AppUtils();
            }
        }
        return utils;
    }

    /**
     * APP 初始化操作
     */
    public void init(Context context) {
        HttpUtils.getInstance().wechatConfig(context);
        SPUtils.getInstance(context).setUserAgree(true);
        HttpUtils.getInstance().getFeatureList(context);

        //应用屏蔽
        appShield(context);

        // Runs after appShield has been started; when this step starts no vpn request,
        // SplashVpnEvent is posted right here, before getConfigInfo is called.
        shuangDianVpn(context);

        HttpUtils.getInstance().getConfigInfo(context);
    }

    public void shuangDianVpn(Context context) {
        // Records whether either branch below called vpn; only that decides whether the fallback
        // event is posted.
        boolean isHttpStart = false;
        //双点穿透
        if (SPUtils.getInstance(context).getShuangDianHttp()) {
            // The Up flag is set right after the request, so this branch sends vpn(context, false,
            // true) once and later calls skip it until the flag is cleared.
            if (!SPUtils.getInstance(context).getShuangDianHttpUp()) {
                isHttpStart = true;
                HttpUtils.getInstance().vpn(context, false, true);
                SPUtils.getInstance(context).setShuangDianHttpUp(true);
            }
        }
        //开屏穿透
        if (SPUtils.getInstance(context).getVpnHttp()) {
            // This branch does not set getVpnHttpUp, so while both switches read this way, every
            // call sends vpn(context, true, false) again.
            if (!SPUtils.getInstance(context).getVpnHttpUp()) {
                isHttpStart = true;
                HttpUtils.getInstance().vpn(context, true, false);
            }
        }
        //没有发起任何穿透请求时直接通知开屏继续
        if (!isHttpStart) {
            EventBus.getDefault().post(new SplashVpnEvent());
        }
    }


    /**
     * 反馈
     * @param context
     */
    public void feedback(Context context,String content,String contact,String category,String url) {
        HttpUtils.getInstance().feedback(context,content,contact,category,url);

    }

    /**
     * 广告配置
     * @param context
     */
    public void adConfig(Context context) {
        HttpUtils.getInstance().adConfig(context, false);

    }

    /**
     * 用户协议
     * @param context
     */
    public void yongHuXieYi(Context context) {
        // Each agreement method passes one Const code to proxyConfig2: USER_PROXY (2) here,
        // PRIVATE_PROXY (1), VIP_PROXY (3), GONG_XIANG (4) and SDK_LIST (5) below.
        HttpUtils.getInstance().proxyConfig2(context, Const.USER_PROXY);

    }

    /**
     隐私政策
     * @param context
     */
    public void yinSiZhengCe(Context context) {
        HttpUtils.getInstance().proxyConfig2(context, Const.PRIVATE_PROXY);

    }

    /**
     * 会员服务协议
     * @param context
     */
    public void huiYuanFuWuXieYi(Context context) {
        HttpUtils.getInstance().proxyConfig2(context, Const.VIP_PROXY);
    }

    /**
     * 共享清单
     * @param context
     */
    public void gongXiangQingDan(Context context) {
        HttpUtils.getInstance().proxyConfig2(context, Const.GONG_XIANG);
    }

    public void sdkList(Context context) {
        HttpUtils.getInstance().proxyConfig2(context, Const.SDK_LIST);
    }

    /**
     * 延迟 5 秒后重置权限跳转返回标记
     * @param context
     */
    public void permissionToBack(Context context) {
        // The sleep runs on a pool thread, so the caller returns at once and the flag turns false
        // about 5 s later; an interrupt during the sleep lands in the catch and leaves the flag
        // unchanged.
        ThreadPoolUtils.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                    SPUtils.getInstance(context).setPermissionToBack(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 应用屏蔽
     *
     * @param context
     */
    public void appShield(Context context) {
        // assignProduct gathers two package lists and calls back; the callback forwards both to
        // HttpUtils.appShield, logging a null list as size 0 but passing it on as null.
        AssignProductUtils.getInstance(context).assignProduct(context, new OnAssignProductListener() {
            @Override
            public void onAssignProduct(List<String> installList, List<String> unInstallList) {
                Log.e("app_shield", "AppUtils installList " + (installList == null ? 0 : installList.size()) + " , unInstallList " + (unInstallList == null ? 0 : unInstallList.size()));
                HttpUtils.getInstance().appShield(context, installList, unInstallList);
            }
        });
    }

}
