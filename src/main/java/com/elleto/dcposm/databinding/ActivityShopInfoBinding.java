/*
 * Binds the activity_shop_info layout, a LinearLayout root with ten required descendants: two
 * ImageViews, two EditTexts and six TextViews. Either inflate overload ends in bind, which
 * resolves the ten ids one after another and only then calls the private constructor, so the
 * public fields are all set together and stay fixed. The first unresolved id stops the lookups and
 * is reported by resource name in a NullPointerException.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

public final class ActivityShopInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnLogo;

  @NonNull
  public final TextView btnModeDine;

  @NonNull
  public final TextView btnModeFast;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etTel;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvLogoHint;

  @NonNull
  public final TextView tvModeHint;

  /**
   * Takes the ten children in the same order bind finds them; only bind calls it, so no argument
   * is ever null.
   */
  private ActivityShopInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnLogo, @NonNull TextView btnModeDine, @NonNull TextView btnModeFast,
      @NonNull TextView btnSave, @NonNull EditText etName, @NonNull EditText etTel,
      @NonNull ImageView ivLogo, @NonNull TextView tvLogoHint, @NonNull TextView tvModeHint) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnLogo = btnLogo;
    this.btnModeDine = btnModeDine;
    this.btnModeFast = btnModeFast;
    this.btnSave = btnSave;
    this.etName = etName;
    this.etTel = etTel;
    this.ivLogo = ivLogo;
    this.tvLogoHint = tvLogoHint;
    this.tvModeHint = tvModeHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShopInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root's layout_ attributes get no container
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while a non-null parent still lets it create
    // LayoutParams for the root, which addView below then reuses.
    View root = inflater.inflate(R.layout.activity_shop_info, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnLogo;
      TextView btnLogo = ViewBindings.findChildViewById(rootView, id);
      if (btnLogo == null) {
        break missingId;
      }

      id = R.id.btnModeDine;
      TextView btnModeDine = ViewBindings.findChildViewById(rootView, id);
      if (btnModeDine == null) {
        break missingId;
      }

      id = R.id.btnModeFast;
      TextView btnModeFast = ViewBindings.findChildViewById(rootView, id);
      if (btnModeFast == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // If etName were absent, id would hold R.id.etName when the break fires and the message
      // would end in id/etName, with etTel onward left unchecked.
      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etTel;
      EditText etTel = ViewBindings.findChildViewById(rootView, id);
      if (etTel == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tvLogoHint;
      TextView tvLogoHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLogoHint == null) {
        break missingId;
      }

      id = R.id.tvModeHint;
      TextView tvModeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvModeHint == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, so a root of another type throws ClassCastException only
      // once all ten children exist.
      return new ActivityShopInfoBinding((LinearLayout) rootView, btnBack, btnLogo, btnModeDine,
          btnModeFast, btnSave, etName, etTel, ivLogo, tvLogoHint, tvModeHint);
    }
    // getResourceName turns the int id back into package:type/name text; an id unknown to these
    // resources would throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
