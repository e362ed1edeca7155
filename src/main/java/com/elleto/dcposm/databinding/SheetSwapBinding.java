/*
 * Binds the sheet_swap layout: a LinearLayout root containing btnSwapClose, the RecyclerView
 * rvSwap and the FrameLayout swapChipsHost. inflate builds the tree and hands it to bind. bind
 * resolves the three children in a fixed order and throws at the first one missing, giving its
 * resource name, so every field of a returned binding is set.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

public final class SheetSwapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSwapClose;

  @NonNull
  public final RecyclerView rvSwap;

  /**
   * The same object as rootView, assigned from the cast root in bind.
   */
  @NonNull
  public final LinearLayout sheetSwap;

  @NonNull
  public final FrameLayout swapChipsHost;

  private SheetSwapBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSwapClose,
      @NonNull RecyclerView rvSwap, @NonNull LinearLayout sheetSwap,
      @NonNull FrameLayout swapChipsHost) {
    this.rootView = rootView;
    this.btnSwapClose = btnSwapClose;
    this.rvSwap = rvSwap;
    this.sheetSwap = sheetSwap;
    this.swapChipsHost = swapChipsHost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetSwapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetSwapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false only applies its layout parameters. Adding to the
    // parent happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.sheet_swap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetSwapBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Each id is stored before its search, so a failed lookup breaks out with the right id. A tree
    // missing both rvSwap and swapChipsHost reports only rvSwap, because rvSwap is checked first.
    missingId: {
      id = R.id.btnSwapClose;
      TextView btnSwapClose = ViewBindings.findChildViewById(rootView, id);
      if (btnSwapClose == null) {
        break missingId;
      }

      id = R.id.rvSwap;
      RecyclerView rvSwap = ViewBindings.findChildViewById(rootView, id);
      if (rvSwap == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a LinearLayout; no child lookup is done.
      LinearLayout sheetSwap = (LinearLayout) rootView;

      id = R.id.swapChipsHost;
      FrameLayout swapChipsHost = ViewBindings.findChildViewById(rootView, id);
      if (swapChipsHost == null) {
        break missingId;
      }

      return new SheetSwapBinding((LinearLayout) rootView, btnSwapClose, rvSwap, sheetSwap,
          swapChipsHost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
