/*
 * Binds the dialog_class_edit layout, whose root must be a LinearLayout, to two EditText fields,
 * etBrief and etName. inflate creates the layout unattached and passes its root to bind, which can
 * also wrap an existing view. bind looks up both fields by id and builds the binding only when
 * both exist, otherwise throwing NullPointerException with the missing view's resource name.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

public final class DialogClassEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etBrief;

  @NonNull
  public final EditText etName;

  private DialogClassEditBinding(@NonNull LinearLayout rootView, @NonNull EditText etBrief,
      @NonNull EditText etName) {
    this.rootView = rootView;
    this.etBrief = etBrief;
    this.etName = etName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClassEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClassEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_class_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClassEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // etBrief is looked up before etName, so if both are missing the error names etBrief.
      id = R.id.etBrief;
      EditText etBrief = ViewBindings.findChildViewById(rootView, id);
      if (etBrief == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      // Both values are EditTexts, so only their argument order here keeps each field tied to its
      // own view.
      return new DialogClassEditBinding((LinearLayout) rootView, etBrief, etName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
