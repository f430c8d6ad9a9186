/*
 * Binds the fragment_muyu layout: a RelativeLayout root with two FrameLayouts, three ImageViews, a
 * TextView and a plain View. inflate creates the layout, optionally attaches it to a parent, and
 * passes the root to bind. bind resolves seven ids one after another and stops at the first one
 * absent. It then throws naming that id, so a returned binding always has all seven fields set.
 */
package com.fenvanor.gtbpz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.gtbpz.R;

public final class FragmentMuyuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flMuyuStage;

  @NonNull
  public final FrameLayout flStage;

  @NonNull
  public final ImageView ivCenter;

  @NonNull
  public final ImageView ivCenterGlow;

  @NonNull
  public final ImageView ivStageBg;

  @NonNull
  public final TextView tvBless;

  /**
   * Typed as plain View, so callers get only View methods on it without casting.
   */
  @NonNull
  public final View vFloorLight;

  private FragmentMuyuBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flMuyuStage, @NonNull FrameLayout flStage, @NonNull ImageView ivCenter,
      @NonNull ImageView ivCenterGlow, @NonNull ImageView ivStageBg, @NonNull TextView tvBless,
      @NonNull View vFloorLight) {
    this.rootView = rootView;
    this.flMuyuStage = flMuyuStage;
    this.flStage = flStage;
    this.ivCenter = ivCenter;
    this.ivCenterGlow = ivCenterGlow;
    this.ivStageBg = ivStageBg;
    this.tvBless = tvBless;
    this.vFloorLight = vFloorLight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMuyuBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMuyuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching applies the parent's layout params to the root
    // while keeping root as the layout's own top view.
    View root = inflater.inflate(R.layout.fragment_muyu, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMuyuBinding bind(@NonNull View rootView) {
    int id;
    // Order of checks: flMuyuStage, flStage, ivCenter, ivCenterGlow, ivStageBg, tvBless,
    // vFloorLight. When several are missing, the exception reports the earliest in this list.
    missingId: {
      id = R.id.flMuyuStage;
      FrameLayout flMuyuStage = ViewBindings.findChildViewById(rootView, id);
      if (flMuyuStage == null) {
        break missingId;
      }

      id = R.id.flStage;
      FrameLayout flStage = ViewBindings.findChildViewById(rootView, id);
      if (flStage == null) {
        break missingId;
      }

      id = R.id.ivCenter;
      ImageView ivCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivCenter == null) {
        break missingId;
      }

      id = R.id.ivCenterGlow;
      ImageView ivCenterGlow = ViewBindings.findChildViewById(rootView, id);
      if (ivCenterGlow == null) {
        break missingId;
      }

      id = R.id.ivStageBg;
      ImageView ivStageBg = ViewBindings.findChildViewById(rootView, id);
      if (ivStageBg == null) {
        break missingId;
      }

      id = R.id.tvBless;
      TextView tvBless = ViewBindings.findChildViewById(rootView, id);
      if (tvBless == null) {
        break missingId;
      }

      id = R.id.vFloorLight;
      View vFloorLight = ViewBindings.findChildViewById(rootView, id);
      if (vFloorLight == null) {
        break missingId;
      }

      // Constructor arguments follow the same order as the lookups above; the root is cast to
      // RelativeLayout only at this point.
      return new FragmentMuyuBinding((RelativeLayout) rootView, flMuyuStage, flStage, ivCenter,
          ivCenterGlow, ivStageBg, tvBless, vFloorLight);
    }
    // id still holds the id of the lookup that failed, giving a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
