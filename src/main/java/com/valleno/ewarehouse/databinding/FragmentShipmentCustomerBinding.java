/*
 * Wraps the shipment customer screen's layout so code can reach its child views as typed fields.
 * inflate builds R.layout.fragment_shipment_customer and sends the root to bind, which finds seven
 * child views by id in a fixed order and fails on the first one it cannot find. The private
 * constructor only stores what bind found, and getRoot returns the ConstraintLayout root.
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

public final class FragmentShipmentCustomerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout linearLayout2;

  /**
   * Circular progress indicator held as a typed field; a layout widget of a different class would
   * make the assignment in bind throw ClassCastException.
   */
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

  @NonNull
  public final RecyclerView shipmentListRV;

  /**
   * Only bind calls this, after checking that each argument is non-null.
   */
  private FragmentShipmentCustomerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout linearLayout2, @NonNull CircularProgressIndicator loadSpinner,
      @NonNull MaterialCardView materialCardView, @NonNull AppCompatTextView noRecordsFoundTV,
      @NonNull LinearLayoutCompat noRecordsLL, @NonNull ExtendedEditText searchET,
      @NonNull RecyclerView shipmentListRV) {
    this.rootView = rootView;
    this.linearLayout2 = linearLayout2;
    this.loadSpinner = loadSpinner;
    this.materialCardView = materialCardView;
    this.noRecordsFoundTV = noRecordsFoundTV;
    this.noRecordsLL = noRecordsLL;
    this.searchET = searchET;
    this.shipmentListRV = shipmentListRV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShipmentCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShipmentCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attaching is left to addView below, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_shipment_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShipmentCustomerBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its id.
    int id;
    // A failed lookup jumps past the return with id naming that view. For example, a layout
    // without searchET passes the first five checks and reports R.id.searchET.
    missingId: {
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

      id = R.id.shipmentListRV;
      RecyclerView shipmentListRV = ViewBindings.findChildViewById(rootView, id);
      if (shipmentListRV == null) {
        break missingId;
      }

      // Runs only once all seven views are found; the root must itself be a ConstraintLayout for
      // this cast to succeed.
      return new FragmentShipmentCustomerBinding((ConstraintLayout) rootView, linearLayout2,
          loadSpinner, materialCardView, noRecordsFoundTV, noRecordsLL, searchET, shipmentListRV);
    }
    // The resource name, not the raw integer, goes into the message so the missing view can be
    // identified, and the exception stops a partly bound instance from reaching callers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
