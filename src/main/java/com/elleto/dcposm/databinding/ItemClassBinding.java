/*
 * Binds the item_class layout. bind searches below the root for eight required TextViews and fills
 * rowRoot by casting the root itself, so rowRoot and getRoot return one LinearLayout. The first
 * absent child stops the search and is named in a NullPointerException. On success the private
 * constructor stores every view in a final field, so an instance stays tied to that one row.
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

public final class ItemClassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDel;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final TextView btnToggle;

  /**
   * Not found by ID but taken from the root view, so it is the same object as rootView and
   * getRoot.
   */
  @NonNull
  public final LinearLayout rowRoot;

  @NonNull
  public final TextView tvBrief;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatus;

  /**
   * Eight parameters are TextViews, so a swapped pair would still compile; the order must match
   * the call in bind.
   */
  private ItemClassBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDel,
      @NonNull TextView btnEdit, @NonNull TextView btnToggle, @NonNull LinearLayout rowRoot,
      @NonNull TextView tvBrief, @NonNull TextView tvCount, @NonNull TextView tvDot,
      @NonNull TextView tvName, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnDel = btnDel;
    this.btnEdit = btnEdit;
    this.btnToggle = btnToggle;
    this.rowRoot = rowRoot;
    this.tvBrief = tvBrief;
    this.tvCount = tvCount;
    this.tvDot = tvDot;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes this return the layout root rather than the parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.item_class, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also be called on a row inflated elsewhere; each call searches the tree again, so keeping
   * the returned instance avoids repeating the eight lookups.
   */
  @NonNull
  public static ItemClassBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported below.
    int id;
    missingId: {
      id = R.id.btnDel;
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

      // findChildViewById skips rootView itself, so the root is cast; a root that is not a
      // LinearLayout throws ClassCastException once the three button lookups above have passed.
      LinearLayout rowRoot = (LinearLayout) rootView;

      id = R.id.tvBrief;
      TextView tvBrief = ViewBindings.findChildViewById(rootView, id);
      if (tvBrief == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvDot;
      TextView tvDot = ViewBindings.findChildViewById(rootView, id);
      if (tvDot == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ItemClassBinding((LinearLayout) rootView, btnDel, btnEdit, btnToggle, rowRoot,
          tvBrief, tvCount, tvDot, tvName, tvStatus);
    }
    // id holds the ID whose lookup broke out of the block; getResourceName gives its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
