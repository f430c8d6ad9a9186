/*
 * Binds the dialog_ji_li_pop_ad layout: a LinearLayout root with three required children, the
 * ImageViews ad_iv and close_iv and the TextView free_time_tv. inflate builds the tree and hands
 * it to bind. bind looks the ids up in that order and builds the instance only when all three are
 * present.
 */
package com.leon.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.leon.base.R;

public final class DialogJiLiPopAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView adIv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView freeTimeTv;

  private DialogJiLiPopAdBinding(@NonNull LinearLayout rootView, @NonNull ImageView adIv,
      @NonNull ImageView closeIv, @NonNull TextView freeTimeTv) {
    this.rootView = rootView;
    this.adIv = adIv;
    this.closeIv = closeIv;
    this.freeTimeTv = freeTimeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogJiLiPopAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is neither attached nor given layout params
    // by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogJiLiPopAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_ji_li_pop_ad, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJiLiPopAdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.ad_iv;
      ImageView adIv = ViewBindings.findChildViewById(rootView, id);
      if (adIv == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        // Example: a layout lacking only close_iv passes the ad_iv check, then leaves the block
        // with id set to R.id.close_iv, and free_time_tv is never searched.
        break missingId;
      }

      id = R.id.free_time_tv;
      TextView freeTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (freeTimeTv == null) {
        break missingId;
      }

      return new DialogJiLiPopAdBinding((LinearLayout) rootView, adIv, closeIv, freeTimeTv);
    }
    // getResourceName turns the numeric id into a package:type/name string so the exception is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
