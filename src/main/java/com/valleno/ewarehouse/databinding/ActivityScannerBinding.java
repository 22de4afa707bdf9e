/*
 * Binds the activity_scanner layout, whose root ConstraintLayout holds eighteen required children.
 * These are text views, image views, cards, linear layouts, a nested ConstraintLayout, a
 * MaterialButton, an ExtendedEditText and a CodeScannerView. The inflate overloads produce the
 * root and hand it to bind. bind checks the eighteen ids in a fixed order and either calls the
 * private constructor with every view or throws an exception naming the first id that has no view.
 * The result is a fixed set of references read through the public fields, with getRoot giving back
 * the top view.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.budiyev.android.codescanner.CodeScannerView;
import com.valleno.ewarehouse.R;
import com.valleno.ewarehouse.utils.ExtendedEditText;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ActivityScannerBinding implements ViewBinding {
    /**
     * The same object bind received. It is distinct from clScanEtMain, which is a second
     * ConstraintLayout found beneath it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout actionBarLL;

    @NonNull
    public final ImageView backIV;

    @NonNull
    public final MaterialCardView barcodeCV;

    @NonNull
    public final TextView barcodeScanMessageTV;

    @NonNull
    public final ConstraintLayout clScanEtMain;

    @NonNull
    public final MaterialButton finishScanBT;

    @NonNull
    public final ImageView flashIV;

    @NonNull
    public final MaterialCardView goCV;

    /**
     * Typed as ExtendedEditText, so the view under this id must be that class or a subclass; a
     * plain EditText fails the cast in bind.
     */
    @NonNull
    public final ExtendedEditText locationCodeED;

    @NonNull
    public final LinearLayoutCompat lrMessage;

    @NonNull
    public final TextView quantityTV;

    @NonNull
    public final ImageView resetIV;

    @NonNull
    public final TextView scanResultTV;

    /**
     * Typed as CodeScannerView, so bind accepts only a view of that class or a subclass under
     * scannerSV.
     */
    @NonNull
    public final CodeScannerView scannerSV;

    @NonNull
    public final TextView txtGo;

    @NonNull
    public final TextView txtTitle;

    @NonNull
    public final LinearLayout warehouseChangeLL;

    @NonNull
    public final TextView warehouseNameTV;

    /**
     * Takes nineteen views by position. Six TextViews and three ImageViews share types, so a
     * reordered argument compiles yet binds a field to the wrong view.
     */
    private ActivityScannerBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout actionBarLL, @NonNull ImageView backIV,
            @NonNull MaterialCardView barcodeCV, @NonNull TextView barcodeScanMessageTV,
            @NonNull ConstraintLayout clScanEtMain, @NonNull MaterialButton finishScanBT,
            @NonNull ImageView flashIV, @NonNull MaterialCardView goCV,
            @NonNull ExtendedEditText locationCodeED, @NonNull LinearLayoutCompat lrMessage,
            @NonNull TextView quantityTV, @NonNull ImageView resetIV,
            @NonNull TextView scanResultTV, @NonNull CodeScannerView scannerSV, @NonNull TextView txtGo,
            @NonNull TextView txtTitle, @NonNull LinearLayout warehouseChangeLL,
            @NonNull TextView warehouseNameTV) {
        this.rootView = rootView;
        this.actionBarLL = actionBarLL;
        this.backIV = backIV;
        this.barcodeCV = barcodeCV;
        this.barcodeScanMessageTV = barcodeScanMessageTV;
        this.clScanEtMain = clScanEtMain;
        this.finishScanBT = finishScanBT;
        this.flashIV = flashIV;
        this.goCV = goCV;
        this.locationCodeED = locationCodeED;
        this.lrMessage = lrMessage;
        this.quantityTV = quantityTV;
        this.resetIV = resetIV;
        this.scanResultTV = scanResultTV;
        this.scannerSV = scannerSV;
        this.txtGo = txtGo;
        this.txtTitle = txtTitle;
        this.warehouseChangeLL = warehouseChangeLL;
        this.warehouseNameTV = warehouseNameTV;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same root bind received, narrowed to ConstraintLayout through the covariant
        // return type.
        return rootView;
    }

    @NonNull
    public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attach, so the root comes back detached and without layout params
        // from any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is left false for the inflater, so the parent only shapes layout params. addView
        // below does the attaching when asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_scanner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityScannerBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Lookups run in field order, so when several views are missing the message names only the
        // earliest. For example, if resetIV and txtGo are both absent, the break happens at
        // resetIV and txtGo is never searched.
        missingId: {
            id = R.id.actionBarLL;
            LinearLayout actionBarLL = ViewBindings.findChildViewById(rootView, id);
            if (actionBarLL == null) {
                break missingId;
            }

            id = R.id.backIV;
            ImageView backIV = ViewBindings.findChildViewById(rootView, id);
            if (backIV == null) {
                break missingId;
            }

            id = R.id.barcodeCV;
            MaterialCardView barcodeCV = ViewBindings.findChildViewById(rootView, id);
            if (barcodeCV == null) {
                break missingId;
            }

            id = R.id.barcodeScanMessageTV;
            TextView barcodeScanMessageTV = ViewBindings.findChildViewById(rootView, id);
            if (barcodeScanMessageTV == null) {
                break missingId;
            }

            id = R.id.clScanEtMain;
            // Assigned as ConstraintLayout, so the view with this id must be that class or a
            // subclass. It is a separate view from the root.
            ConstraintLayout clScanEtMain = ViewBindings.findChildViewById(rootView, id);
            if (clScanEtMain == null) {
                break missingId;
            }

            id = R.id.finishScanBT;
            MaterialButton finishScanBT = ViewBindings.findChildViewById(rootView, id);
            if (finishScanBT == null) {
                break missingId;
            }

            id = R.id.flashIV;
            ImageView flashIV = ViewBindings.findChildViewById(rootView, id);
            if (flashIV == null) {
                break missingId;
            }

            id = R.id.goCV;
            MaterialCardView goCV = ViewBindings.findChildViewById(rootView, id);
            if (goCV == null) {
                break missingId;
            }

            id = R.id.locationCodeED;
            ExtendedEditText locationCodeED = ViewBindings.findChildViewById(rootView, id);
            if (locationCodeED == null) {
                break missingId;
            }

            id = R.id.lrMessage;
            LinearLayoutCompat lrMessage = ViewBindings.findChildViewById(rootView, id);
            if (lrMessage == null) {
                break missingId;
            }

            id = R.id.quantityTV;
            TextView quantityTV = ViewBindings.findChildViewById(rootView, id);
            if (quantityTV == null) {
                break missingId;
            }

            id = R.id.resetIV;
            ImageView resetIV = ViewBindings.findChildViewById(rootView, id);
            if (resetIV == null) {
                break missingId;
            }

            id = R.id.scanResultTV;
            TextView scanResultTV = ViewBindings.findChildViewById(rootView, id);
            if (scanResultTV == null) {
                break missingId;
            }

            id = R.id.scannerSV;
            // A view found under this id that is not a CodeScannerView fails the assignment with
            // ClassCastException, not the null check.
            CodeScannerView scannerSV = ViewBindings.findChildViewById(rootView, id);
            if (scannerSV == null) {
                break missingId;
            }

            id = R.id.txtGo;
            TextView txtGo = ViewBindings.findChildViewById(rootView, id);
            if (txtGo == null) {
                break missingId;
            }

            id = R.id.txtTitle;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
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

            // Reached only after all eighteen checks pass. The cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new ActivityScannerBinding((ConstraintLayout) rootView, actionBarLL, backIV,
                    barcodeCV, barcodeScanMessageTV, clScanEtMain, finishScanBT, flashIV, goCV,
                    locationCodeED, lrMessage, quantityTV, resetIV, scanResultTV, scannerSV, txtGo,
                    txtTitle, warehouseChangeLL, warehouseNameTV);
        }
        // id holds the last value assigned before the break, so getResourceName returns the name
        // of the view that was not found, for example one ending in id/resetIV.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
