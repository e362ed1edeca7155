/*
 * Inflates the dialog_refund layout, or wraps a view that is already inflated, and looks up twelve
 * child views by id into public final fields: two EditText and the rest TextView. Both inflate
 * overloads lead into bind, the only caller of the private constructor. bind looks up ids in a
 * fixed order and throws on the first missing one, so a returned binding never holds a null field.
 * Only one missing id is reported per failure.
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

public final class DialogRefundBinding implements ViewBinding {
  /**
   * This is the same object bind received, and getRoot hands it back unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAll;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnOk;

  /**
   * etAmount and etReason are typed as EditText, so the layout must declare these ids on EditText
   * or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final EditText etAmount;

  @NonNull
  public final EditText etReason;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvPaid;

  @NonNull
  public final TextView tvRefundable;

  @NonNull
  public final TextView tvRefunded;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private, so instances come only from bind, with every argument already
   * checked for null.
   */
  private DialogRefundBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAll,
      @NonNull TextView btnCancel, @NonNull TextView btnClose, @NonNull TextView btnOk,
      @NonNull EditText etAmount, @NonNull EditText etReason, @NonNull TextView tvOrder,
      @NonNull TextView tvPaid, @NonNull TextView tvRefundable, @NonNull TextView tvRefunded,
      @NonNull TextView tvTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAll = btnAll;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnOk = btnOk;
    this.etAmount = etAmount;
    this.etReason = etReason;
    this.tvOrder = tvOrder;
    this.tvPaid = tvPaid;
    this.tvRefundable = tvRefundable;
    this.tvRefunded = tvRefunded;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRefundBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes produce no LayoutParams, so sizing falls
    // to whatever container attaches the view later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching the view. addView attaches it when asked and
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.dialog_refund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRefundBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnAll;
      // findChildViewById returns null when rootView is not a ViewGroup, so such a root fails here
      // at btnAll. Otherwise, the first child subtree that contains the id wins.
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

      id = R.id.btnOk;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.etAmount;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etReason;
      EditText etReason = ViewBindings.findChildViewById(rootView, id);
      if (etReason == null) {
        break missingId;
      }

      id = R.id.tvOrder;
      TextView tvOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tvPaid;
      TextView tvPaid = ViewBindings.findChildViewById(rootView, id);
      if (tvPaid == null) {
        break missingId;
      }

      id = R.id.tvRefundable;
      TextView tvRefundable = ViewBindings.findChildViewById(rootView, id);
      if (tvRefundable == null) {
        break missingId;
      }

      id = R.id.tvRefunded;
      TextView tvRefunded = ViewBindings.findChildViewById(rootView, id);
      if (tvRefunded == null) {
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

      // A root that is not a LinearLayout throws ClassCastException here, even though every lookup
      // passed.
      return new DialogRefundBinding((LinearLayout) rootView, btnAll, btnCancel, btnClose, btnOk,
          etAmount, etReason, tvOrder, tvPaid, tvRefundable, tvRefunded, tvTip, tvTitle);
    }
    // The message carries the full resource name of the missing view, for example
    // "com.elleto.dcposm:id/etAmount", so a layout mismatch can be traced.
    String missingId = rootView.getResources().getResourceName(id);
    // Only one id is reported. If tvPaid and tvTip are both missing, lookups stop at tvPaid, and
    // its name is the one in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
