/*
 * Wraps the dialog_dish_picker layout in an object that exposes its root LinearLayout and ten
 * typed child views: a search EditText, a RecyclerView, a LinearLayout container and seven
 * TextViews. Either inflate overload creates the view tree and passes it to bind. bind finds every
 * id in order and constructs the binding only if all are present; otherwise it throws with the
 * missing id's resource name.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

/**
 * Fields are final and set once by the private constructor, so a binding never points at views
 * from a different inflation.
 */
public final class DialogDishPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAllInCat;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnClear;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout layCat;

  /**
   * The RecyclerView is only located here; its adapter and layout manager are set by the code that
   * uses the binding.
   */
  @NonNull
  public final RecyclerView rvDish;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvPicked;

  private DialogDishPickerBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAllInCat,
      @NonNull TextView btnCancel, @NonNull TextView btnClear, @NonNull TextView btnClose,
      @NonNull TextView btnOk, @NonNull EditText etSearch, @NonNull LinearLayout layCat,
      @NonNull RecyclerView rvDish, @NonNull TextView tvEmpty, @NonNull TextView tvPicked) {
    this.rootView = rootView;
    this.btnAllInCat = btnAllInCat;
    this.btnCancel = btnCancel;
    this.btnClear = btnClear;
    this.btnClose = btnClose;
    this.btnOk = btnOk;
    this.etSearch = etSearch;
    this.layCat = layCat;
    this.rvDish = rvDish;
    this.tvEmpty = tvEmpty;
    this.tvPicked = tvPicked;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is neither attached nor given layout params
   * from a parent.
   */
  @NonNull
  public static DialogDishPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root to parent by hand when attachToParent is
   * true, which then requires parent to be non-null.
   */
  @NonNull
  public static DialogDishPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_dish_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ten lookups run from btnAllInCat to tvPicked, and the first null ends the search. Only one
   * missing id is ever reported, even if several are absent.
   */
  @NonNull
  public static DialogDishPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id; a missing view breaks out so the id can be reported.
    int id;
    missingId: {
      id = R.id.btnAllInCat;
      TextView btnAllInCat = ViewBindings.findChildViewById(rootView, id);
      if (btnAllInCat == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnClear;
      TextView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnClose;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnOk;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.layCat;
      LinearLayout layCat = ViewBindings.findChildViewById(rootView, id);
      if (layCat == null) {
        break missingId;
      }

      id = R.id.rvDish;
      RecyclerView rvDish = ViewBindings.findChildViewById(rootView, id);
      if (rvDish == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvPicked;
      TextView tvPicked = ViewBindings.findChildViewById(rootView, id);
      if (tvPicked == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogDishPickerBinding((LinearLayout) rootView, btnAllInCat, btnCancel, btnClear,
          btnClose, btnOk, etSearch, layCat, rvDish, tvEmpty, tvPicked);
    }
    // id holds the lookup that failed, for example R.id.rvDish when the list is absent, and its
    // resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
