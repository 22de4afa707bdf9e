/*
 * Exposes the six child views of the fragment_branchtransferissue_multi_suffix layout, including a
 * RecyclerView and a confirm button, as final fields. It follows the same path as the details
 * binding: inflate creates the tree, bind checks each id in order, and only bind may call the
 * private constructor. A missing id ends the lookup with an exception that names it.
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

public final class FragmentBranchtransferissueMultiSuffixBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton confirmBT;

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

  /**
   * Private, so only bind can create an instance, after all six lookups have returned views.
   */
  private FragmentBranchtransferissueMultiSuffixBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentBranchtransferissueMultiSuffixBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBranchtransferissueMultiSuffixBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflated root, not the parent, is returned. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_branchtransferissue_multi_suffix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBranchtransferissueMultiSuffixBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Any break leaves id holding the first view that was not found.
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
      // partListRV is only located here. The code that uses the binding must set its layout
      // manager and adapter before it can show rows.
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

      // This constraintLayout is a child found by id and is not the root. The root is cast to
      // ConstraintLayout separately, which throws a ClassCastException if the layout's top element
      // is some other class.
      return new FragmentBranchtransferissueMultiSuffixBinding((ConstraintLayout) rootView,
          confirmBT, constraintLayout, imageView4, partListRV, selectOrderTv, umoTV);
    }
    // getResourceName returns a full name such as "com.valleno.ewarehouse:id/umoTV", and it throws
    // Resources.NotFoundException if the id is not a resource of this app.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
