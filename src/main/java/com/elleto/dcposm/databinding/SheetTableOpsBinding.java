/*
 * Binds the sheet_table_ops layout: a LinearLayout root with btnOpsClose, the opsHost
 * LinearLayout, and the text views tvOpsMeta and tvOpsName. inflate builds the tree and passes it
 * to bind. bind finds the four children in order and throws on the first one absent, naming its
 * resource, so a returned binding holds only non-null views.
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

public final class SheetTableOpsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnOpsClose;

  @NonNull
  public final LinearLayout opsHost;

  /**
   * Refers to the root itself, the same view that getRoot returns.
   */
  @NonNull
  public final LinearLayout sheetOps;

  @NonNull
  public final TextView tvOpsMeta;

  @NonNull
  public final TextView tvOpsName;

  /**
   * Private; bind is the one caller and only reaches it after every lookup has succeeded.
   */
  private SheetTableOpsBinding(@NonNull LinearLayout rootView, @NonNull TextView btnOpsClose,
      @NonNull LinearLayout opsHost, @NonNull LinearLayout sheetOps, @NonNull TextView tvOpsMeta,
      @NonNull TextView tvOpsName) {
    this.rootView = rootView;
    this.btnOpsClose = btnOpsClose;
    this.opsHost = opsHost;
    this.sheetOps = sheetOps;
    this.tvOpsMeta = tvOpsMeta;
    this.tvOpsName = tvOpsName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetTableOpsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetTableOpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, which requires a non-null parent when
    // attachToParent is true. The parent here only supplies layout parameters.
    View root = inflater.inflate(R.layout.sheet_table_ops, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetTableOpsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // id always holds the id of the lookup in progress, so the break carries it to the message.
    // With tvOpsMeta missing, btnOpsClose and opsHost pass and tvOpsMeta is reported.
    missingId: {
      id = R.id.btnOpsClose;
      TextView btnOpsClose = ViewBindings.findChildViewById(rootView, id);
      if (btnOpsClose == null) {
        break missingId;
      }

      id = R.id.opsHost;
      LinearLayout opsHost = ViewBindings.findChildViewById(rootView, id);
      if (opsHost == null) {
        break missingId;
      }

      LinearLayout sheetOps = (LinearLayout) rootView;

      id = R.id.tvOpsMeta;
      TextView tvOpsMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvOpsMeta == null) {
        break missingId;
      }

      id = R.id.tvOpsName;
      TextView tvOpsName = ViewBindings.findChildViewById(rootView, id);
      if (tvOpsName == null) {
        break missingId;
      }

      return new SheetTableOpsBinding((LinearLayout) rootView, btnOpsClose, opsHost, sheetOps,
          tvOpsMeta, tvOpsName);
    }
    // Reached only through a break; turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
