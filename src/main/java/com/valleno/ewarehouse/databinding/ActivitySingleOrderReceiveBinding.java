/*
 * Binds the views of the activity_single_order_receive layout to typed final fields, so callers
 * reach each widget without looking it up themselves. inflate builds the view tree from the
 * layout, optionally adds it to a parent, and hands the root to bind. bind looks up each required
 * child by ID in a fixed order. It either passes all of them to the private constructor or throws,
 * naming the first ID it could not find. An instance holds nothing besides these references, and
 * getRoot returns the LinearLayout at the top of the tree.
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

/**
 * Instances come only from bind, because the constructor is private, so every public field is
 * non-null once an instance exists.
 */
public final class ActivitySingleOrderReceiveBinding implements ViewBinding {
  /**
   * The top of the inflated tree. bind casts the view it is given to LinearLayout, so a root of
   * another type fails with ClassCastException unless a missing ID is hit first.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView additionIV;

  @NonNull
  public final TextView balanceQuantityTV;

  @NonNull
  public final TextView balanceQuantityTitle;

  @NonNull
  public final ExtendedAutoCompleteEditText binLocationAT;

  @NonNull
  public final TextView binLocationTv;

  @NonNull
  public final ImageView deleteIV;

  /**
   * Typed as LabeledSwitch from the com.github.angads25.toggle library rather than a platform
   * widget. The layout element with this ID must be that class, or the assignment in bind throws
   * ClassCastException.
   */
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
  public final TextView linkedOrderBT;

  @NonNull
  public final LinearLayout llPartDetails;

  @NonNull
  public final LinearLayout lrFixedBinLocation;

  @NonNull
  public final LinearLayout lrOrder;

  @NonNull
  public final LinearLayout lrReceiptOrder;

  @NonNull
  public final LinearLayout lrSpinner;

  @NonNull
  public final LinearLayout lrSupplierNo;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final TextView orderNumber;

  @NonNull
  public final TextView orderPosTv;

  /**
   * Refers to the same object as rootView: bind gets it by casting the root, not by an ID lookup.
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

  /**
   * The field name is the camelCase form of the layout ID sp_rental_type, which is the ID bind
   * looks it up by.
   */
  @NonNull
  public final Spinner spRentalType;

  @NonNull
  public final ImageView subtractionIV;

  @NonNull
  public final TextView supplierNoTV;

  @NonNull
  public final TextView supplierNoTitle;

  @NonNull
  public final AppCompatEditText totalQuantityTV;

  @NonNull
  public final AppCompatTextView txtSuffix;

  @NonNull
  public final TextView umoTV;

  @NonNull
  public final TextView umoTitleTV;

  private ActivitySingleOrderReceiveBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView additionIV, @NonNull TextView balanceQuantityTV,
      @NonNull TextView balanceQuantityTitle, @NonNull ExtendedAutoCompleteEditText binLocationAT,
      @NonNull TextView binLocationTv, @NonNull ImageView deleteIV,
      @NonNull LabeledSwitch finalReceiptSW, @NonNull TextView finalReceiptTitle,
      @NonNull MaterialButton finishScanBT, @NonNull TextView fixBinLocationTV,
      @NonNull TextView fixedBinLocationTitle, @NonNull TextView linkedOrderBT,
      @NonNull LinearLayout llPartDetails, @NonNull LinearLayout lrFixedBinLocation,
      @NonNull LinearLayout lrOrder, @NonNull LinearLayout lrReceiptOrder,
      @NonNull LinearLayout lrSpinner, @NonNull LinearLayout lrSupplierNo,
      @NonNull MaterialCardView materialCardView, @NonNull TextView orderNumber,
      @NonNull TextView orderPosTv, @NonNull LinearLayout parDetailsMainLL,
      @NonNull TextView partCodeTv, @NonNull TextView partNumberTV,
      @NonNull TextView plannedQuantityTV, @NonNull TextView plannedQuantityTitle,
      @NonNull TextView receiptNumber, @NonNull TextView receiptNumberQty,
      @NonNull TextView receiptTv, @NonNull TextView rescanTV,
      @NonNull MaterialButton saveContinueBT, @NonNull Spinner spRentalType,
      @NonNull ImageView subtractionIV, @NonNull TextView supplierNoTV,
      @NonNull TextView supplierNoTitle, @NonNull AppCompatEditText totalQuantityTV,
      @NonNull AppCompatTextView txtSuffix, @NonNull TextView umoTV,
      @NonNull TextView umoTitleTV) {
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
    this.linkedOrderBT = linkedOrderBT;
    this.llPartDetails = llPartDetails;
    this.lrFixedBinLocation = lrFixedBinLocation;
    this.lrOrder = lrOrder;
    this.lrReceiptOrder = lrReceiptOrder;
    this.lrSpinner = lrSpinner;
    this.lrSupplierNo = lrSupplierNo;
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
    this.supplierNoTV = supplierNoTV;
    this.supplierNoTitle = supplierNoTitle;
    this.totalQuantityTV = totalQuantityTV;
    this.txtSuffix = txtSuffix;
    this.umoTV = umoTV;
    this.umoTitleTV = umoTitleTV;
  }

  /**
   * Returns the same LinearLayout on each call, which is the view that was passed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the root gets no layout params
   * from a parent.
   */
  @NonNull
  public static ActivitySingleOrderReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ActivitySingleOrderReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent. Passing parent still lets the inflater build the root's layout params from it.
    View root = inflater.inflate(R.layout.activity_single_order_receive, parent, false);
    // Adding the view by hand keeps the value given to bind pointing at the inflated root whether
    // or not it is attached.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing ID in the inflated layout makes bind throw, so inflate never returns a partly
    // filled binding.
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root is a LinearLayout holding all the IDs below.
   * Lookups run in a fixed order and stop at the first one not found.
   */
  @NonNull
  public static ActivitySingleOrderReceiveBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the constructor call and
    // landing on the throw below. The block cannot finish normally, because its last statement
    // returns.
    missingId: {
      id = R.id.additionIV;
      // findChildViewById searches below the root, and its return type is inferred from the local
      // variable. A view with the right ID but the wrong class therefore fails with
      // ClassCastException at this assignment rather than giving null.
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
      LabeledSwitch finalReceiptSW = ViewBindings.findChildViewById(rootView, id);
      if (finalReceiptSW == null) {
        break missingId;
      }

      id = R.id.finalReceiptTitle;
      TextView finalReceiptTitle = ViewBindings.findChildViewById(rootView, id);
      if (finalReceiptTitle == null) {
        break missingId;
      }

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

      id = R.id.linkedOrderBT;
      TextView linkedOrderBT = ViewBindings.findChildViewById(rootView, id);
      if (linkedOrderBT == null) {
        break missingId;
      }

      id = R.id.llPartDetails;
      LinearLayout llPartDetails = ViewBindings.findChildViewById(rootView, id);
      if (llPartDetails == null) {
        break missingId;
      }

      id = R.id.lrFixedBinLocation;
      LinearLayout lrFixedBinLocation = ViewBindings.findChildViewById(rootView, id);
      if (lrFixedBinLocation == null) {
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

      id = R.id.lrSupplierNo;
      LinearLayout lrSupplierNo = ViewBindings.findChildViewById(rootView, id);
      if (lrSupplierNo == null) {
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

      // This field is the root view itself. Because the cast sits between lookups, a root that is
      // not a LinearLayout passes the earlier ID checks and throws ClassCastException here.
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

      id = R.id.supplierNoTV;
      TextView supplierNoTV = ViewBindings.findChildViewById(rootView, id);
      if (supplierNoTV == null) {
        break missingId;
      }

      id = R.id.supplierNoTitle;
      TextView supplierNoTitle = ViewBindings.findChildViewById(rootView, id);
      if (supplierNoTitle == null) {
        break missingId;
      }

      id = R.id.totalQuantityTV;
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

      // Reached only when every lookup above found its view. The argument order must match the
      // constructor's parameter order: many neighbouring parameters share the type TextView, so a
      // swap would still compile.
      return new ActivitySingleOrderReceiveBinding((LinearLayout) rootView, additionIV,
          balanceQuantityTV, balanceQuantityTitle, binLocationAT, binLocationTv, deleteIV,
          finalReceiptSW, finalReceiptTitle, finishScanBT, fixBinLocationTV, fixedBinLocationTitle,
          linkedOrderBT, llPartDetails, lrFixedBinLocation, lrOrder, lrReceiptOrder, lrSpinner,
          lrSupplierNo, materialCardView, orderNumber, orderPosTv, parDetailsMainLL, partCodeTv,
          partNumberTV, plannedQuantityTV, plannedQuantityTitle, receiptNumber, receiptNumberQty,
          receiptTv, rescanTV, saveContinueBT, spRentalType, subtractionIV, supplierNoTV,
          supplierNoTitle, totalQuantityTV, txtSuffix, umoTV, umoTitleTV);
    }
    // getResourceName gives the ID in package:type/entry form; for example, a missing partCodeTv
    // yields a name ending in :id/partCodeTv. Only the first missing view is reported, even if
    // several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means callers never receive a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
