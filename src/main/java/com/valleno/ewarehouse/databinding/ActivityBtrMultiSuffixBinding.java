/*
 * Holds typed references to the seven child views of the activity_btr_multi_suffix layout plus its
 * root. Either inflate overload inflates the layout and hands the root to bind, which finds each
 * child by id and builds the binding only when all seven are present. Otherwise it throws a
 * NullPointerException naming the first missing id. getRoot returns the inflated layout itself,
 * cast to ConstraintLayout.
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

public final class ActivityBtrMultiSuffixBinding implements ViewBinding {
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

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityBtrMultiSuffixBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityBtrMultiSuffixBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout parameters are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBtrMultiSuffixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the inflated root rather than the
    // parent, so bind always gets the layout's own root; attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.activity_btr_multi_suffix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBtrMultiSuffixBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      // Lookups run in this fixed order, so if several views are absent only the earliest in this
      // sequence is reported.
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

      id = R.id.umoTV;
      TextView umoTV = ViewBindings.findChildViewById(rootView, id);
      if (umoTV == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view passed in is not a ConstraintLayout.
      return new ActivityBtrMultiSuffixBinding((ConstraintLayout) rootView, confirmBT,
          constraintLayout, continueScanBT, imageView4, partListRV, selectOrderTv, umoTV);
    }
    // Turns the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
