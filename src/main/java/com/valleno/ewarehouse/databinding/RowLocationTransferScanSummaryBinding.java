/*
 * Wraps one inflated location-transfer scan-summary row, exposing its root LinearLayout and 17
 * child views as typed final fields. Either inflate overload inflates the row layout and hands the
 * result to bind. bind finds each child by ID in field order and builds the object only when every
 * one is present. Otherwise it throws, naming the first ID it could not find, so a returned
 * binding never has a null field.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;

public final class RowLocationTransferScanSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout availableLayout;

  @NonNull
  public final TextView availableTV;

  @NonNull
  public final TextView availableTitleTV;

  @NonNull
  public final LinearLayout deleteLL;

  @NonNull
  public final TextView fromLocationTV;

  @NonNull
  public final TextView fromLocationTitleTV;

  @NonNull
  public final TextView lotNoTV;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView partNumberTV;

  @NonNull
  public final LinearLayout rightArrowLL;

  @NonNull
  public final TextView toLocationTV;

  @NonNull
  public final TextView toLocationTitleTV;

  @NonNull
  public final TextView transferTV;

  @NonNull
  public final TextView transferTitleTV;

  @NonNull
  public final TextView unitTV;

  @NonNull
  public final TextView unitTitleTV;

  /**
   * This field accepts any view class, since it is typed only as View.
   */
  @NonNull
  public final View view;

  /**
   * The constructor is private and only assigns fields. bind is the sole caller and has already
   * rejected every null child.
   */
  private RowLocationTransferScanSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout availableLayout, @NonNull TextView availableTV,
      @NonNull TextView availableTitleTV, @NonNull LinearLayout deleteLL,
      @NonNull TextView fromLocationTV, @NonNull TextView fromLocationTitleTV,
      @NonNull TextView lotNoTV, @NonNull LinearLayout parentLayout,
      @NonNull TextView partNumberTV, @NonNull LinearLayout rightArrowLL,
      @NonNull TextView toLocationTV, @NonNull TextView toLocationTitleTV,
      @NonNull TextView transferTV, @NonNull TextView transferTitleTV, @NonNull TextView unitTV,
      @NonNull TextView unitTitleTV, @NonNull View view) {
    this.rootView = rootView;
    this.availableLayout = availableLayout;
    this.availableTV = availableTV;
    this.availableTitleTV = availableTitleTV;
    this.deleteLL = deleteLL;
    this.fromLocationTV = fromLocationTV;
    this.fromLocationTitleTV = fromLocationTitleTV;
    this.lotNoTV = lotNoTV;
    this.parentLayout = parentLayout;
    this.partNumberTV = partNumberTV;
    this.rightArrowLL = rightArrowLL;
    this.toLocationTV = toLocationTV;
    this.toLocationTitleTV = toLocationTitleTV;
    this.transferTV = transferTV;
    this.transferTitleTV = transferTitleTV;
    this.unitTV = unitTV;
    this.unitTitleTV = unitTitleTV;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLocationTransferScanSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // The row is inflated with no parent and is not attached, so the caller must add getRoot() to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLocationTransferScanSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true. parent only supplies layout
    // parameters, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.row_location_transfer_scan_summary, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLocationTransferScanSummaryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Breaking out of this labelled block skips the construction at its end and leaves id set to
    // the child that was not found.
    missingId: {
      id = R.id.availableLayout;
      // Each assignment casts to the declared type, so a view with this ID of another class fails
      // with a ClassCastException rather than being reported as missing.
      LinearLayout availableLayout = ViewBindings.findChildViewById(rootView, id);
      if (availableLayout == null) {
        break missingId;
      }

      id = R.id.availableTV;
      TextView availableTV = ViewBindings.findChildViewById(rootView, id);
      if (availableTV == null) {
        break missingId;
      }

      id = R.id.availableTitleTV;
      TextView availableTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (availableTitleTV == null) {
        break missingId;
      }

      id = R.id.deleteLL;
      LinearLayout deleteLL = ViewBindings.findChildViewById(rootView, id);
      if (deleteLL == null) {
        break missingId;
      }

      id = R.id.fromLocationTV;
      TextView fromLocationTV = ViewBindings.findChildViewById(rootView, id);
      if (fromLocationTV == null) {
        break missingId;
      }

      id = R.id.fromLocationTitleTV;
      TextView fromLocationTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (fromLocationTitleTV == null) {
        break missingId;
      }

      // If lotNoTV is absent, the six lookups before it have already succeeded, and the exception
      // names lotNoTV. The ten lookups after it are not run.
      id = R.id.lotNoTV;
      TextView lotNoTV = ViewBindings.findChildViewById(rootView, id);
      if (lotNoTV == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      LinearLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.partNumberTV;
      TextView partNumberTV = ViewBindings.findChildViewById(rootView, id);
      if (partNumberTV == null) {
        break missingId;
      }

      id = R.id.rightArrowLL;
      LinearLayout rightArrowLL = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowLL == null) {
        break missingId;
      }

      id = R.id.toLocationTV;
      TextView toLocationTV = ViewBindings.findChildViewById(rootView, id);
      if (toLocationTV == null) {
        break missingId;
      }

      id = R.id.toLocationTitleTV;
      TextView toLocationTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (toLocationTitleTV == null) {
        break missingId;
      }

      id = R.id.transferTV;
      TextView transferTV = ViewBindings.findChildViewById(rootView, id);
      if (transferTV == null) {
        break missingId;
      }

      id = R.id.transferTitleTV;
      TextView transferTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (transferTitleTV == null) {
        break missingId;
      }

      id = R.id.unitTV;
      TextView unitTV = ViewBindings.findChildViewById(rootView, id);
      if (unitTV == null) {
        break missingId;
      }

      id = R.id.unitTitleTV;
      TextView unitTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (unitTitleTV == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed. The arguments must follow
      // constructor-parameter order, because several share a type and a swap would still compile.
      return new RowLocationTransferScanSummaryBinding((LinearLayout) rootView, availableLayout,
          availableTV, availableTitleTV, deleteLL, fromLocationTV, fromLocationTitleTV, lotNoTV,
          parentLayout, partNumberTV, rightArrowLL, toLocationTV, toLocationTitleTV, transferTV,
          transferTitleTV, unitTV, unitTitleTV, view);
    }
    // getResourceName maps the integer ID to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
