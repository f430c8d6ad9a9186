/*
 * Builds a title bar in code: a square back icon at the start edge and a bold single-line title
 * centred across the whole bar, with a minimum height of 48 dp. The back icon closes the hosting
 * Activity, and setTitle is the only way to change the text after construction.
 */
package com.leon.base.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 页面标题栏：左边返回（关闭所在页面），中间标题。
 */
public class HeaderView extends FrameLayout {

    private final TextView titleTv;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp in pixels, used both for the back icon's square size and for the bar's minimum
        // height.
        int height = dp(48);

        ImageView backIv = new ImageView(context);
        backIv.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        backIv.setColorFilter(Color.parseColor("#333333"));
        backIv.setScaleType(ImageView.ScaleType.CENTER);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the view's own context; if that is a wrapper around an Activity rather
                // than the Activity itself, the click does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        addView(backIv, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));

        titleTv = new TextView(context);
        titleTv.setTextColor(Color.parseColor("#333333"));
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setSingleLine(true);
        // Gravity.CENTER centres the title in the whole bar, not in the space beside the back
        // icon, so a long title can run underneath it.
        addView(titleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setMinimumHeight(height);
    }

    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    private int dp(int dp) {
        // Multiplies by the display density; for example, 48 dp at density 3.0 gives 144 px, and
        // the int cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
