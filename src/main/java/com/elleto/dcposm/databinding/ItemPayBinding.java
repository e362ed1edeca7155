/*
 * Binds the item_pay layout, a LinearLayout root with two text views, and exposes the root again
 * as pay. Each inflate method creates the view and hands it to bind. bind then looks up both text
 * views by id before building the holder, and throws if either is absent.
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

public final class ItemPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same view as getRoot, not to a separate child.
   */
  @NonNull
  public final LinearLayout pay;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final TextView tvName;

  private ItemPayBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout pay,
      @NonNull TextView tvDot, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.pay = pay;
    this.tvDot = tvDot;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaches through addView only when asked. A true flag with a null parent therefore fails at
    // addView.
    View root = inflater.inflate(R.layout.item_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Cast before any lookup; a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout pay = (LinearLayout) rootView;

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

      return new ItemPayBinding((LinearLayout) rootView, pay, tvDot, tvName);
    }
    // Turns the failed id into its resource name so the message shows which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
