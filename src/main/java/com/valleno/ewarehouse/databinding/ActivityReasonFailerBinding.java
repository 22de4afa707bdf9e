/*
 * Inflates the activity_reason_failer layout, or wraps a view already inflated from it, and keeps
 * typed references to its ConstraintLayout root and four named children. Both inflate overloads
 * end in bind. bind looks each child up under the root and either builds the object or throws an
 * exception naming the first absent id. Once built, the object holds fixed references that are
 * read through its public fields and getRoot.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityReasonFailerBinding implements ViewBinding {
    /**
     * Holds the view that bind received, cast to ConstraintLayout, and is reachable only through
     * getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton confirmBT;

    @NonNull
    public final AppCompatImageView imgFailure;

    @NonNull
    public final AppCompatTextView txtMessage;

    @NonNull
    public final AppCompatTextView txtPartTitle;

    /**
     * The constructor is private, so every instance comes from bind after all four lookups
     * succeed. txtMessage and txtPartTitle share a type, so swapping them in this call would still
     * compile.
     */
    private ActivityReasonFailerBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton confirmBT, @NonNull AppCompatImageView imgFailure,
            @NonNull AppCompatTextView txtMessage, @NonNull AppCompatTextView txtPartTitle) {
        this.rootView = rootView;
        this.confirmBT = confirmBT;
        this.imgFailure = imgFailure;
        this.txtMessage = txtMessage;
        this.txtPartTitle = txtPartTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReasonFailerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no parent layout params and is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReasonFailerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false here even when attachToParent is true. The parent only supplies
        // layout params, and addView below does the attaching, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_reason_failer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReasonFailerBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.confirmBT;
            // The result is assigned to the declared type, so a view with this id of another class
            // fails with ClassCastException rather than at the null check.
            MaterialButton confirmBT = ViewBindings.findChildViewById(rootView, id);
            if (confirmBT == null) {
                break missingId;
            }

            id = R.id.imgFailure;
            AppCompatImageView imgFailure = ViewBindings.findChildViewById(rootView, id);
            if (imgFailure == null) {
                break missingId;
            }

            id = R.id.txtMessage;
            AppCompatTextView txtMessage = ViewBindings.findChildViewById(rootView, id);
            if (txtMessage == null) {
                break missingId;
            }

            id = R.id.txtPartTitle;
            AppCompatTextView txtPartTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtPartTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's top view is not a ConstraintLayout.
            return new ActivityReasonFailerBinding((ConstraintLayout) rootView, confirmBT,
                    imgFailure, txtMessage, txtPartTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
