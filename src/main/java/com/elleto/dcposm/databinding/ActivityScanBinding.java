/*
 * Binds the activity_scan layout, whose root is a FrameLayout, exposing fourteen public view
 * fields: the root itself, two LinearLayouts, eight TextViews, a ScanMaskView, a PreviewView and a
 * plain View. Inflation always passes through bind, which checks thirteen children in order and
 * stops at the first absent one with a NullPointerException naming it. Only when all are present
 * does the private constructor store them in final fields.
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
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;
import com.elleto.dcposm.ui.ScanMaskView;

public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnManual;

  @NonNull
  public final TextView btnTorch;

  /**
   * Typed only as View, so a caller needing a more specific type has to cast it.
   */
  @NonNull
  public final View frameSlot;

  @NonNull
  public final ScanMaskView mask;

  @NonNull
  public final PreviewView pv;

  /**
   * Same object as the private rootView; bind fills it by a cast rather than by a lookup.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvBrand;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTable;

  /**
   * Receives the root twice, once for the private rootView and once for the public root field, and
   * both hold the same FrameLayout.
   */
  private ActivityScanBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bottomBar,
      @NonNull TextView btnBack, @NonNull TextView btnManual, @NonNull TextView btnTorch,
      @NonNull View frameSlot, @NonNull ScanMaskView mask, @NonNull PreviewView pv,
      @NonNull FrameLayout root, @NonNull LinearLayout topBar, @NonNull TextView tvAmount,
      @NonNull TextView tvBrand, @NonNull TextView tvHint, @NonNull TextView tvStatus,
      @NonNull TextView tvTable) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnBack = btnBack;
    this.btnManual = btnManual;
    this.btnTorch = btnTorch;
    this.frameSlot = frameSlot;
    this.mask = mask;
    this.pv = pv;
    this.root = root;
    this.topBar = topBar;
    this.tvAmount = tvAmount;
    this.tvBrand = tvBrand;
    this.tvHint = tvHint;
    this.tvStatus = tvStatus;
    this.tvTable = tvTable;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when a parent is given. The parent, if present, only
    // shapes the root's LayoutParams, and attaching happens below.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here, since addView needs a parent to call
      // on.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnManual;
      TextView btnManual = ViewBindings.findChildViewById(rootView, id);
      if (btnManual == null) {
        break missingId;
      }

      id = R.id.btnTorch;
      TextView btnTorch = ViewBindings.findChildViewById(rootView, id);
      if (btnTorch == null) {
        break missingId;
      }

      id = R.id.frameSlot;
      View frameSlot = ViewBindings.findChildViewById(rootView, id);
      if (frameSlot == null) {
        break missingId;
      }

      id = R.id.mask;
      ScanMaskView mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.pv;
      PreviewView pv = ViewBindings.findChildViewById(rootView, id);
      if (pv == null) {
        break missingId;
      }

      // No lookup for root: ViewBindings.findChildViewById searches only the children of rootView,
      // so it could not return rootView itself. This cast also throws ClassCastException for a
      // non-FrameLayout root, before topBar and the TextViews after it are checked.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvBrand;
      TextView tvBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvBrand == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTable;
      TextView tvTable = ViewBindings.findChildViewById(rootView, id);
      if (tvTable == null) {
        break missingId;
      }

      // This second cast repeats the one made for root and cannot fail here, since the first would
      // already have thrown.
      return new ActivityScanBinding((FrameLayout) rootView, bottomBar, btnBack, btnManual, btnTorch,
          frameSlot, mask, pv, root, topBar, tvAmount, tvBrand, tvHint, tvStatus, tvTable);
    }
    // id still holds the last value assigned before the break, so a missing tvHint is reported as
    // tvHint even though tvStatus and tvTable were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
