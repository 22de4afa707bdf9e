/*
 * Ties the shipment search row layout to typed references for its eleven child views under a
 * ConstraintLayout root. Both inflate overloads build the view tree and hand it to bind. bind
 * looks up every required id in turn and either returns a binding holding all of them or throws,
 * naming the first id it could not find. Callers read the public fields to fill the row, and
 * getRoot returns the top view for placing in a parent.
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

/**
 * Instances exist only through bind, because the constructor is private, so every field is
 * non-null and stays fixed for the life of the binding.
 */
public final class RowShipmentSearchListBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateTV;

  @NonNull
  public final TextView descriptionTV;

  @NonNull
  public final ConstraintLayout layout1;

  @NonNull
  public final ConstraintLayout layout2;

  @NonNull
  public final TextView nameTV;

  @NonNull
  public final ImageView rightArrowLLIV;

  @NonNull
  public final TextView totalPartPickedTV;

  @NonNull
  public final TextView totalPartPickedTitleTV;

  @NonNull
  public final TextView totalPartWeightTV;

  @NonNull
  public final TextView totalPartWeightTitleTV;

  /**
   * Typed only as View, so only base View members are reachable without a cast.
   */
  @NonNull
  public final View view;

  private RowShipmentSearchListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dateTV,
      @NonNull TextView descriptionTV, @NonNull ConstraintLayout layout1,
      @NonNull ConstraintLayout layout2, @NonNull TextView nameTV,
      @NonNull ImageView rightArrowLLIV, @NonNull TextView totalPartPickedTV,
      @NonNull TextView totalPartPickedTitleTV, @NonNull TextView totalPartWeightTV,
      @NonNull TextView totalPartWeightTitleTV, @NonNull View view) {
    this.rootView = rootView;
    this.dateTV = dateTV;
    this.descriptionTV = descriptionTV;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.nameTV = nameTV;
    this.rightArrowLLIV = rightArrowLLIV;
    this.totalPartPickedTV = totalPartPickedTV;
    this.totalPartPickedTitleTV = totalPartPickedTitleTV;
    this.totalPartWeightTV = totalPartWeightTV;
    this.totalPartWeightTitleTV = totalPartWeightTitleTV;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowShipmentSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowShipmentSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the row's own root rather than the parent, which bind
    // needs; parent here only supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.row_shipment_search_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowShipmentSearchListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Ids are checked in this fixed order, each overwriting id before its null check, so when
      // several views are absent the error names the earliest one here, starting with dateTV.
      id = R.id.dateTV;
      TextView dateTV = ViewBindings.findChildViewById(rootView, id);
      if (dateTV == null) {
        break missingId;
      }

      id = R.id.descriptionTV;
      TextView descriptionTV = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTV == null) {
        break missingId;
      }

      id = R.id.layout1;
      ConstraintLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      ConstraintLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.nameTV;
      TextView nameTV = ViewBindings.findChildViewById(rootView, id);
      if (nameTV == null) {
        break missingId;
      }

      id = R.id.rightArrowLLIV;
      ImageView rightArrowLLIV = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowLLIV == null) {
        break missingId;
      }

      id = R.id.totalPartPickedTV;
      TextView totalPartPickedTV = ViewBindings.findChildViewById(rootView, id);
      if (totalPartPickedTV == null) {
        break missingId;
      }

      id = R.id.totalPartPickedTitleTV;
      TextView totalPartPickedTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (totalPartPickedTitleTV == null) {
        break missingId;
      }

      id = R.id.totalPartWeightTV;
      TextView totalPartWeightTV = ViewBindings.findChildViewById(rootView, id);
      if (totalPartWeightTV == null) {
        break missingId;
      }

      id = R.id.totalPartWeightTitleTV;
      TextView totalPartWeightTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (totalPartWeightTitleTV == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new RowShipmentSearchListBinding((ConstraintLayout) rootView, dateTV, descriptionTV,
          layout1, layout2, nameTV, rightArrowLLIV, totalPartPickedTV, totalPartPickedTitleTV,
          totalPartWeightTV, totalPartWeightTitleTV, view);
    }
    // Reached only through a break, so id still holds the lookup that failed; getResourceName
    // turns it into a package:type/entry string, for example one ending in id/dateTV.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
