/*
 * Starts the WeChat entry activities under Robolectric with responses sent through the OpenSDK's
 * own MMessageActV2 channel, and records the EventBus events they post. Setup has HttpUtils load
 * the WeChat config, waits until the app id is stored, and registers this test as a subscriber.
 * deliver writes a response into a bundle, sends it as if from WeChat's package, takes the
 * recorded intent, and builds the entry activity from it. Each test then checks the posted events
 * and that the entry activity finishes.
 */
package com.fenvanor.gtbpz.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.fenvanor.gtbpz.AppHost;
import com.fenvanor.gtbpz.AppTest;
import com.leon.base.event.WechatLoginEvent;
import com.leon.base.event.WxPayResultEvent;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.SPUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The WeChat callbacks with the real OpenSDK, each started by a response sent the way WeChat sends it. */
@RunWith(RobolectricTestRunner.class)
public class WxCallbacksTest extends AppTest {

    /**
     * Events in the order posted, so the pay test's i-th delivery matches entry i.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void wechatConfig() {
        Application app = RuntimeEnvironment.getApplication();
        HttpUtils.getInstance().wechatConfig(app);
        // The app id arrives later, so the loop polls up to 50 times 100 ms, five seconds, until
        // it is stored.
        for (int t = 0; t < 50 && SPUtils.getInstance(app).getWxAppId().isEmpty(); t++) {
            AppHost.run(100);
        }
        // Fails here if the config never came, rather than in a later delivery.
        assertEquals("stub-wx-app", SPUtils.getInstance(app).getWxAppId());
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onLogin(WechatLoginEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onPay(WxPayResultEvent event) {
        events.add(event);
    }

    /** WeChat's side: the SDK's own channel sends the response from WeChat's package to the entry activity. */
    private static Activity deliver(Class<? extends Activity> entry, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The response writes its fields into the bundle, the form the SDK carries between apps.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        // The wrapper reports WeChat's package name, so the channel sends as if WeChat were the
        // caller.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // Robolectric records started activities instead of running them, so the intent is taken
        // from the application's queue.
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // setup runs the entry activity's creation, where it reads the intent and posts its event.
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    @Test
    public void loginResponsePostsTheCodeAndCloses() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code-1";
        Activity entry = deliver(WXEntryActivity.class, resp);
        assertEquals(1, events.size());
        assertEquals("auth-code-1", ((WechatLoginEvent) events.get(0)).getCode());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void payResponsePostsResultAndMessage() {
        // Codes and expected messages pair by index, and only code 0 is a success.
        int[] codes = {0, -1, -2, -5};
        String[] messages = {"支付成功", "支付失败", "用户取消支付", "其他错误"};
        for (int i = 0; i < codes.length; i++) {
            PayResp resp = new PayResp();
            resp.errCode = codes[i];
            resp.prepayId = "prepay-" + i;
            Activity entry = deliver(WXPayEntryActivity.class, resp);
            // Events pile up across the loop, so the i-th event belongs to the i-th delivery.
            WxPayResultEvent event = (WxPayResultEvent) events.get(i);
            assertEquals(codes[i] == 0, event.isSuccess());
            assertEquals(messages[i], event.getMsg());
            assertTrue(entry.isFinishing());
        }
        assertEquals(codes.length, events.size());
    }
}
