/*
 * Wraps an inflated row_btr_scanned_items layout and keeps typed references to its twenty-five
 * named child views, among them a CheckBox, two ImageViews and five LinearLayout containers, so a
 * row can be filled and its controls wired without further lookups. Either inflate overload
 * inflates the layout and passes its root to bind, and bind can also be called on an existing row
 * view. bind looks up each child in a fixed order and builds the object only once all are present,
 * so every public field is non-null. The first absent ID stops the lookups and raises a
 * NullPointerException carrying that ID's resource name.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;

public final class RowBtrScannedItemsBinding implements ViewBinding {
  /**
   * Private root of the row; getRoot is the only way out, and bind fills it by casting its
   * argument to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView balanceTitle;

  @NonNull
  public final TextView binLocationTv;

  /**
   * The checked state lives in the CheckBox itself, so if this binding's root is reused for other
   * data the old state stays until code sets it again.
   */
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView finalReceiptTV;

  @NonNull
  public final TextView fromWarehouse;

  @NonNull
  public final LinearLayout fromWarehouseGroup;

  /**
   * Bound as a LinearLayout, so the layout must declare this ID on a LinearLayout or a subclass;
   * any other type makes the assignment in bind throw ClassCastException, and the same holds for
   * every typed field here.
   */
  @NonNull
  public final LinearLayout fromWarehouseSeparator;

  @NonNull
  public final TextView fromWarehouseTitle;

  @NonNull
  public final ImageView imgMinus;

  @NonNull
  public final ImageView imgPlush;

  @NonNull
  public final LinearLayout llFinalReceipt;

  @NonNull
  public final LinearLayout lrBack;

  @NonNull
  public final LinearLayout lrDelete;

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
   * The only public field typed as plain View, so no specific widget type is required for this ID.
   */
  @NonNull
  public final View view;

  /**
   * Private and reached only from bind, which passes views already checked for null; the order of
   * these twenty-six parameters must match the call in bind, because most share the TextView type
   * and a swapped pair would still compile.
   */
  private RowBtrScannedItemsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView balanceTitle, @NonNull TextView binLocationTv, @NonNull CheckBox checkbox,
      @NonNull TextView finalReceiptTV, @NonNull TextView fromWarehouse,
      @NonNull LinearLayout fromWarehouseGroup, @NonNull LinearLayout fromWarehouseSeparator,
      @NonNull TextView fromWarehouseTitle, @NonNull ImageView imgMinus, @NonNull ImageView imgPlush,
      @NonNull LinearLayout llFinalReceipt, @NonNull LinearLayout lrBack,
      @NonNull LinearLayout lrDelete, @NonNull TextView orderNo, @NonNull TextView plannedTitle,
      @NonNull TextView receiptNoTv, @NonNull TextView receiptTitle, @NonNull TextView txtBalance,
      @NonNull TextView txtBin, @NonNull TextView txtPartCode, @NonNull TextView txtPlanned,
      @NonNull TextView txtReceipt, @NonNull TextView umoTV, @NonNull TextView umoTitleTV,
      @NonNull View view) {
    this.rootView = rootView;
    this.balanceTitle = balanceTitle;
    this.binLocationTv = binLocationTv;
    this.checkbox = checkbox;
    this.finalReceiptTV = finalReceiptTV;
    this.fromWarehouse = fromWarehouse;
    this.fromWarehouseGroup = fromWarehouseGroup;
    this.fromWarehouseSeparator = fromWarehouseSeparator;
    this.fromWarehouseTitle = fromWarehouseTitle;
    this.imgMinus = imgMinus;
    this.imgPlush = imgPlush;
    this.llFinalReceipt = llFinalReceipt;
    this.lrBack = lrBack;
    this.lrDelete = lrDelete;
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
    // Returns the same view bind received, so this is the view to attach or return as the row.
    return rootView;
  }

  @NonNull
  public static RowBtrScannedItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the inflated root has no container layout parameters until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBtrScannedItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout parameters here; attach is always false so the explicit
    // addView below is the single attach step.
    View root = inflater.inflate(R.layout.row_btr_scanned_items, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing child still leaves the root added to the parent
    // when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static RowBtrScannedItemsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still names the ID whose view was not found.
    int id;
    // Each check below breaks out of this block on the first null, skipping the constructor and
    // falling through to the error code after the block.
    missingId: {
      id = R.id.balanceTitle;
      TextView balanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (balanceTitle == null) {
        break missingId;
      }

      id = R.id.binLocationTv;
      TextView binLocationTv = ViewBindings.findChildViewById(rootView, id);
      if (binLocationTv == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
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

      id = R.id.imgMinus;
      ImageView imgMinus = ViewBindings.findChildViewById(rootView, id);
      if (imgMinus == null) {
        break missingId;
      }

      id = R.id.imgPlush;
      ImageView imgPlush = ViewBindings.findChildViewById(rootView, id);
      if (imgPlush == null) {
        break missingId;
      }

      id = R.id.llFinalReceipt;
      LinearLayout llFinalReceipt = ViewBindings.findChildViewById(rootView, id);
      if (llFinalReceipt == null) {
        break missingId;
      }

      id = R.id.lrBack;
      LinearLayout lrBack = ViewBindings.findChildViewById(rootView, id);
      if (lrBack == null) {
        break missingId;
      }

      id = R.id.lrDelete;
      LinearLayout lrDelete = ViewBindings.findChildViewById(rootView, id);
      if (lrDelete == null) {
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

      // Reached only after all twenty-five checks pass; the cast runs last, so a layout whose root
      // is not a LinearLayout fails with ClassCastException rather than the missing-view message.
      return new RowBtrScannedItemsBinding((LinearLayout) rootView, balanceTitle, binLocationTv,
          checkbox, finalReceiptTV, fromWarehouse, fromWarehouseGroup, fromWarehouseSeparator,
          fromWarehouseTitle, imgMinus, imgPlush, llFinalReceipt, lrBack, lrDelete, orderNo,
          plannedTitle, receiptNoTv, receiptTitle, txtBalance, txtBin, txtPartCode, txtPlanned,
          txtReceipt, umoTV, umoTitleTV, view);
    }
    // Example: if balanceTitle through orderNo all resolve but plannedTitle does not, id was last
    // set to R.id.plannedTitle, so only that name appears even if receiptNoTv or later views are
    // also missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception propagates out of bind and both inflate overloads, so callers never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
