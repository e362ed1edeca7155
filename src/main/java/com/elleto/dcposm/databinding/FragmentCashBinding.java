/*
 * Binds the fragment_cash layout, whose root is a FrameLayout, exposing two LinearLayouts, two
 * RecyclerViews and eleven TextViews found beneath it. inflate builds the tree and passes it to
 * bind. bind looks up those fifteen children by ID in a fixed order, throws a NullPointerException
 * naming the first absent one, and otherwise returns an instance with every field set. The root
 * field is not looked up; it is the root view itself, so it and getRoot return the same object.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

public final class FragmentCashBinding implements ViewBinding {
  /**
   * The same object as the public root field; getRoot exposes it through the ViewBinding
   * interface.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnPick;

  @NonNull
  public final LinearLayout layMain;

  @NonNull
  public final LinearLayout layPick;

  /**
   * Filled from a cast of the root view rather than from an ID lookup, because findChildViewById
   * searches the root's children, not the root itself.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RecyclerView rvBill;

  @NonNull
  public final RecyclerView rvPays;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvBillEmpty;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvPickHint;

  @NonNull
  public final TextView tvPickIcon;

  @NonNull
  public final TextView tvPickTitle;

  @NonNull
  public final TextView tvSwap;

  @NonNull
  public final TextView tvTable;

  /**
   * Parameters must follow the order bind passes them in; several share the TextView type, so a
   * swapped pair would still compile but would bind the wrong views.
   */
  private FragmentCashBinding(@NonNull FrameLayout rootView, @NonNull TextView btnPick,
      @NonNull LinearLayout layMain, @NonNull LinearLayout layPick, @NonNull FrameLayout root,
      @NonNull RecyclerView rvBill, @NonNull RecyclerView rvPays, @NonNull TextView tvAmount,
      @NonNull TextView tvBillEmpty, @NonNull TextView tvCode, @NonNull TextView tvCount,
      @NonNull TextView tvDiscount, @NonNull TextView tvPickHint, @NonNull TextView tvPickIcon,
      @NonNull TextView tvPickTitle, @NonNull TextView tvSwap, @NonNull TextView tvTable) {
    this.rootView = rootView;
    this.btnPick = btnPick;
    this.layMain = layMain;
    this.layPick = layPick;
    this.root = root;
    this.rvBill = rvBill;
    this.rvPays = rvPays;
    this.tvAmount = tvAmount;
    this.tvBillEmpty = tvBillEmpty;
    this.tvCode = tvCode;
    this.tvCount = tvCount;
    this.tvDiscount = tvDiscount;
    this.tvPickHint = tvPickHint;
    this.tvPickIcon = tvPickIcon;
    this.tvPickTitle = tvPickTitle;
    this.tvSwap = tvSwap;
    this.tvTable = tvTable;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used here only to build layout parameters; the root is attached by hand below.
    View root = inflater.inflate(R.layout.fragment_cash, parent, false);
    // With attachToParent true and parent null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnPick;
      TextView btnPick = ViewBindings.findChildViewById(rootView, id);
      if (btnPick == null) {
        break missingId;
      }

      id = R.id.layMain;
      LinearLayout layMain = ViewBindings.findChildViewById(rootView, id);
      if (layMain == null) {
        break missingId;
      }

      id = R.id.layPick;
      LinearLayout layPick = ViewBindings.findChildViewById(rootView, id);
      if (layPick == null) {
        break missingId;
      }

      // This cast sits between lookups. A root that is not a FrameLayout throws ClassCastException
      // only if btnPick, layMain and layPick were all found first; otherwise the missing-view
      // exception is raised instead.
      FrameLayout root = (FrameLayout) rootView;

      // Both RecyclerViews are only located here; nothing in this class sets a layout manager or
      // an adapter on them.
      id = R.id.rvBill;
      RecyclerView rvBill = ViewBindings.findChildViewById(rootView, id);
      if (rvBill == null) {
        break missingId;
      }

      id = R.id.rvPays;
      RecyclerView rvPays = ViewBindings.findChildViewById(rootView, id);
      if (rvPays == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvBillEmpty;
      TextView tvBillEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvBillEmpty == null) {
        break missingId;
      }

      id = R.id.tvCode;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvDiscount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tvPickHint;
      TextView tvPickHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPickHint == null) {
        break missingId;
      }

      id = R.id.tvPickIcon;
      TextView tvPickIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvPickIcon == null) {
        break missingId;
      }

      id = R.id.tvPickTitle;
      TextView tvPickTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPickTitle == null) {
        break missingId;
      }

      id = R.id.tvSwap;
      TextView tvSwap = ViewBindings.findChildViewById(rootView, id);
      if (tvSwap == null) {
        break missingId;
      }

      id = R.id.tvTable;
      TextView tvTable = ViewBindings.findChildViewById(rootView, id);
      if (tvTable == null) {
        break missingId;
      }

      // This repeats the cast made for root and yields the same object, so rootView and root refer
      // to one FrameLayout.
      return new FragmentCashBinding((FrameLayout) rootView, btnPick, layMain, layPick, root,
          rvBill, rvPays, tvAmount, tvBillEmpty, tvCode, tvCount, tvDiscount, tvPickHint, tvPickIcon,
          tvPickTitle, tvSwap, tvTable);
    }
    // id still holds the last ID tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
