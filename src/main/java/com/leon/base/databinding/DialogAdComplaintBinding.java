/*
 * Binds the dialog_ad_complaint layout: a LinearLayout root with one required TextView, close_tv.
 * With a single child to check, bind uses a plain if instead of a labeled block before it builds
 * the instance.
 */
package com.leon.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.leon.base.R;

public final class DialogAdComplaintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView closeTv;

  private DialogAdComplaintBinding(@NonNull LinearLayout rootView, @NonNull TextView closeTv) {
    this.rootView = rootView;
    this.closeTv = closeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdComplaintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdComplaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching, when requested, happens afterwards through addView, so a parent passed here only
    // affects layout params.
    View root = inflater.inflate(R.layout.dialog_ad_complaint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdComplaintBinding bind(@NonNull View rootView) {
    int id = R.id.close_tv;
    TextView closeTv = ViewBindings.findChildViewById(rootView, id);
    // If close_tv is absent, binding ends here with a NullPointerException that carries its
    // resource name; no binding is returned.
    if (closeTv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new DialogAdComplaintBinding((LinearLayout) rootView, closeTv);
  }
}
