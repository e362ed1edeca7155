/*
 * Binds the item_return_apply layout, a LinearLayout root holding seven text views. Two are named
 * as pass and reject buttons, and five are labels for dish, quantity, reason, time and place.
 * Inflation always ends in bind. bind resolves every child by id before it constructs the holder,
 * so a holder exists only when the whole layout is present.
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

public final class ItemReturnApplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnPass;

  @NonNull
  public final TextView btnReject;

  @NonNull
  public final TextView tvDish;

  @NonNull
  public final TextView tvQty;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvWhere;

  private ItemReturnApplyBinding(@NonNull LinearLayout rootView, @NonNull TextView btnPass,
      @NonNull TextView btnReject, @NonNull TextView tvDish, @NonNull TextView tvQty,
      @NonNull TextView tvReason, @NonNull TextView tvTime, @NonNull TextView tvWhere) {
    this.rootView = rootView;
    this.btnPass = btnPass;
    this.btnReject = btnReject;
    this.tvDish = tvDish;
    this.tvQty = tvQty;
    this.tvReason = tvReason;
    this.tvTime = tvTime;
    this.tvWhere = tvWhere;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReturnApplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent. The new view is left unattached and gets no
    // parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReturnApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because false is passed, the inflater does not attach the view. The explicit addView adds it
    // only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_return_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReturnApplyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first and breaks on null, so the code after the block always knows which
    // view failed. Order is btnPass, btnReject, tvDish, tvQty, tvReason, tvTime, tvWhere.
    missingId: {
      id = R.id.btnPass;
      TextView btnPass = ViewBindings.findChildViewById(rootView, id);
      if (btnPass == null) {
        break missingId;
      }

      id = R.id.btnReject;
      TextView btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.tvDish;
      TextView tvDish = ViewBindings.findChildViewById(rootView, id);
      if (tvDish == null) {
        break missingId;
      }

      id = R.id.tvQty;
      TextView tvQty = ViewBindings.findChildViewById(rootView, id);
      if (tvQty == null) {
        break missingId;
      }

      id = R.id.tvReason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvWhere;
      TextView tvWhere = ViewBindings.findChildViewById(rootView, id);
      if (tvWhere == null) {
        break missingId;
      }

      // The root cast runs last, after all seven lookups have succeeded.
      return new ItemReturnApplyBinding((LinearLayout) rootView, btnPass, btnReject, tvDish, tvQty,
          tvReason, tvTime, tvWhere);
    }
    // Looks up the readable resource name of the failed id, in the form package:id/tvReason, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
