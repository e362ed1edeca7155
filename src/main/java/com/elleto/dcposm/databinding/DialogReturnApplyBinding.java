/*
 * Gives callers typed references to the views of the dialog_return_apply layout, including the
 * etReason EditText and the text views and buttons around it. Both inflate overloads build the
 * tree and pass its root to bind. bind looks up all twelve ids in a fixed order and calls the
 * private constructor only once every one is found. Code that already holds an inflated tree can
 * call bind directly and gets the same checks. The fields are public and final, so callers read
 * them straight off the binding, and no reference can be replaced after construction.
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

/**
 * 退货申请 —— 选商品/数量/原因
 */
public final class DialogReturnApplyBinding implements ViewBinding {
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
  public final EditText etReason;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvQty;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWhat;

  @NonNull
  public final TextView tvWho;

  private DialogReturnApplyBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnClose, @NonNull TextView btnMinus, @NonNull TextView btnOk,
      @NonNull TextView btnPlus, @NonNull EditText etReason, @NonNull TextView tvAmount,
      @NonNull TextView tvQty, @NonNull TextView tvTip, @NonNull TextView tvTitle,
      @NonNull TextView tvWhat, @NonNull TextView tvWho) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnMinus = btnMinus;
    this.btnOk = btnOk;
    this.btnPlus = btnPlus;
    this.etReason = etReason;
    this.tvAmount = tvAmount;
    this.tvQty = tvQty;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.tvWhat = tvWhat;
    this.tvWho = tvWho;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReturnApplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root's layout parameters are not resolved against
    // any container and the caller must add getRoot to a window or view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReturnApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root here; the step below attaches it only when asked, and
    // a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_return_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReturnApplyBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnCancel;
      // findChildViewById is generic, so the declared local type is the only type check: a view
      // with this id that is not a TextView fails with ClassCastException instead of breaking out.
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

      id = R.id.etReason;
      EditText etReason = ViewBindings.findChildViewById(rootView, id);
      if (etReason == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvQty;
      TextView tvQty = ViewBindings.findChildViewById(rootView, id);
      if (tvQty == null) {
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

      id = R.id.tvWhat;
      TextView tvWhat = ViewBindings.findChildViewById(rootView, id);
      if (tvWhat == null) {
        break missingId;
      }

      id = R.id.tvWho;
      TextView tvWho = ViewBindings.findChildViewById(rootView, id);
      if (tvWho == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the order above decides which id is
      // reported when several are absent, so with btnOk and tvWho both missing only btnOk is
      // named.
      return new DialogReturnApplyBinding((LinearLayout) rootView, btnCancel, btnClose, btnMinus,
          btnOk, btnPlus, etReason, tvAmount, tvQty, tvTip, tvTitle, tvWhat, tvWho);
    }
    // getResourceName turns the int id back into its package:type/entry name, so the message ends
    // in id/ followed by the missing view's id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
