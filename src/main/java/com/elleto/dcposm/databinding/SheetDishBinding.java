/*
 * Holds typed references to the views of the sheet_dish layout, whose root is a LinearLayout.
 * Callers get an instance either from inflate, which builds the layout and hands its root to bind,
 * or by calling bind on a view tree that already exists. bind looks up each required child id in a
 * fixed order and throws at the first one not found, naming it, so a returned binding has every
 * field set. The instance keeps no other state, and its public fields point straight at the live
 * views.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

public final class SheetDishBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object stored in sheetDish.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout boxPhoto;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnPhoto;

  @NonNull
  public final TextView btnPhotoClear;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final EditText etDesc;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPrice;

  @NonNull
  public final ImageView ivPhoto;

  /**
   * Holds the root view itself rather than a child, because bind assigns it from the cast root.
   */
  @NonNull
  public final LinearLayout sheetDish;

  @NonNull
  public final Spinner spCat;

  @NonNull
  public final Spinner spStatus;

  @NonNull
  public final TextView tvPhotoHint;

  @NonNull
  public final TextView tvPhotoPlus;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances only come from bind, which has already checked that every view
   * argument is present.
   */
  private SheetDishBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout boxPhoto,
      @NonNull TextView btnCancel, @NonNull TextView btnClose, @NonNull TextView btnPhoto,
      @NonNull TextView btnPhotoClear, @NonNull TextView btnSave, @NonNull EditText etDesc,
      @NonNull EditText etName, @NonNull EditText etPrice, @NonNull ImageView ivPhoto,
      @NonNull LinearLayout sheetDish, @NonNull Spinner spCat, @NonNull Spinner spStatus,
      @NonNull TextView tvPhotoHint, @NonNull TextView tvPhotoPlus, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.boxPhoto = boxPhoto;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnPhoto = btnPhoto;
    this.btnPhotoClear = btnPhotoClear;
    this.btnSave = btnSave;
    this.etDesc = etDesc;
    this.etName = etName;
    this.etPrice = etPrice;
    this.ivPhoto = ivPhoto;
    this.sheetDish = sheetDish;
    this.spCat = spCat;
    this.spStatus = spStatus;
    this.tvPhotoHint = tvPhotoHint;
    this.tvPhotoPlus = tvPhotoPlus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetDishBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the views are built detached and the caller must add
    // getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetDishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attach set to false lets the parent supply layout
    // parameters for the root without adding it; the add happens only on request below.
    View root = inflater.inflate(R.layout.sheet_dish, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; with null, this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind then checks the freshly built tree, so a layout lacking a required id fails here rather
    // than at first use.
    return bind(root);
  }

  @NonNull
  public static SheetDishBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Each lookup stores its id before searching, so after a break id holds exactly the id that
    // was not found. For example, if etPrice is absent, the lookups of boxPhoto through etName
    // pass and the message names etPrice. Only the first missing id is reported.
    missingId: {
      id = R.id.boxPhoto;
      FrameLayout boxPhoto = ViewBindings.findChildViewById(rootView, id);
      if (boxPhoto == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnClose;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnPhoto;
      TextView btnPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoto == null) {
        break missingId;
      }

      id = R.id.btnPhotoClear;
      TextView btnPhotoClear = ViewBindings.findChildViewById(rootView, id);
      if (btnPhotoClear == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etDesc;
      EditText etDesc = ViewBindings.findChildViewById(rootView, id);
      if (etDesc == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etPrice;
      EditText etPrice = ViewBindings.findChildViewById(rootView, id);
      if (etPrice == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      // No lookup is made here because the root doubles as this view; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout sheetDish = (LinearLayout) rootView;

      id = R.id.spCat;
      Spinner spCat = ViewBindings.findChildViewById(rootView, id);
      if (spCat == null) {
        break missingId;
      }

      id = R.id.spStatus;
      Spinner spStatus = ViewBindings.findChildViewById(rootView, id);
      if (spStatus == null) {
        break missingId;
      }

      id = R.id.tvPhotoHint;
      TextView tvPhotoHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoHint == null) {
        break missingId;
      }

      id = R.id.tvPhotoPlus;
      TextView tvPhotoPlus = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoPlus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SheetDishBinding((LinearLayout) rootView, boxPhoto, btnCancel, btnClose, btnPhoto,
          btnPhotoClear, btnSave, etDesc, etName, etPrice, ivPhoto, sheetDish, spCat, spStatus,
          tvPhotoHint, tvPhotoPlus, tvTitle);
    }
    // Reached only by a break; getResourceName turns the numeric id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
