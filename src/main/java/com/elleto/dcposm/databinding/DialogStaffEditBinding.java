/*
 * Exposes typed references to the fifteen views of the dialog_staff_edit layout: eight TextView
 * buttons including btnRole1 to btnRole3, four EditText fields and three more text views. A call
 * to either inflate overload builds the tree and hands the root to bind. bind finds each id
 * beneath that root in the declared order and only then calls the private constructor. bind can
 * also be used on its own for a tree inflated by other code. A missing id stops the call with a
 * NullPointerException naming that id, so no binding is returned with a field left unset.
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

/**
 * 员工编辑 —— 姓名/电话/工号/密码/角色/状态
 */
public final class DialogStaffEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnOff;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final TextView btnOn;

  @NonNull
  public final TextView btnRole1;

  @NonNull
  public final TextView btnRole2;

  @NonNull
  public final TextView btnRole3;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final TextView tvPwdHint;

  @NonNull
  public final TextView tvRoleHint;

  @NonNull
  public final TextView tvTitle;

  private DialogStaffEditBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnClose, @NonNull TextView btnOff, @NonNull TextView btnOk,
      @NonNull TextView btnOn, @NonNull TextView btnRole1, @NonNull TextView btnRole2,
      @NonNull TextView btnRole3, @NonNull EditText etAccount, @NonNull EditText etName,
      @NonNull EditText etPhone, @NonNull EditText etPwd, @NonNull TextView tvPwdHint,
      @NonNull TextView tvRoleHint, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnOff = btnOff;
    this.btnOk = btnOk;
    this.btnOn = btnOn;
    this.btnRole1 = btnRole1;
    this.btnRole2 = btnRole2;
    this.btnRole3 = btnRole3;
    this.etAccount = etAccount;
    this.etName = etName;
    this.etPhone = etPhone;
    this.etPwd = etPwd;
    this.tvPwdHint = tvPwdHint;
    this.tvRoleHint = tvRoleHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStaffEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, which leaves the caller to place getRoot in
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStaffEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies the root's layout parameters here; the branch below
    // does the attaching and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_staff_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStaffEditBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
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

      id = R.id.btnOff;
      TextView btnOff = ViewBindings.findChildViewById(rootView, id);
      if (btnOff == null) {
        break missingId;
      }

      id = R.id.btnOk;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btnOn;
      TextView btnOn = ViewBindings.findChildViewById(rootView, id);
      if (btnOn == null) {
        break missingId;
      }

      id = R.id.btnRole1;
      TextView btnRole1 = ViewBindings.findChildViewById(rootView, id);
      if (btnRole1 == null) {
        break missingId;
      }

      id = R.id.btnRole2;
      TextView btnRole2 = ViewBindings.findChildViewById(rootView, id);
      if (btnRole2 == null) {
        break missingId;
      }

      id = R.id.btnRole3;
      TextView btnRole3 = ViewBindings.findChildViewById(rootView, id);
      if (btnRole3 == null) {
        break missingId;
      }

      id = R.id.etAccount;
      // Typed as EditText, so a view with this id that is only a plain TextView fails with
      // ClassCastException at this assignment instead of going through the missing-view path.
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etPwd;
      EditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.tvPwdHint;
      TextView tvPwdHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdHint == null) {
        break missingId;
      }

      id = R.id.tvRoleHint;
      TextView tvRoleHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleHint == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast of rootView comes after them, so
      // a missing child is reported before a wrong root class would be.
      return new DialogStaffEditBinding((LinearLayout) rootView, btnCancel, btnClose, btnOff, btnOk,
          btnOn, btnRole1, btnRole2, btnRole3, etAccount, etName, etPhone, etPwd, tvPwdHint,
          tvRoleHint, tvTitle);
    }
    // getResourceName maps the int id to a package:type/entry string; with both etPwd and tvTitle
    // absent, the message names etPwd, the one looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
