/*
 * Wraps the fragment_map_part layout: inflate turns the layout into a view tree, and bind finds
 * its eleven required child views by id and stores them with the ConstraintLayout root in final
 * fields. Both inflate overloads end in bind, so every route to an instance runs the same lookup.
 * The result is either a binding whose fields are all set, or an exception before any binding
 * exists. Callers read the public fields directly and hand getRoot to whatever hosts the view.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;
import com.valleno.ewarehouse.utils.ExtendedAutoCompleteEditText;
import com.google.android.material.button.MaterialButton;

public final class FragmentMapPartBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot; bind fills it by casting the view it was
   * given, not by an id lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelBT;

  @NonNull
  public final MaterialButton confirmBT;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final ExtendedAutoCompleteEditText mappingPartAT;

  @NonNull
  public final TextView mappingPartTv;

  @NonNull
  public final TextView scannedPartTv;

  @NonNull
  public final TextView scannedPartValueTv;

  @NonNull
  public final TextView selectOrderTv;

  @NonNull
  public final TextView umoTV;

  /**
   * Private, so its arguments come only from bind after each has passed its null check; since the
   * fields are final, none of them is null or changes afterwards.
   */
  private FragmentMapPartBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton cancelBT,
      @NonNull MaterialButton confirmBT, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageView imageView4, @NonNull LinearLayout linearLayout3,
      @NonNull ExtendedAutoCompleteEditText mappingPartAT, @NonNull TextView mappingPartTv,
      @NonNull TextView scannedPartTv, @NonNull TextView scannedPartValueTv,
      @NonNull TextView selectOrderTv, @NonNull TextView umoTV) {
    this.rootView = rootView;
    this.cancelBT = cancelBT;
    this.confirmBT = confirmBT;
    this.constraintLayout = constraintLayout;
    this.imageView4 = imageView4;
    this.linearLayout3 = linearLayout3;
    this.mappingPartAT = mappingPartAT;
    this.mappingPartTv = mappingPartTv;
    this.scannedPartTv = scannedPartTv;
    this.scannedPartValueTv = scannedPartValueTv;
    this.selectOrderTv = selectOrderTv;
    this.umoTV = umoTV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapPartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. With no ViewGroup to build layout params from,
    // the root's own layout_width and layout_height are not applied until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so the inflater returns the layout's root rather than
    // parent, which is what bind needs; parent still supplies layout params. A true attachToParent
    // with a null parent throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.fragment_map_part, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapPartBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its id.
    int id;
    // Each failed lookup breaks out past the return while id still holds the id that failed. For
    // example, if cancelBT and confirmBT are found but constraintLayout is not, control leaves
    // with id equal to R.id.constraintLayout. Checks run in this fixed order, so when several
    // views are absent only the first is named.
    missingId: {
      id = R.id.cancelBT;
      MaterialButton cancelBT = ViewBindings.findChildViewById(rootView, id);
      if (cancelBT == null) {
        break missingId;
      }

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

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.mappingPartAT;
      ExtendedAutoCompleteEditText mappingPartAT = ViewBindings.findChildViewById(rootView, id);
      if (mappingPartAT == null) {
        break missingId;
      }

      id = R.id.mappingPartTv;
      TextView mappingPartTv = ViewBindings.findChildViewById(rootView, id);
      if (mappingPartTv == null) {
        break missingId;
      }

      id = R.id.scannedPartTv;
      TextView scannedPartTv = ViewBindings.findChildViewById(rootView, id);
      if (scannedPartTv == null) {
        break missingId;
      }

      id = R.id.scannedPartValueTv;
      TextView scannedPartValueTv = ViewBindings.findChildViewById(rootView, id);
      if (scannedPartValueTv == null) {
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

      // The root is cast rather than looked up, so a layout whose root is not a ConstraintLayout
      // fails here with ClassCastException even when every child was found.
      return new FragmentMapPartBinding((ConstraintLayout) rootView, cancelBT, confirmBT,
          constraintLayout, imageView4, linearLayout3, mappingPartAT, mappingPartTv, scannedPartTv,
          scannedPartValueTv, selectOrderTv, umoTV);
    }
    // Reached only through a break. getResourceName gives the readable package:id/name form. The
    // local variable may share the label's name because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
