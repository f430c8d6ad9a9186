/*
 * Binds the layout_mode_toolbar layout, whose views are inflated straight into a caller's parent.
 * inflate always attaches to the given parent and then binds against that parent, so getRoot
 * returns the parent view. bind finds an ImageView, a LinearLayout and two TextViews by id, and
 * throws naming the first one absent.
 */
package com.fenvanor.gtbpz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.gtbpz.R;

public final class LayoutModeToolbarBinding implements ViewBinding {
  /**
   * Typed as View because it holds whatever view was passed to bind; via inflate that is the
   * caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final LinearLayout llToday;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvTodayCount;

  private LayoutModeToolbarBinding(@NonNull View rootView, @NonNull ImageView ivSetting,
      @NonNull LinearLayout llToday, @NonNull TextView tvReset, @NonNull TextView tvTodayCount) {
    this.rootView = rootView;
    this.ivSetting = ivSetting;
    this.llToday = llToday;
    this.tvReset = tvReset;
    this.tvTodayCount = tvTodayCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload requires a parent, since the layout's views are added directly into
   * it.
   */
  @NonNull
  public static LayoutModeToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The non-null annotation is not enforced, so a null parent is rejected here with a message
    // naming the parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Using the two-argument inflate with a non-null parent attaches the inflated content to that
    // parent.
    inflater.inflate(R.layout.layout_mode_toolbar, parent);
    // Binds against parent rather than the inflate result, so lookups search the parent. A child
    // elsewhere in the parent with a matching id could therefore be picked up.
    return bind(parent);
  }

  @NonNull
  public static LayoutModeToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Order is ivSetting, llToday, tvReset, tvTodayCount; the first miss stops the search and is
    // the one reported.
    missingId: {
      id = R.id.ivSetting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.llToday;
      LinearLayout llToday = ViewBindings.findChildViewById(rootView, id);
      if (llToday == null) {
        break missingId;
      }

      id = R.id.tvReset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tvTodayCount;
      TextView tvTodayCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayCount == null) {
        break missingId;
      }

      // No cast is made here, so rootView may be any view type.
      return new LayoutModeToolbarBinding(rootView, ivSetting, llToday, tvReset, tvTodayCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
