/*
 * Binds the activity_select_branchtransferissue_search_type layout, holding its ConstraintLayout
 * root and six children. These are an image view, a card, a TabLayout, a ViewPager2, a linear
 * layout and a TextView. Both inflate overloads feed their root into bind, which resolves the six
 * ids in order and then calls the private constructor. If an id has no view, bind throws a
 * NullPointerException naming the first such id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.valleno.ewarehouse.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

public final class ActivitySelectBranchtransferissueSearchTypeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView editWarehouseIV;

    @NonNull
    public final MaterialCardView materialCardView;

    /**
     * The field name differs from its id. bind resolves it from R.id.tab_layout, so renaming that
     * id means changing the lookup, not this field.
     */
    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final LinearLayout warehouseChangeLL;

    @NonNull
    public final TextView warehouseNameTV;

    /**
     * Private and positional; only bind calls it, after every lookup has returned a view.
     */
    private ActivitySelectBranchtransferissueSearchTypeBinding(
            @NonNull ConstraintLayout rootView, @NonNull ImageView editWarehouseIV,
            @NonNull MaterialCardView materialCardView, @NonNull TabLayout tabLayout,
            @NonNull ViewPager2 viewPager, @NonNull LinearLayout warehouseChangeLL,
            @NonNull TextView warehouseNameTV) {
        this.rootView = rootView;
        this.editWarehouseIV = editWarehouseIV;
        this.materialCardView = materialCardView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.warehouseChangeLL = warehouseChangeLL;
        this.warehouseNameTV = warehouseNameTV;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySelectBranchtransferissueSearchTypeBinding inflate(
            @NonNull LayoutInflater inflater) {
        // A shortcut for a detached inflate with a null parent, so no parent layout params are
        // applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectBranchtransferissueSearchTypeBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach. When attachToParent is true, addView attaches
        // instead and would throw NullPointerException on a null parent.
        View root = inflater.inflate(R.layout.activity_select_branchtransferissue_search_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectBranchtransferissueSearchTypeBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.editWarehouseIV;
            ImageView editWarehouseIV = ViewBindings.findChildViewById(rootView, id);
            if (editWarehouseIV == null) {
                break missingId;
            }

            id = R.id.materialCardView;
            MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
            if (materialCardView == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            // Uses the snake_case id tab_layout although the field is tabLayout; the other five
            // ids match their field names.
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.viewPager;
            // The assignment casts to ViewPager2, so a view of another class under this id throws
            // ClassCastException rather than breaking out.
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.warehouseChangeLL;
            LinearLayout warehouseChangeLL = ViewBindings.findChildViewById(rootView, id);
            if (warehouseChangeLL == null) {
                break missingId;
            }

            id = R.id.warehouseNameTV;
            TextView warehouseNameTV = ViewBindings.findChildViewById(rootView, id);
            if (warehouseNameTV == null) {
                break missingId;
            }

            // The root cast requires the layout's top view to be a ConstraintLayout.
            return new ActivitySelectBranchtransferissueSearchTypeBinding((ConstraintLayout) rootView,
                editWarehouseIV, materialCardView, tabLayout, viewPager, warehouseChangeLL,
                warehouseNameTV);
        }
        // Example: if editWarehouseIV and materialCardView are found but tab_layout is absent, id
        // is R.id.tab_layout and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
