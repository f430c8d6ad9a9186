/*
 * Binds the widget_splash_progressbar layout, giving typed access to a ProgressBar and an
 * ImageView inside a FrameLayout root. inflate builds the layout and passes the root to bind. bind
 * finds both children in a fixed order and either returns a complete binding or throws naming the
 * first child it could not find.
 */
package com.leon.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.leon.base.R;

public final class WidgetSplashProgressbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView thumbIcon;

  private WidgetSplashProgressbarBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull ImageView thumbIcon) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.thumbIcon = thumbIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSplashProgressbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSplashProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the root is added to the parent by hand when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.widget_splash_progressbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSplashProgressbarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Lookups run in order and each failure breaks out with id set to the missing child. For
    // example, if progress_bar is found but thumb_icon is not, id ends as R.id.thumb_icon and the
    // exception names thumb_icon.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.thumb_icon;
      ImageView thumbIcon = ViewBindings.findChildViewById(rootView, id);
      if (thumbIcon == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root must be a FrameLayout for this cast to
      // pass.
      return new WidgetSplashProgressbarBinding((FrameLayout) rootView, progressBar, thumbIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
