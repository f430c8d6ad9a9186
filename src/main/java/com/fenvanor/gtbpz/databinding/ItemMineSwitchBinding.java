/*
 * Binds the item_mine_switch layout: a RelativeLayout root holding an ImageView, a Switch and a
 * TextView. Callers either inflate the layout, optionally attaching it to a parent, or wrap an
 * existing root with bind. bind finds each child by id in a fixed order and throws naming the
 * first id it cannot find, so no binding exists with a null field.
 */
package com.fenvanor.gtbpz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.gtbpz.R;

public final class ItemMineSwitchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final Switch swToggle;

  @NonNull
  public final TextView tvTitle;

  private ItemMineSwitchBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivIcon,
      @NonNull Switch swToggle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.swToggle = swToggle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root; with a parent it still gets that
    // parent's layout params.
    View root = inflater.inflate(R.layout.item_mine_switch, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineSwitchBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is ivIcon, swToggle, tvTitle. For example, a layout lacking both swToggle and
    // tvTitle reports swToggle.
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.swToggle;
      // The found view is assigned as a Switch, so a view with this id of another type would fail
      // with a ClassCastException rather than the missing-view error.
      Switch swToggle = ViewBindings.findChildViewById(rootView, id);
      if (swToggle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all three children were found.
      return new ItemMineSwitchBinding((RelativeLayout) rootView, ivIcon, swToggle, tvTitle);
    }
    // id holds the failed lookup's id here, which is converted to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
