/*
 * Binds the fragment_branchtransferissue_orders layout to typed references for its seven required
 * child views. Both inflate overloads inflate the layout and then call bind. bind looks up each
 * child by id and passes them all to the private constructor. If a child is absent from the tree,
 * bind throws a NullPointerException naming that id, so a returned binding never holds a null
 * view. bind also casts the root to ConstraintLayout, so a layout whose top element is another
 * type fails there.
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

public final class FragmentBranchtransferissueOrdersBinding implements ViewBinding {
  /**
   * The top of the inflated tree, kept private and handed out only through getRoot.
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
   * Only bind calls this, and only after every lookup has returned a view, so the constructor does
   * no checks of its own.
   */
  private FragmentBranchtransferissueOrdersBinding(@NonNull ConstraintLayout rootView,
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBranchtransferissueOrdersBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container, and
    // attachToParent false keeps the null parent from being dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBranchtransferissueOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater uses parent only for layout params and returns the
    // inflated view rather than the parent. Attaching is then done by hand. When attachToParent is
    // true the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_branchtransferissue_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBranchtransferissueOrdersBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id naming the view that failed and
      // skips the lookups after it.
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

      // The cast throws ClassCastException unless the layout's top element is a ConstraintLayout.
      return new FragmentBranchtransferissueOrdersBinding((ConstraintLayout) rootView,
          branchTransferIssueListRV, linearLayout2, loadSpinner, materialCardView, noRecordsFoundTV,
          noRecordsLL, searchET);
    }
    // Example: if noRecordsLL is absent, id equals R.id.noRecordsLL here and searchET was never
    // searched for. getResourceName turns the id into the package:type/entry form used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
