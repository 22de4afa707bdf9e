/*
 * Holds typed references to the twenty child views of one row layout, including an
 * AppCompatImageView and a LabeledSwitch. inflate creates the layout without attaching it during
 * inflation and then passes its root to bind. bind finds each required id beneath that root, in
 * the order its fields are declared. A single absent id aborts the whole binding with an exception
 * that carries that id's resource name, so callers never receive a partly filled instance. Only
 * the view references are stored; the binding sets no state on the views.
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

public final class RowRetryShipmentSummaryBinding implements ViewBinding {
  /**
   * The same view bind received, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView binLocationTitleTV;

  @NonNull
  public final TextView binTV;

  /**
   * Declared as plain View, so any widget type carrying this id is accepted without a type check.
   */
  @NonNull
  public final View indicatorView;

  @NonNull
  public final LinearLayout llHeaderRow;

  @NonNull
  public final TextView lotNoTV;

  @NonNull
  public final TextView lotNoTitleTV;

  /**
   * If the layout places a different widget under this id, the assignment in bind throws
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final AppCompatImageView notesIV;

  @NonNull
  public final TextView notesTitleTV;

  @NonNull
  public final TextView orderNo;

  /**
   * A child LinearLayout separate from rootView. The lookup in bind starts below the root, so this
   * id must sit on a descendant, not on the root element.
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
   * Like notesIV, this field needs exactly a LabeledSwitch under its id, or the assignment in bind
   * fails with ClassCastException.
   */
  @NonNull
  public final LabeledSwitch tobeShippedSwitch;

  @NonNull
  public final TextView tobeShippedTV;

  @NonNull
  public final TextView unitTV;

  @NonNull
  public final TextView unitTitleTV;

  /**
   * Reached only from bind after all twenty lookups succeeded, so none of these references can be
   * null.
   */
  private RowRetryShipmentSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView binLocationTitleTV, @NonNull TextView binTV, @NonNull View indicatorView,
      @NonNull LinearLayout llHeaderRow, @NonNull TextView lotNoTV,
      @NonNull TextView lotNoTitleTV, @NonNull AppCompatImageView notesIV,
      @NonNull TextView notesTitleTV, @NonNull TextView orderNo,
      @NonNull LinearLayout parentLayout, @NonNull TextView partNumberTV,
      @NonNull TextView pickedQtyTV, @NonNull TextView pickedQtyTitleTV, @NonNull TextView posTV,
      @NonNull TextView posTitleTV, @NonNull LinearLayout rightArrowLL,
      @NonNull LabeledSwitch tobeShippedSwitch, @NonNull TextView tobeShippedTV,
      @NonNull TextView unitTV, @NonNull TextView unitTitleTV) {
    this.rootView = rootView;
    this.binLocationTitleTV = binLocationTitleTV;
    this.binTV = binTV;
    this.indicatorView = indicatorView;
    this.llHeaderRow = llHeaderRow;
    this.lotNoTV = lotNoTV;
    this.lotNoTitleTV = lotNoTitleTV;
    this.notesIV = notesIV;
    this.notesTitleTV = notesTitleTV;
    this.orderNo = orderNo;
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
  public static RowRetryShipmentSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and false. The root is detached and
    // carries no parent-generated layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRetryShipmentSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view the row root rather than the container, which is what bind
    // needs. A non-null parent still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.row_retry_shipment_summary, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the row's root LinearLayout, not a container holding it.
   */
  @NonNull
  public static RowRetryShipmentSummaryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    // The labeled block acts as a single exit for every failed lookup. Because id is overwritten
    // before each search, it always names the lookup that just failed. For example, if the layout
    // lacks both posTV and unitTV, the break happens at posTV, and unitTV is never searched for.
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

      id = R.id.indicatorView;
      // findChildViewById returns null when rootView is not a ViewGroup, so the first lookup would
      // then break out and report binLocationTitleTV's id.
      View indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.llHeaderRow;
      LinearLayout llHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderRow == null) {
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

      id = R.id.orderNo;
      TextView orderNo = ViewBindings.findChildViewById(rootView, id);
      if (orderNo == null) {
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

      // Constructed only after every lookup above returned a view. The cast of rootView is the
      // last type check and throws ClassCastException for a non-LinearLayout root.
      return new RowRetryShipmentSummaryBinding((LinearLayout) rootView, binLocationTitleTV, binTV,
          indicatorView, llHeaderRow, lotNoTV, lotNoTitleTV, notesIV, notesTitleTV, orderNo,
          parentLayout, partNumberTV, pickedQtyTV, pickedQtyTitleTV, posTV, posTitleTV,
          rightArrowLL, tobeShippedSwitch, tobeShippedTV, unitTV, unitTitleTV);
    }
    // Resolves the id left over from the failed lookup into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown explicitly with a descriptive message, not from dereferencing a null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
