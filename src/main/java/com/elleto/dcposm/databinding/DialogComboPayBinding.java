/*
 * Inflates or wraps the dialog_combo_pay layout and keeps typed references to its root
 * LinearLayout and thirty of its child views, so callers read fields instead of searching the tree
 * themselves. Both inflate overloads end in bind, which looks up every required id in a fixed
 * order and builds an instance only when all of them are found. Instances never change: the
 * private constructor stores each view once, and getRoot hands back the root. A tree whose root is
 * not a LinearLayout, or that lacks any listed id, makes bind throw instead of returning a partial
 * binding.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

/**
 * There are no setters, so every reference stays the one bind found for the whole life of the
 * object.
 */
public final class DialogComboPayBinding implements ViewBinding {
  /**
   * Root of the layout, cast from the View given to bind; getRoot exposes it through the
   * ViewBinding interface.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The control fields here are all typed as TextView, even those whose names start with btn or
   * chip, so only TextView methods are available on them without a cast.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnPay;

  @NonNull
  public final TextView btnQuery;

  @NonNull
  public final LinearLayout cardMember;

  @NonNull
  public final TextView chipCouponOff;

  @NonNull
  public final TextView chipCouponOn;

  /**
   * Six EditText fields follow; read their text when it is needed, because the binding holds the
   * views and not a copy of what was typed.
   */
  @NonNull
  public final EditText etBalance;

  @NonNull
  public final EditText etCash;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etScan;

  @NonNull
  public final EditText etVoucherAmount;

  @NonNull
  public final EditText etVoucherCode;

  /**
   * With cardMember there are seven LinearLayout fields; each is looked up by id like the leaf
   * views, so renaming its id in the layout makes bind throw.
   */
  @NonNull
  public final LinearLayout layBalanceInput;

  @NonNull
  public final LinearLayout layCoupon;

  @NonNull
  public final LinearLayout layCouponList;

  @NonNull
  public final LinearLayout layScanInput;

  @NonNull
  public final LinearLayout layScanWays;

  @NonNull
  public final LinearLayout layVoucherWays;

  @NonNull
  public final TextView memAvatar;

  @NonNull
  public final TextView memBalance;

  @NonNull
  public final TextView memLevel;

  @NonNull
  public final TextView memName;

  @NonNull
  public final TextView memPhone;

  /**
   * The vertical and horizontal scroll containers are required ids like every other field and are
   * checked in the same sequence.
   */
  @NonNull
  public final ScrollView scrollCombo;

  @NonNull
  public final HorizontalScrollView svVoucher;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvCouponTitle;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTip;

