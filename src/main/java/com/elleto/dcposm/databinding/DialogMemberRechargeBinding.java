/*
 * Inflates dialog_member_recharge and binds its LinearLayout root plus thirteen child views to
 * final fields. The two inflate overloads funnel into bind, which walks the child ids in order.
 * bind either builds the binding through the private constructor or throws, naming the first id it
 * could not find. The fields never change after construction.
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

public final class DialogMemberRechargeBinding implements ViewBinding {
  /**
   * The root bind was given, cast to LinearLayout; exposed through getRoot rather than as a public
   * field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final EditText etMoney;

  @NonNull
  public final LinearLayout layChannel;

  @NonNull
  public final LinearLayout layQuick;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvGift;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only from bind; ten of the parameters are TextView, so a reordering between this list
   * and the call in bind would compile and wire fields to the wrong views.
   */
  private DialogMemberRechargeBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnClose, @NonNull TextView btnOk, @NonNull EditText etMoney,
      @NonNull LinearLayout layChannel, @NonNull LinearLayout layQuick, @NonNull TextView tvAvatar,
      @NonNull TextView tvBalance, @NonNull TextView tvGift, @NonNull TextView tvName,
      @NonNull TextView tvPhone, @NonNull TextView tvPreview, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnOk = btnOk;
    this.etMoney = etMoney;
    this.layChannel = layChannel;
    this.layQuick = layQuick;
    this.tvAvatar = tvAvatar;
    this.tvBalance = tvBalance;
    this.tvGift = tvGift;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvPreview = tvPreview;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMemberRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent supplies layout params, and the caller adds the root wherever
    // it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMemberRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; false keeps the inflater from attaching, and parent only
    // informs the root's layout params.
    View root = inflater.inflate(R.layout.dialog_member_recharge, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMemberRechargeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each step sets id first and then looks it up, so when a break exits the block, id still
    // holds the absent view's id.
    missingId: {
      id = R.id.btnCancel;
      // findChildViewById returns null if no view below rootView has the id; a view of the wrong
      // class instead throws ClassCastException on this assignment.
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

      id = R.id.etMoney;
      EditText etMoney = ViewBindings.findChildViewById(rootView, id);
      if (etMoney == null) {
        break missingId;
      }

      // Example: with layChannel missing, btnCancel through etMoney are found, this lookup returns
      // null, and the message names R.id.layChannel's resource.
      id = R.id.layChannel;
      LinearLayout layChannel = ViewBindings.findChildViewById(rootView, id);
      if (layChannel == null) {
        break missingId;
      }

      id = R.id.layQuick;
      LinearLayout layQuick = ViewBindings.findChildViewById(rootView, id);
      if (layQuick == null) {
        break missingId;
      }

      id = R.id.tvAvatar;
      TextView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvGift;
      TextView tvGift = ViewBindings.findChildViewById(rootView, id);
      if (tvGift == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvPreview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached when all thirteen checks passed; rootView is cast here, so a root that is not
      // a LinearLayout fails after the children were found.
      return new DialogMemberRechargeBinding((LinearLayout) rootView, btnCancel, btnClose, btnOk,
          etMoney, layChannel, layQuick, tvAvatar, tvBalance, tvGift, tvName, tvPhone, tvPreview,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
