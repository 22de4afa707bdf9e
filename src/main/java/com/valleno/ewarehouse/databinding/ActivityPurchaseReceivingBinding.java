/*
 * Wraps the activity_purchase_receiving layout, a ConstraintLayout root with six required
 * children: a MaterialButton, a ProgressBar, a TextView, a RecyclerView, an AppCompatTextView and
 * a plain View. inflate builds the tree and passes its root to bind, which looks up each child by
 * id and either returns a holder with all fields set or throws naming the first id not found.
 * Callers read the public final fields and obtain the root through getRoot.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityPurchaseReceivingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton confirmBT;

  @NonNull
  public final ProgressBar loadBarMore;

  @NonNull
  public final TextView purchaseReceivingTV;

  @NonNull
  public final RecyclerView transactionsRV;

  @NonNull
  public final AppCompatTextView txtNoDate;

  /**
   * Typed only as View, so any widget with this id satisfies the lookup.
   */
  @NonNull
  public final View view;

  /**
   * Private, so bind is the only way to get an instance and every argument has been checked first.
   */
  private ActivityPurchaseReceivingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton confirmBT, @NonNull ProgressBar loadBarMore,
      @NonNull TextView purchaseReceivingTV, @NonNull RecyclerView transactionsRV,
      @NonNull AppCompatTextView txtNoDate, @NonNull View view) {
    this.rootView = rootView;
    this.confirmBT = confirmBT;
    this.loadBarMore = loadBarMore;
    this.purchaseReceivingTV = purchaseReceivingTV;
    this.transactionsRV = transactionsRV;
    this.txtNoDate = txtNoDate;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseReceivingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to supply layout params while inflating with attachToRoot false;
   * attaching then happens by addView, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivityPurchaseReceivingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_purchase_receiving, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseReceivingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is stored before each lookup so the error path below knows which view was absent; checks
    // run in this order and stop at the first failure.
    missingId: {
      id = R.id.confirmBT;
      MaterialButton confirmBT = ViewBindings.findChildViewById(rootView, id);
      if (confirmBT == null) {
        break missingId;
      }

      id = R.id.loadBarMore;
      ProgressBar loadBarMore = ViewBindings.findChildViewById(rootView, id);
      if (loadBarMore == null) {
        break missingId;
      }

      id = R.id.purchaseReceivingTV;
      TextView purchaseReceivingTV = ViewBindings.findChildViewById(rootView, id);
      if (purchaseReceivingTV == null) {
        break missingId;
      }

      id = R.id.transactionsRV;
      RecyclerView transactionsRV = ViewBindings.findChildViewById(rootView, id);
      if (transactionsRV == null) {
        break missingId;
      }

      id = R.id.txtNoDate;
      // The typed local casts the generic lookup, so a view with this id of another class throws
      // ClassCastException instead of breaking out.
      AppCompatTextView txtNoDate = ViewBindings.findChildViewById(rootView, id);
      if (txtNoDate == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, after every child lookup; a root of another
      // class throws ClassCastException.
      return new ActivityPurchaseReceivingBinding((ConstraintLayout) rootView, confirmBT,
          loadBarMore, purchaseReceivingTV, transactionsRV, txtNoDate, view);
    }
    // The id's resource name becomes part of the message; the NullPointerException reports a
    // required view missing from the layout, not a null argument.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
