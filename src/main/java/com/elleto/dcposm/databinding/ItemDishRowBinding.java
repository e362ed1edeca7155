/*
 * Binds the item_dish_row layout to typed fields: an edit button, two image views and four text
 * views, with the root LinearLayout exposed both through getRoot and as dishCard. Inflation
 * through either inflate method funnels into bind, which looks up every child in a fixed order and
 * throws on the first one the layout lacks, so a returned instance is always complete.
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

public final class ItemDishRowBinding implements ViewBinding {
  /**
   * Shares its object with dishCard; both come from the root handed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final LinearLayout dishCard;

  @NonNull
  public final ImageView ivDish;

  @NonNull
  public final ImageView ivDishIcon;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSub;

  private ItemDishRowBinding(@NonNull LinearLayout rootView, @NonNull TextView btnEdit,
      @NonNull LinearLayout dishCard, @NonNull ImageView ivDish, @NonNull ImageView ivDishIcon,
      @NonNull TextView tvName, @NonNull TextView tvPrice, @NonNull TextView tvStatus,
      @NonNull TextView tvSub) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.dishCard = dishCard;
    this.ivDish = ivDish;
    this.ivDishIcon = ivDishIcon;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvStatus = tvStatus;
    this.tvSub = tvSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDishRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a detached row: no parent means no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDishRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params match it; attaching is done by hand below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_dish_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDishRowBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // A null result from any lookup jumps past the return to the throw; id then names the view
    // that was missing, e.g. R.id.tvStatus when every view before it was found.
    missingId: {
      id = R.id.btnEdit;
      TextView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      // dishCard is the root view itself, so it is cast rather than searched for; a root that is
      // not a LinearLayout makes this cast throw.
      LinearLayout dishCard = (LinearLayout) rootView;

      id = R.id.ivDish;
      ImageView ivDish = ViewBindings.findChildViewById(rootView, id);
      if (ivDish == null) {
        break missingId;
      }

      id = R.id.ivDishIcon;
      ImageView ivDishIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDishIcon == null) {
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

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvSub;
      TextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      return new ItemDishRowBinding((LinearLayout) rootView, btnEdit, dishCard, ivDish, ivDishIcon,
          tvName, tvPrice, tvStatus, tvSub);
    }
    // Converts the int id into a readable resource name before building the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
