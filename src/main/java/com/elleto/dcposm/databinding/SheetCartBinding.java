/*
 * Binds the sheet_cart layout: two TextViews and a RecyclerView found by id under a LinearLayout
 * root, which is also exposed as sheetCart. inflate builds the tree and passes it to bind. bind is
 * the only caller of the private constructor, so a returned binding holds all four views.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

public final class SheetCartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCartClear;

  @NonNull
  public final TextView btnCartClose;

  @NonNull
  public final RecyclerView rvCart;

  @NonNull
  public final LinearLayout sheetCart;

  private SheetCartBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCartClear,
      @NonNull TextView btnCartClose, @NonNull RecyclerView rvCart,
      @NonNull LinearLayout sheetCart) {
    this.rootView = rootView;
    this.btnCartClear = btnCartClear;
    this.btnCartClose = btnCartClose;
    this.rvCart = rvCart;
    this.sheetCart = sheetCart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the call return the sheet root itself. parent, when given, only
    // sets its layout params and is added to below.
    View root = inflater.inflate(R.layout.sheet_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetCartBinding bind(@NonNull View rootView) {
    // Lookups stop at the first missing view, whose id is reported below.
    int id;
    // id is set before each lookup so that at a break it names the view that was not found.
    missingId: {
      id = R.id.btnCartClear;
      TextView btnCartClear = ViewBindings.findChildViewById(rootView, id);
      if (btnCartClear == null) {
        break missingId;
      }

      id = R.id.btnCartClose;
      TextView btnCartClose = ViewBindings.findChildViewById(rootView, id);
      if (btnCartClose == null) {
        break missingId;
      }

      id = R.id.rvCart;
      // findChildViewById is generic, so the RecyclerView comes back without a cast; null means no
      // child subtree carries the id.
      RecyclerView rvCart = ViewBindings.findChildViewById(rootView, id);
      if (rvCart == null) {
        break missingId;
      }

      // sheetCart is the root itself, taken after the three lookups. So a missing child is
      // reported before a wrong root type raises ClassCastException.
      LinearLayout sheetCart = (LinearLayout) rootView;

      return new SheetCartBinding((LinearLayout) rootView, btnCartClear, btnCartClose, rvCart,
          sheetCart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
