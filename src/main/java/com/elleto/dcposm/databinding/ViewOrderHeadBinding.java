/*
 * Wraps the order-header layout and holds direct references to its four containers and fourteen
 * text views. Callers get an instance from either inflate overload or from bind on an existing
 * view. Both inflate overloads inflate the layout and then call bind. bind looks up every child by
 * ID and stops at the first one that is absent. The returned object keeps those references, so
 * later code can fill in the header without further lookups.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

/**
 * An instance exists only if every required child was found, so none of the public fields is ever
 * null.
 */
public final class ViewOrderHeadBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four LinearLayout groups come before the TextViews here, and the constructor and bind
   * follow the same order.
   */
  @NonNull
  public final LinearLayout layPay;

  @NonNull
  public final LinearLayout layPayDetails;

  @NonNull
  public final LinearLayout layRefund;

  @NonNull
  public final LinearLayout layRemark;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvItemsTitle;

  @NonNull
  public final TextView tvPayAmount;

  @NonNull
  public final TextView tvPayMethod;

  @NonNull
  public final TextView tvPayTime;

  @NonNull
  public final TextView tvRefundAmount;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvSeat;

  @NonNull
  public final TextView tvStaff;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTable;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so bind is the only place that builds an instance, and only after all eighteen
   * lookups succeed.
   */
  private ViewOrderHeadBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layPay,
      @NonNull LinearLayout layPayDetails, @NonNull LinearLayout layRefund,
      @NonNull LinearLayout layRemark, @NonNull TextView tvAmount, @NonNull TextView tvArea,
      @NonNull TextView tvCode, @NonNull TextView tvItemsTitle, @NonNull TextView tvPayAmount,
      @NonNull TextView tvPayMethod, @NonNull TextView tvPayTime, @NonNull TextView tvRefundAmount,
      @NonNull TextView tvRemark, @NonNull TextView tvSeat, @NonNull TextView tvStaff,
      @NonNull TextView tvStatus, @NonNull TextView tvTable, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.layPay = layPay;
    this.layPayDetails = layPayDetails;
    this.layRefund = layRefund;
    this.layRemark = layRemark;
    this.tvAmount = tvAmount;
    this.tvArea = tvArea;
    this.tvCode = tvCode;
    this.tvItemsTitle = tvItemsTitle;
    this.tvPayAmount = tvPayAmount;
    this.tvPayMethod = tvPayMethod;
    this.tvPayTime = tvPayTime;
    this.tvRefundAmount = tvRefundAmount;
    this.tvRemark = tvRemark;
    this.tvSeat = tvSeat;
    this.tvStaff = tvStaff;
    this.tvStatus = tvStatus;
    this.tvTable = tvTable;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container until it is
    // added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, but parent is still passed so the root's layout params
    // can be built for that container type; the view is attached by hand below.
    View root = inflater.inflate(R.layout.view_order_head, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderHeadBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the child that failed.
    int id;
    // Each failed lookup breaks out of this labeled block. Only the return inside it avoids the
    // throw below.
    missingId: {
      id = R.id.layPay;
      // ViewBindings.findChildViewById searches the descendants of rootView and returns null when
      // no view has that ID.
      LinearLayout layPay = ViewBindings.findChildViewById(rootView, id);
      if (layPay == null) {
        break missingId;
      }

      id = R.id.layPayDetails;
      LinearLayout layPayDetails = ViewBindings.findChildViewById(rootView, id);
      if (layPayDetails == null) {
        break missingId;
      }

      id = R.id.layRefund;
      LinearLayout layRefund = ViewBindings.findChildViewById(rootView, id);
      if (layRefund == null) {
        break missingId;
      }

      id = R.id.layRemark;
      LinearLayout layRemark = ViewBindings.findChildViewById(rootView, id);
      if (layRemark == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvArea;
      TextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tvCode;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tvItemsTitle;
      TextView tvItemsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemsTitle == null) {
        break missingId;
      }

      id = R.id.tvPayAmount;
      TextView tvPayAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPayAmount == null) {
        break missingId;
      }

      id = R.id.tvPayMethod;
      TextView tvPayMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvPayMethod == null) {
        break missingId;
      }

      id = R.id.tvPayTime;
      TextView tvPayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPayTime == null) {
        break missingId;
      }

      id = R.id.tvRefundAmount;
      TextView tvRefundAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvRefundAmount == null) {
        break missingId;
      }

      id = R.id.tvRemark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tvSeat;
      TextView tvSeat = ViewBindings.findChildViewById(rootView, id);
      if (tvSeat == null) {
        break missingId;
      }

      id = R.id.tvStaff;
      TextView tvStaff = ViewBindings.findChildViewById(rootView, id);
      if (tvStaff == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTable;
      TextView tvTable = ViewBindings.findChildViewById(rootView, id);
      if (tvTable == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast needs rootView itself to be a LinearLayout; any other view type causes a
      // ClassCastException even when every child was found.
      return new ViewOrderHeadBinding((LinearLayout) rootView, layPay, layPayDetails, layRefund,
          layRemark, tvAmount, tvArea, tvCode, tvItemsTitle, tvPayAmount, tvPayMethod, tvPayTime,
          tvRefundAmount, tvRemark, tvSeat, tvStaff, tvStatus, tvTable, tvTime);
    }
    // Example: if all lookups from layPay through tvArea succeed and tvCode is missing, id equals
    // R.id.tvCode here, and getResourceName turns it into its full resource name, in the form
    // package:id/tvCode.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as a NullPointerException with a message, not by returning null,
    // so a layout that does not match fails when it is bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
