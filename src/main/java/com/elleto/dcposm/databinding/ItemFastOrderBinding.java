/*
 * Holds typed references to the five TextViews of the item_fast_order layout and to its root
 * LinearLayout, which doubles as rowFast. The inflate methods build the view tree and pass the
 * root to bind; bind verifies each TextView by id in order and throws if any is absent, so callers
 * can use every field without null checks.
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

public final class ItemFastOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same LinearLayout as rootView, exposed under this name for callers.
   */
  @NonNull
  public final LinearLayout rowFast;

  @NonNull
  public final TextView tvAmt;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvGo;

  @NonNull
  public final TextView tvPick;

  @NonNull
  public final TextView tvTime;

  private ItemFastOrderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rowFast,
      @NonNull TextView tvAmt, @NonNull TextView tvCode, @NonNull TextView tvGo,
      @NonNull TextView tvPick, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.rowFast = rowFast;
    this.tvAmt = tvAmt;
    this.tvCode = tvCode;
    this.tvGo = tvGo;
    this.tvPick = tvPick;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFastOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFastOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView so the inflater only uses parent for layout params; a null
    // parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.item_fast_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFastOrderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // Taken before any id is assigned because it is the root, not a looked-up child; the first
      // break can only happen after id is set to R.id.tvAmt, so id always holds a value by the
      // time the throw runs.
      LinearLayout rowFast = (LinearLayout) rootView;

      id = R.id.tvAmt;
      TextView tvAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvAmt == null) {
        break missingId;
      }

      id = R.id.tvCode;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tvGo;
      TextView tvGo = ViewBindings.findChildViewById(rootView, id);
      if (tvGo == null) {
        break missingId;
      }

      id = R.id.tvPick;
      TextView tvPick = ViewBindings.findChildViewById(rootView, id);
      if (tvPick == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemFastOrderBinding((LinearLayout) rootView, rowFast, tvAmt, tvCode, tvGo, tvPick,
          tvTime);
    }
    // Resolves id, the last lookup tried, to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
