/*
 * View binding for activity_shaoxiang_setting, holding the LinearLayout root plus an EditText, a
 * LinearLayout, a SeekBar and a TextView found by ID. bind is the only construction path: inflate
 * builds the layout unattached, optionally adds it to the parent, then binds it. Any missing ID
 * ends in a NullPointerException.
 */
package com.fenvanor.gtbpz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.gtbpz.R;

public final class ActivityShaoxiangSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every field here, it is set once from bind and is never null after a successful bind.
   */
  @NonNull
  public final EditText etWish;

  @NonNull
  public final LinearLayout llIncenseSkins;

  @NonNull
  public final SeekBar seekDuration;

  @NonNull
  public final TextView tvDuration;

  private ActivityShaoxiangSettingBinding(@NonNull LinearLayout rootView, @NonNull EditText etWish,
      @NonNull LinearLayout llIncenseSkins, @NonNull SeekBar seekDuration,
      @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.etWish = etWish;
    this.llIncenseSkins = llIncenseSkins;
    this.seekDuration = seekDuration;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShaoxiangSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShaoxiangSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is not passed to the inflater, so bind receives the layout root rather than
    // the parent.
    View root = inflater.inflate(R.layout.activity_shaoxiang_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShaoxiangSettingBinding bind(@NonNull View rootView) {
    int id;
    // The order is etWish, llIncenseSkins, seekDuration, tvDuration. id tracks the current lookup,
    // so the exception names the first absent view.
    missingId: {
      id = R.id.etWish;
      EditText etWish = ViewBindings.findChildViewById(rootView, id);
      if (etWish == null) {
        break missingId;
      }

      id = R.id.llIncenseSkins;
      LinearLayout llIncenseSkins = ViewBindings.findChildViewById(rootView, id);
      if (llIncenseSkins == null) {
        break missingId;
      }

      id = R.id.seekDuration;
      SeekBar seekDuration = ViewBindings.findChildViewById(rootView, id);
      if (seekDuration == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, and the other arguments must follow
      // constructor order.
      return new ActivityShaoxiangSettingBinding((LinearLayout) rootView, etWish, llIncenseSkins,
          seekDuration, tvDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
