/*
 * Abstract data-binding base for activity_splash, holding four views. Unlike the plain view
 * bindings, it extends ViewDataBinding and leaves inflation and lookup to the library. Every
 * inflate and bind overload routes through the variant that takes a component, supplying
 * DataBindingUtil's default component when none is given.
 */
package com.fenvanor.gtbpz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvanor.gtbpz.R;

public abstract class ActivitySplashBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSplashIcon;

  @NonNull
  public final RelativeLayout myRoot;

  @NonNull
  public final TextView tvSplashSubtitle;

  @NonNull
  public final TextView tvSplashTitle;

  /**
   * The views arrive already resolved from the subclass. _localFieldCount goes to ViewDataBinding
   * along with the component and root.
   */
  protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivSplashIcon, RelativeLayout myRoot, TextView tvSplashSubtitle,
      TextView tvSplashTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSplashIcon = ivSplashIcon;
    this.myRoot = myRoot;
    this.tvSplashSubtitle = tvSplashSubtitle;
    this.tvSplashTitle = tvSplashTitle;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the deprecated overload below makes the actual inflateInternal
    // call with the activity_splash layout ID.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, R.layout.activity_splash, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attach set to false, so the result is not added to any view group.
    return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, R.layout.activity_splash, null, false, component);
  }

  public static ActivitySplashBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySplashBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind with the layout ID and casts the result to this
    // type.
    return (ActivitySplashBinding)bind(component, view, R.layout.activity_splash);
  }
}
