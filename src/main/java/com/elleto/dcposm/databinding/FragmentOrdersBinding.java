/*
 * Binds the fragment_orders layout, rooted in a FrameLayout, to typed fields. These are two
 * FrameLayout hosts, a query EditText, a mask view, the orders RecyclerView, three text views and
 * an included order sheet held as a SheetOrderBinding. inflate builds the tree and passes it to
 * bind. bind looks up each child, binds the sheet from its view, and constructs the object only
 * when all nine required children exist; otherwise it throws a NullPointerException naming the
 * first missing id in a fixed check order.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

public final class FragmentOrdersBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout chipsHost;

  @NonNull
  public final FrameLayout dateHost;

  @NonNull
  public final EditText etQuery;

  @NonNull
  public final View mask;

  /**
   * Refers to the same FrameLayout as rootView, since bind passes its cast root for both.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RecyclerView rvOrders;

  /**
   * A nested binding built from the view with id shOrder, rather than that view.
   */
  @NonNull
  public final SheetOrderBinding shOrder;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvRange;

  @NonNull
  public final TextView tvStat;

  /**
   * Private; only bind creates instances, after rejecting every null lookup.
   */
  private FragmentOrdersBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout chipsHost,
      @NonNull FrameLayout dateHost, @NonNull EditText etQuery, @NonNull View mask,
      @NonNull FrameLayout root, @NonNull RecyclerView rvOrders, @NonNull SheetOrderBinding shOrder,
      @NonNull TextView tvEmpty, @NonNull TextView tvRange, @NonNull TextView tvStat) {
    this.rootView = rootView;
    this.chipsHost = chipsHost;
    this.dateHost = dateHost;
    this.etQuery = etQuery;
    this.mask = mask;
    this.root = root;
    this.rvOrders = rvOrders;
    this.shOrder = shOrder;
    this.tvEmpty = tvEmpty;
    this.tvRange = tvRange;
    this.tvStat = tvStat;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's container layout parameters are not generated here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters to the inflater; attaching is left to addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrdersBinding bind(@NonNull View rootView) {
    // missingId holds the first required view that could not be found
    int missingId = 0;

    @Nullable FrameLayout chipsHost = ViewBindings.findChildViewById(rootView, R.id.chipsHost);
    @Nullable FrameLayout dateHost = ViewBindings.findChildViewById(rootView, R.id.dateHost);
    // etQuery must be an EditText; a view of another class with this id makes the assignment throw
    // ClassCastException.
    @Nullable EditText etQuery = ViewBindings.findChildViewById(rootView, R.id.etQuery);
    @Nullable View mask = ViewBindings.findChildViewById(rootView, R.id.mask);
    // Cast before any null check, so a root of another class fails with ClassCastException before
    // missing children are reported.
    @NonNull FrameLayout root = (FrameLayout) rootView;
    @Nullable RecyclerView rvOrders = ViewBindings.findChildViewById(rootView, R.id.rvOrders);
    @Nullable View shOrder = ViewBindings.findChildViewById(rootView, R.id.shOrder);
    // the included sheet is bound only when its root view exists
    @Nullable SheetOrderBinding shOrderBinding = shOrder != null ? SheetOrderBinding.bind(shOrder) : null;
    @Nullable TextView tvEmpty = ViewBindings.findChildViewById(rootView, R.id.tvEmpty);
    @Nullable TextView tvRange = ViewBindings.findChildViewById(rootView, R.id.tvRange);
    @Nullable TextView tvStat = ViewBindings.findChildViewById(rootView, R.id.tvStat);

    // 所有必需视图都找到后才构造
    if (chipsHost == null) {
      missingId = R.id.chipsHost;
    } else if (dateHost == null) {
      missingId = R.id.dateHost;
    } else if (etQuery == null) {
      missingId = R.id.etQuery;
    } else if (mask == null) {
      missingId = R.id.mask;
    } else if (rvOrders == null) {
      missingId = R.id.rvOrders;
    } else if (shOrder == null) {
      // shOrderBinding is null exactly when shOrder is, so this branch also keeps a null sheet
      // binding out of the constructor.
      missingId = R.id.shOrder;
    } else if (tvEmpty == null) {
      missingId = R.id.tvEmpty;
    } else if (tvRange == null) {
      missingId = R.id.tvRange;
    } else if (tvStat == null) {
      missingId = R.id.tvStat;
    } else {
      return new FragmentOrdersBinding(root, chipsHost, dateHost, etQuery, mask, root,
          rvOrders, shOrderBinding, tvEmpty, tvRange, tvStat);
    }
    // The check order decides the reported id: if both etQuery and tvStat are missing, the message
    // names etQuery.
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: "
        .concat(resourceName));
  }
}
