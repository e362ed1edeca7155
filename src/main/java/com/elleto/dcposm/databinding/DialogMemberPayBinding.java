/*
 * Inflates the dialog_member_pay layout and wraps its root LinearLayout, with twenty-one child
 * views, in public final fields. inflate delegates to bind after the optional attach, and bind
 * checks the children one by one in a fixed order before building the object through the private
 * constructor. A binding therefore either exists with every reference non-null or is never
 * returned, and nothing in it changes after construction.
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

public final class DialogMemberPayBinding implements ViewBinding {
  /**
   * Held privately and handed out by getRoot; it is the view bind was called with, cast to
   * LinearLayout once all children are present.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnPay;

  @NonNull
  public final TextView btnQuery;

  /**
   * Typed as LinearLayout, so the layout element with this id must be a LinearLayout or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout cardMember;

  @NonNull
  public final TextView chipCouponOff;

  @NonNull
  public final TextView chipCouponOn;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final LinearLayout layCoupon;

  @NonNull
  public final LinearLayout layCouponList;

  @NonNull
  public final LinearLayout layRest;

  @NonNull
  public final LinearLayout layRestWays;

  @NonNull
  public final TextView memAvatar;

  @NonNull
  public final TextView memBalance;

  @NonNull
  public final TextView memHint;

  @NonNull
  public final TextView memLevel;

  @NonNull
  public final TextView memName;

  @NonNull
  public final TextView memPhone;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvCouponTitle;

  @NonNull
  public final TextView tvTip;

  /**
   * Only called from bind, which passes references already checked against null. The argument
   * order in bind must match this parameter list, because most parameters share the type TextView
   * and a swap would still compile.
   */
  private DialogMemberPayBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnClose, @NonNull TextView btnPay, @NonNull TextView btnQuery,
      @NonNull LinearLayout cardMember, @NonNull TextView chipCouponOff,
      @NonNull TextView chipCouponOn, @NonNull EditText etPhone, @NonNull LinearLayout layCoupon,
      @NonNull LinearLayout layCouponList, @NonNull LinearLayout layRest,
      @NonNull LinearLayout layRestWays, @NonNull TextView memAvatar, @NonNull TextView memBalance,
      @NonNull TextView memHint, @NonNull TextView memLevel, @NonNull TextView memName,
      @NonNull TextView memPhone, @NonNull TextView tvAmount, @NonNull TextView tvCouponTitle,
      @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnPay = btnPay;
    this.btnQuery = btnQuery;
    this.cardMember = cardMember;
    this.chipCouponOff = chipCouponOff;
    this.chipCouponOn = chipCouponOn;
    this.etPhone = etPhone;
    this.layCoupon = layCoupon;
    this.layCouponList = layCouponList;
    this.layRest = layRest;
    this.layRestWays = layRestWays;
    this.memAvatar = memAvatar;
    this.memBalance = memBalance;
    this.memHint = memHint;
    this.memLevel = memLevel;
    this.memName = memName;
    this.memPhone = memPhone;
    this.tvAmount = tvAmount;
    this.tvCouponTitle = tvCouponTitle;
    this.tvTip = tvTip;
  }

  /**
   * Returns the stored root itself, the same instance bind received, so changes made through it
   * act on the inflated hierarchy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMemberPayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMemberPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed whatever attachToParent says; parent is given only for layout params, and
    // attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_member_pay, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true with a null parent throws NullPointerException here,
      // before bind runs.
      parent.addView(root);
    }
    // If bind throws, a root added above stays in parent.
    return bind(root);
  }

  @NonNull
  public static DialogMemberPayBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id tracks the lookup in progress; a break leaves it holding the id whose view was absent,
    // which the code after the block turns into the message.
    missingId: {
      id = R.id.btnCancel;
      // findChildViewById searches the views under rootView and returns null when none carries the
      // id; the assignment fixes the expected class.
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnClose;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnPay;
      TextView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.btnQuery;
      TextView btnQuery = ViewBindings.findChildViewById(rootView, id);
      if (btnQuery == null) {
        break missingId;
      }

      id = R.id.cardMember;
      // The cast to LinearLayout happens at this assignment, so a cardMember of another class
      // throws ClassCastException rather than reaching the null check.
      LinearLayout cardMember = ViewBindings.findChildViewById(rootView, id);
      if (cardMember == null) {
        break missingId;
      }

      id = R.id.chipCouponOff;
      TextView chipCouponOff = ViewBindings.findChildViewById(rootView, id);
      if (chipCouponOff == null) {
        break missingId;
      }

      id = R.id.chipCouponOn;
      TextView chipCouponOn = ViewBindings.findChildViewById(rootView, id);
      if (chipCouponOn == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.layCoupon;
      LinearLayout layCoupon = ViewBindings.findChildViewById(rootView, id);
      if (layCoupon == null) {
        break missingId;
      }

      id = R.id.layCouponList;
      LinearLayout layCouponList = ViewBindings.findChildViewById(rootView, id);
      if (layCouponList == null) {
        break missingId;
      }

      // Example: when layRest is absent, the ten lookups before it succeed, this one returns null,
      // and the break leaves id equal to R.id.layRest.
      id = R.id.layRest;
      LinearLayout layRest = ViewBindings.findChildViewById(rootView, id);
      if (layRest == null) {
        break missingId;
      }

      id = R.id.layRestWays;
      LinearLayout layRestWays = ViewBindings.findChildViewById(rootView, id);
      if (layRestWays == null) {
        break missingId;
      }

      id = R.id.memAvatar;
      TextView memAvatar = ViewBindings.findChildViewById(rootView, id);
      if (memAvatar == null) {
        break missingId;
      }

      id = R.id.memBalance;
      TextView memBalance = ViewBindings.findChildViewById(rootView, id);
      if (memBalance == null) {
        break missingId;
      }

      id = R.id.memHint;
      TextView memHint = ViewBindings.findChildViewById(rootView, id);
      if (memHint == null) {
        break missingId;
      }

      id = R.id.memLevel;
      TextView memLevel = ViewBindings.findChildViewById(rootView, id);
      if (memLevel == null) {
        break missingId;
      }

      id = R.id.memName;
      TextView memName = ViewBindings.findChildViewById(rootView, id);
      if (memName == null) {
        break missingId;
      }

      id = R.id.memPhone;
      TextView memPhone = ViewBindings.findChildViewById(rootView, id);
      if (memPhone == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvCouponTitle;
      TextView tvCouponTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponTitle == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeeded; rootView is cast to LinearLayout only
      // now.
      return new DialogMemberPayBinding((LinearLayout) rootView, btnCancel, btnClose, btnPay,
          btnQuery, cardMember, chipCouponOff, chipCouponOn, etPhone, layCoupon, layCouponList,
          layRest, layRestWays, memAvatar, memBalance, memHint, memLevel, memName, memPhone,
          tvAmount, tvCouponTitle, tvTip);
    }
    // getResourceName turns the int id into its package:type/entry name for the message, e.g.
    // com.elleto.dcposm:id/btnPay.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException although no null was dereferenced; callers
    // catching it see the missing id's full resource name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
