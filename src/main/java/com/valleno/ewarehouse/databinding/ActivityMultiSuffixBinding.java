/*
 * Holds typed references to the views of the activity_multi_suffix layout. inflate creates the
 * view tree and passes its root to bind, which resolves seven children by id, the first two
 * MaterialButtons, a nested ConstraintLayout, an ImageView, a RecyclerView and two TextViews, and
 * then calls the private constructor. A missing child stops bind with an exception that names it,
 * so a returned holder always has every field set.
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

public final class ActivityMultiSuffixBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton confirmBT;

  /**
   * A ConstraintLayout found by id beneath the root, distinct from rootView, which is never looked
   * up.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final MaterialButton continueScanBT;

  @NonNull
  public final ImageView imageView4;

  /**
   * Only the RecyclerView widget is bound; adapter and layout manager are not set by this class.
   */
  @NonNull
  public final RecyclerView partListRV;

  @NonNull
  public final TextView selectOrderTv;

  @NonNull
  public final TextView umoTV;

  /**
   * Private: bind is the only caller and passes values it has already checked for null.
   */
  private ActivityMultiSuffixBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton confirmBT, @NonNull ConstraintLayout constraintLayout,
      @NonNull MaterialButton continueScanBT, @NonNull ImageView imageView4,
      @NonNull RecyclerView partListRV, @NonNull TextView selectOrderTv,
      @NonNull TextView umoTV) {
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
  public static ActivityMultiSuffixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes the parent to inflate only for layout params, with attachToRoot false; attaching, if
   * requested, is done by addView, so parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ActivityMultiSuffixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_multi_suffix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultiSuffixBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is reassigned before each lookup, so when a lookup returns null and the block is left, id
    // names that view; earlier views in the order were found.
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
      // The typed assignment casts the generic result, so a view with this id that is not a
      // RecyclerView throws ClassCastException instead of taking the missing-view path.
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

      // Casting rootView to ConstraintLayout here means a layout with another root class fails
      // only after every child lookup has succeeded.
      return new ActivityMultiSuffixBinding((ConstraintLayout) rootView, confirmBT,
          constraintLayout, continueScanBT, imageView4, partListRV, selectOrderTv, umoTV);
    }
    // The resource name of the failing id goes into the message; the NullPointerException reports
    // a view absent from the layout, not a null argument.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
