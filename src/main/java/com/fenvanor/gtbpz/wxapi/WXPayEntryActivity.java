/*
 * Receives WeChat payment results: onCreate builds an IWXAPI with the app id from SPUtils and
 * hands the launching intent to handleIntent, which calls onResp. onResp maps errCode to a display
 * message, posts a WxPayResultEvent on the default EventBus, and finishes the activity.
 */
package com.fenvanor.gtbpz.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.leon.base.event.WxPayResultEvent;
import com.leon.base.utils.SPUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same stored app id as the payment request so the SDK accepts the callback
        // intent.
        iwxapi = WXAPIFactory.createWXAPI(this, SPUtils.getInstance(this).getWxAppId());
        iwxapi.handleIntent(getIntent(), this);
    }


    @Override
    public void onReq(BaseReq req) {
        Log.d("wx_pay_aty", "onReq " + req.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("wx_pay_aty", "onResp: " + resp.errCode);
        String ret = "";
        // Three known codes get their own message; every other code falls to the generic error
        // text.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ret = "支付成功";
                break;
            case BaseResp.ErrCode.ERR_COMM:
                ret = "支付失败";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ret = "用户取消支付";
                break;
            default:
                ret = "其他错误";
                break;
        }

        // Success is true only for ERR_OK; user cancel and common errors both report false, told
        // apart only by the message.
        EventBus.getDefault().post(new WxPayResultEvent(resp.errCode == BaseResp.ErrCode.ERR_OK, ret));
        // The activity finishes after posting, whatever the result.
        finish();
    }
}
