/*
 * Binds the inflated row_retry_cycle_count_scan_summary layout to typed references for its root
 * LinearLayout and eighteen child views. The inflate overloads create the row and hand it to bind,
 * which can also wrap a row inflated elsewhere. bind resolves each child by id in turn and
 * constructs the binding only when none is missing; otherwise it throws with the missing id's
 * resource name. Every field is final and non-null once built.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;

public final class RowRetryCycleCountScanSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView binLocationTitleTV;

  @NonNull
  public final TextView binTV;

  @NonNull
  public final TextView countTV;

  @NonNull
  public final TextView countTitleTV;

  /**
   * Declared as TextView, so the layout's divider id must sit on a TextView or a subclass, or bind
   * fails its cast.
   */
  @NonNull
  public final TextView divider;

  @NonNull
  public final LinearLayout llHeaderRow;

  /**
   * bind requires an AppCompatImageView or a subclass under this id; a plain ImageView there would
   * fail with ClassCastException at the lookup.
   */
  @NonNull
  public final AppCompatImageView notesIV;

  @NonNull
  public final TextView notesTitleTV;

  @NonNull
  public final TextView orderNoTv;

  @NonNull
  public final TextView partNumberTV;

  @NonNull
  public final LinearLayout rightArrowLL;

  @NonNull
  public final TextView storageQtyTV;

  @NonNull
  public final TextView storageQtyTitleTV;

  @NonNull
  public final TextView unitTV;

  @NonNull
  public final TextView unitTitleTV;

  @NonNull
  public final TextView varianceTV;

  @NonNull
  public final TextView varianceTitleTV;

  @NonNull
  public final View view;

  /**
   * Only bind calls this, after checking each argument, so the constructor itself does no null
   * checks.
   */
  private RowRetryCycleCountScanSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView binLocationTitleTV, @NonNull TextView binTV, @NonNull TextView countTV,
      @NonNull TextView countTitleTV, @NonNull TextView divider, @NonNull LinearLayout llHeaderRow,
      @NonNull AppCompatImageView notesIV, @NonNull TextView notesTitleTV,
      @NonNull TextView orderNoTv, @NonNull TextView partNumberTV,
      @NonNull LinearLayout rightArrowLL, @NonNull TextView storageQtyTV,
      @NonNull TextView storageQtyTitleTV, @NonNull TextView unitTV,
      @NonNull TextView unitTitleTV, @NonNull TextView varianceTV,
      @NonNull TextView varianceTitleTV, @NonNull View view) {
    this.rootView = rootView;
    this.binLocationTitleTV = binLocationTitleTV;
    this.binTV = binTV;
    this.countTV = countTV;
    this.countTitleTV = countTitleTV;
    this.divider = divider;
    this.llHeaderRow = llHeaderRow;
    this.notesIV = notesIV;
    this.notesTitleTV = notesTitleTV;
    this.orderNoTv = orderNoTv;
    this.partNumberTV = partNumberTV;
    this.rightArrowLL = rightArrowLL;
    this.storageQtyTV = storageQtyTV;
    this.storageQtyTitleTV = storageQtyTitleTV;
    this.unitTV = unitTV;
    this.unitTitleTV = unitTitleTV;
    this.varianceTV = varianceTV;
    this.varianceTitleTV = varianceTitleTV;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRetryCycleCountScanSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes produce no layout params until the caller
    // adds the row to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRetryCycleCountScanSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching by hand below keeps root pointing at the row itself;
    // attaching inside the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.row_retry_cycle_count_scan_summary, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException, so a parent is
    // required whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRetryCycleCountScanSummaryBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a failed one, it identifies the child the
    // exception reports.
    int id;
    // Each null result breaks straight past the constructor call to the throw below, so the order
    // of these lookups decides which id is reported when several are missing.
    missingId: {
      id = R.id.binLocationTitleTV;
      TextView binLocationTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (binLocationTitleTV == null) {
        break missingId;
      }

      id = R.id.binTV;
      TextView binTV = ViewBindings.findChildViewById(rootView, id);
      if (binTV == null) {
        break missingId;
      }

      id = R.id.countTV;
      TextView countTV = ViewBindings.findChildViewById(rootView, id);
      if (countTV == null) {
        break missingId;
      }

      id = R.id.countTitleTV;
      TextView countTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (countTitleTV == null) {
        break missingId;
      }

      id = R.id.divider;
      // The generic lookup casts to TextView at this assignment, so a different widget class under
      // the divider id throws ClassCastException, not a missing-view error.
      TextView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.llHeaderRow;
      LinearLayout llHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderRow == null) {
        break missingId;
      }

      id = R.id.notesIV;
      // Same cast rule as above: for example a layout with an ImageView under notesIV passes the
      // null check's lookup but fails here.
      AppCompatImageView notesIV = ViewBindings.findChildViewById(rootView, id);
      if (notesIV == null) {
        break missingId;
      }

      id = R.id.notesTitleTV;
      TextView notesTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (notesTitleTV == null) {
        break missingId;
      }

      id = R.id.orderNoTv;
      TextView orderNoTv = ViewBindings.findChildViewById(rootView, id);
      if (orderNoTv == null) {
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

      id = R.id.storageQtyTV;
      TextView storageQtyTV = ViewBindings.findChildViewById(rootView, id);
      if (storageQtyTV == null) {
        break missingId;
      }

      id = R.id.storageQtyTitleTV;
      TextView storageQtyTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (storageQtyTitleTV == null) {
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

      id = R.id.varianceTV;
      TextView varianceTV = ViewBindings.findChildViewById(rootView, id);
      if (varianceTV == null) {
        break missingId;
      }

      id = R.id.varianceTitleTV;
      TextView varianceTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (varianceTitleTV == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the root cast additionally requires the
      // row's top view to be a LinearLayout.
      return new RowRetryCycleCountScanSummaryBinding((LinearLayout) rootView, binLocationTitleTV,
          binTV, countTV, countTitleTV, divider, llHeaderRow, notesIV, notesTitleTV, orderNoTv,
          partNumberTV, rightArrowLL, storageQtyTV, storageQtyTitleTV, unitTV, unitTitleTV,
          varianceTV, varianceTitleTV, view);
    }
    // getResourceName gives the full name, such as package:id/varianceTV, which is more useful in
    // a crash report than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing loudly here keeps a layout that lacks a required child from ever producing a
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
