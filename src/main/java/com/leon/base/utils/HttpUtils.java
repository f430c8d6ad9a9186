/*
 * Every endpoint call goes through get or post and then send, which builds an OkHttp request and
 * enqueues it. get turns the common fields plus any params into a query string for a GET. post
 * sends the common fields plus its body fields as JSON. Raw responses go through data, which
 * parses the {code, msg, data} wrapper and calls back on the OkHttp thread, or through onMain,
 * which reposts them untouched to the main thread. Network, parse and structure failures all
 * become onData(false, null), so the callbacks that post events still post. The client and the
 * main-thread handler are shared by every call.
 */
package com.leon.base.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.leon.base.dialog.UserAgreeDialog;
import com.leon.base.event.ConfigInfoEvent;
import com.leon.base.event.GuideEvent;
import com.leon.base.event.MarketCommentAdConfigEvent;
import com.leon.base.event.ProxyEvent;
import com.leon.base.event.SaveUserInfoEvent;
import com.leon.base.event.SceneConfigEvent;
import com.leon.base.event.SplashAdConfigEvent;
import com.leon.base.event.SplashAppInterfaceEvent;
import com.leon.base.event.SplashVpnEvent;
import com.leon.base.listener.OnHttpListener;
import com.leon.base.model.Guide;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 服务器接口：请求在 OkHttp 的线程上发出（Const.BASE_URL + Const 中的路径），应答 {code, msg, data}，code 0 为成功。
 * 应答里的配置存进 SPUtils，再发出调用方等待的事件；请求失败也照样发出事件（或回调 onError），不让页面一直等。
 */
public class HttpUtils {
    private static final String TAG = "http_utils";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static HttpUtils utils;
    /**
     * One client is shared so that all requests reuse its connection pool; connect and read each
     * time out after 15 seconds.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpUtils getInstance() {
        if (utils == null) {
            synchronized (HttpUtils.class) {
                utils = new HttpUtils();
            }
        }
        return utils;
    }

    /**
     * 应用接口：应用编号、联系邮箱、屏蔽开关、开屏穿透开关、指定产品包名
     */
    public void appInterface(Context context) {
        get(context, Const.APP_INTERFACE, null, (ok, data) -> {
            // On failure nothing is stored, so earlier values remain. A missing key stores "" or
            // false, and a missing products array stores an empty set.
            if (ok) {
                JsonObject o = obj(data);
                SPUtils sp = SPUtils.getInstance(context);
                sp.setAppCode(str(o, "appCode"));
                sp.setEmail(str(o, "email"));
                sp.setShieldSwitch(bool(o, "shieldSwitch"));
                sp.setVpnHttp(bool(o, "vpnHttp"));
                sp.setAssignProducts(strings(o.get("products")));
            }
            EventBus.getDefault().post(new SplashAppInterfaceEvent());
        });
    }

    /**
     * 保存用户设备信息
     */
    public void saveAppInfo(Context context) {
        Map<String, Object> body = common(context);
        body.put("brand", Build.BRAND);
        body.put("model", Build.MODEL);
        body.put("osVersion", Build.VERSION.RELEASE);
        // The event is posted whether the request succeeds or fails.
        post(context, Const.SAVE_APP_INFO, body, (ok, data) -> EventBus.getDefault().post(new SaveUserInfoEvent()));
    }

    /**
     * 穿透上报：vpn 为开屏穿透，shuangDian 为双点穿透（用户点开了两个协议）
     */
    public void vpn(Context context, boolean vpn, boolean shuangDian) {
        Map<String, Object> body = common(context);
        // Only the vpn flag decides the type: true sends "vpn", false sends "shuangDian".
        body.put("type", vpn ? "vpn" : "shuangDian");
        post(context, Const.VPN, body, (ok, data) -> {
            // The uploaded mark is set only for a vpn report that succeeded.
            if (ok && vpn) {
                SPUtils.getInstance(context).setVpnHttpUp(true);
            }
            EventBus.getDefault().post(new SplashVpnEvent());
        });
    }

