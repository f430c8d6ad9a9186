/*
 * Binds the activity_market_comment layout: a FrameLayout root holding two required ImageViews,
 * found by the ids comment_iv and refuse_iv. Either inflate overload builds the tree and passes
 * its root to bind. bind checks both ids in that order before it calls the private constructor.
 */
package com.leon.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.leon.base.R;

public final class ActivityMarketCommentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView commentIv;

  @NonNull
  public final ImageView refuseIv;

  private ActivityMarketCommentBinding(@NonNull FrameLayout rootView, @NonNull ImageView commentIv,
      @NonNull ImageView refuseIv) {
    this.rootView = rootView;
    this.commentIv = commentIv;
    this.refuseIv = refuseIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarketCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarketCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false, so the returned view is the layout root even when a parent
    // is supplied.
    View root = inflater.inflate(R.layout.activity_market_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarketCommentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.comment_iv;
      ImageView commentIv = ViewBindings.findChildViewById(rootView, id);
      if (commentIv == null) {
        // If comment_iv is missing, refuse_iv is not searched at all, so the message reports
        // comment_iv even when both are absent.
        break missingId;
      }

      id = R.id.refuse_iv;
      ImageView refuseIv = ViewBindings.findChildViewById(rootView, id);
      if (refuseIv == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a FrameLayout, after both child lookups
      // have already succeeded.
      return new ActivityMarketCommentBinding((FrameLayout) rootView, commentIv, refuseIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
