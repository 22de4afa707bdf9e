/*
 * Wraps one inflated row_branchtransferissue_summary layout and holds direct references to its
 * twenty-one named child views, so callers can read and update the row without repeated lookups.
 * Control enters through either inflate overload, which inflates the layout and hands the root to
 * bind, or through bind directly when a row view already exists. bind resolves every child by ID
 * and calls the private constructor only when all are found, so a returned binding never holds a
 * null view. The first absent ID ends the lookups with a NullPointerException naming that ID.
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
import com.github.angads25.toggle.widget.LabeledSwitch;

public final class RowBranchtransferissueSummaryBinding implements ViewBinding {
  /**
   * Root of the row, kept private and exposed only through getRoot; bind fills it by casting the
   * view it was given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView binLocTitleTV;

  @NonNull
  public final TextView binLocValueTV;

  @NonNull
  public final TextView binLocationTitleTV;

  @NonNull
  public final TextView binTV;

  /**
   * Typed as plain View rather than a specific widget, so callers get only View methods here
   * without their own cast.
   */
  @NonNull
  public final View indicatorView;

  @NonNull
  public final LinearLayout llBatchTransferLocGroup;

  @NonNull
  public final TextView lotNoTV;

  @NonNull
  public final TextView lotNoTitleTV;

  @NonNull
  public final AppCompatImageView notesIV;

  @NonNull
  public final TextView notesTitleTV;

  /**
   * Found by its own ID beneath the root, so it is a different object from rootView even though
   * both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView partNumberTV;

  @NonNull
  public final TextView pickedQtyTV;

  @NonNull
  public final TextView pickedQtyTitleTV;

  @NonNull
  public final TextView posTV;

  @NonNull
  public final TextView posTitleTV;

  @NonNull
  public final LinearLayout rightArrowLL;

  /**
   * Held as the toggle library's LabeledSwitch rather than a platform switch, so its state is read
   * and set through that widget's own API.
   */
  @NonNull
  public final LabeledSwitch tobeShippedSwitch;

  @NonNull
  public final TextView tobeShippedTV;

  @NonNull
  public final TextView unitTV;

  @NonNull
  public final TextView unitTitleTV;

  private RowBranchtransferissueSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView binLocTitleTV, @NonNull TextView binLocValueTV,
      @NonNull TextView binLocationTitleTV, @NonNull TextView binTV, @NonNull View indicatorView,
      @NonNull LinearLayout llBatchTransferLocGroup, @NonNull TextView lotNoTV,
      @NonNull TextView lotNoTitleTV, @NonNull AppCompatImageView notesIV,
      @NonNull TextView notesTitleTV, @NonNull LinearLayout parentLayout,
      @NonNull TextView partNumberTV, @NonNull TextView pickedQtyTV,
      @NonNull TextView pickedQtyTitleTV, @NonNull TextView posTV, @NonNull TextView posTitleTV,
      @NonNull LinearLayout rightArrowLL, @NonNull LabeledSwitch tobeShippedSwitch,
      @NonNull TextView tobeShippedTV, @NonNull TextView unitTV, @NonNull TextView unitTitleTV) {
    this.rootView = rootView;
    this.binLocTitleTV = binLocTitleTV;
    this.binLocValueTV = binLocValueTV;
    this.binLocationTitleTV = binLocationTitleTV;
    this.binTV = binTV;
    this.indicatorView = indicatorView;
    this.llBatchTransferLocGroup = llBatchTransferLocGroup;
    this.lotNoTV = lotNoTV;
    this.lotNoTitleTV = lotNoTitleTV;
    this.notesIV = notesIV;
    this.notesTitleTV = notesTitleTV;
    this.parentLayout = parentLayout;
    this.partNumberTV = partNumberTV;
    this.pickedQtyTV = pickedQtyTV;
    this.pickedQtyTitleTV = pickedQtyTitleTV;
    this.posTV = posTV;
    this.posTitleTV = posTitleTV;
    this.rightArrowLL = rightArrowLL;
    this.tobeShippedSwitch = tobeShippedSwitch;
    this.tobeShippedTV = tobeShippedTV;
    this.unitTV = unitTV;
    this.unitTitleTV = unitTitleTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBranchtransferissueSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no layout parameters from a
    // container and the caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBranchtransferissueSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters that fit it, but attach is
    // always false here; the explicit addView below is the only attach.
    View root = inflater.inflate(R.layout.row_branchtransferissue_summary, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a child view is missing the exception is thrown with
    // the root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static RowBranchtransferissueSummaryBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up; breaking out of the labeled block leaves it set to
    // the ID that failed, which the code after the block reports.
    int id;
    missingId: {
      id = R.id.binLocTitleTV;
      // The lookups run in this fixed order and stop at the first null, so when several IDs are
      // absent only the earliest one in this sequence is reported.
      TextView binLocTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (binLocTitleTV == null) {
        break missingId;
      }

      id = R.id.binLocValueTV;
      TextView binLocValueTV = ViewBindings.findChildViewById(rootView, id);
      if (binLocValueTV == null) {
        break missingId;
      }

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

      id = R.id.indicatorView;
      View indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.llBatchTransferLocGroup;
      LinearLayout llBatchTransferLocGroup = ViewBindings.findChildViewById(rootView, id);
      if (llBatchTransferLocGroup == null) {
        break missingId;
      }

      id = R.id.lotNoTV;
      TextView lotNoTV = ViewBindings.findChildViewById(rootView, id);
      if (lotNoTV == null) {
        break missingId;
      }

      id = R.id.lotNoTitleTV;
      TextView lotNoTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (lotNoTitleTV == null) {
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

      id = R.id.pickedQtyTV;
      TextView pickedQtyTV = ViewBindings.findChildViewById(rootView, id);
      if (pickedQtyTV == null) {
        break missingId;
      }

      id = R.id.pickedQtyTitleTV;
      TextView pickedQtyTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (pickedQtyTitleTV == null) {
        break missingId;
      }

      id = R.id.posTV;
      TextView posTV = ViewBindings.findChildViewById(rootView, id);
      if (posTV == null) {
        break missingId;
      }

      id = R.id.posTitleTV;
      TextView posTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (posTitleTV == null) {
        break missingId;
      }

      id = R.id.rightArrowLL;
      LinearLayout rightArrowLL = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowLL == null) {
        break missingId;
      }

      id = R.id.tobeShippedSwitch;
      LabeledSwitch tobeShippedSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tobeShippedSwitch == null) {
        break missingId;
      }

      id = R.id.tobeShippedTV;
      TextView tobeShippedTV = ViewBindings.findChildViewById(rootView, id);
      if (tobeShippedTV == null) {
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

      // Reached only when all twenty-one lookups succeed; the cast needs the layout root to be a
      // LinearLayout and, since it runs after every child check, a wrong root type shows up as
      // ClassCastException, not the missing-view message.
      return new RowBranchtransferissueSummaryBinding((LinearLayout) rootView, binLocTitleTV,
          binLocValueTV, binLocationTitleTV, binTV, indicatorView, llBatchTransferLocGroup,
          lotNoTV, lotNoTitleTV, notesIV, notesTitleTV, parentLayout, partNumberTV, pickedQtyTV,
          pickedQtyTitleTV, posTV, posTitleTV, rightArrowLL, tobeShippedSwitch, tobeShippedTV,
          unitTV, unitTitleTV);
    }
    // Example: if binLocTitleTV and binLocValueTV are found but binLocationTitleTV is not, id
    // still equals R.id.binLocationTitleTV here, and getResourceName turns it into its
    // package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception leaves bind and both inflate overloads, so no partially filled binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
