/*
 * Shows a centered dialog that displays a reward amount, with one image that starts an incentive
 * ad and another that closes the dialog. The amount comes from SPUtils at init time. The ad id,
 * space type and reward id are also read from SPUtils, but only when the ad image is clicked. The
 * reward is reported through HttpUtils only when the ad's close callback says it was won.
 */
package com.leon.base.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.leon.base.R;
import com.leon.base.ad.IncentiveAdUtils;
import com.leon.base.base.BaseCenterDialog;
import com.leon.base.listener.OnIncentiveAdListener;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.SPUtils;

/**
 * describe: 激励广告弹窗
 */
public class JiLiPopAdDialog extends BaseCenterDialog implements View.OnClickListener{

    private ImageView ad_iv;
    private ImageView close_iv;
    private TextView free_time_tv;
    /**
     * Set only by the two-argument constructor and passed to IncentiveAdUtils when the ad is
     * started.
     */
    private AppCompatActivity activity;

    public JiLiPopAdDialog(Context context) {
        super(context);
    }
    public JiLiPopAdDialog(Context context,AppCompatActivity activity) {
        super(context);
        this.activity = activity;
    }


    @Override
    protected int getViewId() {
        // init looks up free_time_tv, ad_iv and close_iv, so this layout must contain all three.
        return R.layout.dialog_ji_li_pop_ad;
    }

    @Override
    protected void init() {
        free_time_tv = findViewById(R.id.free_time_tv);
        ad_iv = findViewById(R.id.ad_iv);
        ad_iv.setOnClickListener(this);
        close_iv = findViewById(R.id.close_iv);
        close_iv.setOnClickListener(this);
        int popFreeTime = SPUtils.getInstance(getContext()).getJiLiPopAdFreeTime();
        // A stored value of zero or less falls back to the float-ad value. For example, a pop
        // value of 0 and a float value of 5 yields 5.
        if (popFreeTime<=0){
            popFreeTime = SPUtils.getInstance(getContext()).getJiLiFloatAdFreeTime();
        }
        // Clamps a negative fallback value to 0, so the dialog never shows a negative amount.
        popFreeTime = Math.max(popFreeTime,0);
        // Continuing the example, 5 becomes 300 and the text shown is "+300"; with both stored
        // values at or below zero it shows "+0".
        popFreeTime = popFreeTime*60;
        free_time_tv.setText("+"+popFreeTime);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.ad_iv){
            // The dialog is dismissed before the ad starts, so it is no longer showing behind the
            // ad.
            dismiss();
            IncentiveAdUtils.getInstance().incentiveAd(activity, SPUtils.getInstance(getContext()).getJiLiPopAdId(),
                    SPUtils.getInstance(getContext()).getJiLiPopAdSpaceType(), new OnIncentiveAdListener() {
                        @Override
                        public void onIncentiveAdClose(boolean won) {
                            Log.d("obtain_time_menu", "是否赢得奖励 " + won);
                            // The reward request is sent only when the ad reports that the reward
                            // was earned; closing the ad early sends nothing.
                            if (won) {
                                HttpUtils.getInstance().freeTimeAdvert(JiLiPopAdDialog.this.getContext(), SPUtils.getInstance(JiLiPopAdDialog.this.getContext()).getJiLiPopAdFreeTimeId());
                            }
                        }
                    });
        }
        // This check is separate from the ad_iv one; the two ids differ, so at most one of the two
        // branches runs for a click.
        if (v.getId()==R.id.close_iv){
            dismiss();
        }
    }
}
