/*
 * Wraps the inflated fragment_mine layout in an object holding typed, non-null references to its
 * ScrollView root and thirty-one child views, so callers reach each view through a field instead
 * of repeated lookups. Both inflate overloads build the view tree and hand it to bind. bind looks
 * up every child by id, checks them in a fixed order, and calls the private constructor only when
 * all are present. A binding is therefore either complete or never created: a missing id ends in a
 * NullPointerException naming that id, and a root that is not a ScrollView ends in a
 * ClassCastException.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

public final class FragmentMineBinding implements ViewBinding {

  /**
   * Kept private and exposed only through getRoot, which narrows the return type to ScrollView; it
   * is the same view that was passed to bind.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The three div fields are plain View, so any view class with these ids is accepted.
   */
  @NonNull
  public final View divShop;

  @NonNull
  public final View divStaff;

  @NonNull
  public final View divTable;

  /**
   * The row fields require LinearLayout, so a view of another class under one of these ids makes
   * the typed assignment in bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout rowAudit;

  @NonNull
  public final LinearLayout rowChangePwd;

  @NonNull
  public final LinearLayout rowDishes;

  @NonNull
  public final LinearLayout rowFont;

  @NonNull
  public final LinearLayout rowLogout;

  @NonNull
  public final LinearLayout rowMember;

  @NonNull
  public final LinearLayout rowOrders;

  @NonNull
  public final LinearLayout rowPower;

  @NonNull
  public final LinearLayout rowPrinter;

  @NonNull
  public final LinearLayout rowShift;

  @NonNull
  public final LinearLayout rowShop;

  @NonNull
  public final LinearLayout rowStaff;

  @NonNull
  public final LinearLayout rowStat;

  @NonNull
  public final LinearLayout rowTable;

  /**
   * The tv fields require TextView, and bind fails in the same way when the layout uses an
   * unrelated class for one of these ids.
   */
  @NonNull
  public final TextView tvAuditSum;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final TextView tvFontSum;

  @NonNull
  public final TextView tvFoot;

  @NonNull
  public final TextView tvMemberSum;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPowerSum;

  @NonNull
  public final TextView tvPrinterSum;

  @NonNull
  public final TextView tvRole;

  @NonNull
  public final TextView tvShiftSum;

  @NonNull
  public final TextView tvShopSum;

  @NonNull
  public final TextView tvStaffSum;

  @NonNull
  public final TextView tvStatSum;

  @NonNull
  public final TextView tvTableSum;

  /**
   * Private, so the only way to get an instance is bind, either directly or through inflate; it
   * copies references without checks and relies on bind having rejected every null.
   */
  private FragmentMineBinding(@NonNull ScrollView rootView, @NonNull View divShop,
      @NonNull View divStaff, @NonNull View divTable, @NonNull LinearLayout rowAudit,
      @NonNull LinearLayout rowChangePwd, @NonNull LinearLayout rowDishes,
      @NonNull LinearLayout rowFont, @NonNull LinearLayout rowLogout,
      @NonNull LinearLayout rowMember, @NonNull LinearLayout rowOrders,
      @NonNull LinearLayout rowPower, @NonNull LinearLayout rowPrinter,
      @NonNull LinearLayout rowShift, @NonNull LinearLayout rowShop,
      @NonNull LinearLayout rowStaff, @NonNull LinearLayout rowStat,
      @NonNull LinearLayout rowTable, @NonNull TextView tvAuditSum, @NonNull TextView tvAvatar,
      @NonNull TextView tvFontSum, @NonNull TextView tvFoot, @NonNull TextView tvMemberSum,
      @NonNull TextView tvName, @NonNull TextView tvPowerSum, @NonNull TextView tvPrinterSum,
      @NonNull TextView tvRole, @NonNull TextView tvShiftSum, @NonNull TextView tvShopSum,
      @NonNull TextView tvStaffSum, @NonNull TextView tvStatSum, @NonNull TextView tvTableSum) {
    this.rootView = rootView;
    this.divShop = divShop;
    this.divStaff = divStaff;
    this.divTable = divTable;
    this.rowAudit = rowAudit;
    this.rowChangePwd = rowChangePwd;
    this.rowDishes = rowDishes;
    this.rowFont = rowFont;
    this.rowLogout = rowLogout;
    this.rowMember = rowMember;
    this.rowOrders = rowOrders;
    this.rowPower = rowPower;
    this.rowPrinter = rowPrinter;
    this.rowShift = rowShift;
    this.rowShop = rowShop;
    this.rowStaff = rowStaff;
    this.rowStat = rowStat;
    this.rowTable = rowTable;
    this.tvAuditSum = tvAuditSum;
    this.tvAvatar = tvAvatar;
    this.tvFontSum = tvFontSum;
    this.tvFoot = tvFoot;
    this.tvMemberSum = tvMemberSum;
    this.tvName = tvName;
    this.tvPowerSum = tvPowerSum;
    this.tvPrinterSum = tvPrinterSum;
    this.tvRole = tvRole;
    this.tvShiftSum = tvShiftSum;
    this.tvShopSum = tvShopSum;
    this.tvStaffSum = tvStaffSum;
    this.tvStatSum = tvStatSum;
    this.tvTableSum = tvTableSum;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container; the caller has to add getRoot() to a parent itself.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and passing parent still lets it build layout
    // parameters for the root; the addView below does the attaching. When attachToParent is true,
    // parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing, the root is already added to
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Does not inflate anything, so it can bind a tree inflated elsewhere, provided the tree has the
   * same ids and view classes as fragment_mine.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // missingId holds the first required view that could not be found
    int missingId = 0;

    // Each lookup yields null when no view with the id is found under rootView; all 31 lookups run
    // before any null is checked.
    @Nullable View divShop = ViewBindings.findChildViewById(rootView, R.id.divShop);
    @Nullable View divStaff = ViewBindings.findChildViewById(rootView, R.id.divStaff);
    @Nullable View divTable = ViewBindings.findChildViewById(rootView, R.id.divTable);
    @Nullable LinearLayout rowAudit = ViewBindings.findChildViewById(rootView, R.id.rowAudit);
    @Nullable LinearLayout rowChangePwd = ViewBindings.findChildViewById(rootView, R.id.rowChangePwd);
    @Nullable LinearLayout rowDishes = ViewBindings.findChildViewById(rootView, R.id.rowDishes);
    @Nullable LinearLayout rowFont = ViewBindings.findChildViewById(rootView, R.id.rowFont);
    @Nullable LinearLayout rowLogout = ViewBindings.findChildViewById(rootView, R.id.rowLogout);
    @Nullable LinearLayout rowMember = ViewBindings.findChildViewById(rootView, R.id.rowMember);
    @Nullable LinearLayout rowOrders = ViewBindings.findChildViewById(rootView, R.id.rowOrders);
    @Nullable LinearLayout rowPower = ViewBindings.findChildViewById(rootView, R.id.rowPower);
    @Nullable LinearLayout rowPrinter = ViewBindings.findChildViewById(rootView, R.id.rowPrinter);
    @Nullable LinearLayout rowShift = ViewBindings.findChildViewById(rootView, R.id.rowShift);
    @Nullable LinearLayout rowShop = ViewBindings.findChildViewById(rootView, R.id.rowShop);
    @Nullable LinearLayout rowStaff = ViewBindings.findChildViewById(rootView, R.id.rowStaff);
    @Nullable LinearLayout rowStat = ViewBindings.findChildViewById(rootView, R.id.rowStat);
    @Nullable LinearLayout rowTable = ViewBindings.findChildViewById(rootView, R.id.rowTable);
    @Nullable TextView tvAuditSum = ViewBindings.findChildViewById(rootView, R.id.tvAuditSum);
    @Nullable TextView tvAvatar = ViewBindings.findChildViewById(rootView, R.id.tvAvatar);
    @Nullable TextView tvFontSum = ViewBindings.findChildViewById(rootView, R.id.tvFontSum);
    @Nullable TextView tvFoot = ViewBindings.findChildViewById(rootView, R.id.tvFoot);
    @Nullable TextView tvMemberSum = ViewBindings.findChildViewById(rootView, R.id.tvMemberSum);
    @Nullable TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tvName);
    @Nullable TextView tvPowerSum = ViewBindings.findChildViewById(rootView, R.id.tvPowerSum);
    @Nullable TextView tvPrinterSum = ViewBindings.findChildViewById(rootView, R.id.tvPrinterSum);
    @Nullable TextView tvRole = ViewBindings.findChildViewById(rootView, R.id.tvRole);
    @Nullable TextView tvShiftSum = ViewBindings.findChildViewById(rootView, R.id.tvShiftSum);
    @Nullable TextView tvShopSum = ViewBindings.findChildViewById(rootView, R.id.tvShopSum);
    @Nullable TextView tvStaffSum = ViewBindings.findChildViewById(rootView, R.id.tvStaffSum);
    @Nullable TextView tvStatSum = ViewBindings.findChildViewById(rootView, R.id.tvStatSum);
    @Nullable TextView tvTableSum = ViewBindings.findChildViewById(rootView, R.id.tvTableSum);

    // 所有必需视图都找到后才构造
    if (divShop == null) {
      // The checks run in field declaration order and stop at the first null, so only one id is
      // ever reported; for example, if both rowShop and tvName are absent, rowShop is tested
      // first, missingId becomes R.id.rowShop, and tvName is never mentioned.
      missingId = R.id.divShop;
    } else if (divStaff == null) {
      missingId = R.id.divStaff;
    } else if (divTable == null) {
      missingId = R.id.divTable;
    } else if (rowAudit == null) {
      missingId = R.id.rowAudit;
    } else if (rowChangePwd == null) {
      missingId = R.id.rowChangePwd;
    } else if (rowDishes == null) {
      missingId = R.id.rowDishes;
    } else if (rowFont == null) {
      missingId = R.id.rowFont;
    } else if (rowLogout == null) {
      missingId = R.id.rowLogout;
    } else if (rowMember == null) {
      missingId = R.id.rowMember;
    } else if (rowOrders == null) {
      missingId = R.id.rowOrders;
    } else if (rowPower == null) {
      missingId = R.id.rowPower;
    } else if (rowPrinter == null) {
      missingId = R.id.rowPrinter;
    } else if (rowShift == null) {
      missingId = R.id.rowShift;
    } else if (rowShop == null) {
      missingId = R.id.rowShop;
    } else if (rowStaff == null) {
      missingId = R.id.rowStaff;
    } else if (rowStat == null) {
      missingId = R.id.rowStat;
    } else if (rowTable == null) {
      missingId = R.id.rowTable;
    } else if (tvAuditSum == null) {
      missingId = R.id.tvAuditSum;
    } else if (tvAvatar == null) {
      missingId = R.id.tvAvatar;
    } else if (tvFontSum == null) {
      missingId = R.id.tvFontSum;
    } else if (tvFoot == null) {
      missingId = R.id.tvFoot;
    } else if (tvMemberSum == null) {
      missingId = R.id.tvMemberSum;
    } else if (tvName == null) {
      missingId = R.id.tvName;
    } else if (tvPowerSum == null) {
      missingId = R.id.tvPowerSum;
    } else if (tvPrinterSum == null) {
      missingId = R.id.tvPrinterSum;
    } else if (tvRole == null) {
      missingId = R.id.tvRole;
    } else if (tvShiftSum == null) {
      missingId = R.id.tvShiftSum;
    } else if (tvShopSum == null) {
      missingId = R.id.tvShopSum;
    } else if (tvStaffSum == null) {
      missingId = R.id.tvStaffSum;
    } else if (tvStatSum == null) {
      missingId = R.id.tvStatSum;
    } else if (tvTableSum == null) {
      missingId = R.id.tvTableSum;
    } else {
      // The ScrollView cast happens only here, after every child was found, so a wrong root class
      // surfaces as ClassCastException only in a layout that is otherwise complete.
      return new FragmentMineBinding((ScrollView) rootView, divShop, divStaff, divTable, rowAudit,
          rowChangePwd, rowDishes, rowFont, rowLogout, rowMember, rowOrders, rowPower, rowPrinter,
          rowShift, rowShop, rowStaff, rowStat, rowTable, tvAuditSum, tvAvatar, tvFontSum, tvFoot,
          tvMemberSum, tvName, tvPowerSum, tvPrinterSum, tvRole, tvShiftSum, tvShopSum, tvStaffSum,
          tvStatSum, tvTableSum);
    }
    // Reached only from a null branch, so missingId always holds a real id here rather than its
    // initial 0; getResourceName turns it into the package:type/name form.
    String resourceName = rootView.getResources().getResourceName(missingId);
    // No null was dereferenced, but the exception type is still NullPointerException; the message
    // ends in id/tvName when tvName is the first absent view.
    throw new NullPointerException("Missing required view with ID: "
        .concat(resourceName));
  }
}
