/*
 * Binds the item_staff layout, a LinearLayout root holding eleven TextViews that bind finds by id
 * and hands to the private constructor. The inflate overloads build the view tree and route
 * through bind. So a returned binding has all eleven fields set, and a layout missing any of them
 * makes bind throw instead.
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

public final class ItemStaffBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDel;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final TextView btnReset;

  @NonNull
  public final TextView btnToggle;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRole;

  @NonNull
  public final TextView tvSelf;

  @NonNull
  public final TextView tvStatus;

  private ItemStaffBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDel,
      @NonNull TextView btnEdit, @NonNull TextView btnReset, @NonNull TextView btnToggle,
      @NonNull TextView tvAccount, @NonNull TextView tvAvatar, @NonNull TextView tvLogin,
      @NonNull TextView tvName, @NonNull TextView tvRole, @NonNull TextView tvSelf,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnDel = btnDel;
    this.btnEdit = btnEdit;
    this.btnReset = btnReset;
    this.btnToggle = btnToggle;
    this.tvAccount = tvAccount;
    this.tvAvatar = tvAvatar;
    this.tvLogin = tvLogin;
    this.tvName = tvName;
    this.tvRole = tvRole;
    this.tvSelf = tvSelf;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStaffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStaffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the inflated root, not the parent. parent
    // still shapes the root's layout params.
    View root = inflater.inflate(R.layout.item_staff, parent, false);
    if (attachToParent) {
      // Throws NullPointerException here if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStaffBinding bind(@NonNull View rootView) {
    // Lookups stop at the first missing view, whose id is reported below.
    int id;
    // Each lookup writes id before searching, so at any break id names exactly the view that
    // failed.
    missingId: {
      id = R.id.btnDel;
      // The search covers the root's children and their descendants; a match on the root itself
      // does not count.
      TextView btnDel = ViewBindings.findChildViewById(rootView, id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      TextView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnReset;
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnToggle;
      TextView btnToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnToggle == null) {
        break missingId;
      }

      id = R.id.tvAccount;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tvAvatar;
      // Order only decides which missing id is reported. With both tvAvatar and tvName absent, the
      // search stops at tvAvatar and the message names it, leaving tvName unchecked.
      TextView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvRole;
      TextView tvRole = ViewBindings.findChildViewById(rootView, id);
      if (tvRole == null) {
        break missingId;
      }

      id = R.id.tvSelf;
      TextView tvSelf = ViewBindings.findChildViewById(rootView, id);
      if (tvSelf == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout is the only check on the root's type. Any other ViewGroup
      // root throws ClassCastException after all eleven lookups succeed.
      return new ItemStaffBinding((LinearLayout) rootView, btnDel, btnEdit, btnReset, btnToggle,
          tvAccount, tvAvatar, tvLogin, tvName, tvRole, tvSelf, tvStatus);
    }
    // getResourceName gives the full package:type/entry form of the id, so the message names the
    // view rather than its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
