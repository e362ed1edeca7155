/*
 * Gives typed access to the 27 named views of the activity_main layout and to its LinearLayout
 * root. The layout contains a back button and title area, a FrameLayout container, a cart bar with
 * count, sum and tip labels, a pay footer, and a bar of four tabs, each built from a LinearLayout,
 * an ImageView and a TextView. inflate creates the layout and defers to bind. bind fetches each
 * view by id in alphabetical order of field name and constructs the binding only when none is
 * missing. The first absent id ends the search with a NullPointerException that names it. Every
 * field is final, so a binding stays tied to the one root it was built from.
 */
package com.elleto.dcposm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elleto.dcposm.R;

public final class ActivityMainBinding implements ViewBinding {
    /**
     * btnBack and btnMore are ImageViews, unlike the TextView buttons btnGoPay, btnGoSubmit and
     * btnPay. Code that changes their text or image must respect these types.
     */
    public final ImageView btnBack;
    public final TextView btnGoPay;
    public final TextView btnGoSubmit;
    public final ImageView btnMore;
    public final TextView btnPay;
    public final LinearLayout cartBar;
    /**
     * The only FrameLayout in the binding. Its content is not set up here.
     */
    public final FrameLayout container;
    public final ImageView icCash;
    /**
     * icCash, icMine, icOrder and icTables pair with the LinearLayouts tabCash, tabMine, tabOrder
     * and tabTables, and with the TextViews tvCash, tvMine, tvOrder and tvTables. Each tab
     * therefore has one container, one icon and one label.
     */
    public final ImageView icMine;
    public final ImageView icOrder;
    public final ImageView icTables;
    public final LinearLayout payFoot;
    /**
     * Private and exposed only by getRoot. Callers receive the same LinearLayout that bind was
     * given.
     */
    private final LinearLayout rootView;
    /**
     * tabBar is a LinearLayout of its own, separate from the four per-tab LinearLayouts that
     * follow.
     */
    public final LinearLayout tabBar;
    public final LinearLayout tabCash;
    public final LinearLayout tabMine;
    public final LinearLayout tabOrder;
    public final LinearLayout tabTables;
    public final LinearLayout topTitle;
    /**
     * tvCartCnt, tvCartSum and tvCartTip are the three labels bound alongside cartBar. Each is a
     * TextView.
     */
    public final TextView tvCartCnt;
    public final TextView tvCartSum;
    public final TextView tvCartTip;
    public final TextView tvCash;
    public final TextView tvMine;
    public final TextView tvOrder;
    public final TextView tvSub;
    public final TextView tvTables;
    public final TextView tvTitle;

    /**
     * The constructor is private and only stores references. bind is the sole caller and
     * guarantees that no argument is null.
     */
    private ActivityMainBinding(LinearLayout rootView, ImageView btnBack, TextView btnGoPay, TextView btnGoSubmit, ImageView btnMore, TextView btnPay, LinearLayout cartBar, FrameLayout container, ImageView icCash, ImageView icMine, ImageView icOrder, ImageView icTables, LinearLayout payFoot, LinearLayout tabBar, LinearLayout tabCash, LinearLayout tabMine, LinearLayout tabOrder, LinearLayout tabTables, LinearLayout topTitle, TextView tvCartCnt, TextView tvCartSum, TextView tvCartTip, TextView tvCash, TextView tvMine, TextView tvOrder, TextView tvSub, TextView tvTables, TextView tvTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnGoPay = btnGoPay;
        this.btnGoSubmit = btnGoSubmit;
        this.btnMore = btnMore;
        this.btnPay = btnPay;
        this.cartBar = cartBar;
        this.container = container;
        this.icCash = icCash;
        this.icMine = icMine;
        this.icOrder = icOrder;
        this.icTables = icTables;
        this.payFoot = payFoot;
        this.tabBar = tabBar;
        this.tabCash = tabCash;
        this.tabMine = tabMine;
        this.tabOrder = tabOrder;
        this.tabTables = tabTables;
        this.topTitle = topTitle;
        this.tvCartCnt = tvCartCnt;
        this.tvCartSum = tvCartSum;
        this.tvCartTip = tvCartTip;
        this.tvCash = tvCash;
        this.tvMine = tvMine;
        this.tvOrder = tvOrder;
        this.tvSub = tvSub;
        this.tvTables = tvTables;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * A shortcut for inflating with no parent. The root gets no parent layout parameters and stays
     * unattached.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach. When attachToParent is true the root is added
     * once, by the addView below. parent must be non-null in that case, or addView throws a
     * NullPointerException.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the freshly inflated root whether or not it was attached, so a missing view
        // fails the same way in both cases.
        return bind(root);
    }

