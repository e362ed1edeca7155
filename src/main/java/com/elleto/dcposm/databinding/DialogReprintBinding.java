/*
 * Gives callers direct, typed access to the views of the dialog_reprint layout: three TextView
 * buttons, the layPick LinearLayout and the tvHint and tvMeta text views. Both inflate overloads
 * build the view tree and pass its root to bind, which finds each of the six ids beneath that root
 * and hands the views to the private constructor. bind can also be called on a tree inflated
 * elsewhere. A binding is returned only when all six references are found, because any absent id
 * ends bind with a NullPointerException. The references are final and set once, so each binding
 * stays tied to the one tree it was built from.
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

/**
 * 补打小票 —— 挑选要补打模块 的弹窗
 */
public final class DialogReprintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final LinearLayout layPick;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvMeta;

  private DialogReprintBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnClose, @NonNull TextView btnOk, @NonNull LinearLayout layPick,
      @NonNull TextView tvHint, @NonNull TextView tvMeta) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnOk = btnOk;
    this.layPick = layPick;
    this.tvHint = tvHint;
    this.tvMeta = tvMeta;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReprintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still take the root's
    // layout parameters from the parent, while attaching is left to the check below;
    // attachToParent true requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_reprint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReprintBinding bind(@NonNull View rootView) {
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

      id = R.id.btnOk;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.layPick;
      LinearLayout layPick = ViewBindings.findChildViewById(rootView, id);
      if (layPick == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvMeta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      return new DialogReprintBinding((LinearLayout) rootView, btnCancel, btnClose, btnOk, layPick,
          tvHint, tvMeta);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
