/*
 * Binds the inflated row_retry_failed_transactions_items layout to typed references for its root
 * LinearLayout and eighteen child views. It holds the same set of children as
 * RowRetryBtrItemsBinding except the four fromWarehouse views. Rows come from either inflate
 * overload or from an existing view passed to bind, and bind only builds the binding after finding
 * every child by id. A missing child raises NullPointerException naming that id, so a constructed
 * binding has no null fields.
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

public final class RowRetryFailedTransactionsItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView balanceTitle;

  @NonNull
  public final TextView binLocationTv;

  @NonNull
  public final TextView finalReceiptTV;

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

  @NonNull
  public final View view;

  /**
   * Private, so bind's full set of lookups is the only path to an instance and every field stays
   * non-null.
   */
  private RowRetryFailedTransactionsItemsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView balanceTitle, @NonNull TextView binLocationTv,
      @NonNull TextView finalReceiptTV, @NonNull LinearLayout llFinalReceipt,
      @NonNull LinearLayout llHeaderRow, @NonNull LinearLayout lrBack, @NonNull TextView orderNo,
      @NonNull TextView plannedTitle, @NonNull TextView receiptNoTv,
      @NonNull TextView receiptTitle, @NonNull TextView txtBalance, @NonNull TextView txtBin,
      @NonNull TextView txtPartCode, @NonNull TextView txtPlanned, @NonNull TextView txtReceipt,
      @NonNull TextView umoTV, @NonNull TextView umoTitleTV, @NonNull View view) {
    this.rootView = rootView;
    this.balanceTitle = balanceTitle;
    this.binLocationTv = binLocationTv;
    this.finalReceiptTV = finalReceiptTV;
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
  public static RowRetryFailedTransactionsItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes are not applied, and the caller
    // sets layout params when adding the row.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRetryFailedTransactionsItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the row rather than the parent, which bind needs; the parent
    // is still used to build layout params.
    View root = inflater.inflate(R.layout.row_retry_failed_transactions_items, parent, false);
    // Attaching here requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRetryFailedTransactionsItemsBinding bind(@NonNull View rootView) {
    // Left holding the last id tried, which is the missing one whenever the block below is exited
    // by break.
    int id;
    // A null lookup breaks out of this block to the throw; only when every lookup succeeds does
    // control reach the return.
    missingId: {
      id = R.id.balanceTitle;
      // The generic result is cast to TextView at this assignment, so a mismatched widget class
      // under this id throws ClassCastException here.
      TextView balanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (balanceTitle == null) {
        break missingId;
      }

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

      // If llFinalReceipt were missing while the earlier three children exist, id would be
      // R.id.llFinalReceipt at the break and the exception would name it.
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

      // The root cast requires the row's top view to be a LinearLayout, even after every child
      // lookup has passed.
      return new RowRetryFailedTransactionsItemsBinding((LinearLayout) rootView, balanceTitle,
          binLocationTv, finalReceiptTV, llFinalReceipt, llHeaderRow, lrBack, orderNo, plannedTitle,
          receiptNoTv, receiptTitle, txtBalance, txtBin, txtPartCode, txtPlanned, txtReceipt, umoTV,
          umoTitleTV, view);
    }
    // Converts the integer id into its package:id/name form so the message names the child view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing guarantees that no caller ever holds a binding with a null view field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
