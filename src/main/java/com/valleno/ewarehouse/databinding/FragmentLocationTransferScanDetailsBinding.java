/*
 * Holds direct, typed references to the views of the fragment_location_transfer_scan_details_
 * layout, so callers don't repeat id lookups. The inflate overloads inflate that layout, attach it
 * to a parent if asked, and pass the root to bind. bind looks up each required child id in a fixed
 * order, then hands the views to the private constructor, which stores them in final fields. If
 * any id is missing, bind throws NullPointerException naming that id, so a returned binding never
 * holds a null view. The root must be a LinearLayout, and it is exposed both through getRoot and
 * as cycleCountMain.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Instances come only from bind through the private constructor, so every view is resolved before
 * any field can be read.
 */
public final class FragmentLocationTransferScanDetailsBinding implements ViewBinding {
    /**
     * The top view of the inflated layout; bind casts the root to LinearLayout, so a layout whose
     * root is another type fails with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView additionIV;

    @NonNull
    public final TextView availableTransferQtyTV;

    @NonNull
    public final TextView availableTransferQtyValue;

    @NonNull
    public final AppCompatEditText binLocationET;

    @NonNull
    public final ConstraintLayout bottomMenuCL;

    /**
     * Not looked up by id: bind takes it from the root by cast, so it is the same object as
     * rootView.
     */
    @NonNull
    public final LinearLayout cycleCountMain;

    @NonNull
    public final MaterialButton finishScanBT;

    @NonNull
    public final TextView fromLocationTv;

    @NonNull
    public final TextView fromLocationValue;

    @NonNull
    public final LinearLayout llPartDetails;

    @NonNull
    public final LinearLayout locationEditModeLLModule1;

    @NonNull
    public final TextView lotNoTV;

    @NonNull
    public final AppCompatTextView lotNoValue;

    @NonNull
    public final LinearLayout lrLotNoSpinner;

    @NonNull
    public final LinearLayout lrSpinner;

    @NonNull
    public final MaterialCardView materialCardView;

    @NonNull
    public final TextView nextTV;

    @NonNull
    public final TextView partCodeTv;

    @NonNull
    public final TextView partNumberTV;

    @NonNull
    public final TextView previousTV;

    @NonNull
    public final TextView rescanLocationTV;

    @NonNull
    public final MaterialButton saveContinueBT;

    @NonNull
    public final TextView scannedLocationTV;

    @NonNull
    public final Spinner spLotNo;

    @NonNull
    public final Spinner spRentalType;

    @NonNull
    public final ImageView subtractionIV;

    @NonNull
    public final AppCompatEditText totalQuantityTV;

    @NonNull
    public final TextView transferQty;

    @NonNull
    public final AppCompatTextView txtSuffix;

    @NonNull
    public final TextView unitOfMeasureTV;

    @NonNull
    public final TextView unitOfMeasureValueTV;

