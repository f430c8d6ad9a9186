/*
 * View binding for mediation_listitem_ad_title_creative_btn_layout, a LinearLayout row holding a
 * creative button and a title. Both inflate overloads inflate without attaching, attach the root
 * when asked, and hand it to bind. bind looks up the button and then the title; the first view not
 * found ends the search and is named in a NullPointerException, so the layout must keep both ids.
 */
package com.leon.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.leon.base.R;

/**
 * Holds the title and the creative button of mediation_listitem_ad_title_creative_btn_layout, the
 * footer row that mediation_listitem_ad_group_pic includes.
 */
public final class MediationListitemAdTitleCreativeBtnLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnListitemCreative;

  @NonNull
  public final TextView tvListitemAdTitle;

  /**
   * Private, so a binding exists only once bind has found both views.
   */
  private MediationListitemAdTitleCreativeBtnLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnListitemCreative, @NonNull TextView tvListitemAdTitle) {
    this.rootView = rootView;
    this.btnListitemCreative = btnListitemCreative;
    this.tvListitemAdTitle = tvListitemAdTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediationListitemAdTitleCreativeBtnLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the returned root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediationListitemAdTitleCreativeBtnLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the row's own root rather than the parent, and bind
    // needs that root.
    View root = inflater.inflate(R.layout.mediation_listitem_ad_title_creative_btn_layout, parent, false);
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
  public static MediationListitemAdTitleCreativeBtnLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so on failure it names the view that was not found.
    int id;
    // A break jumps past the return to the error path; success returns from inside the block.
    missingId: {
      id = R.id.btn_listitem_creative;
      Button btnListitemCreative = ViewBindings.findChildViewById(rootView, id);
      if (btnListitemCreative == null) {
        break missingId;
      }

      id = R.id.tv_listitem_ad_title;
      TextView tvListitemAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvListitemAdTitle == null) {
        break missingId;
      }

      // Expects the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new MediationListitemAdTitleCreativeBtnLayoutBinding((LinearLayout) rootView,
          btnListitemCreative, tvListitemAdTitle);
    }
    // getResourceName returns the qualified package:id/entry name of the missing view, for example
    // one ending in btn_listitem_creative.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
