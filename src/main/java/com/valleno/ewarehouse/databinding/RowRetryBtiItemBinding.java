/*
 * Gives typed access to the twenty-three child views of the row_retry_bti_item layout and to its
 * LinearLayout root. Callers get an instance only through inflate or bind: inflate builds the tree
 * from the layout, adds it to a parent if asked, and then calls bind. bind looks up every child id
 * in a fixed order, stops at the first one absent and throws, and otherwise passes all found views
 * to the private constructor. The binding keeps no mutable state, and its fields refer to the same
 * views for its whole life.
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

@SuppressWarnings("deprecation")
public final class RowRetryBtiItemBinding implements ViewBinding {
  /**
   * Set from the argument of bind rather than found by id, unlike parentLayout, which is a
   * separate LinearLayout found by lookup; getRoot returns this one.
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
   * Declared as plain View, so bind accepts any view class under this id.
   */
  @NonNull
  public final View indicatorView;

  @NonNull
  public final LinearLayout llBatchTransferLocGroup;

  @NonNull
  public final LinearLayout llHeaderRow;

  @NonNull
  public final TextView lotNoTV;

  @NonNull
  public final TextView lotNoTitleTV;

  /**
   * Must be an AppCompatImageView in the layout; a plain ImageView under this id would fail the
   * cast in bind with ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final AppCompatImageView notesIV;

  @NonNull
  public final TextView notesTitleTV;

  @NonNull
  public final TextView orderNo;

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
   * Uses the LabeledSwitch class, so the layout must declare this id with that class for the cast
   * in bind to pass.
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
   * Private; it receives views that bind has already checked for null, so every field is non-null
   * after construction.
   */
  private RowRetryBtiItemBinding(@NonNull LinearLayout rootView, @NonNull TextView binLocTitleTV,
      @NonNull TextView binLocValueTV, @NonNull TextView binLocationTitleTV,
      @NonNull TextView binTV, @NonNull View indicatorView,
      @NonNull LinearLayout llBatchTransferLocGroup, @NonNull LinearLayout llHeaderRow,
      @NonNull TextView lotNoTV, @NonNull TextView lotNoTitleTV,
      @NonNull AppCompatImageView notesIV, @NonNull TextView notesTitleTV,
      @NonNull TextView orderNo, @NonNull LinearLayout parentLayout,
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
  public static RowRetryBtiItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root has no parent when returned and the caller
    // must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRetryBtiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the row root; with true, the
    // inflater would return parent and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.row_retry_bti_item, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any add, so a missing child throws while the row is already inside parent.
    return bind(root);
  }

  /**
   * Returns a binding only when all twenty-three lookups succeed; the first null lookup ends the
   * search and the method throws, so the views after it are never examined.
   */
  @NonNull
  public static RowRetryBtiItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // For example, with the first fourteen views present and pickedQtyTV absent, id is
    // R.id.pickedQtyTV at the break, the remaining eight lookups are skipped, and the message
    // names pickedQtyTV.
    missingId: {
      id = R.id.binLocTitleTV;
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

      // Found under rootView by id, so it is held apart from the root even though both are
      // LinearLayouts.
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
      // A view under this id of another class fails the cast here, before the null check runs.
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

      // Only rootView is cast here; if it is not a LinearLayout, ClassCastException is thrown
      // after every child was found.
      return new RowRetryBtiItemBinding((LinearLayout) rootView, binLocTitleTV, binLocValueTV,
          binLocationTitleTV, binTV, indicatorView, llBatchTransferLocGroup, llHeaderRow, lotNoTV,
          lotNoTitleTV, notesIV, notesTitleTV, orderNo, parentLayout, partNumberTV, pickedQtyTV,
          pickedQtyTitleTV, posTV, posTitleTV, rightArrowLL, tobeShippedSwitch, tobeShippedTV,
          unitTV, unitTitleTV);
    }
    // id still holds the value set just before the failed lookup, which getResourceName converts
    // to a name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
