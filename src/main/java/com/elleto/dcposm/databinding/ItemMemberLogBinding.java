/*
 * Binds the item_member_log layout, a root LinearLayout with four TextViews for brief, exchange,
 * remain and time. Callers inflate through one of the inflate overloads or hand an existing root
 * to bind; bind checks the four ids in turn and throws at the first one the layout lacks.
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

public final class ItemMemberLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBrief;

  @NonNull
  public final TextView tvExchange;

  @NonNull
  public final TextView tvRemain;

  @NonNull
  public final TextView tvTime;

  private ItemMemberLogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBrief,
      @NonNull TextView tvExchange, @NonNull TextView tvRemain, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvBrief = tvBrief;
    this.tvExchange = tvExchange;
    this.tvRemain = tvRemain;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberLogBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after inflating with false keeps parent-based layout params;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_member_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberLogBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Any null lookup leaves this block early with id pointing at that view; if tvBrief and
    // tvExchange exist but tvRemain does not, the exception names tvRemain.
    missingId: {
      id = R.id.tvBrief;
      TextView tvBrief = ViewBindings.findChildViewById(rootView, id);
      if (tvBrief == null) {
        break missingId;
      }

      id = R.id.tvExchange;
      TextView tvExchange = ViewBindings.findChildViewById(rootView, id);
      if (tvExchange == null) {
        break missingId;
      }

      id = R.id.tvRemain;
      TextView tvRemain = ViewBindings.findChildViewById(rootView, id);
      if (tvRemain == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast only after all four lookups pass; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new ItemMemberLogBinding((LinearLayout) rootView, tvBrief, tvExchange, tvRemain,
          tvTime);
    }
    // Looks up the resource name of the failed id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
