/*
 * Maps the activity_member layout onto typed fields: a keyword EditText, a RecyclerView, the add,
 * back and clear controls, and three TextViews for empty, foot and hint text. inflate produces the
 * view tree and passes its root to bind. bind resolves each id in alphabetical order of field name
 * and either returns a complete binding or throws a NullPointerException naming the first missing
 * view. getRoot returns the LinearLayout that bind received.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

public final class ActivityMemberBinding implements ViewBinding {
    public final TextView btnAdd;
    public final ImageView btnBack;
    public final TextView btnClear;
    public final EditText etKeyword;
    /**
     * Only getRoot reads this field. It holds the root that bind cast to LinearLayout.
     */
    private final LinearLayout rootView;
    /**
     * rv is bound as a RecyclerView, so a view with this id of any other class makes bind fail
     * with ClassCastException.
     */
    public final RecyclerView rv;
    public final TextView tvEmpty;
    public final TextView tvFoot;
    public final TextView tvHint;

    private ActivityMemberBinding(LinearLayout rootView, TextView btnAdd, ImageView btnBack, TextView btnClear, EditText etKeyword, RecyclerView rv, TextView tvEmpty, TextView tvFoot, TextView tvHint) {
        this.rootView = rootView;
        this.btnAdd = btnAdd;
        this.btnBack = btnBack;
        this.btnClear = btnClear;
        this.etKeyword = etKeyword;
        this.rv = rv;
        this.tvEmpty = tvEmpty;
        this.tvFoot = tvFoot;
        this.tvHint = tvHint;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityMemberBinding inflate(LayoutInflater inflater) {
        // With no parent the root stays detached and gets no parent layout parameters.
        return inflate(inflater, null, false);
    }

    public static ActivityMemberBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and, if requested, added by addView. That path needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_member, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMemberBinding bind(View rootView) {
        // Each lookup stores its id first. When a find returns null, the id of that absent view is
        // what the throw reports. For example, if btnAdd, btnBack and btnClear are found but
        // etKeyword is not, the message names etKeyword.
        int id = R.id.btnAdd;
        TextView btnAdd = ViewBindings.findChildViewById(rootView, id);
        if (btnAdd != null) {
            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack != null) {
                id = R.id.btnClear;
                TextView btnClear = ViewBindings.findChildViewById(rootView, id);
                if (btnClear != null) {
                    id = R.id.etKeyword;
                    // etKeyword must be an EditText in the layout. A plain TextView with this id
                    // is not null, so it fails with ClassCastException instead.
                    EditText etKeyword = ViewBindings.findChildViewById(rootView, id);
                    if (etKeyword != null) {
                        id = R.id.rv;
                        RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
                        if (rv != null) {
                            id = R.id.tvEmpty;
                            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
                            if (tvEmpty != null) {
                                id = R.id.tvFoot;
                                TextView tvFoot = ViewBindings.findChildViewById(rootView, id);
                                if (tvFoot != null) {
                                    id = R.id.tvHint;
                                    TextView tvHint = ViewBindings.findChildViewById(rootView, id);
                                    if (tvHint != null) {
                                        // Reached only when all eight lookups succeeded. The root
                                        // must be a LinearLayout, or this cast throws.
                                        return new ActivityMemberBinding((LinearLayout) rootView, btnAdd, btnBack, btnClear, etKeyword, rv, tvEmpty, tvFoot, tvHint);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName supplies the resource name for the missing id. It may throw if the id
        // cannot be resolved.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
