/*
 * Holds the constants shared by the networking code: a log tag, a set of fixed host base strings,
 * an API key, relative endpoint paths that all start with the same prefix, and the integer codes
 * that AppUtils passes to proxyConfig2 to choose which agreement document is requested. Nothing in
 * this class joins a host to a path or chooses among the hosts. Most fields are static final
 * compile-time constants, so javac copies their values into every class that uses them; changing
 * one means rebuilding those classes too.
 */
package com.leon.base.utils;

public class Const {
    /**
     * Log tag shared by code that logs under one name.
     */
    public static final String TAG = "leon_log";
    /**
     * No initialiser and not final, so it stays null until some code assigns it; none of the host
     * constants below is assigned to it in this class.
     */
    public static String BASE_URL;
    /**
     * Fixed host strings that carry scheme and port; only their names tell them apart.
     */
    public static final String RUO_LIAN = "http://203.0.113.1:8081";
    public static final String FENG_MING = "http://203.0.113.2:8081";
    public static final String JIN_RI_ZI_FU = "http://203.0.113.3:8081";
    public static final String SHU_ZHI_BAO = "http://203.0.113.4:8081";
    public static final String ZHI_WEI = "http://203.0.113.5:8081";
    public static final String XIN_KUAN_KUO = "http://203.0.113.6:8081";
    public static final String LA_XUE_HAN_MEI = "http://203.0.113.7:8081";
    public static final String XING_CHEN_HUI = "http://203.0.113.8:8081";
    public static final String DUO_LIANG_DUO = "http://203.0.113.9:8081";


    /**
     * A static final String, so its value is inlined at each use site at compile time.
     */
    public static final String API_KEY = "YOUR_API_KEY";
    //微信登陆
    public static final String WECHAT_LOGIN = "/renren-api/api/weChatLogin";
    /**
     * 微信配置信息
     */
    public static String WECHAT_CONFIG = "/renren-api/api/getConfingwechatinfo";

    //接口地址配置
    public static final String PROXY = "/renren-api/api/getAppProductBase";
    /**
     * Read endpoint for app info; SAVE_APP_INFO below is the matching write endpoint.
     */
    public static final String APP_INFO = "/renren-api/api/getAppInfo";

    public static final String SAVE_APP_INFO = "/renren-api/api/saveAppUserInfo";

    //代理 1.隐私协议 2.用户协议 3.会员服务协议 4.共享清单 5.SDK 清单
    public static final int PRIVATE_PROXY = 1;
    /**
     * Codes 1 to 5 follow the order in the comment above and must stay distinct, because AppUtils
     * picks the document only by passing one of them to proxyConfig2.
     */
    public static final int USER_PROXY = 2;
    public static final int VIP_PROXY = 3;
    public static final int GONG_XIANG = 4;
    public static final int SDK_LIST = 5;
    /**
     * A different path from PROXY above; the two are not interchangeable.
     */
    public static final String PROXY2 = "/renren-api/api/productAgreement";

    //设备反馈
    public static final String FEED_BACK = "/renren-api/api/appUser/feedback/save";
    //广告配置
    public static final String AD_CONFIG = "/renren-api/api/getAdLocationConfigurationInformation";
    //引导页配置
    public static final String GUIDE_CONFIG = "/renren-api/api/getBootPageLink";
    //OAID 配置
    public static final String OAID_CONFIG = "/renren-api/api/getOaIdContent";
    //隐私和协议 PDF 配置
    public static final String SYS_PDF = "/renren-api/api/getSysPdf";
    // VIP 列表
    public static final String VIP_LIST = "/renren-api/api/getAppConfigMembersPricePackage";
    // VIP 过期时间
    public static final String VIP_OVER_TIME = "/renren-api/api/getOverTime";
    // VIP 信息
    public static final String VIP_INFO = "/renren-api/api/vipInfo";
    //支付宝下单
    public static final String ALI_PAY_ORDER = "/renren-api/api/alipay/appAilPay";
    //微信支付下单
    public static final String WECHAT_PAY_ORDER = "/renren-api/api/wx/pay/createOrderByConfig";
    // 获取配置(字典)
    public static final String DICT = "/renren-api/api/getDictLable";
    //应用屏蔽
    public static final String APP_SHIELD = "/renren-api/api/saveShieldUser";
    // 应用接口
    public static final String APP_INTERFACE = "/renren-api/api/getAppInteface";
    // 注销
    public static final String LOG_OFF = "/renren-api/api/logoff";
    // 退出登录
    public static final String LOG_OUT = "/renren-api/api/logout";
    // 场景配置
    public static final String SCENE_CONFIG = "/renren-api/api/scene/info";
    // 场景数据保存
    public static final String SCENE_SAVE = "/renren-api/api/scene/data";

    // 穿透上报（开屏 / 双点）
    public static final String VPN = "/renren-api/api/vpn";
    // 功能列表
    public static final String FEATURE_LIST = "/renren-api/api/getFeatureList";
    // 登录、支付开关
    public static final String CONFIG_INFO = "/renren-api/api/getConfigInfo";
    // 好评文案
    public static final String SCENE_PRAISE = "/renren-api/api/scene/praise";
    // 过期状态
    public static final String EXPIRE_STATUS = "/renren-api/api/getExpireStatus";
    // 激励广告免广告时长
    public static final String FREE_TIME_ADVERT = "/renren-api/api/freeTimeAdvert";
    // 广告请求 / 展示 / 回调上报
    public static final String AD_REQUEST = "/renren-api/api/ad/request";
    /**
     * AD_REQUEST, AD_SHOW and AD_BACK share the ad segment and differ only in their last path
     * element.
     */
    public static final String AD_SHOW = "/renren-api/api/ad/show";
    public static final String AD_BACK = "/renren-api/api/ad/back";

}
