/*
 * Binds one row layout to twenty-one typed fields: text views, a CheckBox, two ImageViews and
 * several LinearLayouts. inflate creates the layout, optionally adds it to a parent, and always
 * passes the inflated root to bind. bind checks the required ids one at a time below the root. It
 * returns a fully populated instance only if all of them resolve; otherwise it throws, naming the
 * first absent id. The instance stores view references only.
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

public final class RowScannedItemsBinding implements ViewBinding {
  /**
   * Holds the root as a LinearLayout because bind casts it before construction; getRoot exposes
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView balanceTitle;

  @NonNull
  public final TextView binLocationTv;

  /**
   * Bound as CheckBox, so bind throws ClassCastException if the layout puts another widget type
   * under this id.
   */
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView finalReceiptTV;

  /**
   * imgMinus and imgPlush must both be ImageView or a subclass for the assignments in bind to
   * succeed.
   */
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
   * Accepted as any View type, unlike the typed fields above.
   */
  @NonNull
  public final View view;

  /**
   * Private and filled only from bind, which has already rejected every null, so each field is
   * non-null for the instance's whole life.
   */
  private RowScannedItemsBinding(@NonNull LinearLayout rootView, @NonNull TextView balanceTitle,
      @NonNull TextView binLocationTv, @NonNull CheckBox checkbox,
      @NonNull TextView finalReceiptTV, @NonNull ImageView imgMinus, @NonNull ImageView imgPlush,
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
    return rootView;
  }

  @NonNull
  public static RowScannedItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root is not attached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowScannedItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the row root itself, which bind
    // needs. The parent, if given, still generates the root's layout parameters.
    View root = inflater.inflate(R.layout.row_scanned_items, parent, false);
    // Adding to the parent happens here instead of during inflation, so parent must be non-null
    // whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches for each required id beneath rootView, in declaration order, and throws on the first
   * one absent.
   */
  @NonNull
  public static RowScannedItemsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    // A break from any check skips the constructor and lands on the throw after the block. For
    // example, a layout missing both txtBin and umoTV reports only txtBin, because it is checked
    // first and the search stops there.
    missingId: {
      id = R.id.balanceTitle;
      // findChildViewById walks only rootView's children and their subtrees; an id on the root
      // element itself is not found.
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

      // Reached only when all twenty-one lookups succeeded. Casting rootView still throws
      // ClassCastException if the root element is not a LinearLayout.
      return new RowScannedItemsBinding((LinearLayout) rootView, balanceTitle, binLocationTv,
          checkbox, finalReceiptTV, imgMinus, imgPlush, llFinalReceipt, lrBack, lrDelete, orderNo,
          plannedTitle, receiptNoTv, receiptTitle, txtBalance, txtBin, txtPartCode, txtPlanned,
          txtReceipt, umoTV, umoTitleTV, view);
    }
    // id still holds the value from the failed lookup. getResourceName gives its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
