/*
 * Holds direct references to the views of the item_op_row layout, so callers can fill a row
 * without repeated lookups. Both inflate methods build the view tree and pass it to bind. Code
 * that already has an inflated row calls bind directly. bind checks that each required child
 * exists and returns a holder whose fields never change. The row's root LinearLayout is exposed
 * twice, through getRoot and through opRow, next to an image, three text views and a plain View.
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

public final class ItemOpRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivOpArrow;

  /**
   * Same object as the root returned by getRoot, because bind assigns the root itself here instead
   * of searching for a child.
   */
  @NonNull
  public final LinearLayout opRow;

  @NonNull
  public final TextView tvOpDesc;

  @NonNull
  public final TextView tvOpIcon;

  @NonNull
  public final TextView tvOpTitle;

  @NonNull
  public final View vOpLine;

  private ItemOpRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivOpArrow,
      @NonNull LinearLayout opRow, @NonNull TextView tvOpDesc, @NonNull TextView tvOpIcon,
      @NonNull TextView tvOpTitle, @NonNull View vOpLine) {
    this.rootView = rootView;
    this.ivOpArrow = ivOpArrow;
    this.opRow = opRow;
    this.tvOpDesc = tvOpDesc;
    this.tvOpIcon = tvOpIcon;
    this.tvOpTitle = tvOpTitle;
    this.vOpLine = vOpLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOpRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOpRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the row, so parent only supplies layout
    // parameters and addView below does the attaching. A true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_op_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOpRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its id before searching, so a break leaves id naming the absent child.
    // Lookups run in field order and stop at the first miss.
    missingId: {
      id = R.id.ivOpArrow;
      ImageView ivOpArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivOpArrow == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after ivOpArrow has
      // already been found.
      LinearLayout opRow = (LinearLayout) rootView;

      id = R.id.tvOpDesc;
      TextView tvOpDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOpDesc == null) {
        break missingId;
      }

      id = R.id.tvOpIcon;
      TextView tvOpIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvOpIcon == null) {
        break missingId;
      }

      id = R.id.tvOpTitle;
      TextView tvOpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOpTitle == null) {
        break missingId;
      }

      id = R.id.vOpLine;
      View vOpLine = ViewBindings.findChildViewById(rootView, id);
      if (vOpLine == null) {
        break missingId;
      }

      return new ItemOpRowBinding((LinearLayout) rootView, ivOpArrow, opRow, tvOpDesc, tvOpIcon,
          tvOpTitle, vOpLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
