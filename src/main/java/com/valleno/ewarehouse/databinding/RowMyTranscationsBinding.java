/*
 * Gives typed access to the views of the row_my_transcations layout, so callers can reach its
 * sixteen child views without their own lookups. Control always runs inflate, then bind, then the
 * private constructor: inflate builds the tree and may add it to a parent, and bind finds every
 * child by id and either builds the binding or throws. Once built, the binding holds no mutable
 * state; its fields and getRoot only return views fixed at construction.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;

@SuppressWarnings("deprecation")
public final class RowMyTranscationsBinding implements ViewBinding {
  /**
   * Holds the view handed to bind after a cast to LinearLayout, and getRoot returns it, so it, not
   * any child field, is the view to place in a hierarchy.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is final and set once from a view bind already found, so none is null
   * on a constructed binding; each declared type must match the layout, since a view of another
   * class under the same id fails the cast in bind.
   */
  @NonNull
  public final TextView createdChildTransactionNoTv;

  @NonNull
  public final TextView failedTv;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgLinkageIndicator;

  @NonNull
  public final TextView linkedToParentTransactionNoTv;

  @NonNull
  public final LinearLayout llHeaderRow;

  @NonNull
  public final TextView succeedTv;

  @NonNull
  public final TextView totalTv;

  @NonNull
  public final TextView transactionsDateTv;

  @NonNull
  public final TextView txtFailed;

  @NonNull
  public final TextView txtStatus;

  @NonNull
  public final TextView txtSuccess;

  @NonNull
  public final TextView txtTotal;

  @NonNull
  public final TextView txtTransactionDate;

  @NonNull
  public final TextView txtTransactionId;

  @NonNull
  public final View view;

  /**
   * Private, so instances come only from bind, directly or through inflate; arguments are stored
   * unchanged.
   */
  private RowMyTranscationsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView createdChildTransactionNoTv, @NonNull TextView failedTv,
      @NonNull ImageView imgBack, @NonNull ImageView imgLinkageIndicator,
      @NonNull TextView linkedToParentTransactionNoTv, @NonNull LinearLayout llHeaderRow,
      @NonNull TextView succeedTv, @NonNull TextView totalTv, @NonNull TextView transactionsDateTv,
      @NonNull TextView txtFailed, @NonNull TextView txtStatus, @NonNull TextView txtSuccess,
      @NonNull TextView txtTotal, @NonNull TextView txtTransactionDate,
      @NonNull TextView txtTransactionId, @NonNull View view) {
    this.rootView = rootView;
    this.createdChildTransactionNoTv = createdChildTransactionNoTv;
    this.failedTv = failedTv;
    this.imgBack = imgBack;
    this.imgLinkageIndicator = imgLinkageIndicator;
    this.linkedToParentTransactionNoTv = linkedToParentTransactionNoTv;
    this.llHeaderRow = llHeaderRow;
    this.succeedTv = succeedTv;
    this.totalTv = totalTv;
    this.transactionsDateTv = transactionsDateTv;
    this.txtFailed = txtFailed;
    this.txtStatus = txtStatus;
    this.txtSuccess = txtSuccess;
    this.txtTotal = txtTotal;
    this.txtTransactionDate = txtTransactionDate;
    this.txtTransactionId = txtTransactionId;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attaching, so the returned root is outside any hierarchy until the
   * caller adds it.
   */
  @NonNull
  public static RowMyTranscationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMyTranscationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so parent only supplies layout parameters; passing true
    // would make the inflater return parent instead of the row root that bind needs.
    View root = inflater.inflate(R.layout.row_my_transcations, parent, false);
    // With attachToParent true, parent must be non-null, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the add, so if a child is missing the exception is thrown with the row
    // already inside parent.
    return bind(root);
  }

  /**
   * Looks up the sixteen child ids in a fixed order and returns a binding only when all are found;
   * otherwise it throws NullPointerException for the first missing id, and no later id is checked.
   */
  @NonNull
  public static RowMyTranscationsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // For example, if createdChildTransactionNoTv is found but failedTv is not, id is left at
    // R.id.failedTv when the break leaves this block, and the message ends with a name of the form
    // package:id/failedTv.
    missingId: {
      id = R.id.createdChildTransactionNoTv;
      TextView createdChildTransactionNoTv = ViewBindings.findChildViewById(rootView, id);
      if (createdChildTransactionNoTv == null) {
        break missingId;
      }

      id = R.id.failedTv;
      TextView failedTv = ViewBindings.findChildViewById(rootView, id);
      if (failedTv == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgLinkageIndicator;
      ImageView imgLinkageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgLinkageIndicator == null) {
        break missingId;
      }

      id = R.id.linkedToParentTransactionNoTv;
      TextView linkedToParentTransactionNoTv = ViewBindings.findChildViewById(rootView, id);
      if (linkedToParentTransactionNoTv == null) {
        break missingId;
      }

      id = R.id.llHeaderRow;
      LinearLayout llHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderRow == null) {
        break missingId;
      }

      id = R.id.succeedTv;
      TextView succeedTv = ViewBindings.findChildViewById(rootView, id);
      if (succeedTv == null) {
        break missingId;
      }

      id = R.id.totalTv;
      TextView totalTv = ViewBindings.findChildViewById(rootView, id);
      if (totalTv == null) {
        break missingId;
      }

      id = R.id.transactionsDateTv;
      TextView transactionsDateTv = ViewBindings.findChildViewById(rootView, id);
      if (transactionsDateTv == null) {
        break missingId;
      }

      id = R.id.txtFailed;
      TextView txtFailed = ViewBindings.findChildViewById(rootView, id);
      if (txtFailed == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      id = R.id.txtSuccess;
      TextView txtSuccess = ViewBindings.findChildViewById(rootView, id);
      if (txtSuccess == null) {
        break missingId;
      }

      id = R.id.txtTotal;
      TextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      id = R.id.txtTransactionDate;
      TextView txtTransactionDate = ViewBindings.findChildViewById(rootView, id);
      if (txtTransactionDate == null) {
        break missingId;
      }

      id = R.id.txtTransactionId;
      TextView txtTransactionId = ViewBindings.findChildViewById(rootView, id);
      if (txtTransactionId == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // rootView itself is cast, not searched for, so a root that is not a LinearLayout throws
      // ClassCastException here even after every child was found.
      return new RowMyTranscationsBinding((LinearLayout) rootView, createdChildTransactionNoTv,
          failedTv, imgBack, imgLinkageIndicator, linkedToParentTransactionNoTv, llHeaderRow,
          succeedTv, totalTv, transactionsDateTv, txtFailed, txtStatus, txtSuccess, txtTotal,
          txtTransactionDate, txtTransactionId, view);
    }
    // Reached only through a break, so id holds the id whose lookup failed; getResourceName turns
    // that int into its readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
