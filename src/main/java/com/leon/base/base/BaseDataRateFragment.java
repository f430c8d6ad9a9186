/*
 * Adds two promotional entry points to a data-binding fragment: a review button that sends the
 * user to an app market, and a fixed rewarded-ad button. Both views are passed in through
 * bindViews, and onResume reads stored flags from SPUtils to decide which ones to show. Tapping
 * the review button sets a jump flag. On the next resume, or on an activity result with request
 * code 1001 or 1002, marketCommentCallback consumes that flag and calls sceneSave. The server
 * reply travels through MyHandler to sceneSaveSuccess, which hides the ads and both buttons, or to
 * sceneSaveError, which shows the error text.
 */
package com.leon.base.base;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.leon.base.ad.AdChaPingUtils;
import com.leon.base.ad.IncentiveAdUtils;
import com.leon.base.event.HideAdEvent;
import com.leon.base.event.MarketCommentAdConfigEvent;
import com.leon.base.event.MarketCommentRemoveAdEvent;
import com.leon.base.listener.OnHttpListener;
import com.leon.base.listener.OnIncentiveAdListener;
import com.leon.base.shield.ShieldCloseAdEvent;
import com.leon.base.utils.GsonUtil;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.MarketCommentUtils;
import com.leon.base.utils.SPUtils;
import com.leon.base.utils.Utils;
import com.leon.base.widget.MyToast;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseDataRateFragment<DB extends ViewDataBinding> extends BaseDataFragment<DB> {
    // ```````````````````` 屏蔽云控变量 ``````````````````````
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shieldCloseAdEvent(ShieldCloseAdEvent event) {
        BaseApp.app.finishAdActivity();
        // Both views are null-checked because this event can arrive before bindViews has stored
        // them.
        if (pingJiaView != null) pingJiaView.setVisibility(View.GONE);
        if (jiLiFixedView != null) jiLiFixedView.setVisibility(View.GONE);
    }

    /**
     * Set only by bindViews; until then onResume returns early and the shield handler skips them.
     */
    private View pingJiaView, jiLiFixedView;

    /**
     * Both views must be non-null, since listeners are attached to each without a check. Call this
     * before the fragment resumes so onResume can apply the stored visibility rules.
     */
    protected void bindViews(View pingJiaView, View jiLiFixedView) {
        this.pingJiaView = pingJiaView;
        this.jiLiFixedView = jiLiFixedView;

        pingJiaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The praise text is copied only when one is stored, so an empty value skips the
                // copy and toast but still opens the market.
                if (!TextUtils.isEmpty(SPUtils.getInstance(getContext()).getMarketCommentPraise())) {
                    Utils.getInstance().copy(SPUtils.getInstance(getContext()).getMarketCommentPraise(), getContext());
                    MyToast.show(getContext(), "Review text copied.");
                }

                // Set before leaving for the market; marketCommentCallback acts only while this
                // flag is true, so it marks the return as coming from this button.
                SPUtils.getInstance(getContext()).setMarketRecommendJump(true);
                MarketCommentUtils.getInstance().marketComment(getActivity());
            }
        });
        jiLiFixedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IncentiveAdUtils.getInstance().incentiveAd(getActivity(), SPUtils.getInstance(getContext()).getJiLiFixedAdId(), SPUtils.getInstance(getContext()).getJiLiFixedAdSpaceType(), new OnIncentiveAdListener() {
                    @Override
                    public void onIncentiveAdClose(boolean isReward) {
                        // Closing the ad without a reward changes nothing, so the button stays
                        // visible. On reward, the stored flag keeps the button hidden on later
                        // resumes, and freeTimeAdvert reports the free-time id.
                        if (isReward) {
                            SPUtils.getInstance(getContext()).setJiLiFixedAdRewarded(true);
                            jiLiFixedView.setVisibility(View.GONE);
                            HttpUtils.getInstance().freeTimeAdvert(getContext(), SPUtils.getInstance(getContext()).getJiLiFixedAdFreeTimeId());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (pingJiaView == null || jiLiFixedView == null) return;
        // The review button shows only when no review is recorded and the fixed scene status is
        // non-zero. For example, commented false with status 2 gives VISIBLE, and commented true
        // gives GONE. The rewarded button shows when it is enabled and not yet rewarded.
        pingJiaView.setVisibility(!SPUtils.getInstance(getContext()).getMarketCommented() && SPUtils.getInstance(getContext()).getAdSceneFixedStatus() != 0 ? View.VISIBLE : View.GONE);
        jiLiFixedView.setVisibility(SPUtils.getInstance(getContext()).getJiLiFixedAdShow() && !SPUtils.getInstance(getContext()).getJiLiFixedAdRewarded() ? View.VISIBLE : View.GONE);
        // When only the rewarded button is visible, the review button becomes INVISIBLE rather
        // than GONE, so it still takes up its layout space.
        if (pingJiaView.getVisibility() == View.GONE && jiLiFixedView.getVisibility() != View.GONE)
            pingJiaView.setVisibility(View.INVISIBLE);
        // Status 1 is the case where returning from the market can earn the reward; the callback
        // does nothing unless the jump flag is set.
        if (SPUtils.getInstance(getContext()).getAdSceneFixedStatus() == 1) marketCommentCallback();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void marketCommentAdConfigEvent(MarketCommentAdConfigEvent event) {
        // Tells subscribers to remove the review-ad prompt and records that it is no longer
        // showing.
        EventBus.getDefault().post(new MarketCommentRemoveAdEvent());
        SPUtils.getInstance(getContext()).setMarketCommentShowing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 1001 and 1002 are a second entry into the same check as onResume. The jump
        // flag reset in marketCommentCallback keeps the two from both calling sceneSave for one
        // trip.
        if (requestCode == 1001 || requestCode == 1002) {
            if (SPUtils.getInstance(getContext()).getAdSceneFixedStatus() == 1) marketCommentCallback();
        }
    }

    private void marketCommentCallback() {
        if (SPUtils.getInstance(getContext()).getMarketRecommendJump()) {
            // Cleared first, so one trip to the market triggers at most one check even if onResume
            // and onActivityResult both reach here.
            SPUtils.getInstance(getContext()).setMarketRecommendJump(false);

            // Lower-cased with Locale.ROOT so the comparison does not depend on the device
            // language.
            String brand = Build.BRAND.toLowerCase(Locale.ROOT);
            // For these four brands, the reward needs getMarketCommentTime to be true; any other
            // brand goes straight to sceneSave.
            if (brand.equals("xiaomi") || brand.equals("redmi") || brand.equals("huawei") || brand.equals("honor")) {
                if (SPUtils.getInstance(getContext()).getMarketCommentTime()) {
                    MyToast.show(getContext(), "Reward granted. Ads removed for " + SPUtils.getInstance(getContext()).getMarketCommentBenefit() + " hours.");
                    sceneSave();
                } else {
                    MyToast.show(getContext(), "No positive review detected yet.");
                }
            } else {
                sceneSave();
            }
        }
    }

    private void sceneSave() {
        // Reports the fixed scene id. The callback turns the reply into a handler message instead
        // of touching views directly.
        HttpUtils.getInstance().sceneSave(getContext(), SPUtils.getInstance(getContext()).getAdSceneFixedId(), new OnHttpListener() {
            @Override
            public void onSuccess(String result) {
                Message message;
                BaseResult baseResult = GsonUtil.stringToObject(result, BaseResult.class);
                if (baseResult != null) {
                    // Code 0 means success: the review is stored as done, ad config is fetched
                    // again, and message 1 is sent. Any other code sends message 0 with the
                    // server's text, and an unparsable reply sends Server error.
                    if (baseResult.getCode() == 0) {
                        SPUtils.getInstance(getContext()).setMarketCommented(true);
                        HttpUtils.getInstance().adConfig(getContext(), false);
                        message = myHandler.obtainMessage(1);
                    } else {
                        message = myHandler.obtainMessage(0);
                        message.obj = baseResult.getMsg();
                    }
                } else {
                    message = myHandler.obtainMessage(0);
                    message.obj = "Server error";
                }
                message.sendToTarget();
            }

            @Override
            public void onError(Throwable throwable) {
                // Transport failures reuse message 0 with the exception text, so the user sees it
                // in a toast.
                Message message = myHandler.obtainMessage(0);
                message.obj = throwable.toString();
                message.sendToTarget();
            }
        });
    }

    /**
     * Created together with the fragment, so the no-argument Handler constructor binds it to the
     * looper of the thread that builds the fragment.
     */
    private final MyHandler myHandler = new MyHandler(this);

    private static class MyHandler extends Handler {
        /**
         * Weak, so a pending message does not keep a discarded fragment reachable; handleMessage
         * drops the message once the reference is cleared.
         */
        private final WeakReference<BaseDataRateFragment> weakReference;

        MyHandler(BaseDataRateFragment baseDataRateFragment) {
            weakReference = new WeakReference<>(baseDataRateFragment);
        }

        @Override
        public void handleMessage(Message message) {
            BaseDataRateFragment rateFragment = weakReference.get();
            if (rateFragment == null) return;

            // Message 0 carries an error string in obj, and message 1 has no payload. Other values
            // are ignored.
            switch (message.what) {
                case 0:
                    // `````````请求失败`````````
                    rateFragment.sceneSaveError((String) message.obj);
                    break;
                case 1:
                    // `````````请求成功`````````
                    rateFragment.sceneSaveSuccess();
                    break;
            }
        }
    }

    private void sceneSaveSuccess() {
        // Hides ads across the app: subscribers get HideAdEvent, the interstitial is destroyed and
        // any open ad activity is finished. Then both buttons are hidden.
        EventBus.getDefault().post(new HideAdEvent());
        AdChaPingUtils.getInstance().destoryAd();
        BaseApp.app.finishAdActivity();

        pingJiaView.setVisibility(View.GONE);
        jiLiFixedView.setVisibility(View.GONE);
    }

    private void sceneSaveError(String msg) {
        MyToast.show(getContext(), msg);
    }
}
