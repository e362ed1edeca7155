/*
 * Wraps the dialog_change_pwd layout in an object with nine non-null fields: three EditText inputs
 * and six TextViews. inflate builds the view tree from the layout and forwards its root to bind.
 * bind finds each view by id beneath that root and constructs the binding only after every lookup
 * succeeds. If any view is absent, bind throws NullPointerException with that view's resource name
 * instead of returning a partly filled binding. getRoot returns the LinearLayout root for the
 * caller to display or attach.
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

public final class DialogChangePwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnOk;

  /**
   * etNew, etNew2 and etOld are independent fields, and the binding ties their contents together
   * in no way, so any comparison between them is left to the caller.
   */
  @NonNull
  public final EditText etNew;

  @NonNull
  public final EditText etNew2;

  @NonNull
  public final EditText etOld;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWho;

  private DialogChangePwdBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnClose, @NonNull TextView btnOk, @NonNull EditText etNew,
      @NonNull EditText etNew2, @NonNull EditText etOld, @NonNull TextView tvTip,
      @NonNull TextView tvTitle, @NonNull TextView tvWho) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnOk = btnOk;
    this.etNew = etNew;
    this.etNew2 = etNew2;
    this.etOld = etOld;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.tvWho = tvWho;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangePwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the call return the layout root itself, the view bind
    // casts to LinearLayout.
    View root = inflater.inflate(R.layout.dialog_change_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangePwdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup records its id first so the error path after the block can name the failing
      // view.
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

      id = R.id.btnOk;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      // The EditTexts are checked in name order (etNew, etNew2, then etOld), not in any on-screen
      // order. If etNew2 and etOld are both absent, only etNew2 is reported.
      id = R.id.etNew;
      EditText etNew = ViewBindings.findChildViewById(rootView, id);
      if (etNew == null) {
        break missingId;
      }

      id = R.id.etNew2;
      EditText etNew2 = ViewBindings.findChildViewById(rootView, id);
      if (etNew2 == null) {
        break missingId;
      }

      id = R.id.etOld;
      EditText etOld = ViewBindings.findChildViewById(rootView, id);
      if (etOld == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWho;
      TextView tvWho = ViewBindings.findChildViewById(rootView, id);
      if (tvWho == null) {
        break missingId;
      }

      // Arguments must stay in constructor order. The three EditText values share a type, so
      // swapping etNew and etOld here would compile yet tie each field to the other's view.
      return new DialogChangePwdBinding((LinearLayout) rootView, btnCancel, btnClose, btnOk, etNew,
          etNew2, etOld, tvTip, tvTitle, tvWho);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
