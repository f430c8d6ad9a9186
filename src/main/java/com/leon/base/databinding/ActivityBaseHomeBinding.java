/*
 * Binds the activity_base_home layout: it inflates the layout, finds six required child views by
 * id and keeps them as final fields next to the FrameLayout root. Both inflate overloads end in
 * bind. bind is the only place that checks the views exist and calls the private constructor, so
 * an instance exists only after every lookup succeeded. A missing view stops bind with a
 * NullPointerException that names its resource id.
 */
package com.leon.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.leon.base.R;
import com.leon.base.widget.DragMenuView;

public final class ActivityBaseHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final FrameLayout baseContentLayout;

  @NonNull
  public final TextView codeTv;

  @NonNull
  public final DragMenuView floatMenu;

  @NonNull
  public final ImageView obtainTimeCloseIv;

  @NonNull
  public final DragMenuView obtainTimeMenu;

  private ActivityBaseHomeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adLayout,
      @NonNull FrameLayout baseContentLayout, @NonNull TextView codeTv,
      @NonNull DragMenuView floatMenu, @NonNull ImageView obtainTimeCloseIv,
      @NonNull DragMenuView obtainTimeMenu) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.baseContentLayout = baseContentLayout;
    this.codeTv = codeTv;
    this.floatMenu = floatMenu;
    this.obtainTimeCloseIv = obtainTimeCloseIv;
    this.obtainTimeMenu = obtainTimeMenu;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attaching, so the parent only supplies layout params
    // and the view is added by hand below. With true, LayoutInflater would return the parent
    // instead of the layout root, and bind would get the wrong view.
    View root = inflater.inflate(R.layout.activity_base_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.ad_layout;
      FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.base_content_layout;
      FrameLayout baseContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseContentLayout == null) {
        break missingId;
      }

      id = R.id.code_tv;
      TextView codeTv = ViewBindings.findChildViewById(rootView, id);
      if (codeTv == null) {
        // Example: if ad_layout, base_content_layout and code_tv are missing, the break happens at
        // the first check. id then holds R.id.ad_layout, later views are never searched, and the
        // message names only that one.
        break missingId;
      }

      id = R.id.float_menu;
      DragMenuView floatMenu = ViewBindings.findChildViewById(rootView, id);
      if (floatMenu == null) {
        break missingId;
      }

      id = R.id.obtain_time_close_iv;
      ImageView obtainTimeCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (obtainTimeCloseIv == null) {
        break missingId;
      }

      id = R.id.obtain_time_menu;
      DragMenuView obtainTimeMenu = ViewBindings.findChildViewById(rootView, id);
      if (obtainTimeMenu == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views, which is why every public field can be
      // marked NonNull.
      return new ActivityBaseHomeBinding((FrameLayout) rootView, adLayout, baseContentLayout,
          codeTv, floatMenu, obtainTimeCloseIv, obtainTimeMenu);
    }
    // id holds whichever id was assigned last before the break, which is the first missing one;
    // getResourceName turns it into a readable package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
