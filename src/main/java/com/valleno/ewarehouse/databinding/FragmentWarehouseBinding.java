/*
 * Wraps the fragment_warehouse layout in typed fields: a search field, a list, a not-found label
 * and their containers. inflate builds the tree and delegates to bind, which checks each required
 * id in order and throws naming the first absent one, otherwise returning a holder whose fields
 * are all non-null.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;
import com.valleno.ewarehouse.utils.ExtendedEditText;
import com.google.android.material.card.MaterialCardView;

public final class FragmentWarehouseBinding implements ViewBinding {
  /**
   * Top-level ConstraintLayout, reached only via getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ConstraintLayout, so the layout must declare this id on a ConstraintLayout or bind
   * throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout linearLayout2;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final TextView noFoundTV;

  @NonNull
  public final ExtendedEditText searchET;

  @NonNull
  public final RecyclerView warehouseRV;

  private FragmentWarehouseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout linearLayout2, @NonNull MaterialCardView materialCardView,
      @NonNull TextView noFoundTV, @NonNull ExtendedEditText searchET,
      @NonNull RecyclerView warehouseRV) {
    this.rootView = rootView;
    this.linearLayout2 = linearLayout2;
    this.materialCardView = materialCardView;
    this.noFoundTV = noFoundTV;
    this.searchET = searchET;
    this.warehouseRV = warehouseRV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWarehouseBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWarehouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind casts; parent,
    // when given, only shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_warehouse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWarehouseBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.linearLayout2;
      ConstraintLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.noFoundTV;
      TextView noFoundTV = ViewBindings.findChildViewById(rootView, id);
      if (noFoundTV == null) {
        break missingId;
      }

      id = R.id.searchET;
      // searchET must be the project's ExtendedEditText; a plain EditText under this id fails the
      // assignment cast.
      ExtendedEditText searchET = ViewBindings.findChildViewById(rootView, id);
      if (searchET == null) {
        break missingId;
      }

      id = R.id.warehouseRV;
      RecyclerView warehouseRV = ViewBindings.findChildViewById(rootView, id);
      if (warehouseRV == null) {
        // Example: if searchET is found but warehouseRV is missing, id remains R.id.warehouseRV
        // and the message names it.
        break missingId;
      }

      // Reached only after all five lookups returned views; the root cast requires a
      // ConstraintLayout.
      return new FragmentWarehouseBinding((ConstraintLayout) rootView, linearLayout2, materialCardView,
          noFoundTV, searchET, warehouseRV);
    }
    // getResourceName gives the package:type/entry form, so the message ends with id/ and the
    // view's entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
