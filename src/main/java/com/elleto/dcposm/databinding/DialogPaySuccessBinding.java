/*
 * Inflates the dialog_pay_success layout, or wraps a view that is already inflated, and looks up
 * eight TextView children by id into public final fields so callers need no findViewById calls of
 * their own. Both inflate overloads end in bind, which is the only code that builds an instance.
 * bind throws a NullPointerException naming the first id it cannot find, so any binding it returns
 * has every field set.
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

public final class DialogPaySuccessBinding implements ViewBinding {
  /**
   * This is the same view passed to bind, and getRoot returns this exact instance. bind casts it,
   * so it must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnOrder;

  @NonNull
  public final TextView btnTables;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvMethod;

  @NonNull
  public final TextView tvPaid;

  @NonNull
  public final TextView tvTable;

  /**
   * The constructor is private, so bind is the only way to get an instance, and bind passes only
   * views it has already checked for null.
   */
  private DialogPaySuccessBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClose,
      @NonNull TextView btnOrder, @NonNull TextView btnTables, @NonNull TextView tvAmount,
      @NonNull TextView tvChange, @NonNull TextView tvMethod, @NonNull TextView tvPaid,
      @NonNull TextView tvTable) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOrder = btnOrder;
    this.btnTables = btnTables;
    this.tvAmount = tvAmount;
    this.tvChange = tvChange;
    this.tvMethod = tvMethod;
    this.tvPaid = tvPaid;
    this.tvTable = tvTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes produce no LayoutParams, so sizing is left
    // to whatever container attaches the view later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed, so the parent only supplies LayoutParams and addView below does the
    // attaching. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_pay_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaySuccessBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnClose;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself. The result is cast to TextView, so a view of another class with this id throws
      // ClassCastException.
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnOrder;
      TextView btnOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnOrder == null) {
        break missingId;
      }

      id = R.id.btnTables;
      TextView btnTables = ViewBindings.findChildViewById(rootView, id);
      if (btnTables == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvChange;
      TextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tvMethod;
      TextView tvMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvMethod == null) {
        break missingId;
      }

      id = R.id.tvPaid;
      TextView tvPaid = ViewBindings.findChildViewById(rootView, id);
      if (tvPaid == null) {
        break missingId;
      }

      id = R.id.tvTable;
      TextView tvTable = ViewBindings.findChildViewById(rootView, id);
      if (tvTable == null) {
        break missingId;
      }

      // This cast needs rootView to be a LinearLayout; any other root type throws
      // ClassCastException even after every child was found.
      return new DialogPaySuccessBinding((LinearLayout) rootView, btnClose, btnOrder, btnTables,
          tvAmount, tvChange, tvMethod, tvPaid, tvTable);
    }
    // Resolves the numeric id to its resource name so the message names the missing view, for
    // example "com.elleto.dcposm:id/tvPaid".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
