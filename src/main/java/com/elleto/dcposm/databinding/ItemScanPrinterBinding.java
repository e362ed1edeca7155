/*
 * Binds the item_scan_printer layout, a LinearLayout root with four text views. One is named as an
 * add button, and the others as an added marker, an IP and a name. Both inflate methods create the
 * view and then call bind. bind checks the children in field order and builds the holder only when
 * all four exist.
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

public final class ItemScanPrinterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAdd;

  @NonNull
  public final TextView tvAdded;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final TextView tvName;

  private ItemScanPrinterBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAdd,
      @NonNull TextView tvAdded, @NonNull TextView tvIp, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.tvAdded = tvAdded;
    this.tvIp = tvIp;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScanPrinterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so placing the view in a container is the
    // caller's job.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled by the addView check below, not by the inflater.
    View root = inflater.inflate(R.layout.item_scan_printer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScanPrinterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id equal to the first child not found. If both tvIp and tvName are missing,
    // only tvIp is reported.
    missingId: {
      id = R.id.btnAdd;
      TextView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.tvAdded;
      TextView tvAdded = ViewBindings.findChildViewById(rootView, id);
      if (tvAdded == null) {
        break missingId;
      }

      id = R.id.tvIp;
      TextView tvIp = ViewBindings.findChildViewById(rootView, id);
      if (tvIp == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast comes after the lookups, so a non-LinearLayout root throws ClassCastException
      // only once all four children exist.
      return new ItemScanPrinterBinding((LinearLayout) rootView, btnAdd, tvAdded, tvIp, tvName);
    }
    // Converts the numeric id to its resource name so the exception message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
