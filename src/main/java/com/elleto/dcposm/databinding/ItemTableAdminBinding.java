/*
 * Binds the item_table_admin layout: nine TextViews found by id below a LinearLayout root, plus
 * rowRoot, which is that root itself. inflate builds the tree and passes it to bind. bind is the
 * only caller of the private constructor, so every instance has all views present, and rowRoot and
 * getRoot return the same object.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

public final class ItemTableAdminBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDel;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final TextView btnToggle;

  @NonNull
  public final LinearLayout rowRoot;

  @NonNull
  public final TextView tvBrief;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final TextView tvEnable;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final TextView tvStatus;

  private ItemTableAdminBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDel,
      @NonNull TextView btnEdit, @NonNull TextView btnToggle, @NonNull LinearLayout rowRoot,
      @NonNull TextView tvBrief, @NonNull TextView tvDot, @NonNull TextView tvEnable,
      @NonNull TextView tvName, @NonNull TextView tvOpen, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnDel = btnDel;
    this.btnEdit = btnEdit;
    this.btnToggle = btnToggle;
    this.rowRoot = rowRoot;
    this.tvBrief = tvBrief;
    this.tvDot = tvDot;
    this.tvEnable = tvEnable;
    this.tvName = tvName;
    this.tvOpen = tvOpen;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTableAdminBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTableAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the item view itself; parent only sets
    // its layout params.
    View root = inflater.inflate(R.layout.item_table_admin, parent, false);
    if (attachToParent) {
      // Needs a non-null parent. The one-argument inflate passes false, so it never reaches this
      // line with a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTableAdminBinding bind(@NonNull View rootView) {
    // Lookups stop at the first missing view, whose id is reported below.
    int id;
    // id is updated before each lookup, so after any break it holds the id of the view not found.
    missingId: {
      id = R.id.btnDel;
      // Finds the view among the root's children and their descendants, returning null if none
      // carries the id.
      TextView btnDel = ViewBindings.findChildViewById(rootView, id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      TextView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnToggle;
      TextView btnToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnToggle == null) {
        break missingId;
      }

      // rowRoot is the root view itself, so it needs no lookup and can never be the missing view.
      // The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout rowRoot = (LinearLayout) rootView;

      id = R.id.tvBrief;
      TextView tvBrief = ViewBindings.findChildViewById(rootView, id);
      if (tvBrief == null) {
        break missingId;
      }

      id = R.id.tvDot;
      TextView tvDot = ViewBindings.findChildViewById(rootView, id);
      if (tvDot == null) {
        break missingId;
      }

      id = R.id.tvEnable;
      TextView tvEnable = ViewBindings.findChildViewById(rootView, id);
      if (tvEnable == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvOpen;
      TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // rootView and rowRoot are the same LinearLayout, stored in two separate fields.
      return new ItemTableAdminBinding((LinearLayout) rootView, btnDel, btnEdit, btnToggle, rowRoot,
          tvBrief, tvDot, tvEnable, tvName, tvOpen, tvStatus);
    }
    // Example: with btnDel, btnEdit and btnToggle found but tvBrief absent, id is R.id.tvBrief.
    // The message then reads "Missing required view with ID:" followed by its package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
