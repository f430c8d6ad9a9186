/*
 * Binds the activity_feedback layout, whose root is a LinearLayout, to fifteen typed child
 * references. Among them are two Buttons, two EditTexts, a HeaderView and a RecyclerView. inflate
 * creates the view tree and hands its root to bind, which looks up each id in a fixed order and
 * builds the instance only when every lookup succeeded. The first absent id ends binding with a
 * NullPointerException that names it, so a caller never gets a partly filled binding.
 */
package com.leon.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.leon.base.R;
import com.leon.base.widget.HeaderView;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCommit;

  @NonNull
  public final Button btnNotify;

  @NonNull
  public final EditText edtContact;

  @NonNull
  public final EditText edtMessage;

  @NonNull
  public final TextView emailTv;

  @NonNull
  public final LinearLayout feedType;

  @NonNull
  public final HeaderView headerView;

  @NonNull
  public final RecyclerView imgRv;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMessageNumber;

  @NonNull
  public final TextView type0Tv;

  @NonNull
  public final TextView type1Tv;

  @NonNull
  public final TextView type2Tv;

  @NonNull
  public final TextView type3Tv;

  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull Button btnCommit,
      @NonNull Button btnNotify, @NonNull EditText edtContact, @NonNull EditText edtMessage,
      @NonNull TextView emailTv, @NonNull LinearLayout feedType, @NonNull HeaderView headerView,
      @NonNull RecyclerView imgRv, @NonNull TextView tvContact, @NonNull TextView tvMessage,
      @NonNull TextView tvMessageNumber, @NonNull TextView type0Tv, @NonNull TextView type1Tv,
      @NonNull TextView type2Tv, @NonNull TextView type3Tv) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.btnNotify = btnNotify;
    this.edtContact = edtContact;
    this.edtMessage = edtMessage;
    this.emailTv = emailTv;
    this.feedType = feedType;
    this.headerView = headerView;
    this.imgRv = imgRv;
    this.tvContact = tvContact;
    this.tvMessage = tvMessage;
    this.tvMessageNumber = tvMessageNumber;
    this.type0Tv = type0Tv;
    this.type1Tv = type1Tv;
    this.type2Tv = type2Tv;
    this.type3Tv = type3Tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root object on every call; the binding itself attaches it nowhere unless
    // inflate was asked to.
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater cannot resolve the root's layout params from one and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params for the root; attaching is done separately so
    // that bind receives the root, not the parent.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.btn_commit;
      // The lookup's generic result is typed by this assignment. A view with this id but of
      // another class would throw ClassCastException here.
      Button btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.btn_notify;
      Button btnNotify = ViewBindings.findChildViewById(rootView, id);
      if (btnNotify == null) {
        break missingId;
      }

      id = R.id.edt_contact;
      EditText edtContact = ViewBindings.findChildViewById(rootView, id);
      if (edtContact == null) {
        break missingId;
      }

      id = R.id.edt_message;
      EditText edtMessage = ViewBindings.findChildViewById(rootView, id);
      if (edtMessage == null) {
        break missingId;
      }

      id = R.id.email_tv;
      TextView emailTv = ViewBindings.findChildViewById(rootView, id);
      if (emailTv == null) {
        break missingId;
      }

      id = R.id.feed_type;
      LinearLayout feedType = ViewBindings.findChildViewById(rootView, id);
      if (feedType == null) {
        break missingId;
      }

      id = R.id.header_view;
      HeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.img_rv;
      // The binding only stores this reference; nothing here configures the RecyclerView.
      RecyclerView imgRv = ViewBindings.findChildViewById(rootView, id);
      if (imgRv == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_message_number;
      TextView tvMessageNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageNumber == null) {
        break missingId;
      }

      // The four type views are checked last, in numeric order. If type_2_tv is absent, type_0 and
      // type_1 were already found, id equals R.id.type_2_tv at the break, and type_3_tv is never
      // looked up.
      id = R.id.type_0_tv;
      TextView type0Tv = ViewBindings.findChildViewById(rootView, id);
      if (type0Tv == null) {
        break missingId;
      }

      id = R.id.type_1_tv;
      TextView type1Tv = ViewBindings.findChildViewById(rootView, id);
      if (type1Tv == null) {
        break missingId;
      }

      id = R.id.type_2_tv;
      TextView type2Tv = ViewBindings.findChildViewById(rootView, id);
      if (type2Tv == null) {
        break missingId;
      }

      id = R.id.type_3_tv;
      TextView type3Tv = ViewBindings.findChildViewById(rootView, id);
      if (type3Tv == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Many neighbours share a
      // type, so a swap would still compile but wire the wrong view to a field.
      return new ActivityFeedbackBinding((LinearLayout) rootView, btnCommit, btnNotify, edtContact,
          edtMessage, emailTv, feedType, headerView, imgRv, tvContact, tvMessage, tvMessageNumber,
          type0Tv, type1Tv, type2Tv, type3Tv);
    }
    // Resolves the failing id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
