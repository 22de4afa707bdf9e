/*
 * Binds the transaction filter row layout to its two child views, an ImageView and a TextView,
 * under a ConstraintLayout root. Both inflate overloads end in bind, which finds each id and
 * throws naming the first one absent.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;

public final class RowTransactionFilterListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkIV;

  @NonNull
  public final TextView nameTV;

  /**
   * Private, so only bind constructs it, after both lookups succeed.
   */
  private RowTransactionFilterListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkIV, @NonNull TextView nameTV) {
    this.rootView = rootView;
    this.checkIV = checkIV;
    this.nameTV = nameTV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTransactionFilterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTransactionFilterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so bind always gets the row's own root; parent only sets layout params.
    View root = inflater.inflate(R.layout.row_transaction_filter_list, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTransactionFilterListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // checkIV is tried first, so if both views are missing the message names checkIV.
      id = R.id.checkIV;
      ImageView checkIV = ViewBindings.findChildViewById(rootView, id);
      if (checkIV == null) {
        break missingId;
      }

      id = R.id.nameTV;
      TextView nameTV = ViewBindings.findChildViewById(rootView, id);
      if (nameTV == null) {
        break missingId;
      }

      // Requires the root view to be a ConstraintLayout, or the cast throws.
      return new RowTransactionFilterListBinding((ConstraintLayout) rootView, checkIV, nameTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
