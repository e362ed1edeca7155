/*
 * Binds the fragment_order layout, whose root is a FrameLayout, to typed fields for its buttons,
 * two RecyclerViews, text views, a mask view and an included cart sheet that gets its own
 * SheetCartBinding. inflate creates the tree and defers to bind. bind collects every child, binds
 * the sheet from its view, and constructs the object only when all ten required children were
 * found. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

public final class FragmentOrderBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnOpen;

  @NonNull
  public final TextView btnReprint;

  @NonNull
  public final TextView btnSwap;

  @NonNull
  public final View mask;

  /**
   * Same object as rootView, because bind passes its cast root twice; root and getRoot() refer to
   * one FrameLayout.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RecyclerView rvCats;

  @NonNull
  public final RecyclerView rvDishes;

  /**
   * Holds a nested SheetCartBinding created from the view with id shCart, not that view itself.
   */
  @NonNull
  public final SheetCartBinding shCart;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvTable;

  /**
   * Private; instances come only from bind, whose checks ensure that no argument is null.
   */
  private FragmentOrderBinding(@NonNull FrameLayout rootView, @NonNull TextView btnOpen,
      @NonNull TextView btnReprint, @NonNull TextView btnSwap, @NonNull View mask,
      @NonNull FrameLayout root, @NonNull RecyclerView rvCats, @NonNull RecyclerView rvDishes,
      @NonNull SheetCartBinding shCart, @NonNull TextView tvEmpty, @NonNull TextView tvMeta,
      @NonNull TextView tvTable) {
    this.rootView = rootView;
    this.btnOpen = btnOpen;
    this.btnReprint = btnReprint;
    this.btnSwap = btnSwap;
    this.mask = mask;
    this.root = root;
    this.rvCats = rvCats;
    this.rvDishes = rvDishes;
    this.shCart = shCart;
    this.tvEmpty = tvEmpty;
    this.tvMeta = tvMeta;
    this.tvTable = tvTable;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout parameters until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater; a true attachToParent with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderBinding bind(@NonNull View rootView) {
    // missingId holds the first required view that could not be found
    int missingId = 0;

    @Nullable TextView btnOpen = ViewBindings.findChildViewById(rootView, R.id.btnOpen);
    @Nullable TextView btnReprint = ViewBindings.findChildViewById(rootView, R.id.btnReprint);
    @Nullable TextView btnSwap = ViewBindings.findChildViewById(rootView, R.id.btnSwap);
    @Nullable View mask = ViewBindings.findChildViewById(rootView, R.id.mask);
    // Unlike the checks below, this cast runs before any lookup is tested, so a root that is not a
    // FrameLayout throws ClassCastException even when no child is missing.
    @NonNull FrameLayout root = (FrameLayout) rootView;
    @Nullable RecyclerView rvCats = ViewBindings.findChildViewById(rootView, R.id.rvCats);
    @Nullable RecyclerView rvDishes = ViewBindings.findChildViewById(rootView, R.id.rvDishes);
    @Nullable View shCart = ViewBindings.findChildViewById(rootView, R.id.shCart);
    // the included sheet is bound only when its root view exists
    @Nullable SheetCartBinding shCartBinding = shCart != null ? SheetCartBinding.bind(shCart) : null;
    @Nullable TextView tvEmpty = ViewBindings.findChildViewById(rootView, R.id.tvEmpty);
    @Nullable TextView tvMeta = ViewBindings.findChildViewById(rootView, R.id.tvMeta);
    @Nullable TextView tvTable = ViewBindings.findChildViewById(rootView, R.id.tvTable);

    // 所有必需视图都找到后才构造
    if (btnOpen == null) {
      missingId = R.id.btnOpen;
    } else if (btnReprint == null) {
      missingId = R.id.btnReprint;
    } else if (btnSwap == null) {
      missingId = R.id.btnSwap;
    } else if (mask == null) {
      missingId = R.id.mask;
    } else if (rvCats == null) {
      missingId = R.id.rvCats;
    } else if (rvDishes == null) {
      missingId = R.id.rvDishes;
    } else if (shCart == null) {
      // Testing the view is enough, because shCartBinding is null exactly when shCart is; this
      // keeps a null sheet binding out of the constructor.
      missingId = R.id.shCart;
    } else if (tvEmpty == null) {
      missingId = R.id.tvEmpty;
    } else if (tvMeta == null) {
      missingId = R.id.tvMeta;
    } else if (tvTable == null) {
      missingId = R.id.tvTable;
    } else {
      // root appears twice, filling both the private rootView and the public root field.
      return new FragmentOrderBinding(root, btnOpen, btnReprint, btnSwap, mask, root, rvCats,
          rvDishes, shCartBinding, tvEmpty, tvMeta, tvTable);
    }
    // missingId comes from whichever branch matched; for example, it is R.id.mask when the three
    // buttons exist but mask does not.
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: "
        .concat(resourceName));
  }
}
