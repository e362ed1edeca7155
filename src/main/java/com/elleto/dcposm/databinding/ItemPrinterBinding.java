/*
 * Gives direct access to the nine text views of the item_printer layout under a LinearLayout root,
 * four of them named as buttons and five as labels. Either inflate method builds the view and
 * passes it to bind. bind looks up each child by id and returns a holder with fixed references. If
 * any child is missing, the first absent one in field order is reported in a NullPointerException.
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

public final class ItemPrinterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four btn fields are TextViews, so any click handling a caller adds sits on these text
   * views.
   */
  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final TextView btnTest;

  @NonNull
  public final TextView btnToggle;

  @NonNull
  public final TextView tvConn;

  @NonNull
  public final TextView tvDefault;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvUsage;

  private ItemPrinterBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDelete,
      @NonNull TextView btnEdit, @NonNull TextView btnTest, @NonNull TextView btnToggle,
      @NonNull TextView tvConn, @NonNull TextView tvDefault, @NonNull TextView tvName,
      @NonNull TextView tvRule, @NonNull TextView tvUsage) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.btnTest = btnTest;
    this.btnToggle = btnToggle;
    this.tvConn = tvConn;
    this.tvDefault = tvDefault;
    this.tvName = tvName;
    this.tvRule = tvRule;
    this.tvUsage = tvUsage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrinterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that attaching stays under the addView check below.
    View root = inflater.inflate(R.layout.item_printer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrinterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id variable outlives the block, so after a break it still holds the id of the view that
    // was not found.
    missingId: {
      id = R.id.btnDelete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      TextView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnTest;
      TextView btnTest = ViewBindings.findChildViewById(rootView, id);
      if (btnTest == null) {
        break missingId;
      }

      id = R.id.btnToggle;
      TextView btnToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnToggle == null) {
        break missingId;
      }

      id = R.id.tvConn;
      TextView tvConn = ViewBindings.findChildViewById(rootView, id);
      if (tvConn == null) {
        break missingId;
      }

      id = R.id.tvDefault;
      TextView tvDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvDefault == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvRule;
      TextView tvRule = ViewBindings.findChildViewById(rootView, id);
      if (tvRule == null) {
        break missingId;
      }

      id = R.id.tvUsage;
      TextView tvUsage = ViewBindings.findChildViewById(rootView, id);
      if (tvUsage == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed, so a root of another type throws
      // ClassCastException, not the missing-view exception.
      return new ItemPrinterBinding((LinearLayout) rootView, btnDelete, btnEdit, btnTest, btnToggle,
          tvConn, tvDefault, tvName, tvRule, tvUsage);
    }
    // For example, if btnTest is absent, the lookups stop after btnEdit. The message then names
    // btnTest's resource, in the form package:id/btnTest.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
