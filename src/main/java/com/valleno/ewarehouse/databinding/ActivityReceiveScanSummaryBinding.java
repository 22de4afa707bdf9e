/*
 * Binds the activity_receive_scan_summary layout by inflating it or taking an already inflated
 * root. It finds two MaterialButtons, a TextView and a RecyclerView beneath the root and keeps
 * them as final fields next to the ConstraintLayout root. Construction always passes through bind,
 * so a returned object never has a null field. A missing view ends in a NullPointerException
 * instead.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityReceiveScanSummaryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton confirmBT;

    @NonNull
    public final MaterialButton continueScanBT;

    @NonNull
    public final TextView scanItem;

    @NonNull
    public final RecyclerView scanSummaryRV;

    /**
     * Arguments are matched by position. confirmBT and continueScanBT are both MaterialButton, so
     * swapping them at the call in bind would compile but wire the wrong buttons.
     */
    private ActivityReceiveScanSummaryBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton confirmBT, @NonNull MaterialButton continueScanBT,
            @NonNull TextView scanItem, @NonNull RecyclerView scanSummaryRV) {
        this.rootView = rootView;
        this.confirmBT = confirmBT;
        this.continueScanBT = continueScanBT;
        this.scanItem = scanItem;
        this.scanSummaryRV = scanSummaryRV;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReceiveScanSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent and no attach, which leaves the root detached and
        // without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReceiveScanSummaryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches. When attachToParent is true, the parent receives the root
        // through addView before bind runs, and the parent must then be non-null.
        View root = inflater.inflate(R.layout.activity_receive_scan_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReceiveScanSummaryBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.confirmBT;
            // Assigning to the declared type means a view with this id of another class fails with
            // ClassCastException here, not later.
            MaterialButton confirmBT = ViewBindings.findChildViewById(rootView, id);
            if (confirmBT == null) {
                break missingId;
            }

            id = R.id.continueScanBT;
            MaterialButton continueScanBT = ViewBindings.findChildViewById(rootView, id);
            if (continueScanBT == null) {
                break missingId;
            }

            id = R.id.scanItem;
            TextView scanItem = ViewBindings.findChildViewById(rootView, id);
            if (scanItem == null) {
                break missingId;
            }

            id = R.id.scanSummaryRV;
            RecyclerView scanSummaryRV = ViewBindings.findChildViewById(rootView, id);
            if (scanSummaryRV == null) {
                break missingId;
            }

            // Reached only after all four views were found. The root cast throws
            // ClassCastException if the top view is not a ConstraintLayout.
            return new ActivityReceiveScanSummaryBinding((ConstraintLayout) rootView, confirmBT,
                    continueScanBT, scanItem, scanSummaryRV);
        }
        // Example: if both buttons exist but scanItem does not, id still holds R.id.scanItem, and
        // its full resource name ends up in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
