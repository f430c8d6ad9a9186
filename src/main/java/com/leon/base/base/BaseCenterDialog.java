/*
 * Dialog base class that drops the title bar, sets the subclass layout, makes the window
 * background transparent and centers the window, then calls init so subclasses can look up their
 * views.
 */
package com.leon.base.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

/**
 * 居中对话框：子类给出布局 getViewId()，在 init() 里取 view。
 */
public abstract class BaseCenterDialog extends Dialog {

    public BaseCenterDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before setContentView adds content; requesting it
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(getViewId());
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        // Runs last, so the content view exists when subclasses look up their views.
        init();
    }

    protected abstract int getViewId();

    protected abstract void init();
}
