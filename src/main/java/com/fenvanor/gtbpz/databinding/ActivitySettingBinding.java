/*
 * View binding for activity_setting: inflate builds the layout and hands its root to bind. bind
 * resolves twenty required child views one by one and passes them, with the LinearLayout root, to
 * a private constructor. The fields are final and public, so callers read widgets straight from
 * the binding instead of calling findViewById. A missing view stops bind at the first absent ID in
 * lookup order and raises a NullPointerException with that ID's resource name. A view of the wrong
 * class fails its cast instead.
 */
package com.fenvanor.gtbpz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.gtbpz.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is assigned once in the constructor from bind's lookups. A view removed or
   * renamed in activity_setting makes bind throw rather than leaving the field null.
   */
  @NonNull
  public final TextView chipAuto;

  @NonNull
  public final TextView chipCustom;

  @NonNull
  public final TextView chipJingwen;

  @NonNull
  public final TextView chipManual;

  @NonNull
  public final TextView chipTianguan;

  /**
   * findChildViewById is generic, so the cast to EditText happens at the assignment in bind. The
   * view with this ID must be an EditText or a subclass.
   */
  @NonNull
  public final EditText etBlessCustom;

  /**
   * Typed as android.widget.GridLayout, not the AndroidX GridLayout. The layout's view with this
   * ID must use that class, or bind throws ClassCastException.
   */
  @NonNull
  public final GridLayout gridTone;

  @NonNull
  public final LinearLayout llBlessChips;

  @NonNull
  public final LinearLayout llModeChips;

  @NonNull
  public final LinearLayout llMuyuExtra;

  @NonNull
  public final LinearLayout llSkins;

  @NonNull
  public final LinearLayout llToneSection;

  /**
   * Both seek bars are plain android.widget.SeekBar views. bind checks only that they exist, not
   * their range or progress.
   */
  @NonNull
  public final SeekBar seekInterval;

  @NonNull
  public final SeekBar seekTimer;

  @NonNull
  public final TextView tvBlessPreview;

  @NonNull
  public final TextView tvBlessSectionTitle;

  @NonNull
  public final TextView tvInterval;

  @NonNull
  public final TextView tvModeTitle;

  @NonNull
  public final TextView tvSkinTitle;

  @NonNull
  public final TextView tvTimer;

  /**
   * Private, so bind is the only way to build an instance. Its parameters follow the alphabetical
   * field order.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull TextView chipAuto,
      @NonNull TextView chipCustom, @NonNull TextView chipJingwen, @NonNull TextView chipManual,
      @NonNull TextView chipTianguan, @NonNull EditText etBlessCustom,
      @NonNull GridLayout gridTone, @NonNull LinearLayout llBlessChips,
      @NonNull LinearLayout llModeChips, @NonNull LinearLayout llMuyuExtra,
      @NonNull LinearLayout llSkins, @NonNull LinearLayout llToneSection,
      @NonNull SeekBar seekInterval, @NonNull SeekBar seekTimer, @NonNull TextView tvBlessPreview,
      @NonNull TextView tvBlessSectionTitle, @NonNull TextView tvInterval,
      @NonNull TextView tvModeTitle, @NonNull TextView tvSkinTitle, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.chipAuto = chipAuto;
    this.chipCustom = chipCustom;
    this.chipJingwen = chipJingwen;
    this.chipManual = chipManual;
    this.chipTianguan = chipTianguan;
    this.etBlessCustom = etBlessCustom;
    this.gridTone = gridTone;
    this.llBlessChips = llBlessChips;
    this.llModeChips = llModeChips;
    this.llMuyuExtra = llMuyuExtra;
    this.llSkins = llSkins;
    this.llToneSection = llToneSection;
    this.seekInterval = seekInterval;
    this.seekTimer = seekTimer;
    this.tvBlessPreview = tvBlessPreview;
    this.tvBlessSectionTitle = tvBlessSectionTitle;
    this.tvInterval = tvInterval;
    this.tvModeTitle = tvModeTitle;
    this.tvSkinTitle = tvSkinTitle;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the returned view is the layout root that bind expects.
    // Attaching afterwards with attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is updated before every search. A break therefore leaves
    // id on the first missing view, and later views are not checked.
    missingId: {
      id = R.id.chipAuto;
      TextView chipAuto = ViewBindings.findChildViewById(rootView, id);
      if (chipAuto == null) {
        break missingId;
      }

      id = R.id.chipCustom;
      TextView chipCustom = ViewBindings.findChildViewById(rootView, id);
      if (chipCustom == null) {
        break missingId;
      }

      id = R.id.chipJingwen;
      TextView chipJingwen = ViewBindings.findChildViewById(rootView, id);
      if (chipJingwen == null) {
        break missingId;
      }

      id = R.id.chipManual;
      TextView chipManual = ViewBindings.findChildViewById(rootView, id);
      if (chipManual == null) {
        break missingId;
      }

      id = R.id.chipTianguan;
      TextView chipTianguan = ViewBindings.findChildViewById(rootView, id);
      if (chipTianguan == null) {
        break missingId;
      }

      id = R.id.etBlessCustom;
      EditText etBlessCustom = ViewBindings.findChildViewById(rootView, id);
      if (etBlessCustom == null) {
        break missingId;
      }

      id = R.id.gridTone;
      GridLayout gridTone = ViewBindings.findChildViewById(rootView, id);
      if (gridTone == null) {
        break missingId;
      }

      id = R.id.llBlessChips;
      LinearLayout llBlessChips = ViewBindings.findChildViewById(rootView, id);
      if (llBlessChips == null) {
        break missingId;
      }

      id = R.id.llModeChips;
      LinearLayout llModeChips = ViewBindings.findChildViewById(rootView, id);
      if (llModeChips == null) {
        break missingId;
      }

      id = R.id.llMuyuExtra;
      LinearLayout llMuyuExtra = ViewBindings.findChildViewById(rootView, id);
      if (llMuyuExtra == null) {
        break missingId;
      }

      id = R.id.llSkins;
      LinearLayout llSkins = ViewBindings.findChildViewById(rootView, id);
      if (llSkins == null) {
        break missingId;
      }

      id = R.id.llToneSection;
      LinearLayout llToneSection = ViewBindings.findChildViewById(rootView, id);
      if (llToneSection == null) {
        break missingId;
      }

      id = R.id.seekInterval;
      SeekBar seekInterval = ViewBindings.findChildViewById(rootView, id);
      if (seekInterval == null) {
        break missingId;
      }

      id = R.id.seekTimer;
      SeekBar seekTimer = ViewBindings.findChildViewById(rootView, id);
      if (seekTimer == null) {
        break missingId;
      }

      id = R.id.tvBlessPreview;
      TextView tvBlessPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvBlessPreview == null) {
        break missingId;
      }

      id = R.id.tvBlessSectionTitle;
      TextView tvBlessSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBlessSectionTitle == null) {
        break missingId;
      }

      id = R.id.tvInterval;
      TextView tvInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvInterval == null) {
        break missingId;
      }

      id = R.id.tvModeTitle;
      TextView tvModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvModeTitle == null) {
        break missingId;
      }

      id = R.id.tvSkinTitle;
      TextView tvSkinTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSkinTitle == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // Arguments are positional and many share the TextView or LinearLayout type, so swapping two
      // of them still compiles but wires the wrong view to a field. Keep this list in constructor
      // order. The root cast also requires the layout root to be a LinearLayout.
      return new ActivitySettingBinding((LinearLayout) rootView, chipAuto, chipCustom, chipJingwen,
          chipManual, chipTianguan, etBlessCustom, gridTone, llBlessChips, llModeChips, llMuyuExtra,
          llSkins, llToneSection, seekInterval, seekTimer, tvBlessPreview, tvBlessSectionTitle,
          tvInterval, tvModeTitle, tvSkinTitle, tvTimer);
    }
    // getResourceName turns the numeric ID into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
