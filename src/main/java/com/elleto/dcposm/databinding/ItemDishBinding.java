/*
 * Binds the item_dish layout, whose root LinearLayout is also exposed as card. bind searches below
 * that root for nine required children of mixed types: TextViews, an ImageView and a LinearLayout.
 * It stops at the first absent one and names it in a NullPointerException. Otherwise the private
 * constructor keeps every view in a final field for the life of the binding.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

public final class ItemDishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAdd;

  @NonNull
  public final TextView btnDec;

  /**
   * Filled from the root view itself in bind, so it is the same object as rootView and getRoot.
   */
  @NonNull
  public final LinearLayout card;

  @NonNull
  public final ImageView ivDish;

  /**
   * A LinearLayout found by ID below the root, distinct from card, which is the root itself.
   */
  @NonNull
  public final LinearLayout layStep;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvFlag;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvQty;

  /**
   * Parameters of the same type sit side by side, so a swapped argument compiles; the order must
   * follow the call in bind.
   */
  private ItemDishBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAdd,
      @NonNull TextView btnDec, @NonNull LinearLayout card, @NonNull ImageView ivDish,
      @NonNull LinearLayout layStep, @NonNull TextView tvDesc, @NonNull TextView tvFlag,
      @NonNull TextView tvName, @NonNull TextView tvPrice, @NonNull TextView tvQty) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnDec = btnDec;
    this.card = card;
    this.ivDish = ivDish;
    this.layStep = layStep;
    this.tvDesc = tvDesc;
    this.tvFlag = tvFlag;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvQty = tvQty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout root, not the parent; the parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.item_dish, parent, false);
    // Passing true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a LinearLayout with all nine required children below it;
   * anything less ends in an exception, never a partly filled binding.
   */
  @NonNull
  public static ItemDishBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported below.
    int id;
    missingId: {
      id = R.id.btnAdd;
      TextView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnDec;
      TextView btnDec = ViewBindings.findChildViewById(rootView, id);
      if (btnDec == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since findChildViewById searches only below
      // rootView; a wrong root type throws ClassCastException after the two button lookups above.
      LinearLayout card = (LinearLayout) rootView;

      id = R.id.ivDish;
      // If a view under this ID is not an ImageView, the assignment throws ClassCastException
      // rather than reporting a missing view.
      ImageView ivDish = ViewBindings.findChildViewById(rootView, id);
      if (ivDish == null) {
        break missingId;
      }

      id = R.id.layStep;
      LinearLayout layStep = ViewBindings.findChildViewById(rootView, id);
      if (layStep == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvFlag;
      TextView tvFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvFlag == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvQty;
      TextView tvQty = ViewBindings.findChildViewById(rootView, id);
      if (tvQty == null) {
        break missingId;
      }

      return new ItemDishBinding((LinearLayout) rootView, btnAdd, btnDec, card, ivDish, layStep,
          tvDesc, tvFlag, tvName, tvPrice, tvQty);
    }
    // id still holds the ID of the lookup that failed, because every break leaves before id is
    // reassigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
