/*
 * Binds the widget_home_float_menu layout, whose FrameLayout root must contain a DragMenuView with
 * id float_menu. inflate builds the layout and forwards its root to bind. bind looks up that one
 * child and throws if it is absent, so every binding it returns holds both the root and the menu
 * view.
 */
package com.leon.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.leon.base.R;
import com.leon.base.widget.DragMenuView;

public final class WidgetHomeFloatMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DragMenuView floatMenu;

  private WidgetHomeFloatMenuBinding(@NonNull FrameLayout rootView,
      @NonNull DragMenuView floatMenu) {
    this.rootView = rootView;
    this.floatMenu = floatMenu;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHomeFloatMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeFloatMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens on the next lines when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.widget_home_float_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeFloatMenuBinding bind(@NonNull View rootView) {
    int id = R.id.float_menu;
    // A single required child needs no labelled block; the check and the throw sit inline.
    DragMenuView floatMenu = ViewBindings.findChildViewById(rootView, id);
    if (floatMenu == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // bind must receive the layout's FrameLayout root, or this cast fails.
    return new WidgetHomeFloatMenuBinding((FrameLayout) rootView, floatMenu);
  }
}
