/*
 * Collects the root LinearLayout of item_import_table and its three children, a TextView named
 * cbCheck and EditTexts etArea and etName, into one holder with final fields. inflate builds the
 * views and hands the root to bind; bind checks the children in order and throws on the first
 * absent id, so instances are never partly filled.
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

public final class ItemImportTableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cbCheck;

  @NonNull
  public final EditText etArea;

  @NonNull
  public final EditText etName;

  private ItemImportTableBinding(@NonNull LinearLayout rootView, @NonNull TextView cbCheck,
      @NonNull EditText etArea, @NonNull EditText etName) {
    this.rootView = rootView;
    this.cbCheck = cbCheck;
    this.etArea = etArea;
    this.etName = etName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImportTableBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImportTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching afterwards keeps parent-based layout params while still
    // honouring attachToParent, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_import_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImportTableBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // id is reassigned before each lookup, so when a null result breaks out here it names that
    // lookup, e.g. R.id.etArea if only cbCheck was found.
    missingId: {
      id = R.id.cbCheck;
      TextView cbCheck = ViewBindings.findChildViewById(rootView, id);
      if (cbCheck == null) {
        break missingId;
      }

      id = R.id.etArea;
      EditText etArea = ViewBindings.findChildViewById(rootView, id);
      if (etArea == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      return new ItemImportTableBinding((LinearLayout) rootView, cbCheck, etArea, etName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
