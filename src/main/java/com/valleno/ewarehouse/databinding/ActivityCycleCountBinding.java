/*
 * Binds the views of the activity_cycle_count layout, whose root is a ConstraintLayout, to typed
 * final fields. The inflate overloads build the tree and pass its root to bind. bind looks up
 * seven child views in order and builds the binding only if all of them exist; otherwise it throws
 * with the name of the first missing id.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityCycleCountBinding implements ViewBinding {
    /**
     * Root view, exposed through getRoot; unlike the seven public fields, it is the view that was
     * passed in, not one found by a lookup.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout actionBarCL;

    @NonNull
    public final ImageView backIV;

    @NonNull
    public final MaterialButton confirmBT;

    @NonNull
    public final MaterialButton continueScanBT;

    @NonNull
    public final TextView purchaseReceivingTV;

    @NonNull
    public final TextView titleTV;

    @NonNull
    public final RecyclerView transactionsCount;

    /**
     * Private; bind is the only caller, and it guarantees that no argument is null.
     */
    private ActivityCycleCountBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout actionBarCL, @NonNull ImageView backIV,
            @NonNull MaterialButton confirmBT, @NonNull MaterialButton continueScanBT,
            @NonNull TextView purchaseReceivingTV, @NonNull TextView titleTV,
            @NonNull RecyclerView transactionsCount) {
        this.rootView = rootView;
        this.actionBarCL = actionBarCL;
        this.backIV = backIV;
        this.confirmBT = confirmBT;
        this.continueScanBT = continueScanBT;
        this.purchaseReceivingTV = purchaseReceivingTV;
        this.titleTV = titleTV;
        this.transactionsCount = transactionsCount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCycleCountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached so that the returned root is the layout's own ConstraintLayout; it is
     * added to parent only when attachToParent is true, and in that case parent must not be null.
     */
    @NonNull
    public static ActivityCycleCountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_cycle_count, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout, because it is cast for the constructor call; a tree
     * from another layout fails either a lookup or that cast.
     */
    @NonNull
    public static ActivityCycleCountBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported after the block.
        int id;
        // Any null lookup breaks here, skipping the return; id still holds the failed lookup's id
        // for the message below.
        missingId: {
            // Example: if the layout lacks transactionsCount, all six lookups before it succeed,
            // the seventh breaks, and the exception names transactionsCount.
            id = R.id.actionBarCL;
            ConstraintLayout actionBarCL = ViewBindings.findChildViewById(rootView, id);
            if (actionBarCL == null) {
                break missingId;
            }

            id = R.id.backIV;
            ImageView backIV = ViewBindings.findChildViewById(rootView, id);
            if (backIV == null) {
                break missingId;
            }

            id = R.id.confirmBT;
            MaterialButton confirmBT = ViewBindings.findChildViewById(rootView, id);
            if (confirmBT == null) {
                break missingId;
            }

            id = R.id.continueScanBT;
            MaterialButton continueScanBT = ViewBindings.findChildViewById(rootView, id);
            if (continueScanBT == null) {
                break missingId;
            }

            id = R.id.purchaseReceivingTV;
            TextView purchaseReceivingTV = ViewBindings.findChildViewById(rootView, id);
            if (purchaseReceivingTV == null) {
                break missingId;
            }

            id = R.id.titleTV;
            TextView titleTV = ViewBindings.findChildViewById(rootView, id);
            if (titleTV == null) {
                break missingId;
            }

            id = R.id.transactionsCount;
            RecyclerView transactionsCount = ViewBindings.findChildViewById(rootView, id);
            if (transactionsCount == null) {
                break missingId;
            }

            // Only reached with all seven views found, in the same order as the constructor
            // parameters.
            return new ActivityCycleCountBinding((ConstraintLayout) rootView, actionBarCL, backIV,
                    confirmBT, continueScanBT, purchaseReceivingTV, titleTV, transactionsCount);
        }
        // getResourceName gives the package:type/entry form of id and throws
        // Resources.NotFoundException for an unknown id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
