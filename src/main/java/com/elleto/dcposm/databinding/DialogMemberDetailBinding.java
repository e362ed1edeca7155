/*
 * Binds the dialog_member_detail layout to typed fields: its root LinearLayout plus nineteen
 * children, namely fifteen TextViews, three LinearLayouts and one RecyclerView. Callers get an
 * instance through inflate, which creates the tree, or through bind, which accepts an existing
 * tree; both paths finish in bind's ordered lookup. bind builds the object only when every id
 * resolves, and otherwise throws a NullPointerException naming the first id it could not find.
 * Once built, the fields never change.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

/**
 * Implements ViewBinding, so generic code can accept it and call getRoot without knowing the
 * concrete fields.
 */
public final class DialogMemberDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The btn fields in this class are typed as TextView, so only TextView methods are available on
   * them without a cast.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final LinearLayout cardMember;

  @NonNull
  public final LinearLayout layCoupon;

  @NonNull
  public final LinearLayout layCouponList;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final TextView tvCouponTitle;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvLogCount;

  @NonNull
  public final TextView tvLogEmpty;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvStatBalance;

  @NonNull
  public final TextView tvStatPoints;

  @NonNull
  public final TextView tvStatTotal;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; the twenty arguments come only from bind, after each has been checked against null.
   */
  private DialogMemberDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnClose, @NonNull TextView btnOk, @NonNull LinearLayout cardMember,
      @NonNull LinearLayout layCoupon, @NonNull LinearLayout layCouponList,
      @NonNull RecyclerView rv, @NonNull TextView tvAvatar, @NonNull TextView tvCouponTitle,
      @NonNull TextView tvDiscount, @NonNull TextView tvLevel, @NonNull TextView tvLogCount,
      @NonNull TextView tvLogEmpty, @NonNull TextView tvName, @NonNull TextView tvPhone,
      @NonNull TextView tvStatBalance, @NonNull TextView tvStatPoints,
      @NonNull TextView tvStatTotal, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnOk = btnOk;
    this.cardMember = cardMember;
    this.layCoupon = layCoupon;
    this.layCouponList = layCouponList;
    this.rv = rv;
    this.tvAvatar = tvAvatar;
    this.tvCouponTitle = tvCouponTitle;
    this.tvDiscount = tvDiscount;
    this.tvLevel = tvLevel;
    this.tvLogCount = tvLogCount;
    this.tvLogEmpty = tvLogEmpty;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvStatBalance = tvStatBalance;
    this.tvStatPoints = tvStatPoints;
    this.tvStatTotal = tvStatTotal;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root LinearLayout given to bind, the same object on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; equivalent to inflate(inflater, null, false).
   */
  @NonNull
  public static DialogMemberDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root's layout params can be built for it. The root
   * is attached by addView afterwards when attachToParent is true, and parent must then be
   * non-null.
   */
  @NonNull
  public static DialogMemberDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_member_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up nineteen ids in field order, from btnCancel to tvTitle. rootView must be the
   * LinearLayout root of this layout, because it is cast when the binding is built.
   */
  @NonNull
  public static DialogMemberDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id; a missing view breaks out so the id can be reported.
    int id;
    missingId: {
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

      id = R.id.cardMember;
      LinearLayout cardMember = ViewBindings.findChildViewById(rootView, id);
      if (cardMember == null) {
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

      id = R.id.rv;
      // findChildViewById is generic, so a view with id rv that is not a RecyclerView fails with
      // ClassCastException at this assignment rather than returning null.
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tvAvatar;
      TextView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tvCouponTitle;
      TextView tvCouponTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponTitle == null) {
        break missingId;
      }

      id = R.id.tvDiscount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tvLevel;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tvLogCount;
      TextView tvLogCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLogCount == null) {
        break missingId;
      }

      id = R.id.tvLogEmpty;
      TextView tvLogEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvLogEmpty == null) {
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

      id = R.id.tvStatBalance;
      TextView tvStatBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvStatBalance == null) {
        break missingId;
      }

      id = R.id.tvStatPoints;
      TextView tvStatPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvStatPoints == null) {
        break missingId;
      }

      id = R.id.tvStatTotal;
      TextView tvStatTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvStatTotal == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so each local here is non-null, matching
      // the @NonNull fields.
      return new DialogMemberDetailBinding((LinearLayout) rootView, btnCancel, btnClose, btnOk,
          cardMember, layCoupon, layCouponList, rv, tvAvatar, tvCouponTitle, tvDiscount, tvLevel,
          tvLogCount, tvLogEmpty, tvName, tvPhone, tvStatBalance, tvStatPoints, tvStatTotal,
          tvTitle);
    }
    // Runs only after a break. For example, a layout missing both tvLogEmpty and tvTitle reports
    // tvLogEmpty, because it comes earlier in the sequence. The name is the full resource name
    // returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