    /**
     * 广告配置：isSplash 为开屏流程的请求（SplashAdConfigEvent），否则为评论去广告后的再次请求（MarketCommentAdConfigEvent）
     */
    public void adConfig(Context context, boolean isSplash) {
        get(context, Const.AD_CONFIG, null, (ok, data) -> {
            if (ok) {
                JsonObject o = obj(data);
                SPUtils sp = SPUtils.getInstance(context);
                sp.setAdSDKInit(bool(o, "adSdkInit"));
                sp.setGromoreAppId(str(o, "gromoreAppId"));
                sp.setUmengAppId(str(o, "umengAppId"));
                // If places is missing, obj gives an empty object, so every place below is stored
                // as hidden, with id "" and all numbers 0.
                JsonObject places = obj(o.get("places"));
                // 没有下发的广告位关闭
                for (String place : SPUtils.AD_PLACES) {
                    JsonObject p = obj(places.get(place));
                    sp.setAdPlace(place, bool(p, "show"), str(p, "id"), num(p, "spaceType"),
                            num(p, "count"), num(p, "second"), num(p, "freeTime"), str(p, "freeTimeId"));
                }
            }
            EventBus.getDefault().post(isSplash ? new SplashAdConfigEvent() : new MarketCommentAdConfigEvent());
        });
    }

    /**
     * 场景配置：轮循评论（looper）、评论悬浮按钮（float）、我的页面好评（fixed）；已保存过的场景算作已评论
     */
    public void sceneConfig(Context context) {
        get(context, Const.SCENE_CONFIG, null, (ok, data) -> {
            if (ok) {
                JsonObject o = obj(data);
                JsonObject looper = obj(o.get("looper"));
                SPUtils sp = SPUtils.getInstance(context);
                // second and showCount come from the looper object, while benefit is read from the
                // top level of data.
                sp.setMarketCommentConfig(num(looper, "second"), num(looper, "showCount"), num(o, "benefit"));
                boolean done = false;
                // Each pair maps an SPUtils scene key to the key used in the response.
                String[][] scenes = {{SPUtils.SCENE_LOOPER, "looper"}, {SPUtils.SCENE_FLOAT, "float"}, {SPUtils.SCENE_FIXED, "fixed"}};
                for (String[] scene : scenes) {
                    JsonObject s = obj(o.get(scene[1]));
                    sp.setAdScene(scene[0], str(s, "id"), num(s, "status"));
                    // Example: if looper is done false and float is done true, then done ends up
                    // true.
                    done |= bool(s, "done");
                }
                // This can only set the commented flag to true; a response with no scene done
                // never clears it.
                if (done) {
                    sp.setMarketCommented(true);
                }
            }
            EventBus.getDefault().post(new SceneConfigEvent());
        });
    }

    /**
     * 好评文案
     */
    public void scenePraise(Context context) {
        get(context, Const.SCENE_PRAISE, null, (ok, data) -> {
            if (ok) {
                // On failure the praise text stored earlier is kept.
                SPUtils.getInstance(context).setMarketCommentPraise(str(obj(data), "praise"));
            }
        });
    }

    /**
     * 过期状态
     */
    public void expireStatus(Context context) {
        get(context, Const.EXPIRE_STATUS, null, (ok, data) -> {
            if (ok) {
                // On failure the stored expire flag is left unchanged.
                SPUtils.getInstance(context).setExpire(bool(obj(data), "expire"));
            }
        });
    }

    /**
     * 引导页图片列表，失败时 GuideEvent 的 success 为 false
     */
    public void guideConfig(Context context) {
        get(context, Const.GUIDE_CONFIG, null, (ok, data) -> {
            List<Guide> list = null;
            if (ok && data != null && data.isJsonArray()) {
                // An empty array gives an empty list with success true. Arrays.asList returns a
                // fixed-size list backed by the parsed array.
                list = Arrays.asList(GsonUtil.stringToObject(data.toString(), Guide[].class));
            }
            EventBus.getDefault().post(new GuideEvent(list != null, list));
        });
    }

