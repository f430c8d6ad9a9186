package com.leon.base.base;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;

import com.leon.base.shield.ShieldCloseAdEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 普通页面基类（DataBinding）：布局取 getDataBinding，没有时取 getViewId；注册 EventBus。
 */
public class BaseDataActivity<DB extends ViewDataBinding> extends AppCompatActivity {

    protected DB binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = getDataBinding(getLayoutInflater());
        if (binding != null) {
            setContentView(binding.getRoot());
        } else if (getViewId() > 0) {
            setContentView(getViewId());
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        binding = null;
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected final DB getBinding() {
        return binding;
    }

    protected DB getDataBinding(LayoutInflater inflater) {
        return null;
    }

    protected int getViewId() {
        return 0;
    }

    protected void initViews() {
    }

    /**
     * 屏蔽关广告，子类按需重写
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shieldCloseAdEvent(ShieldCloseAdEvent event) {
    }
}
