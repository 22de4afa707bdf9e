/*
 * Wraps an inflated date-filter layout and exposes sixteen named child views as final fields,
 * alongside the root ConstraintLayout. Both inflate overloads funnel into bind. bind resolves
 * every child by id and either builds the binding or throws, naming the first id it could not
 * find. Callers then reach views through the fields instead of repeated lookups, and getRoot hands
 * back the top-level view to place on screen.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;
import com.google.android.material.button.MaterialButton;

/**
 * ViewBinding implementation for {@code R.layout.filter_by_date}.
 */
public final class FilterByDateBinding implements ViewBinding {
  /**
   * Set only from bind, where the passed root is cast to ConstraintLayout; a layout whose top
   * element is another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelBT;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialButton doneBT;

  @NonNull
  public final ConstraintLayout fromDateGroup;

  @NonNull
  public final ImageView fromDateIV;

  @NonNull
  public final TextView fromDateTV;

  @NonNull
  public final TextView fromHeaderTV;

  @NonNull
  public final View fromSelectIndicator;

  @NonNull
  public final CalendarView fromToDateCV;

  @NonNull
  public final View lineDivider;

  @NonNull
  public final TextView purchaseReceivingTV;

  @NonNull
  public final ConstraintLayout toDateGroup;

  @NonNull
  public final ImageView toDateIV;

  @NonNull
  public final TextView toDateTV;

  @NonNull
  public final TextView toHeaderTV;

  @NonNull
  public final View toSelectIndicator;

  /**
   * Private so that an instance exists only after bind has confirmed that every child view was
   * found; each argument is stored unchanged.
   */
  private FilterByDateBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton cancelBT,
      @NonNull View divider, @NonNull MaterialButton doneBT,
      @NonNull ConstraintLayout fromDateGroup, @NonNull ImageView fromDateIV,
      @NonNull TextView fromDateTV, @NonNull TextView fromHeaderTV,
      @NonNull View fromSelectIndicator, @NonNull CalendarView fromToDateCV,
      @NonNull View lineDivider, @NonNull TextView purchaseReceivingTV,
      @NonNull ConstraintLayout toDateGroup, @NonNull ImageView toDateIV,
      @NonNull TextView toDateTV, @NonNull TextView toHeaderTV, @NonNull View toSelectIndicator) {
    this.rootView = rootView;
    this.cancelBT = cancelBT;
    this.divider = divider;
    this.doneBT = doneBT;
    this.fromDateGroup = fromDateGroup;
    this.fromDateIV = fromDateIV;
    this.fromDateTV = fromDateTV;
    this.fromHeaderTV = fromHeaderTV;
    this.fromSelectIndicator = fromSelectIndicator;
    this.fromToDateCV = fromToDateCV;
    this.lineDivider = lineDivider;
    this.purchaseReceivingTV = purchaseReceivingTV;
    this.toDateGroup = toDateGroup;
    this.toDateIV = toDateIV;
    this.toDateTV = toDateTV;
    this.toHeaderTV = toHeaderTV;
    this.toSelectIndicator = toSelectIndicator;
  }

  /**
   * Returns the same view that was passed to bind, so a fragment or activity can set it as its
   * content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the returned root gets no layout params from a
   * container until it is added somewhere.
   */
  @NonNull
  public static FilterByDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, since parent.addView is called on it
   * directly.
   */
  @NonNull
  public static FilterByDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so the inflater still uses the parent
    // to build layout params but returns the layout root itself rather than the parent, which is
    // what bind needs; the root is then added by hand below.
    View root = inflater.inflate(R.layout.filter_by_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works for any view holding the expected children, such as one inflated elsewhere; the children
   * are searched for beneath rootView, so rootView's own id is not among those matched.
   */
  @NonNull
  public static FilterByDateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookups run in declaration order, so when several views are absent the error names the
      // earliest; for example, with both doneBT and toDateTV missing, id still holds R.id.doneBT
      // at the break and that is the one reported.
      id = R.id.cancelBT;
      MaterialButton cancelBT = ViewBindings.findChildViewById(rootView, id);
      if (cancelBT == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.doneBT;
      MaterialButton doneBT = ViewBindings.findChildViewById(rootView, id);
      if (doneBT == null) {
        break missingId;
      }

      id = R.id.fromDateGroup;
      ConstraintLayout fromDateGroup = ViewBindings.findChildViewById(rootView, id);
      if (fromDateGroup == null) {
        break missingId;
      }

      id = R.id.fromDateIV;
      ImageView fromDateIV = ViewBindings.findChildViewById(rootView, id);
      if (fromDateIV == null) {
        break missingId;
      }

      id = R.id.fromDateTV;
      TextView fromDateTV = ViewBindings.findChildViewById(rootView, id);
      if (fromDateTV == null) {
        break missingId;
      }

      id = R.id.fromHeaderTV;
      TextView fromHeaderTV = ViewBindings.findChildViewById(rootView, id);
      if (fromHeaderTV == null) {
        break missingId;
      }

      id = R.id.fromSelectIndicator;
      View fromSelectIndicator = ViewBindings.findChildViewById(rootView, id);
      if (fromSelectIndicator == null) {
        break missingId;
      }

      id = R.id.fromToDateCV;
      CalendarView fromToDateCV = ViewBindings.findChildViewById(rootView, id);
      if (fromToDateCV == null) {
        break missingId;
      }

      id = R.id.lineDivider;
      View lineDivider = ViewBindings.findChildViewById(rootView, id);
      if (lineDivider == null) {
        break missingId;
      }

      id = R.id.purchaseReceivingTV;
      TextView purchaseReceivingTV = ViewBindings.findChildViewById(rootView, id);
      if (purchaseReceivingTV == null) {
        break missingId;
      }

      id = R.id.toDateGroup;
      ConstraintLayout toDateGroup = ViewBindings.findChildViewById(rootView, id);
      if (toDateGroup == null) {
        break missingId;
      }

      id = R.id.toDateIV;
      ImageView toDateIV = ViewBindings.findChildViewById(rootView, id);
      if (toDateIV == null) {
        break missingId;
      }

      id = R.id.toDateTV;
      TextView toDateTV = ViewBindings.findChildViewById(rootView, id);
      if (toDateTV == null) {
        break missingId;
      }

      id = R.id.toHeaderTV;
      TextView toHeaderTV = ViewBindings.findChildViewById(rootView, id);
      if (toHeaderTV == null) {
        break missingId;
      }

      id = R.id.toSelectIndicator;
      View toSelectIndicator = ViewBindings.findChildViewById(rootView, id);
      if (toSelectIndicator == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded.
      return new FilterByDateBinding((ConstraintLayout) rootView, cancelBT, divider, doneBT,
          fromDateGroup, fromDateIV, fromDateTV, fromHeaderTV, fromSelectIndicator, fromToDateCV,
          lineDivider, purchaseReceivingTV, toDateGroup, toDateIV, toDateTV, toHeaderTV,
          toSelectIndicator);
    }
    // Turns the numeric id back into its full resource name for the message; an id unknown to
    // these resources would make getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps bind's non-null contract: it never returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
