/*
 * Exposes the item_more_pay layout as a root LinearLayout, also available as rowMore, plus three
 * TextViews. The inflate methods build the tree and pass it to bind, which verifies tvDot, tvName
 * and tvOn in that order and throws naming the first missing one, so returned bindings are
 * complete.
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

public final class ItemMorePayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, set from the root in bind.
   */
  @NonNull
  public final LinearLayout rowMore;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOn;

  private ItemMorePayBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rowMore,
      @NonNull TextView tvDot, @NonNull TextView tvName, @NonNull TextView tvOn) {
    this.rootView = rootView;
    this.rowMore = rowMore;
    this.tvDot = tvDot;
    this.tvName = tvName;
    this.tvOn = tvOn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMorePayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMorePayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, and attaching is left to addView below, which needs parent
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_more_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMorePayBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // The root is cast up front without an id; id is first set to R.id.tvDot before any break,
      // so it always has a value when the throw is reached.
      LinearLayout rowMore = (LinearLayout) rootView;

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

      id = R.id.tvOn;
      TextView tvOn = ViewBindings.findChildViewById(rootView, id);
      if (tvOn == null) {
        break missingId;
      }

      return new ItemMorePayBinding((LinearLayout) rootView, rowMore, tvDot, tvName, tvOn);
    }
    // The last id tried is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
