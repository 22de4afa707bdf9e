/*
 * Binds the branch-transfer-issue customer layout, holding its root ConstraintLayout and seven
 * child views. The children are a RecyclerView, a CircularProgressIndicator, an ExtendedEditText,
 * a card, a text view and two layout containers. Both inflate overloads pass the inflated root to
 * bind, which resolves the children by id and either returns the binding or throws with the first
 * absent id.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;
import com.valleno.ewarehouse.utils.ExtendedEditText;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * ViewBinding implementation for {@code R.layout.fragment_branchtransferissue_customer}.
 */
public final class FragmentBranchtransferissueCustomerBinding implements ViewBinding {
  /**
   * Cast from the view given to bind, so the layout's top element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView branchTransferIssueListRV;

  @NonNull
  public final ConstraintLayout linearLayout2;

  @NonNull
  public final CircularProgressIndicator loadSpinner;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final AppCompatTextView noRecordsFoundTV;

  @NonNull
  public final LinearLayoutCompat noRecordsLL;

  @NonNull
  public final ExtendedEditText searchET;

  /**
   * Only bind calls this, and only after every lookup returned a view.
   */
  private FragmentBranchtransferissueCustomerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView branchTransferIssueListRV, @NonNull ConstraintLayout linearLayout2,
      @NonNull CircularProgressIndicator loadSpinner, @NonNull MaterialCardView materialCardView,
      @NonNull AppCompatTextView noRecordsFoundTV, @NonNull LinearLayoutCompat noRecordsLL,
      @NonNull ExtendedEditText searchET) {
    this.rootView = rootView;
    this.branchTransferIssueListRV = branchTransferIssueListRV;
    this.linearLayout2 = linearLayout2;
    this.loadSpinner = loadSpinner;
    this.materialCardView = materialCardView;
    this.noRecordsFoundTV = noRecordsFoundTV;
    this.noRecordsLL = noRecordsLL;
    this.searchET = searchET;
  }

  /**
   * The view passed to bind, returned as-is for use as the screen's content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and attachToParent false.
   */
  @NonNull
  public static FragmentBranchtransferissueCustomerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBranchtransferissueCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent instead of the layout root, which
    // bind needs; the parent, if any, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_branchtransferissue_customer, parent, false);
    // Requires a non-null parent when true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBranchtransferissueCustomerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Checked in field order; with branchTransferIssueListRV and searchET both absent, the break
      // happens on the first, so only R.id.branchTransferIssueListRV is reported.
      id = R.id.branchTransferIssueListRV;
      RecyclerView branchTransferIssueListRV = ViewBindings.findChildViewById(rootView, id);
      if (branchTransferIssueListRV == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      ConstraintLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.loadSpinner;
      CircularProgressIndicator loadSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadSpinner == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.noRecordsFoundTV;
      AppCompatTextView noRecordsFoundTV = ViewBindings.findChildViewById(rootView, id);
      if (noRecordsFoundTV == null) {
        break missingId;
      }

      id = R.id.noRecordsLL;
      LinearLayoutCompat noRecordsLL = ViewBindings.findChildViewById(rootView, id);
      if (noRecordsLL == null) {
        break missingId;
      }

      id = R.id.searchET;
      ExtendedEditText searchET = ViewBindings.findChildViewById(rootView, id);
      if (searchET == null) {
        break missingId;
      }

      // All seven children were found; the cast throws ClassCastException if rootView is not a
      // ConstraintLayout.
      return new FragmentBranchtransferissueCustomerBinding((ConstraintLayout) rootView,
          branchTransferIssueListRV, linearLayout2, loadSpinner, materialCardView,
          noRecordsFoundTV, noRecordsLL, searchET);
    }
    // getResourceName gives the package-qualified name of the id left by the failed step, making
    // the error readable; an id unknown to these resources throws Resources.NotFoundException here
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the non-null contract of bind and both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
