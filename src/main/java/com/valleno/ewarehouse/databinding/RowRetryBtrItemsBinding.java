/*
 * Binds the inflated row_retry_btr_items layout to typed references for its root LinearLayout and
 * twenty-two child views. Both inflate overloads end in bind, and callers holding an already
 * inflated row can call bind directly. bind looks up each child by resource id in a fixed order
 * and builds an instance only after every lookup succeeds, so no public field of a constructed
 * binding is null. All fields are final and set once, so one binding describes one row view for
 * its whole life.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;

/**
 * Implementing ViewBinding lets generic code reach the row through getRoot without knowing this
 * class's field set.
 */
public final class RowRetryBtrItemsBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, cast there to LinearLayout, and it is exposed
   * only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView balanceTitle;

  @NonNull
  public final TextView binLocationTv;

  @NonNull
  public final TextView finalReceiptTV;

  @NonNull
  public final TextView fromWarehouse;

  @NonNull
  public final LinearLayout fromWarehouseGroup;

  @NonNull
  public final LinearLayout fromWarehouseSeparator;

  @NonNull
  public final TextView fromWarehouseTitle;

  @NonNull
  public final LinearLayout llFinalReceipt;

  @NonNull
  public final LinearLayout llHeaderRow;

  @NonNull
  public final LinearLayout lrBack;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final TextView plannedTitle;

  @NonNull
  public final TextView receiptNoTv;

  @NonNull
  public final TextView receiptTitle;

  @NonNull
  public final TextView txtBalance;

  @NonNull
  public final TextView txtBin;

  @NonNull
  public final TextView txtPartCode;

  @NonNull
  public final TextView txtPlanned;

  @NonNull
  public final TextView txtReceipt;

  @NonNull
  public final TextView umoTV;

  @NonNull
  public final TextView umoTitleTV;

  /**
   * Only this field is declared as plain View, so any view class under this id is accepted without
   * a narrowing cast.
   */
  @NonNull
  public final View view;

  /**
   * Kept private so bind is the only way to get an instance, which is what makes the NonNull marks
   * on every field hold; the arguments follow the same order as the lookups in bind.
   */
  private RowRetryBtrItemsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView balanceTitle, @NonNull TextView binLocationTv,
      @NonNull TextView finalReceiptTV, @NonNull TextView fromWarehouse,
      @NonNull LinearLayout fromWarehouseGroup, @NonNull LinearLayout fromWarehouseSeparator,
      @NonNull TextView fromWarehouseTitle, @NonNull LinearLayout llFinalReceipt,
      @NonNull LinearLayout llHeaderRow, @NonNull LinearLayout lrBack, @NonNull TextView orderNo,
      @NonNull TextView plannedTitle, @NonNull TextView receiptNoTv,
      @NonNull TextView receiptTitle, @NonNull TextView txtBalance, @NonNull TextView txtBin,
      @NonNull TextView txtPartCode, @NonNull TextView txtPlanned, @NonNull TextView txtReceipt,
      @NonNull TextView umoTV, @NonNull TextView umoTitleTV, @NonNull View view) {
    this.rootView = rootView;
    this.balanceTitle = balanceTitle;
    this.binLocationTv = binLocationTv;
    this.finalReceiptTV = finalReceiptTV;
    this.fromWarehouse = fromWarehouse;
    this.fromWarehouseGroup = fromWarehouseGroup;
    this.fromWarehouseSeparator = fromWarehouseSeparator;
    this.fromWarehouseTitle = fromWarehouseTitle;
    this.llFinalReceipt = llFinalReceipt;
    this.llHeaderRow = llHeaderRow;
    this.lrBack = lrBack;
    this.orderNo = orderNo;
    this.plannedTitle = plannedTitle;
    this.receiptNoTv = receiptNoTv;
    this.receiptTitle = receiptTitle;
    this.txtBalance = txtBalance;
    this.txtBin = txtBin;
    this.txtPartCode = txtPartCode;
    this.txtPlanned = txtPlanned;
    this.txtReceipt = txtReceipt;
    this.umoTV = umoTV;
    this.umoTitleTV = umoTitleTV;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRetryBtrItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes are not turned into layout params, so
    // the caller must supply them when it adds the row somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRetryBtrItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build matching layout params, and false keeps
    // it from attaching; with true the inflater would return the parent instead of the row, and
    // bind would search the wrong view.
    View root = inflater.inflate(R.layout.row_retry_btr_items, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRetryBtrItemsBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still names the child that was
    // not found.
    int id;
    // A failed lookup breaks out of this labeled block, skips the return and falls through to the
    // throw; reaching the return means all twenty-two lookups succeeded.
    missingId: {
      id = R.id.balanceTitle;
      // findChildViewById is generic, so its result is cast to TextView at this assignment; a view
      // of another class under this id fails here with ClassCastException rather than giving null.
      TextView balanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (balanceTitle == null) {
        break missingId;
      }

      // Lookups stop at the first missing child: with balanceTitle present and binLocationTv
      // absent, id equals R.id.binLocationTv at the break, and the later views are never searched.
      id = R.id.binLocationTv;
      TextView binLocationTv = ViewBindings.findChildViewById(rootView, id);
      if (binLocationTv == null) {
        break missingId;
      }

      id = R.id.finalReceiptTV;
      TextView finalReceiptTV = ViewBindings.findChildViewById(rootView, id);
      if (finalReceiptTV == null) {
        break missingId;
      }

      id = R.id.fromWarehouse;
      TextView fromWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (fromWarehouse == null) {
        break missingId;
      }

      id = R.id.fromWarehouseGroup;
      LinearLayout fromWarehouseGroup = ViewBindings.findChildViewById(rootView, id);
      if (fromWarehouseGroup == null) {
        break missingId;
      }

      id = R.id.fromWarehouseSeparator;
      LinearLayout fromWarehouseSeparator = ViewBindings.findChildViewById(rootView, id);
      if (fromWarehouseSeparator == null) {
        break missingId;
      }

      id = R.id.fromWarehouseTitle;
      TextView fromWarehouseTitle = ViewBindings.findChildViewById(rootView, id);
      if (fromWarehouseTitle == null) {
        break missingId;
      }

      id = R.id.llFinalReceipt;
      LinearLayout llFinalReceipt = ViewBindings.findChildViewById(rootView, id);
      if (llFinalReceipt == null) {
        break missingId;
      }

      id = R.id.llHeaderRow;
      LinearLayout llHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderRow == null) {
        break missingId;
      }

      id = R.id.lrBack;
      LinearLayout lrBack = ViewBindings.findChildViewById(rootView, id);
      if (lrBack == null) {
        break missingId;
      }

      id = R.id.orderNo;
      TextView orderNo = ViewBindings.findChildViewById(rootView, id);
      if (orderNo == null) {
        break missingId;
      }

      id = R.id.plannedTitle;
      TextView plannedTitle = ViewBindings.findChildViewById(rootView, id);
      if (plannedTitle == null) {
        break missingId;
      }

      id = R.id.receiptNoTv;
      TextView receiptNoTv = ViewBindings.findChildViewById(rootView, id);
      if (receiptNoTv == null) {
        break missingId;
      }

      id = R.id.receiptTitle;
      TextView receiptTitle = ViewBindings.findChildViewById(rootView, id);
      if (receiptTitle == null) {
        break missingId;
      }

      id = R.id.txtBalance;
      TextView txtBalance = ViewBindings.findChildViewById(rootView, id);
      if (txtBalance == null) {
        break missingId;
      }

      id = R.id.txtBin;
      TextView txtBin = ViewBindings.findChildViewById(rootView, id);
      if (txtBin == null) {
        break missingId;
      }

      id = R.id.txtPartCode;
      TextView txtPartCode = ViewBindings.findChildViewById(rootView, id);
      if (txtPartCode == null) {
        break missingId;
      }

      id = R.id.txtPlanned;
      TextView txtPlanned = ViewBindings.findChildViewById(rootView, id);
      if (txtPlanned == null) {
        break missingId;
      }

      id = R.id.txtReceipt;
      TextView txtReceipt = ViewBindings.findChildViewById(rootView, id);
      if (txtReceipt == null) {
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

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The bound view itself must be a LinearLayout; any other root class throws
      // ClassCastException here even when every child was found.
      return new RowRetryBtrItemsBinding((LinearLayout) rootView, balanceTitle, binLocationTv,
          finalReceiptTV, fromWarehouse, fromWarehouseGroup, fromWarehouseSeparator,
          fromWarehouseTitle, llFinalReceipt, llHeaderRow, lrBack, orderNo, plannedTitle,
          receiptNoTv, receiptTitle, txtBalance, txtBin, txtPartCode, txtPlanned, txtReceipt, umoTV,
          umoTitleTV, view);
    }
    // Converts the numeric id into its full resource name, of the form package:id/txtBin, so the
    // message identifies which child was missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound row.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