  /**
   * Private, so an instance can only come from bind, directly or through inflate, which checks
   * that none of the thirty-one arguments is null.
   */
  private DialogComboPayBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnClose, @NonNull TextView btnPay, @NonNull TextView btnQuery,
      @NonNull LinearLayout cardMember, @NonNull TextView chipCouponOff,
      @NonNull TextView chipCouponOn, @NonNull EditText etBalance, @NonNull EditText etCash,
      @NonNull EditText etPhone, @NonNull EditText etScan, @NonNull EditText etVoucherAmount,
      @NonNull EditText etVoucherCode, @NonNull LinearLayout layBalanceInput,
      @NonNull LinearLayout layCoupon, @NonNull LinearLayout layCouponList,
      @NonNull LinearLayout layScanInput, @NonNull LinearLayout layScanWays,
      @NonNull LinearLayout layVoucherWays, @NonNull TextView memAvatar,
      @NonNull TextView memBalance, @NonNull TextView memLevel, @NonNull TextView memName,
      @NonNull TextView memPhone, @NonNull ScrollView scrollCombo,
      @NonNull HorizontalScrollView svVoucher, @NonNull TextView tvAmount,
      @NonNull TextView tvCouponTitle, @NonNull TextView tvSummary, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnPay = btnPay;
    this.btnQuery = btnQuery;
    this.cardMember = cardMember;
    this.chipCouponOff = chipCouponOff;
    this.chipCouponOn = chipCouponOn;
    this.etBalance = etBalance;
    this.etCash = etCash;
    this.etPhone = etPhone;
    this.etScan = etScan;
    this.etVoucherAmount = etVoucherAmount;
    this.etVoucherCode = etVoucherCode;
    this.layBalanceInput = layBalanceInput;
    this.layCoupon = layCoupon;
    this.layCouponList = layCouponList;
    this.layScanInput = layScanInput;
    this.layScanWays = layScanWays;
    this.layVoucherWays = layVoucherWays;
    this.memAvatar = memAvatar;
    this.memBalance = memBalance;
    this.memLevel = memLevel;
    this.memName = memName;
    this.memPhone = memPhone;
    this.scrollCombo = scrollCombo;
    this.svVoucher = svVoucher;
    this.tvAmount = tvAmount;
    this.tvCouponTitle = tvCouponTitle;
    this.tvSummary = tvSummary;
    this.tvTip = tvTip;
  }

  /**
   * Returns the same LinearLayout on every call: the view passed to bind or created by inflate.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false); with no parent, the layout params written on the root
   * in XML are not applied and the view is attached nowhere.
   */
  @NonNull
  public static DialogComboPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater with attachToRoot false, so the root gets layout params suited
   * to parent without being added to it. It then adds the root itself only when asked, and runs
   * bind on the root in both cases.
   */
  @NonNull
  public static DialogComboPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_combo_pay, parent, false);
    // When attachToParent is true, parent.addView is called on parent, so callers passing true
    // must supply a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in field order and stops at the first one absent under rootView. rootView must
   * be the LinearLayout root of dialog_combo_pay, because it is cast when the binding is built.
   */
  @NonNull
  public static DialogComboPayBinding bind(@NonNull View rootView) {
    // Each lookup records its id; a missing view breaks out so the id can be reported.
    int id;
    missingId: {
      id = R.id.btnCancel;
      // findChildViewById searches the views beneath rootView; null means the id is absent there
      // or rootView is not a ViewGroup.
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

      id = R.id.etBalance;
      EditText etBalance = ViewBindings.findChildViewById(rootView, id);
      if (etBalance == null) {
        break missingId;
      }

      id = R.id.etCash;
      EditText etCash = ViewBindings.findChildViewById(rootView, id);
      if (etCash == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etScan;
      EditText etScan = ViewBindings.findChildViewById(rootView, id);
      if (etScan == null) {
        break missingId;
      }

      id = R.id.etVoucherAmount;
      EditText etVoucherAmount = ViewBindings.findChildViewById(rootView, id);
      if (etVoucherAmount == null) {
        break missingId;
      }

      id = R.id.etVoucherCode;
      EditText etVoucherCode = ViewBindings.findChildViewById(rootView, id);
      if (etVoucherCode == null) {
        break missingId;
      }

      id = R.id.layBalanceInput;
      LinearLayout layBalanceInput = ViewBindings.findChildViewById(rootView, id);
      if (layBalanceInput == null) {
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

      id = R.id.layScanInput;
      LinearLayout layScanInput = ViewBindings.findChildViewById(rootView, id);
      if (layScanInput == null) {
        break missingId;
      }

      id = R.id.layScanWays;
      LinearLayout layScanWays = ViewBindings.findChildViewById(rootView, id);
      if (layScanWays == null) {
        break missingId;
      }

      id = R.id.layVoucherWays;
      LinearLayout layVoucherWays = ViewBindings.findChildViewById(rootView, id);
      if (layVoucherWays == null) {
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

      id = R.id.scrollCombo;
      ScrollView scrollCombo = ViewBindings.findChildViewById(rootView, id);
      if (scrollCombo == null) {
        break missingId;
      }

      id = R.id.svVoucher;
      HorizontalScrollView svVoucher = ViewBindings.findChildViewById(rootView, id);
      if (svVoucher == null) {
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

      id = R.id.tvSummary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only when all thirty lookups succeeded, which is what lets every field carry
      // @NonNull. A root that is not a LinearLayout fails here with ClassCastException after all
      // lookups have passed.
      return new DialogComboPayBinding((LinearLayout) rootView, btnCancel, btnClose, btnPay,
          btnQuery, cardMember, chipCouponOff, chipCouponOn, etBalance, etCash, etPhone, etScan,
          etVoucherAmount, etVoucherCode, layBalanceInput, layCoupon, layCouponList, layScanInput,
          layScanWays, layVoucherWays, memAvatar, memBalance, memLevel, memName, memPhone,
          scrollCombo, svVoucher, tvAmount, tvCouponTitle, tvSummary, tvTip);
    }
    // Reached only through a break, so id still holds the lookup that failed. For example, if
    // btnPay and tvTip were both missing, btnPay is checked first and is the one named.
    // getResourceName gives the full package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException carrying that resource name, rather than
    // handing null back to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
