/*
 * Collects typed references to the fifteen views of the dialog_shift_edit layout, among them ten
 * TextView buttons, the etName EditText and the layWeeks LinearLayout. The inflate overloads build
 * the tree and pass its root to bind. bind searches beneath that root for each id in turn and
 * constructs the binding only when all fifteen are present. bind may also be used by itself on a
 * tree inflated elsewhere, with the same checks. Because every field is final and filled in one
 * constructor call, a binding either exists with every view set or is not created at all.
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
 * 班次编辑 —— 班次名 + 开始结束时间 + 一周 7 天勾选
 */
public final class DialogShiftEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnCross;

  @NonNull
  public final TextView btnDefault;

  @NonNull
  public final TextView btnEnd;

  @NonNull
  public final TextView btnNoCross;

  @NonNull
  public final TextView btnOff;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final TextView btnOn;

  @NonNull
  public final TextView btnStart;

  @NonNull
  public final EditText etName;

  @NonNull
  public final LinearLayout layWeeks;

  @NonNull
  public final TextView tvTimeHint;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWeekHint;

  private DialogShiftEditBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnClose, @NonNull TextView btnCross, @NonNull TextView btnDefault,
      @NonNull TextView btnEnd, @NonNull TextView btnNoCross, @NonNull TextView btnOff,
      @NonNull TextView btnOk, @NonNull TextView btnOn, @NonNull TextView btnStart,
      @NonNull EditText etName, @NonNull LinearLayout layWeeks, @NonNull TextView tvTimeHint,
      @NonNull TextView tvTitle, @NonNull TextView tvWeekHint) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnCross = btnCross;
    this.btnDefault = btnDefault;
    this.btnEnd = btnEnd;
    this.btnNoCross = btnNoCross;
    this.btnOff = btnOff;
    this.btnOk = btnOk;
    this.btnOn = btnOn;
    this.btnStart = btnStart;
    this.etName = etName;
    this.layWeeks = layWeeks;
    this.tvTimeHint = tvTimeHint;
    this.tvTitle = tvTitle;
    this.tvWeekHint = tvWeekHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShiftEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned root is detached and its layout
    // parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShiftEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching the root itself; when attaching is
    // requested, the next step does it, and that step needs a non-null parent since addView is
    // called on it.
    View root = inflater.inflate(R.layout.dialog_shift_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShiftEditBinding bind(@NonNull View rootView) {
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

      id = R.id.btnCross;
      TextView btnCross = ViewBindings.findChildViewById(rootView, id);
      if (btnCross == null) {
        break missingId;
      }

      id = R.id.btnDefault;
      TextView btnDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnDefault == null) {
        break missingId;
      }

      id = R.id.btnEnd;
      TextView btnEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnEnd == null) {
        break missingId;
      }

      id = R.id.btnNoCross;
      TextView btnNoCross = ViewBindings.findChildViewById(rootView, id);
      if (btnNoCross == null) {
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

      id = R.id.btnStart;
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.layWeeks;
      // The LinearLayout type is enforced only by this assignment, since findChildViewById returns
      // whatever view has the id; a view of a different class throws ClassCastException instead of
      // reaching the missing-view path.
      LinearLayout layWeeks = ViewBindings.findChildViewById(rootView, id);
      if (layWeeks == null) {
        break missingId;
      }

      id = R.id.tvTimeHint;
      TextView tvTimeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeHint == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWeekHint;
      TextView tvWeekHint = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekHint == null) {
        break missingId;
      }

      // Only reached after all fifteen lookups found a view; rootView is cast here, after the
      // searches, so a missing child is reported before a wrong root type.
      return new DialogShiftEditBinding((LinearLayout) rootView, btnCancel, btnClose, btnCross,
          btnDefault, btnEnd, btnNoCross, btnOff, btnOk, btnOn, btnStart, etName, layWeeks,
          tvTimeHint, tvTitle, tvWeekHint);
    }
    // When several views are absent, only the first in the order above is named, for example
    // btnCancel ahead of tvWeekHint; getResourceName yields the full package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