    /**
     * 协议地址：1.隐私协议 2.用户协议 3.会员服务协议 4.共享清单 5.SDK 清单
     */
    public void proxyConfig2(Context context, int agreementType) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("agreementType", agreementType);
        get(context, Const.PROXY2, params, (ok, data) -> {
            // The title is computed for both outcomes, so even a failed event names the agreement.
            String title = UserAgreeDialog.titleForType(agreementType);
            // data must be a JSON primitive, the page URL; an object or array counts as failure.
            // msg is always null here.
            if (ok && data != null && data.isJsonPrimitive()) {
                EventBus.getDefault().post(new ProxyEvent(title, data.getAsString(), true, null));
            } else {
                EventBus.getDefault().post(new ProxyEvent(title, null, false, null));
            }
        });
    }

    /**
     * 登录、支付开关；失败时按已存的开关发出
     */
    public void getConfigInfo(Context context) {
        get(context, Const.CONFIG_INFO, null, (ok, data) -> {
            SPUtils sp = SPUtils.getInstance(context);
            if (ok) {
                JsonObject o = obj(data);
                sp.setWxLoginEnable(bool(o, "wxLogin"));
                sp.setWxPayEnable(bool(o, "wxPay"));
                sp.setAliPayEnable(bool(o, "aliPay"));
            }
            // The event always carries the stored switches, so after a failure it reports the last
            // saved values.
            EventBus.getDefault().post(new ConfigInfoEvent(sp.isWxLoginEnable(), sp.isWxPayEnable(), sp.isAliPayEnable()));
        });
    }

    /**
     * 微信配置
     */
    public void wechatConfig(Context context) {
        get(context, Const.WECHAT_CONFIG, null, (ok, data) -> {
            if (ok) {
                SPUtils.getInstance(context).setWxAppId(str(obj(data), "appId"));
            }
        });
    }

    /**
     * 功能列表
     */
    public void getFeatureList(Context context) {
        get(context, Const.FEATURE_LIST, null, (ok, data) -> {
            if (ok) {
                // When the request succeeds but data is not an array, an empty set is stored and
                // replaces the earlier list.
                SPUtils.getInstance(context).setFeatureList(strings(data));
            }
        });
    }

    /**
     * 应用屏蔽：上报指定产品中已安装和未安装的包名
     */
    public void appShield(Context context, List<String> installList, List<String> unInstallList) {
        Map<String, Object> body = common(context);
        body.put("installList", installList);
        body.put("unInstallList", unInstallList);
        // The null listener makes this fire-and-forget: data(null) ignores every result.
        post(context, Const.APP_SHIELD, body, null);
    }

    /**
     * 场景数据保存（评论去广告），结果在主线程回调
     */
    public void sceneSave(Context context, String sceneId, OnHttpListener onHttpListener) {
        Map<String, Object> body = common(context);
        body.put("sceneId", sceneId);
        // Passing a null query sends a POST. The listener gets the raw body, so a response with a
        // non-zero code still arrives as onSuccess.
        send(context, Const.SCENE_SAVE, null, body, onMain(onHttpListener));
    }

    /**
     * 反馈
     */
    public void feedback(Context context, String content, String contact, String category, String url) {
        // With no callback, onMain(null) drops both outcomes.
        feedback(context, content, contact, category, url, null);
    }

    /**
     * 反馈，结果在主线程回调
     */
    public void feedback(Context context, String content, String contact, String category, String url, OnHttpListener onHttpListener) {
        Map<String, Object> body = common(context);
        body.put("content", content);
        body.put("contact", contact);
        body.put("category", category);
        body.put("url", url);
        send(context, Const.FEED_BACK, null, body, onMain(onHttpListener));
    }

    /**
     * 激励广告获得奖励后领取免广告时长
     */
    public void freeTimeAdvert(Context context, String freeTimeId) {
        Map<String, Object> body = common(context);
        body.put("freeTimeId", freeTimeId);
        post(context, Const.FREE_TIME_ADVERT, body, null);
    }

    public void adRequestPost(Context context, String adId, int spaceType) {
        post(context, Const.AD_REQUEST, ad(context, adId, spaceType), null);
    }

    public void adShowPost(Context context, String adId, int spaceType, String slotId, int sdkId, String ecpm) {
        Map<String, Object> body = ad(context, adId, spaceType);
        body.put("slotId", slotId);
        body.put("sdkId", sdkId);
        body.put("ecpm", ecpm);
        post(context, Const.AD_SHOW, body, null);
    }

    public void adBackPost(Context context, String adId, int spaceType) {
        post(context, Const.AD_BACK, ad(context, adId, spaceType), null);
    }

    /**
     * The ad report body is the common fields followed by adId and spaceType.
     */
    private Map<String, Object> ad(Context context, String adId, int spaceType) {
        Map<String, Object> body = common(context);
        body.put("adId", adId);
        body.put("spaceType", spaceType);
        return body;
    }

    /**
     * 每个请求都带的应用与设备信息
     */
    private Map<String, Object> common(Context context) {
        SPUtils sp = SPUtils.getInstance(context);
        // A LinkedHashMap keeps the key order stable in query strings and JSON bodies. Keys added
        // later with the same name replace these.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("packageName", context.getPackageName());
        map.put("productId", sp.getProductId());
        map.put("channel", Utils.getInstance().getChannelName(context));
        map.put("version", Utils.getInstance().getVersion(context));
        map.put("oaid", sp.getOaid());
        return map;
    }

    // ---------------- 请求 ----------------

    /**
     * ok：应答可解析且 code 为 0；data 为应答的 data。回调在请求线程上。
     */
    private interface OnDataListener {
        /**
         * OkHttp callback threads call this, except when the URL fails to build, in which case
         * send calls it on the caller's thread.
         */
        void onData(boolean ok, JsonElement data);
    }

    private void get(Context context, String path, Map<String, Object> params, OnDataListener listener) {
        // query is never null, so send always picks GET for this path.
        Map<String, Object> query = common(context);
        if (params != null) {
            query.putAll(params);
        }
        send(context, path, query, null, data(listener));
    }

    private void post(Context context, String path, Map<String, Object> body, OnDataListener listener) {
        send(context, path, null, body, data(listener));
    }

    /**
     * query 不为空时发 GET（参数在地址上），否则 POST JSON body
     */
    private void send(Context context, String path, Map<String, Object> query, Map<String, Object> body, OnHttpListener listener) {
        Request request;
        try {
            // A malformed base URL plus path makes HttpUrl.get throw. That is reported through
            // onError synchronously, before any network call.
            HttpUrl.Builder url = HttpUrl.get(Const.BASE_URL + path).newBuilder();
            if (query != null) {
                for (Map.Entry<String, Object> entry : query.entrySet()) {
                    // A null value adds the key with no value attached.
                    url.addQueryParameter(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                }
                request = new Request.Builder().url(url.build()).get().build();
            } else {
                request = new Request.Builder().url(url.build()).post(RequestBody.create(JSON, GsonUtil.objectToString(body))).build();
            }
        } catch (Exception e) {
            Log.e(TAG, path + " " + e);
            listener.onError(e);
            return;
        }
        // enqueue runs the call on OkHttp's dispatcher threads, and both callbacks below run
        // there.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, path + " " + e);
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String result;
                // The HTTP status is not checked; the body of any response is passed on, and data
                // then judges it by its code. try-with-resources closes the body.
                try (ResponseBody responseBody = response.body()) {
                    result = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    Log.e(TAG, path + " " + e);
                    listener.onError(e);
                    return;
                }
                Log.d(TAG, path + " " + result);
                listener.onSuccess(result);
            }
        });
    }

    private OnHttpListener data(OnDataListener listener) {
        return new OnHttpListener() {
            @Override
            public void onSuccess(String response) {
                // A null listener means the caller does not want the result, so the response is
                // not even parsed.
                if (listener == null) {
                    return;
                }
                JsonElement data = null;
                boolean ok = false;
                try {
                    // A body that is empty or not a JSON object throws here and leaves ok false.
                    JsonObject result = JsonParser.parseString(response).getAsJsonObject();
                    // Example: {"code":0,"data":{}} gives true, {"code":1} gives false, and
                    // {"code":"0"} also gives true because getAsInt parses number strings.
                    ok = result.has("code") && num(result, "code") == 0;
                    data = result.get("data");
                } catch (Exception e) {
                    Log.e(TAG, "bad answer " + e);
                }
                try {
                    // data is handed over only on success, so failure branches always see null.
                    listener.onData(ok, ok ? data : null);
                } catch (RuntimeException e) {
                    // data 的结构不对时按失败结束这一步
                    Log.e(TAG, "bad data " + e);
                    // The retry happens only after a failure on the ok path, so events still get
                    // posted. A callback that already threw with false is not called a second
                    // time.
                    if (ok) {
                        listener.onData(false, null);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Network and body-read errors reach the listener the same way as a bad answer.
                if (listener != null) {
                    listener.onData(false, null);
                }
            }
        };
    }

    /**
     * Reposts both callbacks to the main looper without changing the response; a null listener
     * discards them.
     */
    private OnHttpListener onMain(OnHttpListener listener) {
        return new OnHttpListener() {
            @Override
            public void onSuccess(String response) {
                if (listener != null) {
                    mainHandler.post(() -> listener.onSuccess(response));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (listener != null) {
                    mainHandler.post(() -> listener.onError(throwable));
                }
            }
        };
    }

    // ---------------- 读应答 ----------------

    private static JsonObject obj(JsonElement element) {
        // Missing or non-object elements become an empty object, so chained lookups return
        // defaults instead of throwing a NullPointerException.
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Missing or JSON null gives "". A number gives its text; an object value throws, and data
        // turns that into failure.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Missing or JSON null gives 0; a number string such as "12" gives 12.
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Only JSON true or the string "true" (in any case) gives true; the number 1 reads as
        // false.
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static Set<String> strings(JsonElement element) {
        // The HashSet drops duplicates and does not keep order. A non-array gives an empty set,
        // and an object element throws.
        Set<String> set = new HashSet<>();
        if (element != null && element.isJsonArray()) {
            for (JsonElement e : (JsonArray) element) {
                set.add(e.getAsString());
            }
        }
        return set;
    }
}
