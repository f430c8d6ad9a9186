/*
 * Wraps the views of the layout_music_float layout in typed fields. inflate turns the layout into
 * a view tree and hands it to bind, which looks up every required child by ID and passes them all
 * to the private constructor. A binding exists only once every lookup has succeeded, so its public
 * fields hold non-null views. A missing child ends in a NullPointerException that names its ID.
 */
package com.fenvanor.gtbpz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.gtbpz.R;

public final class LayoutMusicFloatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flMusicBubble;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivList;

  @NonNull
  public final ImageView ivMusicDisc;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final ImageView ivPrev;

  @NonNull
  public final LinearLayout llMusicPanel;

  /**
   * This is the same object as rootView, because bind casts the root itself instead of looking up
   * a child.
   */
  @NonNull
  public final FrameLayout musicFloatWrap;

  private LayoutMusicFloatBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flMusicBubble, @NonNull ImageView ivClose, @NonNull ImageView ivList,
      @NonNull ImageView ivMusicDisc, @NonNull ImageView ivNext, @NonNull ImageView ivPlayPause,
      @NonNull ImageView ivPrev, @NonNull LinearLayout llMusicPanel,
      @NonNull FrameLayout musicFloatWrap) {
    this.rootView = rootView;
    this.flMusicBubble = flMusicBubble;
    this.ivClose = ivClose;
    this.ivList = ivList;
    this.ivMusicDisc = ivMusicDisc;
    this.ivNext = ivNext;
    this.ivPlayPause = ivPlayPause;
    this.ivPrev = ivPrev;
    this.llMusicPanel = llMusicPanel;
    this.musicFloatWrap = musicFloatWrap;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMusicFloatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMusicFloatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching happens separately below. When attachToParent is true, parent must be non-null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_music_float, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMusicFloatBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the code after the labeled block can name the
    // view that failed. Lookups run in the order below, and the first missing view is the one
    // reported.
    int id;
    missingId: {
      id = R.id.flMusicBubble;
      FrameLayout flMusicBubble = ViewBindings.findChildViewById(rootView, id);
      if (flMusicBubble == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivList;
      ImageView ivList = ViewBindings.findChildViewById(rootView, id);
      if (ivList == null) {
        break missingId;
      }

      id = R.id.ivMusicDisc;
      ImageView ivMusicDisc = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicDisc == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.ivPlayPause;
      ImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.ivPrev;
      ImageView ivPrev = ViewBindings.findChildViewById(rootView, id);
      if (ivPrev == null) {
        break missingId;
      }

      id = R.id.llMusicPanel;
      LinearLayout llMusicPanel = ViewBindings.findChildViewById(rootView, id);
      if (llMusicPanel == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException instead of the
      // missing-view error.
      FrameLayout musicFloatWrap = (FrameLayout) rootView;

      return new LayoutMusicFloatBinding((FrameLayout) rootView, flMusicBubble, ivClose, ivList,
          ivMusicDisc, ivNext, ivPlayPause, ivPrev, llMusicPanel, musicFloatWrap);
    }
    // This is reached only through a break, so id is the first required view that was not found
    // under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
