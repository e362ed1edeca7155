/*
 * Binds the four text views of the item_order_item layout under a LinearLayout root. Inflation and
 * binding run in that order: either inflate method builds the tree and then calls bind. bind
 * confirms each child is present before constructing the holder, and a missing one raises a
 * NullPointerException naming its resource.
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

public final class ItemOrderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvQty;

  @NonNull
  public final TextView tvSub;

  private ItemOrderItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMeta,
      @NonNull TextView tvName, @NonNull TextView tvQty, @NonNull TextView tvSub) {
    this.rootView = rootView;
    this.tvMeta = tvMeta;
    this.tvName = tvName;
    this.tvQty = tvQty;
    this.tvSub = tvSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving the caller to add getRoot to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching the view; attaching happens only
    // through addView when the caller asks for it.
    View root = inflater.inflate(R.layout.item_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Searches in the order tvMeta, tvName, tvQty, tvSub. When tvQty is missing, id equals
    // R.id.tvQty at the break and tvSub is never searched.
    missingId: {
      id = R.id.tvMeta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvQty;
      TextView tvQty = ViewBindings.findChildViewById(rootView, id);
      if (tvQty == null) {
        break missingId;
      }

      id = R.id.tvSub;
      TextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      // The cast happens only after all four children are found, so a root of the wrong type
      // throws ClassCastException rather than the missing-view error.
      return new ItemOrderItemBinding((LinearLayout) rootView, tvMeta, tvName, tvQty, tvSub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
