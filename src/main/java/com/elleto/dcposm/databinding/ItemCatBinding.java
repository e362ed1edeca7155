/*
 * Binds the item_cat layout, whose root LinearLayout is also exposed as card. bind then needs a
 * TextView and a View with the IDs tvName and vBar below that root, and it names the first absent
 * one in a NullPointerException.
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

public final class ItemCatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the private rootView, since bind fills both from one cast of the root.
   */
  @NonNull
  public final LinearLayout card;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View vBar;

  private ItemCatBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout card,
      @NonNull TextView tvName, @NonNull View vBar) {
    this.rootView = rootView;
    this.card = card;
    this.tvName = tvName;
    this.vBar = vBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the result is the layout root; when attachToParent is true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.item_cat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCatBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported below.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before a missing child could be reported.
      LinearLayout card = (LinearLayout) rootView;

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.vBar;
      View vBar = ViewBindings.findChildViewById(rootView, id);
      if (vBar == null) {
        break missingId;
      }

      return new ItemCatBinding((LinearLayout) rootView, card, tvName, vBar);
    }
    // Reached only through a break, with id set to the ID that was not found below the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
