/*
 * Gives typed access to six named children of the fragment_shipment_multi_suffix layout, among
 * them a RecyclerView and a MaterialButton, plus its ConstraintLayout root. inflate builds the
 * tree and passes the root to bind. bind looks up each child by id in a fixed order and constructs
 * the binding only when all six are present. Otherwise it throws a NullPointerException carrying
 * the resource name of the first absent id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentShipmentMultiSuffixBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton confirmBT;

  /**
   * Looked up by id under the root, not taken from the root itself, so the layout needs a separate
   * ConstraintLayout with this id.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final RecyclerView partListRV;

  @NonNull
  public final TextView selectOrderTv;

  @NonNull
  public final TextView umoTV;

  private FragmentShipmentMultiSuffixBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton confirmBT, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageView imageView4, @NonNull RecyclerView partListRV,
      @NonNull TextView selectOrderTv, @NonNull TextView umoTV) {
    this.rootView = rootView;
    this.confirmBT = confirmBT;
    this.constraintLayout = constraintLayout;
    this.imageView4 = imageView4;
    this.partListRV = partListRV;
    this.selectOrderTv = selectOrderTv;
    this.umoTV = umoTV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShipmentMultiSuffixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShipmentMultiSuffixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards, so the binding always wraps the layout's root
    // rather than the parent; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_shipment_multi_suffix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShipmentMultiSuffixBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Only a break out of this block reaches the name lookup and the throw below; a full pass
    // returns from inside it.
    missingId: {
      id = R.id.confirmBT;
      MaterialButton confirmBT = ViewBindings.findChildViewById(rootView, id);
      if (confirmBT == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.partListRV;
      RecyclerView partListRV = ViewBindings.findChildViewById(rootView, id);
      if (partListRV == null) {
        break missingId;
      }

      id = R.id.selectOrderTv;
      TextView selectOrderTv = ViewBindings.findChildViewById(rootView, id);
      if (selectOrderTv == null) {
        break missingId;
      }

      id = R.id.umoTV;
      TextView umoTV = ViewBindings.findChildViewById(rootView, id);
      if (umoTV == null) {
        break missingId;
      }

      // The unchecked cast means a root that is not a ConstraintLayout fails with
      // ClassCastException, and only after all six lookups have passed.
      return new FragmentShipmentMultiSuffixBinding((ConstraintLayout) rootView, confirmBT,
          constraintLayout, imageView4, partListRV, selectOrderTv, umoTV);
    }
    // id still holds the value set just before the failed lookup. For example, it is
    // R.id.partListRV if confirmBT, constraintLayout and imageView4 were found but the list was
    // not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
