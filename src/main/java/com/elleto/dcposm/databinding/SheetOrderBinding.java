/*
 * Binds the sheet_order layout: a LinearLayout root with btnClose, the odBody and odFoot
 * LinearLayouts, and odFootLine, which is kept as a plain View. inflate creates the tree and
 * delegates to bind. bind finds each of the four children in order and throws, naming the first
 * absent one, so a returned binding has no null field.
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

public final class SheetOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final LinearLayout odBody;

  @NonNull
  public final LinearLayout odFoot;

  /**
   * Typed as a plain View, so bind accepts any view class under this id.
   */
  @NonNull
  public final View odFootLine;

  @NonNull
  public final LinearLayout sheetOrder;

  private SheetOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClose,
      @NonNull LinearLayout odBody, @NonNull LinearLayout odFoot, @NonNull View odFootLine,
      @NonNull LinearLayout sheetOrder) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.odBody = odBody;
    this.odFoot = odFoot;
    this.odFootLine = odFootLine;
    this.sheetOrder = sheetOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here. The view is attached below when asked, and
    // that needs a non-null parent.
    View root = inflater.inflate(R.layout.sheet_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetOrderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // id is updated before every lookup, so a break leaves the missing view's id in it. With
    // odFoot absent, btnClose and odBody pass and the message names odFoot.
    missingId: {
      id = R.id.btnClose;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.odBody;
      LinearLayout odBody = ViewBindings.findChildViewById(rootView, id);
      if (odBody == null) {
        break missingId;
      }

      id = R.id.odFoot;
      LinearLayout odFoot = ViewBindings.findChildViewById(rootView, id);
      if (odFoot == null) {
        break missingId;
      }

      id = R.id.odFootLine;
      View odFootLine = ViewBindings.findChildViewById(rootView, id);
      if (odFootLine == null) {
        break missingId;
      }

      // Reuses the root, which is checked only by the cast; the cast throws ClassCastException for
      // a root that is not a LinearLayout.
      LinearLayout sheetOrder = (LinearLayout) rootView;

      return new SheetOrderBinding((LinearLayout) rootView, btnClose, odBody, odFoot, odFootLine,
          sheetOrder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
