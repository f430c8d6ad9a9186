/*
 * View binding for activity_music_list: it holds a LinearLayout root plus a RecyclerView and two
 * TextViews. These are looked up by ID once in bind, which inflate calls on the freshly inflated
 * view.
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

public final class ActivityMusicListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tabChant;

  @NonNull
  public final TextView tabHeal;

  private ActivityMusicListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvList,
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
  public static ActivityMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout's own root. The optional attach is done by hand
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_music_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMusicListBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out with id still naming that view. The checks run rvList,
    // tabChant, tabHeal, so only the first missing one is reported.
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

      // Throws ClassCastException if the root of activity_music_list is not a LinearLayout.
      return new ActivityMusicListBinding((LinearLayout) rootView, rvList, tabChant, tabHeal);
    }
    // The message uses the full resource name from getResourceName rather than the numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
