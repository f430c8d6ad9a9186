/*
 * View binding for mediation_listitem_ad_icon_source_layout, whose root is a LinearLayout. Both
 * inflate overloads inflate without attaching, add the root themselves when asked, and end in
 * bind. bind looks up the dislike image, the icon and the source text by id. The first view not
 * found stops the lookup and is reported by its resource name in a NullPointerException, so
 * dropping or renaming any of these ids fails at bind time.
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

/**
 * Holds the icon, source and dislike views of mediation_listitem_ad_icon_source_layout, the
 * header row that mediation_listitem_ad_group_pic includes.
 */
public final class MediationListitemAdIconSourceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivListitemDislike;

  @NonNull
  public final ImageView ivListitemIcon;

  @NonNull
  public final TextView tvListitemAdSource;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private MediationListitemAdIconSourceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivListitemDislike, @NonNull ImageView ivListitemIcon,
      @NonNull TextView tvListitemAdSource) {
    this.rootView = rootView;
    this.ivListitemDislike = ivListitemDislike;
    this.ivListitemIcon = ivListitemIcon;
    this.tvListitemAdSource = tvListitemAdSource;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediationListitemAdIconSourceLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediationListitemAdIconSourceLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs; attaching
    // separately below keeps that root while still adding it to the parent.
    View root = inflater.inflate(R.layout.mediation_listitem_ad_icon_source_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView is the included layout's root, which carries the include tag's id when included.
   */
  @NonNull
  public static MediationListitemAdIconSourceLayoutBinding bind(@NonNull View rootView) {
    // id always holds the id currently being searched, so after a break it names the missing view.
    int id;
    // Breaking out of the labelled block skips the constructor and falls through to the error
    // below; a full match returns from inside the block.
    missingId: {
      id = R.id.iv_listitem_dislike;
      ImageView ivListitemDislike = ViewBindings.findChildViewById(rootView, id);
      if (ivListitemDislike == null) {
        break missingId;
      }

      id = R.id.iv_listitem_icon;
      ImageView ivListitemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivListitemIcon == null) {
        break missingId;
      }

      id = R.id.tv_listitem_ad_source;
      TextView tvListitemAdSource = ViewBindings.findChildViewById(rootView, id);
      if (tvListitemAdSource == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new MediationListitemAdIconSourceLayoutBinding((LinearLayout) rootView,
          ivListitemDislike, ivListitemIcon, tvListitemAdSource);
    }
    // getResourceName returns the qualified name in package:id/entry form, so a missing icon is
    // reported with iv_listitem_icon as its entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
