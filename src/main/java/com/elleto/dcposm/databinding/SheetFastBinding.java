/*
 * Binds the sheet_fast layout: a LinearLayout root holding btnFastClose, rvFast and tvFastEmpty.
 * inflate builds the layout and passes its root to bind. bind checks the three child ids in order
 * and throws at the first one missing, naming it, so every field of a returned binding is
 * non-null.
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

public final class SheetFastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnFastClose;

  @NonNull
  public final RecyclerView rvFast;

  /**
   * Points at the same LinearLayout as rootView, not at a separate child.
   */
  @NonNull
  public final LinearLayout sheetFast;

  @NonNull
  public final TextView tvFastEmpty;

  private SheetFastBinding(@NonNull LinearLayout rootView, @NonNull TextView btnFastClose,
      @NonNull RecyclerView rvFast, @NonNull LinearLayout sheetFast,
      @NonNull TextView tvFastEmpty) {
    this.rootView = rootView;
    this.btnFastClose = btnFastClose;
    this.rvFast = rvFast;
    this.sheetFast = sheetFast;
    this.tvFastEmpty = tvFastEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetFastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetFastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters here. The root is added to it below
    // only when attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.sheet_fast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetFastBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // id is set before each search, so a lookup that fails and breaks out still names the missing
    // view. For example, a tree without rvFast fails after btnFastClose passes, and the message
    // reports rvFast.
    missingId: {
      id = R.id.btnFastClose;
      TextView btnFastClose = ViewBindings.findChildViewById(rootView, id);
      if (btnFastClose == null) {
        break missingId;
      }

      id = R.id.rvFast;
      RecyclerView rvFast = ViewBindings.findChildViewById(rootView, id);
      if (rvFast == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout and throws ClassCastException otherwise.
      LinearLayout sheetFast = (LinearLayout) rootView;

      id = R.id.tvFastEmpty;
      TextView tvFastEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvFastEmpty == null) {
        break missingId;
      }

      return new SheetFastBinding((LinearLayout) rootView, btnFastClose, rvFast, sheetFast,
          tvFastEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
