/*
 * Wraps the item_pick_dish layout, which is a single TextView and no container. The view serves as
 * root and as tvDish. bind skips any child lookup and only checks and casts the root.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elleto.dcposm.R;

public final class ItemPickDishBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvDish;

  private ItemPickDishBinding(@NonNull TextView rootView, @NonNull TextView tvDish) {
    this.rootView = rootView;
    this.tvDish = tvDish;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPickDishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPickDishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pick_dish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPickDishBinding bind(@NonNull View rootView) {
    // Throws NullPointerException with the message rootView when bind receives null, since no
    // child lookup would otherwise fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The dish text view is the root itself, so tvDish and getRoot return the same object.
    TextView tvDish = (TextView) rootView;

    return new ItemPickDishBinding((TextView) rootView, tvDish);
  }
}
