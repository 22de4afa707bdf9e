/*
 * Gives typed access to the activity_my_transactions_list layout: a ConstraintLayout root holding
 * a header RelativeLayout, a ProgressBar, a TextView, a RecyclerView, an AppCompatTextView and a
 * divider View. inflate creates the tree and calls bind, which resolves the six children by id in
 * a fixed order and hands them to the private constructor, or throws naming the first one missing.
 * Every field in a returned holder is therefore non-null.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;

public final class ActivityMyTransactionsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout headerView;

  @NonNull
  public final ProgressBar loadBarMore;

  @NonNull
  public final TextView purchaseReceivingTV;

  @NonNull
  public final RecyclerView transactionsRV;

  @NonNull
  public final AppCompatTextView txtNoData;

  /**
   * Declared as plain View, so whatever widget class carries this id passes the lookup.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Private; only bind constructs instances, after every lookup has succeeded.
   */
  private ActivityMyTransactionsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout headerView, @NonNull ProgressBar loadBarMore,
      @NonNull TextView purchaseReceivingTV, @NonNull RecyclerView transactionsRV,
      @NonNull AppCompatTextView txtNoData, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.loadBarMore = loadBarMore;
    this.purchaseReceivingTV = purchaseReceivingTV;
    this.transactionsRV = transactionsRV;
    this.txtNoData = txtNoData;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes have no container to build params
   * from and the tree is left unattached.
   */
  @NonNull
  public static ActivityMyTransactionsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyTransactionsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the value handed to bind is always the inflated root; attaching
    // is done by addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_transactions_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyTransactionsListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id is set before its lookup, so on break it names the first missing view, e.g. a layout
    // lacking only txtNoData exits after four lookups with that id.
    missingId: {
      id = R.id.headerView;
      RelativeLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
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

      id = R.id.txtNoData;
      // The assignment casts the generic result, so a view with this id that is not an
      // AppCompatTextView throws ClassCastException rather than breaking out.
      AppCompatTextView txtNoData = ViewBindings.findChildViewById(rootView, id);
      if (txtNoData == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root is cast only at this point, so a root of another class fails after all children
      // were found.
      return new ActivityMyTransactionsListBinding((ConstraintLayout) rootView, headerView,
          loadBarMore, purchaseReceivingTV, transactionsRV, txtNoData, viewDivider);
    }
    // Only reached through a break; the message uses the id's resource name, and the
    // NullPointerException signals a missing view rather than a null argument.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
