/*
 * Offers ad removal in exchange for a store review. The comment tap sets isJumping and opens the
 * store through MarketCommentUtils. When the page resumes with isJumping set and the ad scene
 * status equal to 1, the reward path runs once. On four brands the stored comment-time check must
 * pass first, and the reward is saved through sceneSave, whose success marks the user as commented
 * and refetches the ad config. EventBus, BaseApp and the showing flag are set up in initViews and
 * undone in onDestroy.
 */
package com.leon.base.activity;

import android.os.Build;
import android.view.ViewGroup;

import com.leon.base.R;
import com.leon.base.base.BaseAdActivity;
import com.leon.base.base.BaseApp;
import com.leon.base.base.BaseResult;
import com.leon.base.databinding.ActivityMarketCommentBinding;
import com.leon.base.event.MarketCommentRemoveAdEvent;
import com.leon.base.listener.OnHttpListener;
import com.leon.base.utils.GsonUtil;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.MarketCommentUtils;
import com.leon.base.utils.SPUtils;
import com.leon.base.widget.MyToast;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用轮循评论去广告页面
 */
public class MarketCommentActivity extends BaseAdActivity {

    /**
     * Set only by the comment tap, so resuming for any other reason does not trigger the reward.
     */
    private boolean isJumping;

    @Override
    protected int getViewId() {
        return R.layout.activity_market_comment;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        BaseApp.app.addMarketCommentActivity(this);
        SPUtils.getInstance(this).setMarketCommentShowing(true);

        ActivityMarketCommentBinding binding = ActivityMarketCommentBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        //去评论
        binding.commentIv.setOnClickListener(v -> {
            isJumping = true;
            MarketCommentUtils.getInstance().marketComment(this);
        });
        binding.refuseIv.setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        //从应用商店返回
        if (isJumping && SPUtils.getInstance(this).getAdSceneStatus() == 1) {
            // Cleared before the callback so that a later resume cannot reward twice.
            isJumping = false;
            marketCommentCallback();
        }
    }

    private void marketCommentCallback() {
        // Locale.ROOT keeps the lowercase comparison independent of the device language.
        String lowerCase = Build.BRAND.toLowerCase(Locale.ROOT);
        // Only these four brands go through the getMarketCommentTime check; every other brand is
        // saved without it.
        if (lowerCase.equals("xiaomi") || lowerCase.equals("redmi") || lowerCase.equals("huawei") || lowerCase.equals("honor")) {
            if (SPUtils.getInstance(this).getMarketCommentTime()) {
                MyToast.show(this, "领取成功，已为您去除广告" + SPUtils.getInstance(this).getMarketCommentBenefit() + "小时~");
                sceneSave();
            } else {
                MyToast.show(this, "还没有给好评哦!");
            }
        } else {
            sceneSave();
        }
    }

    private void sceneSave() {
        HttpUtils.getInstance().sceneSave(this, SPUtils.getInstance(this).getAdSceneId(), new OnHttpListener() {
            @Override
            public void onSuccess(String response) {
                BaseResult baseResult = GsonUtil.stringToObject(response, BaseResult.class);
                if (baseResult != null && baseResult.getCode() == 0) {
                    // The local commented flag is set only after the server confirms code 0.
                    SPUtils.getInstance(MarketCommentActivity.this).setMarketCommented(true);
                    //再次请求广告配置，之后的 MarketCommentRemoveAdEvent 关闭页面
                    HttpUtils.getInstance().adConfig(MarketCommentActivity.this, false);
                } else {
                    onError(new Exception(baseResult == null ? "服务器错误" : baseResult.getMsg()));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                MyToast.show(MarketCommentActivity.this, throwable.getMessage());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void marketCommentRemoveAdEvent(MarketCommentRemoveAdEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the three registrations made in initViews, so the showing flag reads false once
        // the page is gone.
        EventBus.getDefault().unregister(this);
        BaseApp.app.removeMarketCommentActivity();
        SPUtils.getInstance(this).setMarketCommentShowing(false);
    }
}
