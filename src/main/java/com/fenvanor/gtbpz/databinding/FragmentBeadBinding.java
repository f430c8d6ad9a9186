/*
 * Wraps the fragment_bead layout in typed references: its RelativeLayout root, a BeadRosaryView
 * and a TextView. Both inflate overloads end in bind, which looks up each child by id in a fixed
 * order. The binding is built only when every lookup succeeds; otherwise bind throws with the
 * resource name of the first id not found.
 */
package com.fenvanor.gtbpz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.gtbpz.R;
import com.fenvanor.gtbpz.ui.widget.BeadRosaryView;

public final class FragmentBeadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BeadRosaryView beadRosaryView;

  @NonNull
  public final TextView tvBless;

  private FragmentBeadBinding(@NonNull RelativeLayout rootView,
      @NonNull BeadRosaryView beadRosaryView, @NonNull TextView tvBless) {
    this.rootView = rootView;
    this.beadRosaryView = beadRosaryView;
    this.tvBless = tvBless;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout params, and
    // returns the layout's own root rather than the parent, so bind receives the right view. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_bead, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBeadBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block, and id still holds the id that was not
    // found.
    missingId: {
      id = R.id.beadRosaryView;
      BeadRosaryView beadRosaryView = ViewBindings.findChildViewById(rootView, id);
      if (beadRosaryView == null) {
        break missingId;
      }

      id = R.id.tvBless;
      TextView tvBless = ViewBindings.findChildViewById(rootView, id);
      if (tvBless == null) {
        break missingId;
      }

      return new FragmentBeadBinding((RelativeLayout) rootView, beadRosaryView, tvBless);
    }
    // getResourceName turns the numeric id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
