/*
 * Receives WeChat SDK callbacks: onCreate builds an IWXAPI with the app id from SPUtils and passes
 * the launching intent to handleIntent, which calls onReq or onResp. A login authorization
 * response has its code posted on the default EventBus as a WechatLoginEvent, and the activity
 * finishes after every response.
 */
package com.fenvanor.gtbpz.wxapi;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.leon.base.event.WechatLoginEvent;
import com.leon.base.utils.GsonUtil;
import com.leon.base.utils.SPUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录回调
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id must match the one the request was sent with, so both come from the same
        // SPUtils setting.
        iwxapi = WXAPIFactory.createWXAPI(this, SPUtils.getInstance(this).getWxAppId());
        iwxapi.handleIntent(getIntent(), this);
    }


    @Override
    public void onReq(BaseReq req) {
        Log.e("wx_entry_aty", "onReq: " + GsonUtil.objectToString(req));
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("wx_entry_aty", "onResp: type=" + resp.getType() + ", errCode=" + resp.errCode);
        // Only SendAuth responses are cast and forwarded; the event carries the code alone, not
        // errCode.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            EventBus.getDefault().post(new WechatLoginEvent(authResp.code));
        }
        // Finishing on every response keeps this blank entry screen from lingering.
        finish();
    }
}
