/*
 * Wraps one inflated cycle-count scan-summary row, giving typed access to its root LinearLayout
 * and to 22 child views. Both inflate overloads inflate the row layout and then delegate to bind.
 * bind resolves every child by ID in a fixed order and passes them all to the private constructor,
 * so a built instance has every field non-null. If any child is absent, nothing is built, and bind
 * throws with the name of the first ID it could not find.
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

public final class RowCycleCountScanSummaryBinding implements ViewBinding {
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

  @NonNull
  public final LinearLayout deleteLL;

  /**
   * divider is held as a TextView, so the layout's view with this ID must be a TextView or later;
   * otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final TextView divider;

  /**
   * notesIV is typed as AppCompatImageView rather than a plain ImageView, so the view with this ID
   * must be that class or a subclass of it.
   */
  @NonNull
  public final AppCompatImageView notesIV;

  @NonNull
  public final TextView notesTitleTV;

  @NonNull
  public final TextView orderNoTv;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView partNumberTV;

  @NonNull
  public final TextView receiptNoTv;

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
  public final LinearLayout varianceLayout;

  @NonNull
  public final LinearLayout varianceLayoutSeparator;

  @NonNull
  public final TextView varianceTV;

  @NonNull
  public final TextView varianceTitleTV;

  /**
   * The field is typed only as View, so any view class with this ID is accepted.
   */
  @NonNull
  public final View view;

  /**
   * The constructor is private and only stores its arguments. Instances come from bind, which has
   * already checked that none of them is null.
   */
  private RowCycleCountScanSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView binLocationTitleTV, @NonNull TextView binTV, @NonNull TextView countTV,
      @NonNull TextView countTitleTV, @NonNull LinearLayout deleteLL, @NonNull TextView divider,
      @NonNull AppCompatImageView notesIV, @NonNull TextView notesTitleTV,
      @NonNull TextView orderNoTv, @NonNull LinearLayout parentLayout,
      @NonNull TextView partNumberTV, @NonNull TextView receiptNoTv,
      @NonNull LinearLayout rightArrowLL, @NonNull TextView storageQtyTV,
      @NonNull TextView storageQtyTitleTV, @NonNull TextView unitTV, @NonNull TextView unitTitleTV,
      @NonNull LinearLayout varianceLayout, @NonNull LinearLayout varianceLayoutSeparator,
      @NonNull TextView varianceTV, @NonNull TextView varianceTitleTV, @NonNull View view) {
    this.rootView = rootView;
    this.binLocationTitleTV = binLocationTitleTV;
    this.binTV = binTV;
    this.countTV = countTV;
    this.countTitleTV = countTitleTV;
    this.deleteLL = deleteLL;
    this.divider = divider;
    this.notesIV = notesIV;
    this.notesTitleTV = notesTitleTV;
    this.orderNoTv = orderNoTv;
    this.parentLayout = parentLayout;
    this.partNumberTV = partNumberTV;
    this.receiptNoTv = receiptNoTv;
    this.rightArrowLL = rightArrowLL;
    this.storageQtyTV = storageQtyTV;
    this.storageQtyTitleTV = storageQtyTitleTV;
    this.unitTV = unitTV;
    this.unitTitleTV = unitTitleTV;
    this.varianceLayout = varianceLayout;
    this.varianceLayoutSeparator = varianceLayoutSeparator;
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
  public static RowCycleCountScanSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // The row is inflated with no parent and is not attached, so the caller must add getRoot() to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCycleCountScanSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater with attach false, so the root can take layout parameters
    // from parent without being added to it yet.
    View root = inflater.inflate(R.layout.row_cycle_count_scan_summary, parent, false);
    // Adding the view here, instead of letting the inflater attach it, keeps root pointing at the
    // row itself rather than at parent. A true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCycleCountScanSummaryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Each lookup that returns null breaks out of this block, skipping the constructor and falling
    // through to the error path with id still naming that lookup.
    missingId: {
      // Lookups run in the same order as the fields. If countTV and unitTV are both missing, bind
      // stops at countTV, the third lookup, and unitTV is never searched.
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

      id = R.id.deleteLL;
      // The found view is cast to the declared type on assignment. A view with this ID that is not
      // a LinearLayout throws a ClassCastException instead of reaching the null check.
      LinearLayout deleteLL = ViewBindings.findChildViewById(rootView, id);
      if (deleteLL == null) {
        break missingId;
      }

      id = R.id.divider;
      TextView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.notesIV;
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

      id = R.id.receiptNoTv;
      TextView receiptNoTv = ViewBindings.findChildViewById(rootView, id);
      if (receiptNoTv == null) {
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

      id = R.id.varianceLayout;
      LinearLayout varianceLayout = ViewBindings.findChildViewById(rootView, id);
      if (varianceLayout == null) {
        break missingId;
      }

      id = R.id.varianceLayoutSeparator;
      LinearLayout varianceLayoutSeparator = ViewBindings.findChildViewById(rootView, id);
      if (varianceLayoutSeparator == null) {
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

      // The cast requires a LinearLayout root. The 22 children are passed in constructor-parameter
      // order, and swapping two of the same type would compile but bind the wrong views.
      return new RowCycleCountScanSummaryBinding((LinearLayout) rootView, binLocationTitleTV, binTV,
          countTV, countTitleTV, deleteLL, divider, notesIV, notesTitleTV, orderNoTv, parentLayout,
          partNumberTV, receiptNoTv, rightArrowLL, storageQtyTV, storageQtyTitleTV, unitTV,
          unitTitleTV, varianceLayout, varianceLayoutSeparator, varianceTV, varianceTitleTV, view);
    }
    // getResourceName turns the integer ID into its full resource name, so the message shows a
    // readable identifier instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
