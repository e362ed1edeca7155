/*
 * Inflates the dialog_printer_scan layout, or wraps a view that is already inflated, and looks up
 * nine child views by id into public final fields, including a ProgressBar and a RecyclerView.
 * Both inflate overloads end in bind, which looks up the ids in a fixed order and throws a
 * NullPointerException naming the first missing one. As a result, every binding it returns has all
 * nine fields set.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

public final class DialogPrinterScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final TextView btnRescan;

  @NonNull
  public final ProgressBar progress;

  /**
   * The RecyclerView is only located here; bind sets no adapter or layout manager, so the caller
   * must supply both before any items show.
   */
  @NonNull
  public final RecyclerView rvFound;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvScope;

  @NonNull
  public final TextView tvTip;

  /**
   * The constructor is private; bind is its only caller and passes views it has already checked
   * for null.
   */
  private DialogPrinterScanBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClose,
      @NonNull TextView btnDone, @NonNull TextView btnRescan, @NonNull ProgressBar progress,
      @NonNull RecyclerView rvFound, @NonNull TextView tvEmpty, @NonNull TextView tvProgress,
      @NonNull TextView tvScope, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnDone = btnDone;
    this.btnRescan = btnRescan;
    this.progress = progress;
    this.rvFound = rvFound;
    this.tvEmpty = tvEmpty;
    this.tvProgress = tvProgress;
    this.tvScope = tvScope;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrinterScanBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes produce no LayoutParams until a container
    // attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrinterScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view here. addView below attaches it on request and throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.dialog_printer_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrinterScanBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnClose;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnDone;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnRescan;
      TextView btnRescan = ViewBindings.findChildViewById(rootView, id);
      if (btnRescan == null) {
        break missingId;
      }

      id = R.id.progress;
      // The assignment casts to ProgressBar, so a view of another class with id progress throws
      // ClassCastException before the null check is reached.
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rvFound;
      RecyclerView rvFound = ViewBindings.findChildViewById(rootView, id);
      if (rvFound == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvScope;
      TextView tvScope = ViewBindings.findChildViewById(rootView, id);
      if (tvScope == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // This cast requires a LinearLayout root; any other class throws ClassCastException even
      // after all lookups have passed.
      return new DialogPrinterScanBinding((LinearLayout) rootView, btnClose, btnDone, btnRescan,
          progress, rvFound, tvEmpty, tvProgress, tvScope, tvTip);
    }
    // This line is reached only by a break, so id is the first missing one. For example, with
    // btnClose and btnDone present but btnRescan absent, the message ends in
    // com.elleto.dcposm:id/btnRescan.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
