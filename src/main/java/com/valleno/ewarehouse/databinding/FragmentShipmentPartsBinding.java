/*
 * Wraps the fragment_shipment_parts layout in an object with typed references to eight child
 * views: a list, a search field, a progress indicator, empty-state views, a card, an image view
 * and an inner ConstraintLayout. Callers either inflate the layout through this class or pass an
 * existing root to bind. bind checks each id in order and creates the object only if all are
 * present, so every field is non-null afterwards. Otherwise it reports the first absent id in a
 * NullPointerException.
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

public final class FragmentShipmentPartsBinding implements ViewBinding {
  /**
   * Private, read through getRoot; the other references are public final fields set once in the
   * constructor.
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
  public final ImageView scanIV;

  @NonNull
  public final ExtendedEditText searchET;

  @NonNull
  public final RecyclerView shipmentListRV;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private FragmentShipmentPartsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout linearLayout2, @NonNull CircularProgressIndicator loadSpinner,
      @NonNull MaterialCardView materialCardView, @NonNull AppCompatTextView noRecordsFoundTV,
      @NonNull LinearLayoutCompat noRecordsLL, @NonNull ImageView scanIV,
      @NonNull ExtendedEditText searchET, @NonNull RecyclerView shipmentListRV) {
    this.rootView = rootView;
    this.linearLayout2 = linearLayout2;
    this.loadSpinner = loadSpinner;
    this.materialCardView = materialCardView;
    this.noRecordsFoundTV = noRecordsFoundTV;
    this.noRecordsLL = noRecordsLL;
    this.scanIV = scanIV;
    this.searchET = searchET;
    this.shipmentListRV = shipmentListRV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShipmentPartsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShipmentPartsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. With attach set it would return the parent, and bind needs the
    // root of this layout itself.
    View root = inflater.inflate(R.layout.fragment_shipment_parts, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShipmentPartsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The sequence of lookups fixes which id gets reported when more than one view is missing:
      // the earliest one wins.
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

      // Fails with ClassCastException rather than breaking out if a view with this id exists but
      // is not an ImageView.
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

      id = R.id.shipmentListRV;
      RecyclerView shipmentListRV = ViewBindings.findChildViewById(rootView, id);
      if (shipmentListRV == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so a layout with another root type fails here even
      // after all eight lookups succeed.
      return new FragmentShipmentPartsBinding((ConstraintLayout) rootView, linearLayout2,
          loadSpinner, materialCardView, noRecordsFoundTV, noRecordsLL, scanIV, searchET,
          shipmentListRV);
    }
    // Only reachable by break, with id left at the failed lookup. For example, a missing scanIV
    // after five successful lookups gives R.id.scanIV and a message ending in that id's
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
