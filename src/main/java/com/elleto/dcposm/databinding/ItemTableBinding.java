/*
 * Binds the item_table layout: a LinearLayout root that also serves as the card field, plus six
 * TextViews found by id. inflate creates the tree and calls bind. bind either fills the private
 * constructor or throws, naming the first id it could not find.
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

public final class ItemTableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout card;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvDur;

  @NonNull
  public final TextView tvNo;

  @NonNull
  public final TextView tvSeat;

  @NonNull
  public final TextView tvTag;

  private ItemTableBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout card,
      @NonNull TextView tvAmount, @NonNull TextView tvArea, @NonNull TextView tvDur,
      @NonNull TextView tvNo, @NonNull TextView tvSeat, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.card = card;
    this.tvAmount = tvAmount;
    this.tvArea = tvArea;
    this.tvDur = tvDur;
    this.tvNo = tvNo;
    this.tvSeat = tvSeat;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the item root rather than parent. parent only
    // provides layout params, and attaching happens below with a non-null parent required.
    View root = inflater.inflate(R.layout.item_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTableBinding bind(@NonNull View rootView) {
    // Lookups stop at the first missing view, whose id is reported below.
    int id;
    missingId: {
      // card is the root itself, cast before any lookup. A non-LinearLayout root therefore throws
      // ClassCastException before any id is checked, and the missing-id message is never built.
      LinearLayout card = (LinearLayout) rootView;

      // Each lookup searches the root's children and their subtrees; a null result breaks out with
      // id set to the missing view.
      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvArea;
      TextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tvDur;
      TextView tvDur = ViewBindings.findChildViewById(rootView, id);
      if (tvDur == null) {
        break missingId;
      }

      id = R.id.tvNo;
      TextView tvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      id = R.id.tvSeat;
      // Example: if tvDur is absent, tvAmount and tvArea pass and the break comes with id equal to
      // R.id.tvDur. tvNo, tvSeat and tvTag are then never looked up.
      TextView tvSeat = ViewBindings.findChildViewById(rootView, id);
      if (tvSeat == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // card and rootView reference the same LinearLayout.
      return new ItemTableBinding((LinearLayout) rootView, card, tvAmount, tvArea, tvDur, tvNo,
          tvSeat, tvTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
