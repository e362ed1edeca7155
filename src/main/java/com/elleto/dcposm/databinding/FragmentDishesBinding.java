/*
 * Binds the fragment_dishes layout: a FrameLayout root with TextViews, two FrameLayouts, an
 * EditText, a plain View, a RecyclerView and an included sheet beneath it. inflate creates the
 * tree and calls bind. bind resolves each child by ID in field order and throws at the first
 * absent one. The shDish view is wrapped by SheetDishBinding.bind, so this binding holds a nested
 * binding rather than a raw view.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

public final class FragmentDishesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnClassMgr;

  @NonNull
  public final TextView btnText;

  @NonNull
  public final TextView btnUpload;

  @NonNull
  public final TextView btnVoice;

  @NonNull
  public final FrameLayout catHost;

  @NonNull
  public final EditText etQuery;

  /**
   * Typed as plain View, so a view of any class with this ID satisfies the lookup.
   */
  @NonNull
  public final View mask;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RecyclerView rvDishes;

  /**
   * Holds a binding, not a view; the included layout's children are reached through that object's
   * fields.
   */
  @NonNull
  public final SheetDishBinding shDish;

  @NonNull
  public final FrameLayout stHost;

  @NonNull
  public final TextView tvClassSum;

  @NonNull
  public final TextView tvEmpty;

  private FragmentDishesBinding(@NonNull FrameLayout rootView, @NonNull TextView btnClassMgr,
      @NonNull TextView btnText, @NonNull TextView btnUpload, @NonNull TextView btnVoice,
      @NonNull FrameLayout catHost, @NonNull EditText etQuery, @NonNull View mask,
      @NonNull FrameLayout root, @NonNull RecyclerView rvDishes, @NonNull SheetDishBinding shDish,
      @NonNull FrameLayout stHost, @NonNull TextView tvClassSum, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.btnClassMgr = btnClassMgr;
    this.btnText = btnText;
    this.btnUpload = btnUpload;
    this.btnVoice = btnVoice;
    this.catHost = catHost;
    this.etQuery = etQuery;
    this.mask = mask;
    this.root = root;
    this.rvDishes = rvDishes;
    this.shDish = shDish;
    this.stHost = stHost;
    this.tvClassSum = tvClassSum;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDishesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDishesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dishes, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDishesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnClassMgr;
      TextView btnClassMgr = ViewBindings.findChildViewById(rootView, id);
      if (btnClassMgr == null) {
        break missingId;
      }

      id = R.id.btnText;
      TextView btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.btnUpload;
      TextView btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.btnVoice;
      TextView btnVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnVoice == null) {
        break missingId;
      }

      id = R.id.catHost;
      FrameLayout catHost = ViewBindings.findChildViewById(rootView, id);
      if (catHost == null) {
        break missingId;
      }

      id = R.id.etQuery;
      EditText etQuery = ViewBindings.findChildViewById(rootView, id);
      if (etQuery == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      // The root field is the root view itself, since findChildViewById does not match the view it
      // is called on.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.rvDishes;
      RecyclerView rvDishes = ViewBindings.findChildViewById(rootView, id);
      if (rvDishes == null) {
        break missingId;
      }

      // Only the root of the included layout is checked here; anything inside it is left to
      // SheetDishBinding.bind on the next line.
      id = R.id.shDish;
      View shDish = ViewBindings.findChildViewById(rootView, id);
      if (shDish == null) {
        break missingId;
      }
      // Inside the labeled block, this call runs only after the seven children before it were
      // found, and before stHost, tvClassSum and tvEmpty are checked.
      SheetDishBinding binding_shDish = SheetDishBinding.bind(shDish);

      id = R.id.stHost;
      FrameLayout stHost = ViewBindings.findChildViewById(rootView, id);
      if (stHost == null) {
        break missingId;
      }

      id = R.id.tvClassSum;
      TextView tvClassSum = ViewBindings.findChildViewById(rootView, id);
      if (tvClassSum == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Passes binding_shDish, not the raw shDish view, to match the constructor's
      // SheetDishBinding parameter.
      return new FragmentDishesBinding((FrameLayout) rootView, btnClassMgr, btnText, btnUpload,
          btnVoice, catHost, etQuery, mask, root, rvDishes, binding_shDish, stHost, tvClassSum,
          tvEmpty);
    }
    // id names the first absent child in lookup order, for example R.id.stHost when everything
    // before it was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
