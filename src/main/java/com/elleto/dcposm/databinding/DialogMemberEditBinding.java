/*
 * Inflates the dialog_member_edit layout and holds typed references to its root LinearLayout and
 * twelve child views, so callers reach them through fields instead of repeated lookups. Both
 * inflate overloads end in bind, and bind is the only place an instance is built. bind looks up
 * every required id below the root and either returns a fully populated binding or throws. The
 * object holds nothing beyond these final references, set once in the private constructor.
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

public final class DialogMemberEditBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. bind casts the view it receives to LinearLayout, so
   * a layout whose top element is some other class fails with ClassCastException, but only after
   * every child lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBirthday;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnFemale;

  @NonNull
  public final TextView btnMale;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final EditText etMoney;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final LinearLayout layQuick;

  @NonNull
  public final TextView tvPhoneErr;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to get an instance, and by the time it runs each of the
   * twelve references has been checked for null.
   */
  private DialogMemberEditBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBirthday,
      @NonNull TextView btnCancel, @NonNull TextView btnClose, @NonNull TextView btnFemale,
      @NonNull TextView btnMale, @NonNull TextView btnOk, @NonNull EditText etMoney,
      @NonNull EditText etName, @NonNull EditText etPhone, @NonNull LinearLayout layQuick,
      @NonNull TextView tvPhoneErr, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBirthday = btnBirthday;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnFemale = btnFemale;
    this.btnMale = btnMale;
    this.btnOk = btnOk;
    this.etMoney = etMoney;
    this.etName = etName;
    this.etPhone = etPhone;
    this.layQuick = layQuick;
    this.tvPhoneErr = tvPhoneErr;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMemberEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params from, and the
    // caller must add the returned view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMemberEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create layout params that match its type;
    // attachToParent is never forwarded, which keeps the attach step explicit below.
    View root = inflater.inflate(R.layout.dialog_member_edit, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this call throws
      // NullPointerException; bind runs afterwards, so a missing view is reported only once the
      // root is already in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMemberEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is reassigned before each lookup, so whichever break leaves this block, id still names
    // the view that came back null.
    missingId: {
      id = R.id.btnBirthday;
      // findChildViewById looks below rootView; the result takes its type from the variable, so a
      // view with this id but an unrelated class throws ClassCastException here instead of
      // yielding null.
      TextView btnBirthday = ViewBindings.findChildViewById(rootView, id);
      if (btnBirthday == null) {
        break missingId;
      }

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

      id = R.id.btnFemale;
      TextView btnFemale = ViewBindings.findChildViewById(rootView, id);
      if (btnFemale == null) {
        break missingId;
      }

      id = R.id.btnMale;
      TextView btnMale = ViewBindings.findChildViewById(rootView, id);
      if (btnMale == null) {
        break missingId;
      }

      id = R.id.btnOk;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.etMoney;
      EditText etMoney = ViewBindings.findChildViewById(rootView, id);
      if (etMoney == null) {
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

      id = R.id.layQuick;
      LinearLayout layQuick = ViewBindings.findChildViewById(rootView, id);
      if (layQuick == null) {
        break missingId;
      }

      id = R.id.tvPhoneErr;
      TextView tvPhoneErr = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneErr == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogMemberEditBinding((LinearLayout) rootView, btnBirthday, btnCancel, btnClose,
          btnFemale, btnMale, btnOk, etMoney, etName, etPhone, layQuick, tvPhoneErr, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if etPhone is missing, the first eight lookups succeed, the ninth breaks with id
    // set to R.id.etPhone, and the message ends with that id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