    /**
     * Checks 27 ids in sequence. Each nested if runs only if every earlier view was found, so the
     * first null result skips straight to the throw at the end.
     */
    public static ActivityMainBinding bind(View rootView) {
        // id always holds the id of the view being looked up. When a lookup returns null, it still
        // names that view for the message. For example, if btnBack through container are all found
        // but icCash is absent, the exception names icCash.
        int id = R.id.btnBack;
        // The result type is inferred from the local variable. If the layout gives this id a view
        // of a different class, assigning it throws ClassCastException instead of returning null.
        ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
        if (btnBack != null) {
            id = R.id.btnGoPay;
            TextView btnGoPay = ViewBindings.findChildViewById(rootView, id);
            if (btnGoPay != null) {
                id = R.id.btnGoSubmit;
                TextView btnGoSubmit = ViewBindings.findChildViewById(rootView, id);
                if (btnGoSubmit != null) {
                    id = R.id.btnMore;
                    ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
                    if (btnMore != null) {
                        id = R.id.btnPay;
                        TextView btnPay = ViewBindings.findChildViewById(rootView, id);
                        if (btnPay != null) {
                            id = R.id.cartBar;
                            LinearLayout cartBar = ViewBindings.findChildViewById(rootView, id);
                            if (cartBar != null) {
                                id = R.id.container;
                                // container is fetched as a FrameLayout, so the layout must
                                // declare this id on a FrameLayout or a subclass of it.
                                FrameLayout container = ViewBindings.findChildViewById(rootView, id);
                                if (container != null) {
                                    id = R.id.icCash;
                                    ImageView icCash = ViewBindings.findChildViewById(rootView, id);
                                    if (icCash != null) {
                                        id = R.id.icMine;
                                        ImageView icMine = ViewBindings.findChildViewById(rootView, id);
                                        if (icMine != null) {
                                            id = R.id.icOrder;
                                            ImageView icOrder = ViewBindings.findChildViewById(rootView, id);
                                            if (icOrder != null) {
                                                id = R.id.icTables;
                                                ImageView icTables = ViewBindings.findChildViewById(rootView, id);
                                                if (icTables != null) {
                                                    id = R.id.payFoot;
                                                    // payFoot, the tab LinearLayouts and topTitle are
                                                    // each fetched as LinearLayout. Swapping any of them
                                                    // for another layout class in the XML breaks this
                                                    // cast.
                                                    LinearLayout payFoot = ViewBindings.findChildViewById(rootView, id);
                                                    if (payFoot != null) {
                                                        id = R.id.tabBar;
                                                        LinearLayout tabBar = ViewBindings.findChildViewById(rootView, id);
                                                        if (tabBar != null) {
                                                            id = R.id.tabCash;
                                                            LinearLayout tabCash = ViewBindings.findChildViewById(rootView, id);
                                                            if (tabCash != null) {
                                                                id = R.id.tabMine;
                                                                LinearLayout tabMine = ViewBindings.findChildViewById(rootView, id);
                                                                if (tabMine != null) {
                                                                    id = R.id.tabOrder;
                                                                    LinearLayout tabOrder = ViewBindings.findChildViewById(rootView, id);
                                                                    if (tabOrder != null) {
                                                                        id = R.id.tabTables;
                                                                        LinearLayout tabTables = ViewBindings.findChildViewById(rootView, id);
                                                                        if (tabTables != null) {
                                                                            id = R.id.topTitle;
                                                                            LinearLayout topTitle = ViewBindings.findChildViewById(rootView, id);
                                                                            if (topTitle != null) {
                                                                                id = R.id.tvCartCnt;
                                                                                // The cart labels are found separately from cartBar.
                                                                                // bind does not require them to be inside it, only
                                                                                // inside rootView.
                                                                                TextView tvCartCnt = ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvCartCnt != null) {
                                                                                    id = R.id.tvCartSum;
                                                                                    TextView tvCartSum = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvCartSum != null) {
                                                                                        id = R.id.tvCartTip;
                                                                                        TextView tvCartTip = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tvCartTip != null) {
                                                                                            id = R.id.tvCash;
                                                                                            TextView tvCash = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tvCash != null) {
                                                                                                id = R.id.tvMine;
                                                                                                TextView tvMine = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (tvMine != null) {
                                                                                                    id = R.id.tvOrder;
                                                                                                    TextView tvOrder = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (tvOrder != null) {
                                                                                                        id = R.id.tvSub;
                                                                                                        TextView tvSub = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (tvSub != null) {
                                                                                                            id = R.id.tvTables;
                                                                                                            TextView tvTables = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (tvTables != null) {
                                                                                                                id = R.id.tvTitle;
                                                                                                                // tvTitle is the last and 27th lookup. Only if it
                                                                                                                // succeeds is the binding built.
                                                                                                                TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (tvTitle != null) {
                                                                                                                    // All 27 lookups succeeded here. The root itself is
                                                                                                                    // cast to LinearLayout and fails with
                                                                                                                    // ClassCastException if the layout's top view is
                                                                                                                    // some other class.
                                                                                                                    return new ActivityMainBinding((LinearLayout) rootView, btnBack, btnGoPay, btnGoSubmit, btnMore, btnPay, cartBar, container, icCash, icMine, icOrder, icTables, payFoot, tabBar, tabCash, tabMine, tabOrder, tabTables, topTitle, tvCartCnt, tvCartSum, tvCartTip, tvCash, tvMine, tvOrder, tvSub, tvTables, tvTitle);
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached on the first null lookup. getResourceName converts the numeric id into its
        // resource name for the message, and can itself throw if the id cannot be resolved in
        // these resources.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
