/*
 * Holds typed references to the eight child views of R.layout.activity_single_order_multy_part,
 * built either by inflating that layout or by binding a root that already exists. Both inflate
 * overloads end in bind, which looks up each child by id in declaration order and throws with the
 * resource name of the first one that is absent. A returned instance therefore has every field
 * set.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;
import com.google.android.material.button.MaterialButton;

public final class ActivitySingleOrderMultyPartBinding implements ViewBinding {
    /**
     * The inflated layout itself; getRoot hands it out as a ConstraintLayout, and bind's cast
     * requires the layout's top element to be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton confirmBT;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final MaterialButton continueScanBT;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final LinearLayout linearLayout3;

    /**
     * Nothing here sets an adapter or layout manager on this RecyclerView, so the caller must set
     * them before it can show rows.
     */
    @NonNull
    public final RecyclerView partListRV;

    @NonNull
    public final TextView selectOrderTv;

    @NonNull
    public final TextView umoTV;

    /**
     * Private so that only bind creates instances, and only after every child lookup has returned
     * a view.
     */
    private ActivitySingleOrderMultyPartBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton confirmBT, @NonNull ConstraintLayout constraintLayout,
            @NonNull MaterialButton continueScanBT, @NonNull ImageView imageView4,
            @NonNull LinearLayout linearLayout3, @NonNull RecyclerView partListRV,
            @NonNull TextView selectOrderTv, @NonNull TextView umoTV) {
        this.rootView = rootView;
        this.confirmBT = confirmBT;
        this.constraintLayout = constraintLayout;
        this.continueScanBT = continueScanBT;
        this.imageView4 = imageView4;
        this.linearLayout3 = linearLayout3;
        this.partListRV = partListRV;
        this.selectOrderTv = selectOrderTv;
        this.umoTV = umoTV;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySingleOrderMultyPartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySingleOrderMultyPartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the returned root is the layout's own view; the parent,
        // when given, only supplies layout params.
        View root = inflater.inflate(R.layout.activity_single_order_multy_part, parent, false);
        // Adding the view by hand requires a non-null parent whenever attachToParent is true, or
        // addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is set before each search, so a failed search breaks out with that view's id. For
     * example, if confirmBT is found but constraintLayout is not, id holds R.id.constraintLayout
     * and the thrown message names that resource.
     */
    @NonNull
    public static ActivitySingleOrderMultyPartBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id for the error below.
        int id;
        missingId: {
            id = R.id.confirmBT;
            MaterialButton confirmBT = ViewBindings.findChildViewById(rootView, id);
            if (confirmBT == null) {
                break missingId;
            }

            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.continueScanBT;
            MaterialButton continueScanBT = ViewBindings.findChildViewById(rootView, id);
            if (continueScanBT == null) {
                break missingId;
            }

            id = R.id.imageView4;
            ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            id = R.id.linearLayout3;
            LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout3 == null) {
                break missingId;
            }

            id = R.id.partListRV;
            RecyclerView partListRV = ViewBindings.findChildViewById(rootView, id);
            if (partListRV == null) {
                break missingId;
            }

            id = R.id.selectOrderTv;
            TextView selectOrderTv = ViewBindings.findChildViewById(rootView, id);
            if (selectOrderTv == null) {
                break missingId;
            }

            id = R.id.umoTV;
            TextView umoTV = ViewBindings.findChildViewById(rootView, id);
            if (umoTV == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeed; a root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new ActivitySingleOrderMultyPartBinding((ConstraintLayout) rootView, confirmBT,
                    constraintLayout, continueScanBT, imageView4, linearLayout3, partListRV,
                    selectOrderTv, umoTV);
        }
        // Converts the id held at the break into its full resource name, so the error points at
        // the missing layout element.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
