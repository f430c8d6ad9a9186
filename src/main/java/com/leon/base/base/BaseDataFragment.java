/*
 * Fragment base class that builds its view from getDataBinding, falls back to inflating getViewId,
 * and calls initViews once the view exists. It stays registered with EventBus from onCreate to
 * onDestroy, but holds the binding only for the view's lifetime, clearing it in onDestroyView.
 * Subclasses override the hooks they need.
 */
package com.leon.base.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.leon.base.shield.ShieldCloseAdEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment 基类（DataBinding）：布局取 getDataBinding，没有时取 getViewId；注册 EventBus。
 */
public class BaseDataFragment<DB extends ViewDataBinding> extends Fragment {

    protected DB binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = getDataBinding(inflater, container);
        if (binding != null) {
            return binding.getRoot();
        }
        // A fragment that overrides neither hook returns null, so it has no view and
        // onViewCreated, and with it initViews, is never called.
        if (getViewId() > 0) {
            return inflater.inflate(getViewId(), container, false);
        }
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned the view, so the binding or inflated view is ready
        // for lookups.
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops view references while the fragment itself may live on in the back stack;
        // getBinding returns null until the next onCreateView.
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected final DB getBinding() {
        return binding;
    }

    protected DB getDataBinding(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    protected int getViewId() {
        return 0;
    }

    protected void initViews() {
    }

    /**
     * 屏蔽关广告，子类重写以隐藏自己的广告入口
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shieldCloseAdEvent(ShieldCloseAdEvent event) {
    }
}
