/*
 * Binds the item_cart layout. bind collects eight required TextViews by ID from below the root,
 * and fills rowRoot by casting the root view itself, so rowRoot and getRoot return the same
 * LinearLayout. The first absent child ends the search and is named in a NullPointerException;
 * otherwise the private constructor stores every view in a final field.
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

public final class ItemCartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAct;

  @NonNull
  public final TextView btnDec;

  @NonNull
  public final TextView btnInc;

  /**
   * Same object as the private rootView, so listeners or styling set through either one affect the
   * single row view.
   */
  @NonNull
  public final LinearLayout rowRoot;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvQty;

  @NonNull
  public final TextView tvSub;

  @NonNull
  public final TextView tvTag;

  /**
   * Several parameters share the TextView type, so a swapped argument would compile; the order
   * must follow the call in bind.
   */
  private ItemCartBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAct,
      @NonNull TextView btnDec, @NonNull TextView btnInc, @NonNull LinearLayout rowRoot,
      @NonNull TextView tvMoney, @NonNull TextView tvName, @NonNull TextView tvQty,
      @NonNull TextView tvSub, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.btnAct = btnAct;
    this.btnDec = btnDec;
    this.btnInc = btnInc;
    this.rowRoot = rowRoot;
    this.tvMoney = tvMoney;
    this.tvName = tvName;
    this.tvQty = tvQty;
    this.tvSub = tvSub;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the call return the layout root, which bind expects, while
    // the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.item_cart, parent, false);
    // Passing true here with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCartBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported below.
    int id;
    missingId: {
      id = R.id.btnAct;
      TextView btnAct = ViewBindings.findChildViewById(rootView, id);
      if (btnAct == null) {
        break missingId;
      }

      id = R.id.btnDec;
      TextView btnDec = ViewBindings.findChildViewById(rootView, id);
      if (btnDec == null) {
        break missingId;
      }

      id = R.id.btnInc;
      TextView btnInc = ViewBindings.findChildViewById(rootView, id);
      if (btnInc == null) {
        break missingId;
      }

      // Cast rather than looked up, because findChildViewById searches only below rootView; a root
      // that is not a LinearLayout throws ClassCastException once the three lookups above have
      // passed.
      LinearLayout rowRoot = (LinearLayout) rootView;

      id = R.id.tvMoney;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvQty;
      TextView tvQty = ViewBindings.findChildViewById(rootView, id);
      if (tvQty == null) {
        break missingId;
      }

      id = R.id.tvSub;
      TextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      return new ItemCartBinding((LinearLayout) rootView, btnAct, btnDec, btnInc, rowRoot, tvMoney,
          tvName, tvQty, tvSub, tvTag);
    }
    // id is the ID of the failed lookup, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
