/*
 * Holds typed references to the views of the activity_btr_single_order_receive layout, whose root
 * is a LinearLayout. Callers get an instance from either inflate overload, which builds the view
 * tree and hands its root to bind, or by calling bind on a tree that is already inflated. bind
 * resolves each id in a fixed order and calls the private constructor only once every lookup has
 * found a view. If any lookup fails, it throws and names the first id that was absent. Apart from
 * the final view references, an instance holds no state.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;
import com.valleno.ewarehouse.utils.ExtendedAutoCompleteEditText;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ActivityBtrSingleOrderReceiveBinding implements ViewBinding {
    /**
     * Root of the inflated tree, reachable from outside only through getRoot; bind passes the same
     * object in again as parDetailsMainLL.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field is final and assigned once in the constructor; because bind throws before
     * construction whenever a lookup returns null, none of them is null on a built instance.
     */
    @NonNull
    public final ImageView additionIV;

    @NonNull
    public final TextView balanceQuantityTV;

    @NonNull
    public final TextView balanceQuantityTitle;

    /**
     * Typed as ExtendedAutoCompleteEditText, so the layout element carrying this id must be that
     * class or a subclass, or the typed assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ExtendedAutoCompleteEditText binLocationAT;

    @NonNull
    public final TextView binLocationTv;

    @NonNull
    public final ImageView deleteIV;

    @NonNull
    public final LabeledSwitch finalReceiptSW;

    @NonNull
    public final TextView finalReceiptTitle;

    @NonNull
    public final MaterialButton finishScanBT;

    @NonNull
    public final TextView fixBinLocationTV;

    @NonNull
    public final TextView fixedBinLocationTitle;

    @NonNull
    public final TextView fromWarehouseTV;

    @NonNull
    public final TextView fromWarehouseTitle;

    @NonNull
    public final TextView linkedOrderBT;

    @NonNull
    public final LinearLayout llFromWarehouseGroup;

    @NonNull
    public final LinearLayout llPartDetails;

    @NonNull
    public final LinearLayout lrOrder;

    @NonNull
    public final LinearLayout lrReceiptOrder;

    @NonNull
    public final LinearLayout lrSpinner;

    @NonNull
    public final MaterialCardView materialCardView;

    @NonNull
    public final TextView orderNumber;

    @NonNull
    public final TextView orderPosTv;

    /**
     * Not a child view: bind assigns the root LinearLayout itself here, so this field and getRoot
     * return the same object.
     */
    @NonNull
    public final LinearLayout parDetailsMainLL;

    @NonNull
    public final TextView partCodeTv;

    @NonNull
    public final TextView partNumberTV;

    @NonNull
    public final TextView plannedQuantityTV;

    @NonNull
    public final TextView plannedQuantityTitle;

    @NonNull
    public final TextView receiptNumber;

    @NonNull
    public final TextView receiptNumberQty;

    @NonNull
    public final TextView receiptTv;

    @NonNull
    public final TextView rescanTV;

    @NonNull
    public final MaterialButton saveContinueBT;

    @NonNull
    public final Spinner spRentalType;

    @NonNull
    public final ImageView subtractionIV;

    @NonNull
    public final AppCompatEditText totalQuantityTV;

    @NonNull
    public final AppCompatTextView txtSuffix;

    @NonNull
    public final TextView umoTV;

    @NonNull
    public final TextView umoTitleTV;

    /**
     * Private, so only bind can build an instance, after all arguments have been checked for null;
     * the parameter order must stay in step with the constructor call at the end of bind.
     */
    private ActivityBtrSingleOrderReceiveBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView additionIV, @NonNull TextView balanceQuantityTV,
            @NonNull TextView balanceQuantityTitle, @NonNull ExtendedAutoCompleteEditText binLocationAT,
            @NonNull TextView binLocationTv, @NonNull ImageView deleteIV,
            @NonNull LabeledSwitch finalReceiptSW, @NonNull TextView finalReceiptTitle,
            @NonNull MaterialButton finishScanBT, @NonNull TextView fixBinLocationTV,
            @NonNull TextView fixedBinLocationTitle, @NonNull TextView fromWarehouseTV,
            @NonNull TextView fromWarehouseTitle, @NonNull TextView linkedOrderBT,
            @NonNull LinearLayout llFromWarehouseGroup, @NonNull LinearLayout llPartDetails,
            @NonNull LinearLayout lrOrder, @NonNull LinearLayout lrReceiptOrder,
            @NonNull LinearLayout lrSpinner, @NonNull MaterialCardView materialCardView,
            @NonNull TextView orderNumber, @NonNull TextView orderPosTv,
            @NonNull LinearLayout parDetailsMainLL, @NonNull TextView partCodeTv,
            @NonNull TextView partNumberTV, @NonNull TextView plannedQuantityTV,
            @NonNull TextView plannedQuantityTitle, @NonNull TextView receiptNumber,
            @NonNull TextView receiptNumberQty, @NonNull TextView receiptTv,
            @NonNull TextView rescanTV, @NonNull MaterialButton saveContinueBT,
            @NonNull Spinner spRentalType, @NonNull ImageView subtractionIV,
            @NonNull AppCompatEditText totalQuantityTV, @NonNull AppCompatTextView txtSuffix,
            @NonNull TextView umoTV, @NonNull TextView umoTitleTV) {
        this.rootView = rootView;
        this.additionIV = additionIV;
        this.balanceQuantityTV = balanceQuantityTV;
        this.balanceQuantityTitle = balanceQuantityTitle;
        this.binLocationAT = binLocationAT;
        this.binLocationTv = binLocationTv;
        this.deleteIV = deleteIV;
        this.finalReceiptSW = finalReceiptSW;
        this.finalReceiptTitle = finalReceiptTitle;
        this.finishScanBT = finishScanBT;
        this.fixBinLocationTV = fixBinLocationTV;
        this.fixedBinLocationTitle = fixedBinLocationTitle;
        this.fromWarehouseTV = fromWarehouseTV;
        this.fromWarehouseTitle = fromWarehouseTitle;
        this.linkedOrderBT = linkedOrderBT;
        this.llFromWarehouseGroup = llFromWarehouseGroup;
        this.llPartDetails = llPartDetails;
        this.lrOrder = lrOrder;
        this.lrReceiptOrder = lrReceiptOrder;
        this.lrSpinner = lrSpinner;
        this.materialCardView = materialCardView;
        this.orderNumber = orderNumber;
        this.orderPosTv = orderPosTv;
        this.parDetailsMainLL = parDetailsMainLL;
        this.partCodeTv = partCodeTv;
        this.partNumberTV = partNumberTV;
        this.plannedQuantityTV = plannedQuantityTV;
        this.plannedQuantityTitle = plannedQuantityTitle;
        this.receiptNumber = receiptNumber;
        this.receiptNumberQty = receiptNumberQty;
        this.receiptTv = receiptTv;
        this.rescanTV = rescanTV;
        this.saveContinueBT = saveContinueBT;
        this.spRentalType = spRentalType;
        this.subtractionIV = subtractionIV;
        this.totalQuantityTV = totalQuantityTV;
        this.txtSuffix = txtSuffix;
        this.umoTV = umoTV;
        this.umoTitleTV = umoTitleTV;
    }

    /**
     * Returns the root as a LinearLayout rather than a plain View, a narrower return type that the
     * ViewBinding interface permits.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBtrSingleOrderReceiveBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the addView branch never runs
        // on this path and the root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false and adds the root by hand when asked; passing parent
     * still lets the inflater build layout params for the root from it. attachToParent true
     * requires a non-null parent, because addView is called on it.
     */
    @NonNull
    public static ActivityBtrSingleOrderReceiveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached makes the inflater return the layout's own root; with attachToRoot
        // true it would return parent instead, and bind would search and cast the wrong view.
        View root = inflater.inflate(R.layout.activity_btr_single_order_receive, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing id throws after the root has already been
        // attached to parent.
        return bind(root);
    }

    /**
     * Accepts any tree inflated from this layout, including one inflated elsewhere; rootView must
     * be a LinearLayout, because bind casts it both for parDetailsMainLL and for the constructor
     * call.
     */
    @NonNull
    public static ActivityBtrSingleOrderReceiveBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported after the block.
        int id;
        // A labeled block: each failed lookup breaks past the return below, so control reaches the
        // code after the block only when a view is missing, and id then holds that view's id.
        missingId: {
            // Lookups run in this fixed order and stop at the first null, so only the first absent
            // id is reported; if a layout lacks several views, each one surfaces only after the
            // earlier ones are restored.
            id = R.id.additionIV;
            // findChildViewById searches the children of rootView, not rootView itself, and the
            // result is cast to the local's declared type; a view of the wrong class throws
            // ClassCastException instead of taking the null path.
            ImageView additionIV = ViewBindings.findChildViewById(rootView, id);
            if (additionIV == null) {
                break missingId;
            }

            id = R.id.balanceQuantityTV;
            TextView balanceQuantityTV = ViewBindings.findChildViewById(rootView, id);
            if (balanceQuantityTV == null) {
                break missingId;
            }

            id = R.id.balanceQuantityTitle;
            TextView balanceQuantityTitle = ViewBindings.findChildViewById(rootView, id);
            if (balanceQuantityTitle == null) {
                break missingId;
            }

            id = R.id.binLocationAT;
            ExtendedAutoCompleteEditText binLocationAT = ViewBindings.findChildViewById(rootView, id);
            if (binLocationAT == null) {
                break missingId;
            }

            id = R.id.binLocationTv;
            TextView binLocationTv = ViewBindings.findChildViewById(rootView, id);
            if (binLocationTv == null) {
                break missingId;
            }

            id = R.id.deleteIV;
            ImageView deleteIV = ViewBindings.findChildViewById(rootView, id);
            if (deleteIV == null) {
                break missingId;
            }

            id = R.id.finalReceiptSW;
            // LabeledSwitch comes from the com.github.angads25.toggle library, so the layout must
            // declare that widget class under finalReceiptSW.
            LabeledSwitch finalReceiptSW = ViewBindings.findChildViewById(rootView, id);
            if (finalReceiptSW == null) {
                break missingId;
            }

            id = R.id.finalReceiptTitle;
            TextView finalReceiptTitle = ViewBindings.findChildViewById(rootView, id);
            if (finalReceiptTitle == null) {
                break missingId;
            }

            // Example: if the layout lacks finishScanBT, the eight lookups above succeed, this one
            // returns null, the break leaves id equal to R.id.finishScanBT, and the exception
            // message ends with that id's resource name.
            id = R.id.finishScanBT;
            MaterialButton finishScanBT = ViewBindings.findChildViewById(rootView, id);
            if (finishScanBT == null) {
                break missingId;
            }

            id = R.id.fixBinLocationTV;
            TextView fixBinLocationTV = ViewBindings.findChildViewById(rootView, id);
            if (fixBinLocationTV == null) {
                break missingId;
            }

            id = R.id.fixedBinLocationTitle;
            TextView fixedBinLocationTitle = ViewBindings.findChildViewById(rootView, id);
            if (fixedBinLocationTitle == null) {
                break missingId;
            }

            id = R.id.fromWarehouseTV;
            TextView fromWarehouseTV = ViewBindings.findChildViewById(rootView, id);
            if (fromWarehouseTV == null) {
                break missingId;
            }

            id = R.id.fromWarehouseTitle;
            TextView fromWarehouseTitle = ViewBindings.findChildViewById(rootView, id);
            if (fromWarehouseTitle == null) {
                break missingId;
            }

            id = R.id.linkedOrderBT;
            TextView linkedOrderBT = ViewBindings.findChildViewById(rootView, id);
            if (linkedOrderBT == null) {
                break missingId;
            }

            id = R.id.llFromWarehouseGroup;
            LinearLayout llFromWarehouseGroup = ViewBindings.findChildViewById(rootView, id);
            if (llFromWarehouseGroup == null) {
                break missingId;
            }

            id = R.id.llPartDetails;
            LinearLayout llPartDetails = ViewBindings.findChildViewById(rootView, id);
            if (llPartDetails == null) {
                break missingId;
            }

            id = R.id.lrOrder;
            LinearLayout lrOrder = ViewBindings.findChildViewById(rootView, id);
            if (lrOrder == null) {
                break missingId;
            }

            id = R.id.lrReceiptOrder;
            LinearLayout lrReceiptOrder = ViewBindings.findChildViewById(rootView, id);
            if (lrReceiptOrder == null) {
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

            id = R.id.orderNumber;
            TextView orderNumber = ViewBindings.findChildViewById(rootView, id);
            if (orderNumber == null) {
                break missingId;
            }

            id = R.id.orderPosTv;
            TextView orderPosTv = ViewBindings.findChildViewById(rootView, id);
            if (orderPosTv == null) {
                break missingId;
            }

            // Taken from the root with no lookup, because findChildViewById never matches rootView
            // itself; this step cannot yield null, so it leaves id unchanged.
            LinearLayout parDetailsMainLL = (LinearLayout) rootView;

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

            id = R.id.plannedQuantityTV;
            TextView plannedQuantityTV = ViewBindings.findChildViewById(rootView, id);
            if (plannedQuantityTV == null) {
                break missingId;
            }

            id = R.id.plannedQuantityTitle;
            TextView plannedQuantityTitle = ViewBindings.findChildViewById(rootView, id);
            if (plannedQuantityTitle == null) {
                break missingId;
            }

            id = R.id.receiptNumber;
            TextView receiptNumber = ViewBindings.findChildViewById(rootView, id);
            if (receiptNumber == null) {
                break missingId;
            }

            id = R.id.receiptNumberQty;
            TextView receiptNumberQty = ViewBindings.findChildViewById(rootView, id);
            if (receiptNumberQty == null) {
                break missingId;
            }

            id = R.id.receiptTv;
            TextView receiptTv = ViewBindings.findChildViewById(rootView, id);
            if (receiptTv == null) {
                break missingId;
            }

            id = R.id.rescanTV;
            TextView rescanTV = ViewBindings.findChildViewById(rootView, id);
            if (rescanTV == null) {
                break missingId;
            }

            id = R.id.saveContinueBT;
            MaterialButton saveContinueBT = ViewBindings.findChildViewById(rootView, id);
            if (saveContinueBT == null) {
                break missingId;
            }

            // The resource id is sp_rental_type while the local and field are named spRentalType;
            // renaming the id in the layout changes this constant, and the error message would
            // then show the new name.
            id = R.id.sp_rental_type;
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
            // totalQuantityTV must be an AppCompatEditText or a subclass in the layout; a plain
            // TextView there would fail the cast on this assignment.
            AppCompatEditText totalQuantityTV = ViewBindings.findChildViewById(rootView, id);
            if (totalQuantityTV == null) {
                break missingId;
            }

            id = R.id.txtSuffix;
            AppCompatTextView txtSuffix = ViewBindings.findChildViewById(rootView, id);
            if (txtSuffix == null) {
                break missingId;
            }

            id = R.id.umoTV;
            TextView umoTV = ViewBindings.findChildViewById(rootView, id);
            if (umoTV == null) {
                break missingId;
            }

            id = R.id.umoTitleTV;
            TextView umoTitleTV = ViewBindings.findChildViewById(rootView, id);
            if (umoTitleTV == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the arguments follow the constructor's
            // order exactly, and rootView and parDetailsMainLL refer to the same object here.
            return new ActivityBtrSingleOrderReceiveBinding((LinearLayout) rootView, additionIV,
                    balanceQuantityTV, balanceQuantityTitle, binLocationAT, binLocationTv,
                    deleteIV, finalReceiptSW, finalReceiptTitle, finishScanBT, fixBinLocationTV,
                    fixedBinLocationTitle, fromWarehouseTV, fromWarehouseTitle, linkedOrderBT,
                    llFromWarehouseGroup, llPartDetails, lrOrder, lrReceiptOrder, lrSpinner,
                    materialCardView, orderNumber, orderPosTv, parDetailsMainLL, partCodeTv,
                    partNumberTV, plannedQuantityTV, plannedQuantityTitle, receiptNumber,
                    receiptNumberQty, receiptTv, rescanTV, saveContinueBT, spRentalType,
                    subtractionIV, totalQuantityTV, txtSuffix, umoTV, umoTitleTV);
        }
        // Reached only through a break; getResourceName turns the int id into its
        // package:type/entry name, and it throws Resources.NotFoundException if the resources do
        // not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException that carries the readable id name; no
        // partial binding is created, so callers have nothing to clean up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
