/*
 * Binds the fragment_branchtransferissue_parts layout to eight required children: a RecyclerView,
 * two layouts, a progress indicator, a card, a text view, an ImageView and an ExtendedEditText.
 * Its members match the orders binding's, plus one extra ImageView, scanIV. Both inflate overloads
 * inflate the layout detached, add it to the parent only when asked and pass the result to bind.
 * bind fetches each child by id before it calls the private constructor. If any child is absent,
 * bind throws a NullPointerException naming that id, so a returned binding holds only non-null
 * views.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public final class FragmentBranchtransferissuePartsBinding implements ViewBinding {
  /**
   * The inflated or supplied root, kept private and exposed through getRoot as a ConstraintLayout.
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

  /**
   * The one field this class has beyond the orders binding; bind treats it as required like the
   * rest.
   */
  @NonNull
  public final ImageView scanIV;

  @NonNull
  public final ExtendedEditText searchET;

  /**
   * Called only from bind once every lookup has succeeded, so the constructor just stores the
   * references.
   */
  private FragmentBranchtransferissuePartsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView branchTransferIssueListRV, @NonNull ConstraintLayout linearLayout2,
      @NonNull CircularProgressIndicator loadSpinner, @NonNull MaterialCardView materialCardView,
      @NonNull AppCompatTextView noRecordsFoundTV, @NonNull LinearLayoutCompat noRecordsLL,
      @NonNull ImageView scanIV, @NonNull ExtendedEditText searchET) {
    this.rootView = rootView;
    this.branchTransferIssueListRV = branchTransferIssueListRV;
    this.linearLayout2 = linearLayout2;
    this.loadSpinner = loadSpinner;
    this.materialCardView = materialCardView;
    this.noRecordsFoundTV = noRecordsFoundTV;
    this.noRecordsLL = noRecordsLL;
    this.scanIV = scanIV;
    this.searchET = searchET;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBranchtransferissuePartsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBranchtransferissuePartsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // without adding it. The manual addView below needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_branchtransferissue_parts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBranchtransferissuePartsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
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

      // Because scanIV is checked seventh, an absent scanIV stops bind before searchET is ever
      // searched for.
      id = R.id.scanIV;
      ImageView scanIV = ViewBindings.findChildViewById(rootView, id);
      if (scanIV == null) {
        break missingId;
      }

      id = R.id.searchET;
      ExtendedEditText searchET = ViewBindings.findChildViewById(rootView, id);
      if (searchET == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's top element is not a
      // ConstraintLayout.
      return new FragmentBranchtransferissuePartsBinding((ConstraintLayout) rootView,
          branchTransferIssueListRV, linearLayout2, loadSpinner, materialCardView, noRecordsFoundTV,
          noRecordsLL, scanIV, searchET);
    }
    // Example: if only scanIV is absent, id equals R.id.scanIV here, and getResourceName gives its
    // package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
