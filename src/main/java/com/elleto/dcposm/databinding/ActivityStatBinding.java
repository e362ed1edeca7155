/*
 * Gives callers typed references to the views of the activity_stat layout, so they can read them
 * as fields instead of calling findViewById. An instance comes from inflate, which builds the
 * layout and hands its root to bind, or from bind with a view that is already inflated. bind looks
 * up all 27 required child views by id in a fixed order: five LinearLayouts, one ImageView, one
 * FrameLayout and twenty TextViews. It builds the binding only when every lookup succeeds and
 * otherwise throws a NullPointerException naming the first view that is absent. All references are
 * final, so they keep pointing at the views found at bind time.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

public final class ActivityStatBinding implements ViewBinding {
  /**
   * The outer view that bind received. It is private and reached only through getRoot, whose
   * return type is narrowed to LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout boxItems;

  @NonNull
  public final LinearLayout boxPay;

  @NonNull
  public final LinearLayout boxStaff;

  @NonNull
  public final LinearLayout boxTrend;

  @NonNull
  public final LinearLayout boxTrendLabels;

  @NonNull
  public final ImageView btnBack;

  /**
   * Declared as FrameLayout, so the view with this id must be a FrameLayout or a subclass. Any
   * other type fails in bind with a ClassCastException at the assignment, not with the
   * missing-view error.
   */
  @NonNull
  public final FrameLayout chipsHost;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvAmountSub;

  @NonNull
  public final TextView tvAvg;

  @NonNull
  public final TextView tvCntAll;

  @NonNull
  public final TextView tvCntCanceled;

  @NonNull
  public final TextView tvCntPaid;

  @NonNull
  public final TextView tvCntUnpaid;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvFoot;

  @NonNull
  public final TextView tvItemsEmpty;

  @NonNull
  public final TextView tvItemsMore;

  @NonNull
  public final TextView tvItemsSub;

  @NonNull
  public final TextView tvPayEmpty;

  @NonNull
  public final TextView tvPayTotal;

  @NonNull
  public final TextView tvRange;

  @NonNull
  public final TextView tvShould;

  @NonNull
  public final TextView tvStaffEmpty;

  @NonNull
  public final TextView tvStaffMore;

  @NonNull
  public final TextView tvTrendPeak;

  @NonNull
  public final TextView tvTrendUnit;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already been
   * found. Parameters are sorted by name, matching the fields and the lookup order.
   */
  private ActivityStatBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout boxItems,
      @NonNull LinearLayout boxPay, @NonNull LinearLayout boxStaff, @NonNull LinearLayout boxTrend,
      @NonNull LinearLayout boxTrendLabels, @NonNull ImageView btnBack,
      @NonNull FrameLayout chipsHost, @NonNull TextView tvAmount, @NonNull TextView tvAmountSub,
      @NonNull TextView tvAvg, @NonNull TextView tvCntAll, @NonNull TextView tvCntCanceled,
      @NonNull TextView tvCntPaid, @NonNull TextView tvCntUnpaid, @NonNull TextView tvDiscount,
      @NonNull TextView tvFoot, @NonNull TextView tvItemsEmpty, @NonNull TextView tvItemsMore,
      @NonNull TextView tvItemsSub, @NonNull TextView tvPayEmpty, @NonNull TextView tvPayTotal,
      @NonNull TextView tvRange, @NonNull TextView tvShould, @NonNull TextView tvStaffEmpty,
      @NonNull TextView tvStaffMore, @NonNull TextView tvTrendPeak, @NonNull TextView tvTrendUnit) {
    this.rootView = rootView;
    this.boxItems = boxItems;
    this.boxPay = boxPay;
    this.boxStaff = boxStaff;
    this.boxTrend = boxTrend;
    this.boxTrendLabels = boxTrendLabels;
    this.btnBack = btnBack;
    this.chipsHost = chipsHost;
    this.tvAmount = tvAmount;
    this.tvAmountSub = tvAmountSub;
    this.tvAvg = tvAvg;
    this.tvCntAll = tvCntAll;
    this.tvCntCanceled = tvCntCanceled;
    this.tvCntPaid = tvCntPaid;
    this.tvCntUnpaid = tvCntUnpaid;
    this.tvDiscount = tvDiscount;
    this.tvFoot = tvFoot;
    this.tvItemsEmpty = tvItemsEmpty;
    this.tvItemsMore = tvItemsMore;
    this.tvItemsSub = tvItemsSub;
    this.tvPayEmpty = tvPayEmpty;
    this.tvPayTotal = tvPayTotal;
    this.tvRange = tvRange;
    this.tvShould = tvShould;
    this.tvStaffEmpty = tvStaffEmpty;
    this.tvStaffMore = tvStaffMore;
    this.tvTrendPeak = tvTrendPeak;
    this.tvTrendUnit = tvTrendUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_stat, parent, false);
    // Attaching is done by hand after inflation. With attachToParent true the caller must supply a
    // non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup jumps past the return to the shared error code below this block,
    // carrying the failing id in id.
    missingId: {
      // The id is stored before each lookup, so at the jump it already names the view that was not
      // found. Lookups run in field order, so when several views are absent only the first is
      // reported; for example, with tvAvg and tvFoot both absent, the message names tvAvg.
      id = R.id.boxItems;
      LinearLayout boxItems = ViewBindings.findChildViewById(rootView, id);
      if (boxItems == null) {
        break missingId;
      }

      id = R.id.boxPay;
      LinearLayout boxPay = ViewBindings.findChildViewById(rootView, id);
      if (boxPay == null) {
        break missingId;
      }

      id = R.id.boxStaff;
      LinearLayout boxStaff = ViewBindings.findChildViewById(rootView, id);
      if (boxStaff == null) {
        break missingId;
      }

      id = R.id.boxTrend;
      LinearLayout boxTrend = ViewBindings.findChildViewById(rootView, id);
      if (boxTrend == null) {
        break missingId;
      }

      id = R.id.boxTrendLabels;
      LinearLayout boxTrendLabels = ViewBindings.findChildViewById(rootView, id);
      if (boxTrendLabels == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.chipsHost;
      FrameLayout chipsHost = ViewBindings.findChildViewById(rootView, id);
      if (chipsHost == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvAmountSub;
      TextView tvAmountSub = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountSub == null) {
        break missingId;
      }

      id = R.id.tvAvg;
      TextView tvAvg = ViewBindings.findChildViewById(rootView, id);
      if (tvAvg == null) {
        break missingId;
      }

      id = R.id.tvCntAll;
      TextView tvCntAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCntAll == null) {
        break missingId;
      }

      id = R.id.tvCntCanceled;
      TextView tvCntCanceled = ViewBindings.findChildViewById(rootView, id);
      if (tvCntCanceled == null) {
        break missingId;
      }

      id = R.id.tvCntPaid;
      TextView tvCntPaid = ViewBindings.findChildViewById(rootView, id);
      if (tvCntPaid == null) {
        break missingId;
      }

      id = R.id.tvCntUnpaid;
      TextView tvCntUnpaid = ViewBindings.findChildViewById(rootView, id);
      if (tvCntUnpaid == null) {
        break missingId;
      }

      id = R.id.tvDiscount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tvFoot;
      TextView tvFoot = ViewBindings.findChildViewById(rootView, id);
      if (tvFoot == null) {
        break missingId;
      }

      id = R.id.tvItemsEmpty;
      TextView tvItemsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvItemsEmpty == null) {
        break missingId;
      }

      id = R.id.tvItemsMore;
      TextView tvItemsMore = ViewBindings.findChildViewById(rootView, id);
      if (tvItemsMore == null) {
        break missingId;
      }

      id = R.id.tvItemsSub;
      TextView tvItemsSub = ViewBindings.findChildViewById(rootView, id);
      if (tvItemsSub == null) {
        break missingId;
      }

      id = R.id.tvPayEmpty;
      TextView tvPayEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvPayEmpty == null) {
        break missingId;
      }

      id = R.id.tvPayTotal;
      TextView tvPayTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvPayTotal == null) {
        break missingId;
      }

      id = R.id.tvRange;
      TextView tvRange = ViewBindings.findChildViewById(rootView, id);
      if (tvRange == null) {
        break missingId;
      }

      id = R.id.tvShould;
      TextView tvShould = ViewBindings.findChildViewById(rootView, id);
      if (tvShould == null) {
        break missingId;
      }

      id = R.id.tvStaffEmpty;
      TextView tvStaffEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvStaffEmpty == null) {
        break missingId;
      }

      id = R.id.tvStaffMore;
      TextView tvStaffMore = ViewBindings.findChildViewById(rootView, id);
      if (tvStaffMore == null) {
        break missingId;
      }

      id = R.id.tvTrendPeak;
      TextView tvTrendPeak = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendPeak == null) {
        break missingId;
      }

      id = R.id.tvTrendUnit;
      TextView tvTrendUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendUnit == null) {
        break missingId;
      }

      // Reached only after all 27 lookups succeed. Arguments are positional and most share the
      // TextView type, so reordering them still compiles but ties fields to the wrong views. The
      // cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityStatBinding((LinearLayout) rootView, boxItems, boxPay, boxStaff, boxTrend,
          boxTrendLabels, btnBack, chipsHost, tvAmount, tvAmountSub, tvAvg, tvCntAll,
          tvCntCanceled, tvCntPaid, tvCntUnpaid, tvDiscount, tvFoot, tvItemsEmpty, tvItemsMore,
          tvItemsSub, tvPayEmpty, tvPayTotal, tvRange, tvShould, tvStaffEmpty, tvStaffMore,
          tvTrendPeak, tvTrendUnit);
    }
    // getResourceName gives the full name, for example com.elleto.dcposm:id/tvAmount, so the
    // message points at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise of bind and of every field for
    // each instance that exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
