/*
 * Binds the dialog_auth_pwd layout to eight typed fields: one EditText and seven TextViews, three
 * of them named as buttons. Callers either inflate the layout through inflate or hand an existing
 * view to bind, and both paths end in bind. bind looks up each view by id below the root and
 * builds the instance only when all eight exist. A missing view stops binding with a
 * NullPointerException carrying the full resource name, so holders of an instance can read any
 * field without null checks.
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

public final class DialogAuthPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three button fields are plain TextViews, and the binding attaches no click listeners, so
   * callers must wire them after bind returns.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnOk;

  /**
   * Typed as EditText so callers can read the entered text through it; the binding neither reads
   * nor clears its content.
   */
  @NonNull
  public final EditText etPwd;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWhat;

  @NonNull
  public final TextView tvWho;

  private DialogAuthPwdBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnClose, @NonNull TextView btnOk, @NonNull EditText etPwd,
      @NonNull TextView tvTip, @NonNull TextView tvTitle, @NonNull TextView tvWhat,
      @NonNull TextView tvWho) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnOk = btnOk;
    this.etPwd = etPwd;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.tvWhat = tvWhat;
    this.tvWho = tvWho;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAuthPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAuthPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view the layout root rather than the parent, so bind
    // receives the view it expects.
    View root = inflater.inflate(R.layout.dialog_auth_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAuthPwdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups follow field order, and the first null jumps out with id still holding that view's
      // id. For example, if etPwd is absent, the three buttons have been found and the error names
      // etPwd.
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

      id = R.id.etPwd;
      EditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWhat;
      TextView tvWhat = ViewBindings.findChildViewById(rootView, id);
      if (tvWhat == null) {
        break missingId;
      }

      id = R.id.tvWho;
      TextView tvWho = ViewBindings.findChildViewById(rootView, id);
      if (tvWho == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new DialogAuthPwdBinding((LinearLayout) rootView, btnCancel, btnClose, btnOk, etPwd,
          tvTip, tvTitle, tvWhat, tvWho);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
