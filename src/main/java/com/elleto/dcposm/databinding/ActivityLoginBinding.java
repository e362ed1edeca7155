/*
 * Binds the activity_login layout to typed fields for its eight named views: three text fields,
 * three clickable TextViews and a LinearLayout group. inflate creates the layout and always
 * finishes in bind, which checks the views in alphabetical order by field name. The first missing
 * view aborts the lookup with a NullPointerException carrying its resource name. The finished
 * binding hands out the LinearLayout root through getRoot, and its fields never change after
 * construction.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

public final class ActivityLoginBinding implements ViewBinding {
    public final TextView btnLogin;
    public final TextView btnSmsCode;
    public final EditText etPwd;
    public final EditText etSmsCode;
    public final EditText etUser;
    public final LinearLayout gSms;
    /**
     * Private and reached only through getRoot. It is the same object that was passed to bind,
     * cast to LinearLayout.
     */
    private final LinearLayout rootView;
    public final TextView tvHost;
    public final TextView tvSmsSwitch;

    private ActivityLoginBinding(LinearLayout rootView, TextView btnLogin, TextView btnSmsCode, EditText etPwd, EditText etSmsCode, EditText etUser, LinearLayout gSms, TextView tvHost, TextView tvSmsSwitch) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.btnSmsCode = btnSmsCode;
        this.etPwd = etPwd;
        this.etSmsCode = etSmsCode;
        this.etUser = etUser;
        this.gSms = gSms;
        this.tvHost = tvHost;
        this.tvSmsSwitch = tvSmsSwitch;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        // Passes a null parent with attachToParent false. The inflated root therefore gets no
        // parent layout parameters and is left detached.
        return inflate(inflater, null, false);
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false is passed to the inflater even when attaching is wanted, so the view is added
        // exactly once, by the explicit addView below. A null parent combined with attachToParent
        // true fails at addView.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLoginBinding bind(View rootView) {
        // Each lookup first writes its id here. When the chain stops at a null result, the throw
        // below reports the id of the view that was missing, not the last one found. For example,
        // if gSms is absent, the five lookups before it succeed and the message names gSms.
        int id = R.id.btnLogin;
        TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
        if (btnLogin != null) {
            id = R.id.btnSmsCode;
            TextView btnSmsCode = ViewBindings.findChildViewById(rootView, id);
            if (btnSmsCode != null) {
                id = R.id.etPwd;
                EditText etPwd = ViewBindings.findChildViewById(rootView, id);
                if (etPwd != null) {
                    id = R.id.etSmsCode;
                    EditText etSmsCode = ViewBindings.findChildViewById(rootView, id);
                    if (etSmsCode != null) {
                        id = R.id.etUser;
                        EditText etUser = ViewBindings.findChildViewById(rootView, id);
                        if (etUser != null) {
                            id = R.id.gSms;
                            // The result type is inferred from the variable, so a view with this
                            // id that is not a LinearLayout causes a ClassCastException here
                            // rather than a null result.
                            LinearLayout gSms = ViewBindings.findChildViewById(rootView, id);
                            if (gSms != null) {
                                id = R.id.tvHost;
                                TextView tvHost = ViewBindings.findChildViewById(rootView, id);
                                if (tvHost != null) {
                                    id = R.id.tvSmsSwitch;
                                    TextView tvSmsSwitch = ViewBindings.findChildViewById(rootView, id);
                                    if (tvSmsSwitch != null) {
                                        // Reached only when all eight lookups returned non-null.
                                        // The root cast fails with ClassCastException if the
                                        // layout's top view is not a LinearLayout.
                                        return new ActivityLoginBinding((LinearLayout) rootView, btnLogin, btnSmsCode, etPwd, etSmsCode, etUser, gSms, tvHost, tvSmsSwitch);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for the message. It can
        // itself throw if the id does not resolve in rootView's resources.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
