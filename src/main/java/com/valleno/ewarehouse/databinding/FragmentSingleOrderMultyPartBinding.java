/*
 * Binds the fragment_single_order_multy_part layout to typed fields so callers skip their own view
 * lookups. inflate creates the tree and delegates to bind, which fetches each required child by id
 * in declaration order, stops at the first one absent and throws naming it, and otherwise builds
 * the holder with every field set. The root is exposed through getRoot as a ConstraintLayout.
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

public final class FragmentSingleOrderMultyPartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton confirmBT;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final MaterialButton continueScanBT;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final RecyclerView partListRV;

  @NonNull
  public final TextView selectOrderTv;

  @NonNull
  public final TextView umoTV;

  private FragmentSingleOrderMultyPartBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton confirmBT, @NonNull ConstraintLayout constraintLayout,
      @NonNull MaterialButton continueScanBT, @NonNull ImageView imageView4,
      @NonNull RecyclerView partListRV, @NonNull TextView selectOrderTv, @NonNull TextView umoTV) {
    this.rootView = rootView;
    this.confirmBT = confirmBT;
    this.constraintLayout = constraintLayout;
    this.continueScanBT = continueScanBT;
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
  public static FragmentSingleOrderMultyPartBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no container and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingleOrderMultyPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent, which is what bind must receive; attaching is done by addView below.
    View root = inflater.inflate(R.layout.fragment_single_order_multy_part, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingleOrderMultyPartBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.confirmBT;
      // The lookup result is assigned to the declared type, so a view of another class under this
      // id throws ClassCastException here instead of yielding null.
      MaterialButton confirmBT = ViewBindings.findChildViewById(rootView, id);
      if (confirmBT == null) {
        break missingId;
      }

      // Nested layout containers are required just like widgets; a missing one ends the binding
      // the same way.
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.continueScanBT;
      MaterialButton continueScanBT = ViewBindings.findChildViewById(rootView, id);
      if (continueScanBT == null) {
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

      // Last lookup: reaching the return below means none of the earlier checks broke out.
      id = R.id.umoTV;
      TextView umoTV = ViewBindings.findChildViewById(rootView, id);
      if (umoTV == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a ConstraintLayout.
      return new FragmentSingleOrderMultyPartBinding((ConstraintLayout) rootView, confirmBT,
          constraintLayout, continueScanBT, imageView4, partListRV, selectOrderTv, umoTV);
    }
    // getResourceName turns the numeric id into its package:type/entry name, such as one ending in
    // id/umoTV, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
