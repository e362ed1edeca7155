/*
 * Inflates dialog_open_table and holds its LinearLayout root with eight child views: six
 * TextViews, one EditText and one LinearLayout. Instances come only from bind, which both inflate
 * overloads call, and bind returns one only after every child id has resolved to a view. The
 * references are final and set once.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

public final class DialogOpenTableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnMinus;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final TextView btnPlus;

  @NonNull
  public final EditText etNum;

  @NonNull
  public final LinearLayout layQuick;

  @NonNull
  public final TextView tvTable;

  /**
   * Only bind calls this; the argument order in bind must follow this parameter list, since six
   * parameters share the type TextView and a swap would still compile.
   */
  private DialogOpenTableBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnClose, @NonNull TextView btnMinus, @NonNull TextView btnOk,
      @NonNull TextView btnPlus, @NonNull EditText etNum, @NonNull LinearLayout layQuick,
      @NonNull TextView tvTable) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnMinus = btnMinus;
    this.btnOk = btnOk;
    this.btnPlus = btnPlus;
    this.etNum = etNum;
    this.layQuick = layQuick;
    this.tvTable = tvTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOpenTableBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root has no parent until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOpenTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed; parent serves only to build the root's layout params, and attaching
    // is left to the addView below.
    View root = inflater.inflate(R.layout.dialog_open_table, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOpenTableBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set
    // to the id just searched.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnClose;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnMinus;
      TextView btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btnOk;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      TextView btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.etNum;
      // The class is checked at this assignment; a view with id etNum that is not an EditText
      // throws ClassCastException before the null check.
      EditText etNum = ViewBindings.findChildViewById(rootView, id);
      if (etNum == null) {
        break missingId;
      }

      id = R.id.layQuick;
      LinearLayout layQuick = ViewBindings.findChildViewById(rootView, id);
      if (layQuick == null) {
        break missingId;
      }

      id = R.id.tvTable;
      TextView tvTable = ViewBindings.findChildViewById(rootView, id);
      if (tvTable == null) {
        break missingId;
      }

      // Example: a layout lacking tvTable passes seven lookups, breaks on the eighth and never
      // reaches this constructor call.
      return new DialogOpenTableBinding((LinearLayout) rootView, btnCancel, btnClose, btnMinus,
          btnOk, btnPlus, etNum, layQuick, tvTable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
