/*
 * Turns an inflated fragment_shipment_orders layout into one object holding typed references to
 * seven child views, so callers skip repeated id lookups. Callers either use inflate, which
 * creates the layout and hands its root to bind, or call bind on a root they already have. bind
 * looks up every required id in a fixed order and builds the object only once all are found, so
 * each public field is non-null afterwards. Otherwise it throws, naming the first id that was not
 * found. Instances hold nothing but these final references.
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

public final class FragmentShipmentOrdersBinding implements ViewBinding {
  /**
   * The layout root. It is kept private and reached only through getRoot, while the child views
   * are public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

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

  @NonNull
  public final RecyclerView shipmentListRV;

  /**
   * Private, so instances come only from bind, which has already checked each argument against
   * null.
   */
  private FragmentShipmentOrdersBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentShipmentOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShipmentOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Attaching, when asked, is done by hand below, so
    // bind always gets the layout root; inflating with attach set would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_shipment_orders, parent, false);
    if (attachToParent) {
      // parent is nullable, but passing attachToParent true with a null parent fails here with a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShipmentOrdersBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order. If several views are missing, only the earliest in this
      // sequence is reported.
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

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentShipmentOrdersBinding((ConstraintLayout) rootView, linearLayout2,
          loadSpinner, materialCardView, noRecordsFoundTV, noRecordsLL, searchET, shipmentListRV);
    }
    // Reached only through a break, with id still set to the failed lookup. For example, if
    // loadSpinner is absent, id is R.id.loadSpinner and the message ends with its resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
