/*
 * Gives typed access to the views of the sheet_import layout under a LinearLayout root. inflate
 * builds the tree, detached or attached on request, and always ends in bind. bind can also be
 * called directly on a root that is already inflated. It resolves eleven child ids in a fixed
 * order and throws with the resource name of the first one it cannot find, so a binding is only
 * ever returned with all fields filled.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

public final class SheetImportBinding implements ViewBinding {
  /**
   * getRoot returns this; sheetImport refers to the same view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout boxList;

  @NonNull
  public final TextView btnAll;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnImport;

  @NonNull
  public final LinearLayout rowCat;

  /**
   * Set to the root itself, so changes made through it and through getRoot affect one view.
   */
  @NonNull
  public final LinearLayout sheetImport;

  @NonNull
  public final Spinner spCat;

  @NonNull
  public final TextView tvAreaTip;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTitle;

  private SheetImportBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout boxList,
      @NonNull TextView btnAll, @NonNull TextView btnCancel, @NonNull TextView btnClose,
      @NonNull TextView btnImport, @NonNull LinearLayout rowCat,
      @NonNull LinearLayout sheetImport, @NonNull Spinner spCat, @NonNull TextView tvAreaTip,
      @NonNull TextView tvCount, @NonNull TextView tvText, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.boxList = boxList;
    this.btnAll = btnAll;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnImport = btnImport;
    this.rowCat = rowCat;
    this.sheetImport = sheetImport;
    this.spCat = spCat;
    this.tvAreaTip = tvAreaTip;
    this.tvCount = tvCount;
    this.tvText = tvText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetImportBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout with no parent, so the root gets no parent-derived layout parameters and
    // is left for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attach false applies the parent's layout parameters without
    // adding the view. addView below does the adding, and it needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.sheet_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetImportBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in the order boxList, btnAll, btnCancel, btnClose, btnImport, rowCat, spCat,
    // tvAreaTip, tvCount, tvText, tvTitle, and each one writes id first. If both btnImport and
    // tvCount are missing, the break at btnImport stops the walk and only btnImport is named.
    missingId: {
      id = R.id.boxList;
      LinearLayout boxList = ViewBindings.findChildViewById(rootView, id);
      if (boxList == null) {
        break missingId;
      }

      id = R.id.btnAll;
      TextView btnAll = ViewBindings.findChildViewById(rootView, id);
      if (btnAll == null) {
        break missingId;
      }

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

      id = R.id.btnImport;
      TextView btnImport = ViewBindings.findChildViewById(rootView, id);
      if (btnImport == null) {
        break missingId;
      }

      id = R.id.rowCat;
      LinearLayout rowCat = ViewBindings.findChildViewById(rootView, id);
      if (rowCat == null) {
        break missingId;
      }

      // Not looked up, because the root is reused; the cast throws ClassCastException when the
      // root is not a LinearLayout.
      LinearLayout sheetImport = (LinearLayout) rootView;

      id = R.id.spCat;
      Spinner spCat = ViewBindings.findChildViewById(rootView, id);
      if (spCat == null) {
        break missingId;
      }

      id = R.id.tvAreaTip;
      TextView tvAreaTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaTip == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SheetImportBinding((LinearLayout) rootView, boxList, btnAll, btnCancel, btnClose,
          btnImport, rowCat, sheetImport, spCat, tvAreaTip, tvCount, tvText, tvTitle);
    }
    // Runs only after a break; the numeric id is turned into its resource name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
