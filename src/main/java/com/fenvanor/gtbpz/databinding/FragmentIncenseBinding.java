/*
 * Binds the fragment_incense layout, whose only required child is an IncenseView under a
 * RelativeLayout root. The inflate overloads inflate the layout, optionally attach it, and hand
 * the root to bind. bind looks the child up by id and either returns a binding or throws naming
 * the missing id.
 */
package com.fenvanor.gtbpz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.gtbpz.R;
import com.fenvanor.gtbpz.ui.widget.IncenseView;

/**
 * A view binding for layout/fragment_incense.xml.
 */
@SuppressWarnings("WeakerAccess")
public final class FragmentIncenseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IncenseView incenseView;

  private FragmentIncenseBinding(@NonNull RelativeLayout rootView,
      @NonNull IncenseView incenseView) {
    this.rootView = rootView;
    this.incenseView = incenseView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIncenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIncenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root its layout params while keeping the
    // returned view as the layout root; bind depends on receiving that root.
    View root = inflater.inflate(R.layout.fragment_incense, parent, false);
    if (attachToParent) {
      // parent is only touched when attaching, so a null parent is acceptable only with
      // attachToParent false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIncenseBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the labeled block reduces to one check. A null result skips the
    // constructor and falls through to the error path.
    missingId: {
      id = R.id.incenseView;
      IncenseView incenseView = ViewBindings.findChildViewById(rootView, id);
      if (incenseView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout, so a differently typed root would
      // fail here with a ClassCastException.
      return new FragmentIncenseBinding((RelativeLayout) rootView, incenseView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
