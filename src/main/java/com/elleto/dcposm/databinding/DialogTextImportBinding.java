/*
 * Wraps the dialog_text_import layout so that its root LinearLayout and three child views can be
 * reached as typed final fields. A caller either inflates the layout through inflate, which then
 * calls bind, or passes an already inflated tree straight to bind. bind either returns an instance
 * with every field set or throws, so no field is ever left null.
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

public final class DialogTextImportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etText;

  @NonNull
  public final LinearLayout sampleRow;

  @NonNull
  public final TextView tvTip;

  /**
   * Private, so instances come only from bind, and only after every lookup has succeeded.
   */
  private DialogTextImportBinding(@NonNull LinearLayout rootView, @NonNull EditText etText,
      @NonNull LinearLayout sampleRow, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.etText = etText;
    this.sampleRow = sampleRow;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTextImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTextImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only for layout parameters; attaching is done by
    // hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_text_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTextImportBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being tried, so a break leaves it naming the first view that was not
    // found, and the code after the block turns that into the exception text.
    missingId: {
      id = R.id.etText;
      EditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.sampleRow;
      LinearLayout sampleRow = ViewBindings.findChildViewById(rootView, id);
      if (sampleRow == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout or this cast throws ClassCastException.
      return new DialogTextImportBinding((LinearLayout) rootView, etText, sampleRow, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
