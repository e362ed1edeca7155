/*
 * Wraps the views of the item_dish_list layout so callers reach its two tap targets, image, step
 * container and text fields through typed final fields instead of repeated lookups. Both inflate
 * methods end in bind, and bind can also take a root inflated elsewhere. bind resolves each child
 * by id in a fixed order and either returns a fully populated instance or throws, so an instance
 * never holds a null view.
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

public final class ItemDishListBinding implements ViewBinding {
  /**
   * Same object as card, since bind derives both from the root it is given; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAdd;

  @NonNull
  public final TextView btnDec;

  @NonNull
  public final LinearLayout card;

  @NonNull
  public final ImageView ivDish;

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

  @NonNull
  public final TextView tvSold;

  /**
   * Private, so the only way to get an instance is through bind after every view has been found.
   */
  private ItemDishListBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAdd,
      @NonNull TextView btnDec, @NonNull LinearLayout card, @NonNull ImageView ivDish,
      @NonNull LinearLayout layStep, @NonNull TextView tvDesc, @NonNull TextView tvFlag,
      @NonNull TextView tvName, @NonNull TextView tvPrice, @NonNull TextView tvQty,
      @NonNull TextView tvSold) {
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
    this.tvSold = tvSold;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDishListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no container-specific layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDishListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params suited to parent while the attach
    // happens on the next line; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_dish_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDishListBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each null lookup breaks out of this labelled block, skipping the return and landing on the
    // throw with id still set to the failed lookup; if btnAdd and btnDec are found but ivDish is
    // not, the message names ivDish.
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

      // The card is the root itself, not a child, so it needs no lookup or null check; the cast
      // throws ClassCastException if the root is not a LinearLayout.
      LinearLayout card = (LinearLayout) rootView;

      id = R.id.ivDish;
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

      id = R.id.tvSold;
      TextView tvSold = ViewBindings.findChildViewById(rootView, id);
      if (tvSold == null) {
        break missingId;
      }

      return new ItemDishListBinding((LinearLayout) rootView, btnAdd, btnDec, card, ivDish,
          layStep, tvDesc, tvFlag, tvName, tvPrice, tvQty, tvSold);
    }
    // getResourceName turns the numeric id back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
