/*
 * Binds the fragment_mine layout: a ScrollView root holding a RecyclerView and five TextViews.
 * Callers inflate through either inflate overload or wrap an existing root with bind. bind
 * resolves the six children by id in a fixed order. It builds the binding only if all six are
 * present, so every public field is non-null once an instance exists.
 */
package com.fenvanor.gtbpz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.gtbpz.R;

/**
 * A view binding for layout/fragment_mine.xml.
 */
@SuppressWarnings("WeakerAccess")
public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RecyclerView rvMineMenu;

  @NonNull
  public final TextView tvAppTitle;

  @NonNull
  public final TextView tvTodayIncense;

  @NonNull
  public final TextView tvTodayMerit;

  @NonNull
  public final TextView tvTotalIncense;

  @NonNull
  public final TextView tvTotalMerit;

  private FragmentMineBinding(@NonNull ScrollView rootView, @NonNull RecyclerView rvMineMenu,
      @NonNull TextView tvAppTitle, @NonNull TextView tvTodayIncense,
      @NonNull TextView tvTodayMerit, @NonNull TextView tvTotalIncense,
      @NonNull TextView tvTotalMerit) {
    this.rootView = rootView;
    this.rvMineMenu = rvMineMenu;
    this.tvAppTitle = tvAppTitle;
    this.tvTodayIncense = tvTodayIncense;
    this.tvTodayMerit = tvTodayMerit;
    this.tvTotalIncense = tvTotalIncense;
    this.tvTotalMerit = tvTotalMerit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching, so the root carries no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when a parent is given. Attaching, if asked for, happens on the
    // next lines, which keeps root pointing at the ScrollView instead of the parent.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order rvMineMenu, tvAppTitle, tvTodayIncense, tvTodayMerit,
    // tvTotalIncense, tvTotalMerit. If, for example, both tvTodayMerit and tvTotalMerit were
    // absent, the exception would name only tvTodayMerit, because the first miss stops the search.
    missingId: {
      id = R.id.rvMineMenu;
      RecyclerView rvMineMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMineMenu == null) {
        break missingId;
      }

      id = R.id.tvAppTitle;
      TextView tvAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppTitle == null) {
        break missingId;
      }

      id = R.id.tvTodayIncense;
      TextView tvTodayIncense = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayIncense == null) {
        break missingId;
      }

      id = R.id.tvTodayMerit;
      TextView tvTodayMerit = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayMerit == null) {
        break missingId;
      }

      id = R.id.tvTotalIncense;
      TextView tvTotalIncense = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalIncense == null) {
        break missingId;
      }

      id = R.id.tvTotalMerit;
      TextView tvTotalMerit = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalMerit == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all children are found, so a layout with a different
      // root type fails here rather than at a lookup.
      return new FragmentMineBinding((ScrollView) rootView, rvMineMenu, tvAppTitle,
          tvTodayIncense, tvTodayMerit, tvTotalIncense, tvTotalMerit);
    }
    // Reached only through a break, with id set to whichever lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
