/*
 * Holds typed references to the views of the activity_class layout, so callers can reach them
 * without repeated id lookups. A binding is made in one of two ways: inflate builds the layout and
 * passes its root to bind, or bind is called directly on a root view that already exists. bind
 * looks up five child views by id and returns a binding only if every one is found. Otherwise it
 * throws a NullPointerException that names the first missing id.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

public final class ActivityClassBinding implements ViewBinding {
    public final TextView btnAdd;
    public final ImageView btnBack;
    public final RecyclerView rv;
    /**
     * Kept private and exposed only through getRoot. It is typed as LinearLayout because bind
     * casts the root it is given to that class.
     */
    private final LinearLayout rootView;
    public final TextView tvEmpty;
    public final TextView tvHint;

    private ActivityClassBinding(LinearLayout rootView, TextView btnAdd, ImageView btnBack, RecyclerView rv, TextView tvEmpty, TextView tvHint) {
        this.rootView = rootView;
        this.btnAdd = btnAdd;
        this.btnBack = btnBack;
        this.rv = rv;
        this.tvEmpty = tvEmpty;
        this.tvHint = tvHint;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityClassBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with attachToParent false, so the parent only supplies layout
     * parameters, and is then added by hand. parent may be null only when attachToParent is false;
     * otherwise addView throws.
     */
    public static ActivityClassBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_class, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityClassBinding bind(View rootView) {
        // id is reassigned before each lookup, so when a lookup returns null it still holds that
        // view's id for the message below. For example, if btnAdd and btnBack are found but rv is
        // not, the exception names rv.
        int id = R.id.btnAdd;
        TextView btnAdd = ViewBindings.findChildViewById(rootView, id);
        if (btnAdd != null) {
            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack != null) {
                id = R.id.rv;
                RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
                if (rv != null) {
                    id = R.id.tvEmpty;
                    TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
                    if (tvEmpty != null) {
                        id = R.id.tvHint;
                        TextView tvHint = ViewBindings.findChildViewById(rootView, id);
                        if (tvHint != null) {
                            // The cast throws ClassCastException if rootView is not a
                            // LinearLayout.
                            return new ActivityClassBinding((LinearLayout) rootView, btnAdd, btnBack, rv, tvEmpty, tvHint);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