    /**
     * Only stores its arguments; bind has already rejected missing views, and the constructor is
     * private, so no other path can pass a null.
     */
    private FragmentLocationTransferScanDetailsBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView additionIV, @NonNull TextView availableTransferQtyTV,
            @NonNull TextView availableTransferQtyValue, @NonNull AppCompatEditText binLocationET,
            @NonNull ConstraintLayout bottomMenuCL, @NonNull LinearLayout cycleCountMain,
            @NonNull MaterialButton finishScanBT, @NonNull TextView fromLocationTv,
            @NonNull TextView fromLocationValue, @NonNull LinearLayout llPartDetails,
            @NonNull LinearLayout locationEditModeLLModule1, @NonNull TextView lotNoTV,
            @NonNull AppCompatTextView lotNoValue, @NonNull LinearLayout lrLotNoSpinner,
            @NonNull LinearLayout lrSpinner, @NonNull MaterialCardView materialCardView,
            @NonNull TextView nextTV, @NonNull TextView partCodeTv, @NonNull TextView partNumberTV,
            @NonNull TextView previousTV, @NonNull TextView rescanLocationTV,
            @NonNull MaterialButton saveContinueBT, @NonNull TextView scannedLocationTV,
            @NonNull Spinner spLotNo, @NonNull Spinner spRentalType,
            @NonNull ImageView subtractionIV, @NonNull AppCompatEditText totalQuantityTV,
            @NonNull TextView transferQty, @NonNull AppCompatTextView txtSuffix,
            @NonNull TextView unitOfMeasureTV, @NonNull TextView unitOfMeasureValueTV) {
        this.rootView = rootView;
        this.additionIV = additionIV;
        this.availableTransferQtyTV = availableTransferQtyTV;
        this.availableTransferQtyValue = availableTransferQtyValue;
        this.binLocationET = binLocationET;
        this.bottomMenuCL = bottomMenuCL;
        this.cycleCountMain = cycleCountMain;
        this.finishScanBT = finishScanBT;
        this.fromLocationTv = fromLocationTv;
        this.fromLocationValue = fromLocationValue;
        this.llPartDetails = llPartDetails;
        this.locationEditModeLLModule1 = locationEditModeLLModule1;
        this.lotNoTV = lotNoTV;
        this.lotNoValue = lotNoValue;
        this.lrLotNoSpinner = lrLotNoSpinner;
        this.lrSpinner = lrSpinner;
        this.materialCardView = materialCardView;
        this.nextTV = nextTV;
        this.partCodeTv = partCodeTv;
        this.partNumberTV = partNumberTV;
        this.previousTV = previousTV;
        this.rescanLocationTV = rescanLocationTV;
        this.saveContinueBT = saveContinueBT;
        this.scannedLocationTV = scannedLocationTV;
        this.spLotNo = spLotNo;
        this.spRentalType = spRentalType;
        this.subtractionIV = subtractionIV;
        this.totalQuantityTV = totalQuantityTV;
        this.transferQty = transferQty;
        this.txtSuffix = txtSuffix;
        this.unitOfMeasureTV = unitOfMeasureTV;
        this.unitOfMeasureValueTV = unitOfMeasureValueTV;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLocationTransferScanDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLocationTransferScanDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                                                     @Nullable ViewGroup parent,
                                                                     boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout parameters;
        // attachToRoot is false so the call returns the inflated root itself, which bind needs,
        // instead of the parent.
        View root = inflater.inflate(R.layout.fragment_location_transfer_scan_details_, parent, false);
        if (attachToParent) {
            // Attaching by hand after inflation places the root in the parent just as attaching
            // during inflation would, while keeping the root reference for bind.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLocationTransferScanDetailsBinding bind(@NonNull View rootView) {
        // Always set to the id being looked up before each lookup, so after a failed lookup it
        // still names the view that was missing.
        int id;
        // A failed lookup breaks out of this labelled block straight to the throw below; only a
        // complete set of views reaches the return inside it.
        missingId: {
            id = R.id.additionIV;
            // findChildViewById returns a generic view type, so a view with this id but of an
            // unrelated class would raise ClassCastException at this assignment instead of
            // returning null.
            ImageView additionIV = ViewBindings.findChildViewById(rootView, id);
            if (additionIV == null) {
                break missingId;
            }

            id = R.id.availableTransferQtyTV;
            TextView availableTransferQtyTV = ViewBindings.findChildViewById(rootView, id);
            if (availableTransferQtyTV == null) {
                break missingId;
            }

            id = R.id.availableTransferQtyValue;
            TextView availableTransferQtyValue = ViewBindings.findChildViewById(rootView, id);
            if (availableTransferQtyValue == null) {
                break missingId;
            }

            id = R.id.binLocationET;
            AppCompatEditText binLocationET = ViewBindings.findChildViewById(rootView, id);
            if (binLocationET == null) {
                break missingId;
            }

            id = R.id.bottomMenuCL;
            ConstraintLayout bottomMenuCL = ViewBindings.findChildViewById(rootView, id);
            if (bottomMenuCL == null) {
                break missingId;
            }

            // Only the root's type is checked here; a root that is not a LinearLayout throws
            // ClassCastException before the remaining lookups run.
            LinearLayout cycleCountMain = (LinearLayout) rootView;

            id = R.id.finishScanBT;
            MaterialButton finishScanBT = ViewBindings.findChildViewById(rootView, id);
            if (finishScanBT == null) {
                break missingId;
            }

            id = R.id.fromLocationTv;
            TextView fromLocationTv = ViewBindings.findChildViewById(rootView, id);
            if (fromLocationTv == null) {
                break missingId;
            }

            id = R.id.fromLocationValue;
            TextView fromLocationValue = ViewBindings.findChildViewById(rootView, id);
            if (fromLocationValue == null) {
                break missingId;
            }

            id = R.id.llPartDetails;
            LinearLayout llPartDetails = ViewBindings.findChildViewById(rootView, id);
            if (llPartDetails == null) {
                break missingId;
            }

            id = R.id.locationEditModeLLModule1;
            LinearLayout locationEditModeLLModule1 = ViewBindings.findChildViewById(rootView, id);
            if (locationEditModeLLModule1 == null) {
                break missingId;
            }

            id = R.id.lotNoTV;
            TextView lotNoTV = ViewBindings.findChildViewById(rootView, id);
            if (lotNoTV == null) {
                break missingId;
            }

            id = R.id.lotNoValue;
            AppCompatTextView lotNoValue = ViewBindings.findChildViewById(rootView, id);
            if (lotNoValue == null) {
                break missingId;
            }

            id = R.id.lrLotNoSpinner;
            LinearLayout lrLotNoSpinner = ViewBindings.findChildViewById(rootView, id);
            if (lrLotNoSpinner == null) {
                break missingId;
            }

            id = R.id.lrSpinner;
            LinearLayout lrSpinner = ViewBindings.findChildViewById(rootView, id);
            if (lrSpinner == null) {
                break missingId;
            }

            id = R.id.materialCardView;
            MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
            if (materialCardView == null) {
                break missingId;
            }

            id = R.id.nextTV;
            TextView nextTV = ViewBindings.findChildViewById(rootView, id);
            if (nextTV == null) {
                break missingId;
            }

            id = R.id.partCodeTv;
            TextView partCodeTv = ViewBindings.findChildViewById(rootView, id);
            if (partCodeTv == null) {
                break missingId;
            }

            id = R.id.partNumberTV;
            TextView partNumberTV = ViewBindings.findChildViewById(rootView, id);
            if (partNumberTV == null) {
                break missingId;
            }

            id = R.id.previousTV;
            TextView previousTV = ViewBindings.findChildViewById(rootView, id);
            if (previousTV == null) {
                break missingId;
            }

            id = R.id.rescanLocationTV;
            TextView rescanLocationTV = ViewBindings.findChildViewById(rootView, id);
            if (rescanLocationTV == null) {
                break missingId;
            }

            id = R.id.saveContinueBT;
            MaterialButton saveContinueBT = ViewBindings.findChildViewById(rootView, id);
            if (saveContinueBT == null) {
                break missingId;
            }

            id = R.id.scannedLocationTV;
            TextView scannedLocationTV = ViewBindings.findChildViewById(rootView, id);
            if (scannedLocationTV == null) {
                break missingId;
            }

            // Lookups stop at the first miss, in this fixed order: if both spLotNo and txtSuffix
            // were absent, the exception would name spLotNo alone, and txtSuffix would be reported
            // only after spLotNo exists.
            id = R.id.spLotNo;
            Spinner spLotNo = ViewBindings.findChildViewById(rootView, id);
            if (spLotNo == null) {
                break missingId;
            }

            id = R.id.spRentalType;
            Spinner spRentalType = ViewBindings.findChildViewById(rootView, id);
            if (spRentalType == null) {
                break missingId;
            }

            id = R.id.subtractionIV;
            ImageView subtractionIV = ViewBindings.findChildViewById(rootView, id);
            if (subtractionIV == null) {
                break missingId;
            }

            id = R.id.totalQuantityTV;
            AppCompatEditText totalQuantityTV = ViewBindings.findChildViewById(rootView, id);
            if (totalQuantityTV == null) {
                break missingId;
            }

            id = R.id.transferQty;
            TextView transferQty = ViewBindings.findChildViewById(rootView, id);
            if (transferQty == null) {
                break missingId;
            }

            id = R.id.txtSuffix;
            AppCompatTextView txtSuffix = ViewBindings.findChildViewById(rootView, id);
            if (txtSuffix == null) {
                break missingId;
            }

            id = R.id.unitOfMeasureTV;
            TextView unitOfMeasureTV = ViewBindings.findChildViewById(rootView, id);
            if (unitOfMeasureTV == null) {
                break missingId;
            }

            id = R.id.unitOfMeasureValueTV;
            TextView unitOfMeasureValueTV = ViewBindings.findChildViewById(rootView, id);
            if (unitOfMeasureValueTV == null) {
                break missingId;
            }

            // The root is passed both as rootView and as cycleCountMain, so the two fields always
            // share one object.
            return new FragmentLocationTransferScanDetailsBinding((LinearLayout) rootView, additionIV,
                    availableTransferQtyTV, availableTransferQtyValue, binLocationET, bottomMenuCL,
                    cycleCountMain, finishScanBT, fromLocationTv, fromLocationValue, llPartDetails,
                    locationEditModeLLModule1, lotNoTV, lotNoValue, lrLotNoSpinner, lrSpinner,
                    materialCardView, nextTV, partCodeTv, partNumberTV, previousTV, rescanLocationTV,
                    saveContinueBT, scannedLocationTV, spLotNo, spRentalType, subtractionIV,
                    totalQuantityTV, transferQty, txtSuffix, unitOfMeasureTV, unitOfMeasureValueTV);
        }
        // getResourceName turns the numeric id into its full resource name, so the message
        // identifies the view instead of showing a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Fails at bind time rather than leaving a null field that would only fail later, at its
        // first use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
