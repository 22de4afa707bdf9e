/*
 * Gives typed access to every view of the fragment_single_order_receive layout, whose top element
 * is a LinearLayout. The inflate overloads build the tree and pass it to bind, which walks through
 * the required ids one after another, keeping the current id in a local so that the first lookup
 * returning null can be reported by name. Only when all lookups succeed does bind call the private
 * constructor, so an instance never holds a null field. The buttons, editable fields, spinner and
 * library switch are exposed as public final fields that callers read and wire up themselves.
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
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;
import com.valleno.ewarehouse.utils.ExtendedEditText;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class FragmentSingleOrderReceiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView additionIV;

  @NonNull
  public final TextView balanceQuantityTV;

  @NonNull
  public final TextView balanceQuantityTitle;

  @NonNull
  public final AppCompatAutoCompleteTextView binLocationAT;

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
  public final TextView linkedOrderBT;

  @NonNull
  public final LinearLayout lrOrder;

  /**
   * lrReceiptOrder and lrOrder are typed as LinearLayout, so changing their container type in the
   * layout requires changing these fields too.
   */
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
   * Typed as the project's ExtendedEditText, so the layout must use that class for this id or bind
   * fails on the cast.
   */
  @NonNull
  public final ExtendedEditText partCodeTv;

  @NonNull
  public final TextView partNumberTV;

  @NonNull
  public final TextView plannedQuantityTV;

  @NonNull
  public final TextView plannedQuantityTitle;

  @NonNull
  public final TextView receiptNumberTV;

  @NonNull
  public final TextView receiptNumberTV1;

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
   * Only bind reaches this constructor, and only with views it has already checked for null, so
   * each field is a non-null view of the current tree.
   */
  private FragmentSingleOrderReceiveBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView additionIV, @NonNull TextView balanceQuantityTV,
      @NonNull TextView balanceQuantityTitle, @NonNull AppCompatAutoCompleteTextView binLocationAT,
      @NonNull TextView binLocationTv, @NonNull ImageView deleteIV,
      @NonNull LabeledSwitch finalReceiptSW, @NonNull TextView finalReceiptTitle,
      @NonNull MaterialButton finishScanBT, @NonNull TextView fixBinLocationTV,
      @NonNull TextView fixedBinLocationTitle, @NonNull TextView linkedOrderBT,
      @NonNull LinearLayout lrOrder, @NonNull LinearLayout lrReceiptOrder,
      @NonNull LinearLayout lrSpinner, @NonNull MaterialCardView materialCardView,
      @NonNull TextView orderNumber, @NonNull TextView orderPosTv,
      @NonNull ExtendedEditText partCodeTv, @NonNull TextView partNumberTV,
      @NonNull TextView plannedQuantityTV, @NonNull TextView plannedQuantityTitle,
      @NonNull TextView receiptNumberTV, @NonNull TextView receiptNumberTV1,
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
    this.linkedOrderBT = linkedOrderBT;
    this.lrOrder = lrOrder;
    this.lrReceiptOrder = lrReceiptOrder;
    this.lrSpinner = lrSpinner;
    this.materialCardView = materialCardView;
    this.orderNumber = orderNumber;
    this.orderPosTv = orderPosTv;
    this.partCodeTv = partCodeTv;
    this.partNumberTV = partNumberTV;
    this.plannedQuantityTV = plannedQuantityTV;
    this.plannedQuantityTitle = plannedQuantityTitle;
    this.receiptNumberTV = receiptNumberTV;
    this.receiptNumberTV1 = receiptNumberTV1;
    this.rescanTV = rescanTV;
    this.saveContinueBT = saveContinueBT;
    this.spRentalType = spRentalType;
    this.subtractionIV = subtractionIV;
    this.totalQuantityTV = totalQuantityTV;
    this.txtSuffix = txtSuffix;
    this.umoTV = umoTV;
    this.umoTitleTV = umoTitleTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view bind received, typed as the layout's LinearLayout root.
    return rootView;
  }

  @NonNull
  public static FragmentSingleOrderReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching leaves placing getRoot in a container to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingleOrderReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's root, not the parent; bind needs
    // that root to cast and search it.
    View root = inflater.inflate(R.layout.fragment_single_order_receive, parent, false);
    if (attachToParent) {
      // Attaching only after inflating keeps the returned binding the same whether or not
      // attachToParent is set.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingleOrderReceiveBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.additionIV;
      // Lookups run in this fixed order, so when several views are absent only the first one
      // checked is reported.
      ImageView additionIV = ViewBindings.findChildViewById(rootView, id);
      if (additionIV == null) {
        break missingId;
      }

      id = R.id.balanceQuantityTV;
      // Each step overwrites id before its lookup, so at any break id names the view just searched
      // for.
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
      // The assignment casts to the declared type; a view of a different class under this id
      // raises ClassCastException instead of a null result.
      AppCompatAutoCompleteTextView binLocationAT = ViewBindings.findChildViewById(rootView, id);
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
      // The switch comes from an external toggle library, so the layout must declare that widget
      // class for this id.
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

      id = R.id.lrOrder;
      // Container layouts such as this one are required views too; their absence aborts binding
      // like any widget's.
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
      // MaterialCardView comes from the Material Components library; the layout must declare that
      // class here.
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

      id = R.id.partCodeTv;
      // Example: if every view up to orderPosTv is found but this one is missing, id equals
      // R.id.partCodeTv at the break and the exception names partCodeTv.
      ExtendedEditText partCodeTv = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.receiptNumberTV;
      TextView receiptNumberTV = ViewBindings.findChildViewById(rootView, id);
      if (receiptNumberTV == null) {
        break missingId;
      }

      id = R.id.receiptNumberTV;
      TextView receiptNumberTV1 = ViewBindings.findChildViewById(rootView, id);
      if (receiptNumberTV1 == null) {
        break missingId;
      }

      id = R.id.rescanTV;
      TextView rescanTV = ViewBindings.findChildViewById(rootView, id);
      if (rescanTV == null) {
        break missingId;
      }

      id = R.id.saveContinueBT;
      // Both action buttons, saveContinueBT and finishScanBT, are required; bind accepts no layout
      // that lacks either.
      MaterialButton saveContinueBT = ViewBindings.findChildViewById(rootView, id);
      if (saveContinueBT == null) {
        break missingId;
      }

      // Resource id sp_rental_type maps to the camel-case field spRentalType; the id here must
      // stay in step with the layout file.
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
      // Typed as an editable AppCompatEditText rather than a plain TextView, so the layout must
      // declare that class for this id.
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

      // Last check: reaching the constructor call below means no lookup broke out.
      id = R.id.umoTitleTV;
      TextView umoTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (umoTitleTV == null) {
        break missingId;
      }

      // The root must be a LinearLayout, matching getRoot's return type; otherwise this cast
      // throws ClassCastException.
      return new FragmentSingleOrderReceiveBinding((LinearLayout) rootView, additionIV,
          balanceQuantityTV, balanceQuantityTitle, binLocationAT, binLocationTv, deleteIV,
          finalReceiptSW, finalReceiptTitle, finishScanBT, fixBinLocationTV, fixedBinLocationTitle,
          linkedOrderBT, lrOrder, lrReceiptOrder, lrSpinner, materialCardView, orderNumber,
          orderPosTv, partCodeTv, partNumberTV, plannedQuantityTV, plannedQuantityTitle,
          receiptNumberTV, receiptNumberTV1, rescanTV, saveContinueBT, spRentalType, subtractionIV,
          totalQuantityTV, txtSuffix, umoTV, umoTitleTV);
    }
    // getResourceName yields the full package:type/entry name, for instance one ending in
    // id/umoTitleTV, and throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that drops a required view fail at bind time rather than later
    // when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
