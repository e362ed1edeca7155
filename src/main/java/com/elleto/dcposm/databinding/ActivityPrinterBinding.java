/*
 * Holds typed references to the children of the activity_printer layout, a LinearLayout with five
 * TextViews, an ImageView and a RecyclerView among its descendants. Both inflate overloads end in
 * bind, which resolves every child before the private constructor runs, so a built instance never
 * holds a null view. A layout lacking one of them fails with a NullPointerException naming the
 * first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

public final class ActivityPrinterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAdd;

  @NonNull
  public final TextView btnAddTop;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnScan;

  @NonNull
  public final RecyclerView rvPrinters;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvSum;

  private ActivityPrinterBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAdd,
      @NonNull TextView btnAddTop, @NonNull ImageView btnBack, @NonNull TextView btnScan,
      @NonNull RecyclerView rvPrinters, @NonNull TextView tvEmpty, @NonNull TextView tvSum) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnAddTop = btnAddTop;
    this.btnBack = btnBack;
    this.btnScan = btnScan;
    this.rvPrinters = rvPrinters;
    this.tvEmpty = tvEmpty;
    this.tvSum = tvSum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrinterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the tree is built detached, and the root's layout_ attributes get no
    // LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, yet a non-null parent still lets it build the root's
    // LayoutParams. When attachToParent is true, parent must be non-null, since addView is called
    // on it.
    View root = inflater.inflate(R.layout.activity_printer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrinterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btnAdd;
      TextView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnAddTop;
      TextView btnAddTop = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTop == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnScan;
      TextView btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.rvPrinters;
      RecyclerView rvPrinters = ViewBindings.findChildViewById(rootView, id);
      if (rvPrinters == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvSum;
      TextView tvSum = ViewBindings.findChildViewById(rootView, id);
      if (tvSum == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type throws
      // ClassCastException here, and only after all children were found.
      return new ActivityPrinterBinding((LinearLayout) rootView, btnAdd, btnAddTop, btnBack,
          btnScan, rvPrinters, tvEmpty, tvSum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
