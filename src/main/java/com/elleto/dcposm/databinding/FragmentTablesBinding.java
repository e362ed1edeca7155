/*
 * Keeps direct references to the views of the fragment_tables layout, so callers never look them
 * up again. Either inflate overload builds the tree from R.layout.fragment_tables and passes its
 * root to bind. bind finds each required child by ID and stops at the first absent one, naming it
 * in a NullPointerException; otherwise it hands every view to the private constructor. All fields
 * are final and set once, so an instance describes one view tree for its whole life. The root must
 * be a FrameLayout, and it is exposed both by getRoot and by the public root field.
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

public final class FragmentTablesBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the same rootView for the public root field, so the two always
   * hold one object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout areaHost;

  @NonNull
  public final TextView btnText;

  @NonNull
  public final TextView btnVoice;

  @NonNull
  public final View indAll;

  @NonNull
  public final View indBusy;

  @NonNull
  public final View indIdle;

  @NonNull
  public final TextView lbAll;

  @NonNull
  public final TextView lbBusy;

  @NonNull
  public final TextView lbIdle;

  @NonNull
  public final View mask;

  /**
   * Filled by casting the root view rather than by an ID lookup, so it is the same FrameLayout
   * that getRoot returns.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RecyclerView rvTables;

  @NonNull
  public final LinearLayout shiftBar;

  @NonNull
  public final LinearLayout stAll;

  @NonNull
  public final LinearLayout stBusy;

  @NonNull
  public final LinearLayout stIdle;

  @NonNull
  public final LinearLayout stat;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvBusy;

  @NonNull
  public final TextView tvCross;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvIdle;

  @NonNull
  public final TextView tvShift;

  /**
   * Private, so instances come only from bind after every lookup succeeded; many parameters share
   * a type, so a swapped argument would still compile and the order must match the call in bind.
   */
  private FragmentTablesBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout areaHost,
      @NonNull TextView btnText, @NonNull TextView btnVoice, @NonNull View indAll,
      @NonNull View indBusy, @NonNull View indIdle, @NonNull TextView lbAll,
      @NonNull TextView lbBusy, @NonNull TextView lbIdle, @NonNull View mask,
      @NonNull FrameLayout root, @NonNull RecyclerView rvTables, @NonNull LinearLayout shiftBar,
      @NonNull LinearLayout stAll, @NonNull LinearLayout stBusy, @NonNull LinearLayout stIdle,
      @NonNull LinearLayout stat, @NonNull TextView tvAll, @NonNull TextView tvBusy,
      @NonNull TextView tvCross, @NonNull TextView tvEmpty, @NonNull TextView tvIdle,
      @NonNull TextView tvShift) {
    this.rootView = rootView;
    this.areaHost = areaHost;
    this.btnText = btnText;
    this.btnVoice = btnVoice;
    this.indAll = indAll;
    this.indBusy = indBusy;
    this.indIdle = indIdle;
    this.lbAll = lbAll;
    this.lbBusy = lbBusy;
    this.lbIdle = lbIdle;
    this.mask = mask;
    this.root = root;
    this.rvTables = rvTables;
    this.shiftBar = shiftBar;
    this.stAll = stAll;
    this.stBusy = stBusy;
    this.stIdle = stIdle;
    this.stat = stat;
    this.tvAll = tvAll;
    this.tvBusy = tvBusy;
    this.tvCross = tvCross;
    this.tvEmpty = tvEmpty;
    this.tvIdle = tvIdle;
    this.tvShift = tvShift;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTablesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not turn the layout root's layout_ attributes into layout
    // parameters, and the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTablesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; inflating with attachToRoot true would
    // return the parent instead of the layout root, so attaching is done separately and bind
    // always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_tables, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere; rootView must be a FrameLayout holding all twenty-two
   * required children below it, or this method throws.
   */
  @NonNull
  public static FragmentTablesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported below.
    int id;
    // A failed lookup breaks out of this block with id still set to the ID just searched for;
    // running to the end means all views were found and the method returns from inside.
    missingId: {
      id = R.id.areaHost;
      // findChildViewById searches below rootView, not rootView itself; a view of another type
      // under this ID fails with ClassCastException at this assignment, not with the missing-view
      // error.
      FrameLayout areaHost = ViewBindings.findChildViewById(rootView, id);
      if (areaHost == null) {
        break missingId;
      }

      id = R.id.btnText;
      TextView btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.btnVoice;
      TextView btnVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnVoice == null) {
        break missingId;
      }

      id = R.id.indAll;
      View indAll = ViewBindings.findChildViewById(rootView, id);
      if (indAll == null) {
        break missingId;
      }

      id = R.id.indBusy;
      View indBusy = ViewBindings.findChildViewById(rootView, id);
      if (indBusy == null) {
        break missingId;
      }

      id = R.id.indIdle;
      View indIdle = ViewBindings.findChildViewById(rootView, id);
      if (indIdle == null) {
        break missingId;
      }

      id = R.id.lbAll;
      TextView lbAll = ViewBindings.findChildViewById(rootView, id);
      if (lbAll == null) {
        break missingId;
      }

      id = R.id.lbBusy;
      TextView lbBusy = ViewBindings.findChildViewById(rootView, id);
      if (lbBusy == null) {
        break missingId;
      }

      id = R.id.lbIdle;
      TextView lbIdle = ViewBindings.findChildViewById(rootView, id);
      if (lbIdle == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      // The root is taken by cast, since lookups skip rootView itself; a root that is not a
      // FrameLayout throws ClassCastException here, but only after the ten lookups above have
      // passed.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.rvTables;
      RecyclerView rvTables = ViewBindings.findChildViewById(rootView, id);
      if (rvTables == null) {
        break missingId;
      }

      id = R.id.shiftBar;
      LinearLayout shiftBar = ViewBindings.findChildViewById(rootView, id);
      if (shiftBar == null) {
        break missingId;
      }

      id = R.id.stAll;
      LinearLayout stAll = ViewBindings.findChildViewById(rootView, id);
      if (stAll == null) {
        break missingId;
      }

      id = R.id.stBusy;
      LinearLayout stBusy = ViewBindings.findChildViewById(rootView, id);
      if (stBusy == null) {
        break missingId;
      }

      id = R.id.stIdle;
      LinearLayout stIdle = ViewBindings.findChildViewById(rootView, id);
      if (stIdle == null) {
        break missingId;
      }

      id = R.id.stat;
      LinearLayout stat = ViewBindings.findChildViewById(rootView, id);
      if (stat == null) {
        break missingId;
      }

      id = R.id.tvAll;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tvBusy;
      TextView tvBusy = ViewBindings.findChildViewById(rootView, id);
      if (tvBusy == null) {
        break missingId;
      }

      id = R.id.tvCross;
      TextView tvCross = ViewBindings.findChildViewById(rootView, id);
      if (tvCross == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvIdle;
      TextView tvIdle = ViewBindings.findChildViewById(rootView, id);
      if (tvIdle == null) {
        break missingId;
      }

      id = R.id.tvShift;
      TextView tvShift = ViewBindings.findChildViewById(rootView, id);
      if (tvShift == null) {
        break missingId;
      }

      return new FragmentTablesBinding((FrameLayout) rootView, areaHost, btnText, btnVoice, indAll,
          indBusy, indIdle, lbAll, lbBusy, lbIdle, mask, root, rvTables, shiftBar, stAll, stBusy,
          stIdle, stat, tvAll, tvBusy, tvCross, tvEmpty, tvIdle, tvShift);
    }
    // getResourceName turns the failed ID into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Absent views end in this exception rather than in null fields, so every field can be used
    // without a null check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
