/*
 * Wraps one inflated company-list row so that its root ConstraintLayout and three child views can
 * be reached as typed fields. Callers either inflate the layout with one of the inflate overloads
 * or pass an already inflated root to bind. Both paths end in bind, which resolves every child
 * before the private constructor stores them, so an instance never holds a null child.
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

public final class RowCompanyListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkIV;

  @NonNull
  public final TextView nameTV;

  @NonNull
  public final View view;

  private RowCompanyListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checkIV,
      @NonNull TextView nameTV, @NonNull View view) {
    this.rootView = rootView;
    this.checkIV = checkIV;
    this.nameTV = nameTV;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCompanyListBinding inflate(@NonNull LayoutInflater inflater) {
    // The row is inflated with no parent and is not attached, so the caller must add getRoot() to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCompanyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root from parent without
    // adding it. Attachment happens below only on request, so attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.row_company_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCompanyListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // A break leaves the block with id still set to the ID whose lookup returned null. Only when
    // all three lookups succeed is the return reached, which skips the exception path.
    missingId: {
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

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException.
      return new RowCompanyListBinding((ConstraintLayout) rootView, checkIV, nameTV, view);
    }
    // If checkIV is found but nameTV is not, id equals R.id.nameTV at this point, and the message
    // carries its full resource name, which ends in id/nameTV.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
