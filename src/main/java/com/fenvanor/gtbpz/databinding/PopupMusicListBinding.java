/*
 * Wraps the views of the popup_music_list layout: a RecyclerView for the list and two tab text
 * views. The root is a LinearLayout. bind finds the three children in turn and builds the binding
 * only when all of them exist. Otherwise it throws a NullPointerException naming the first missing
 * ID.
 */
package com.fenvanor.gtbpz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.gtbpz.R;

public final class PopupMusicListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tabChant;

  @NonNull
  public final TextView tabHeal;

  private PopupMusicListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvList,
      @NonNull TextView tabChant, @NonNull TextView tabHeal) {
    this.rootView = rootView;
    this.rvList = rvList;
    this.tabChant = tabChant;
    this.tabHeal = tabHeal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater create matching layout params for the root. Adding to the
    // parent happens only when attachToParent is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_music_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMusicListBinding bind(@NonNull View rootView) {
    // Lookups run in the order rvList, tabChant, tabHeal, and id keeps the one in progress for the
    // error message.
    int id;
    missingId: {
      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tabChant;
      TextView tabChant = ViewBindings.findChildViewById(rootView, id);
      if (tabChant == null) {
        break missingId;
      }

      id = R.id.tabHeal;
      TextView tabHeal = ViewBindings.findChildViewById(rootView, id);
      if (tabHeal == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PopupMusicListBinding((LinearLayout) rootView, rvList, tabChant, tabHeal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
