/*
 * Wraps one inflated row layout and exposes its fifteen child views as typed, non-null fields.
 * Instances come only from bind, either on an existing view or through inflate, which builds the
 * layout and hands its root to bind. bind resolves each child id below the root in a fixed order
 * and stops at the first one not found, so a returned binding has every field set. The binding
 * only holds view references and never changes the views.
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

public final class RowRetryLtItemsBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that type; it is reachable only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView availableTV;

  @NonNull
  public final TextView availableTitle;

  @NonNull
  public final TextView fromWarehouseTV;

  @NonNull
  public final TextView fromWarehouseTitle;

  @NonNull
  public final LinearLayout llHeaderRow;

  @NonNull
  public final TextView lotNoTV;

  @NonNull
  public final LinearLayout lrBack;

  @NonNull
  public final TextView toWarehouseTV;

  @NonNull
  public final TextView toWarehouseTitle;

  @NonNull
  public final TextView transferTV;

  @NonNull
  public final TextView transferTitle;

  @NonNull
  public final TextView txtPartCode;

  @NonNull
  public final TextView umoTV;

  @NonNull
  public final TextView umoTitleTV;

  @NonNull
  public final View view;

  /**
   * Private, so bind is the only way to get an instance, and its null checks guarantee that every
   * argument here is non-null.
   */
  private RowRetryLtItemsBinding(@NonNull LinearLayout rootView, @NonNull TextView availableTV,
      @NonNull TextView availableTitle, @NonNull TextView fromWarehouseTV,
      @NonNull TextView fromWarehouseTitle, @NonNull LinearLayout llHeaderRow,
      @NonNull TextView lotNoTV, @NonNull LinearLayout lrBack, @NonNull TextView toWarehouseTV,
      @NonNull TextView toWarehouseTitle, @NonNull TextView transferTV,
      @NonNull TextView transferTitle, @NonNull TextView txtPartCode, @NonNull TextView umoTV,
      @NonNull TextView umoTitleTV, @NonNull View view) {
    this.rootView = rootView;
    this.availableTV = availableTV;
    this.availableTitle = availableTitle;
    this.fromWarehouseTV = fromWarehouseTV;
    this.fromWarehouseTitle = fromWarehouseTitle;
    this.llHeaderRow = llHeaderRow;
    this.lotNoTV = lotNoTV;
    this.lrBack = lrBack;
    this.toWarehouseTV = toWarehouseTV;
    this.toWarehouseTitle = toWarehouseTitle;
    this.transferTV = transferTV;
    this.transferTitle = transferTitle;
    this.txtPartCode = txtPartCode;
    this.umoTV = umoTV;
    this.umoTitleTV = umoTitleTV;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout parameters from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static RowRetryLtItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRetryLtItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater would return the parent instead
    // of the row root, and bind would search the wrong view. Passing parent still lets the parent
    // generate the root's layout parameters.
    View root = inflater.inflate(R.layout.row_retry_lt_items, parent, false);
    // Attaching is done by hand afterwards, so a null parent only works together with
    // attachToParent false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRetryLtItemsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    // Each successful lookup falls through to the next, and any null breaks out to the throw below
    // without reaching the constructor. For example, if availableTV and availableTitle are found
    // but fromWarehouseTV is not, id still holds R.id.fromWarehouseTV when the block exits. The
    // message then names that view, and no later id is checked.
    missingId: {
      id = R.id.availableTV;
      // findChildViewById searches only the children of rootView and their subtrees, so an id set
      // on rootView itself would not match.
      TextView availableTV = ViewBindings.findChildViewById(rootView, id);
      if (availableTV == null) {
        break missingId;
      }

      id = R.id.availableTitle;
      TextView availableTitle = ViewBindings.findChildViewById(rootView, id);
      if (availableTitle == null) {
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

      id = R.id.llHeaderRow;
      LinearLayout llHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderRow == null) {
        break missingId;
      }

      id = R.id.lotNoTV;
      TextView lotNoTV = ViewBindings.findChildViewById(rootView, id);
      if (lotNoTV == null) {
        break missingId;
      }

      id = R.id.lrBack;
      LinearLayout lrBack = ViewBindings.findChildViewById(rootView, id);
      if (lrBack == null) {
        break missingId;
      }

      id = R.id.toWarehouseTV;
      TextView toWarehouseTV = ViewBindings.findChildViewById(rootView, id);
      if (toWarehouseTV == null) {
        break missingId;
      }

      id = R.id.toWarehouseTitle;
      TextView toWarehouseTitle = ViewBindings.findChildViewById(rootView, id);
      if (toWarehouseTitle == null) {
        break missingId;
      }

      id = R.id.transferTV;
      TextView transferTV = ViewBindings.findChildViewById(rootView, id);
      if (transferTV == null) {
        break missingId;
      }

      id = R.id.transferTitle;
      TextView transferTitle = ViewBindings.findChildViewById(rootView, id);
      if (transferTitle == null) {
        break missingId;
      }

      id = R.id.txtPartCode;
      TextView txtPartCode = ViewBindings.findChildViewById(rootView, id);
      if (txtPartCode == null) {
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

      // The cast throws ClassCastException if the root is not a LinearLayout, even when every
      // child was found.
      return new RowRetryLtItemsBinding((LinearLayout) rootView, availableTV, availableTitle,
          fromWarehouseTV, fromWarehouseTitle, llHeaderRow, lotNoTV, lrBack, toWarehouseTV,
          toWarehouseTitle, transferTV, transferTitle, txtPartCode, umoTV, umoTitleTV, view);
    }
    // Turns the numeric id into its full package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
