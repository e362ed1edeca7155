/*
 * Caches the views of the item_order layout, one card whose root LinearLayout holds nine text
 * views for order details. Callers either inflate a new card or hand an existing view to bind. The
 * cached views then stay fixed for the holder's life. bind finds every required text view under
 * the root before building the holder. If one is absent, bind raises a NullPointerException that
 * names it, so a layout edit that drops or renames an id fails as soon as a card is bound.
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

public final class ItemOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root from getRoot; bind takes the root view itself as the card.
   */
  @NonNull
  public final LinearLayout card;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvItems;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final TextView tvStaff;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTable;

  @NonNull
  public final TextView tvTime;

  private ItemOrderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout card,
      @NonNull TextView tvAmount, @NonNull TextView tvCode, @NonNull TextView tvItems,
      @NonNull TextView tvMeta, @NonNull TextView tvPay, @NonNull TextView tvStaff,
      @NonNull TextView tvStatus, @NonNull TextView tvTable, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.card = card;
    this.tvAmount = tvAmount;
    this.tvCode = tvCode;
    this.tvItems = tvItems;
    this.tvMeta = tvMeta;
    this.tvPay = tvPay;
    this.tvStaff = tvStaff;
    this.tvStatus = tvStatus;
    this.tvTable = tvTable;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to resolve the root's layout_ attributes
    // against, so the card gets default layout parameters until a container assigns its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the card itself; attaching happens only through addView below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Holds the lookups; a break jumps past the return with id still set to the view that was not
    // found.
    missingId: {
      // Cast before any lookup, so a root of another type throws ClassCastException before any
      // child is searched.
      LinearLayout card = (LinearLayout) rootView;

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvCode;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tvItems;
      TextView tvItems = ViewBindings.findChildViewById(rootView, id);
      if (tvItems == null) {
        break missingId;
      }

      id = R.id.tvMeta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tvPay;
      TextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tvStaff;
      TextView tvStaff = ViewBindings.findChildViewById(rootView, id);
      if (tvStaff == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTable;
      TextView tvTable = ViewBindings.findChildViewById(rootView, id);
      if (tvTable == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemOrderBinding((LinearLayout) rootView, card, tvAmount, tvCode, tvItems, tvMeta,
          tvPay, tvStaff, tvStatus, tvTable, tvTime);
    }
    // Only the first missing id is reported. If tvCode and tvTime were both absent, the lookups
    // stop at tvCode. The message would then end with a name in the form package:id/tvCode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
