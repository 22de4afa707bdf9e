/*
 * Gives typed, non-null access to the child views of the fragment_branchtransferissue_details
 * layout, so callers do not need to call findViewById themselves. Control always ends in bind:
 * both inflate overloads create the view tree and pass its root there. bind looks up every
 * required child in a fixed order and only then calls the private constructor, which stores each
 * view in a final field. No field changes after construction, and the views belong to the inflated
 * hierarchy. A binding is only valid for as long as that hierarchy is in use, so callers should
 * drop it when the view they got from getRoot is destroyed.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * An instance only exists when bind has found every required view, so no field of this class is
 * ever null.
 */
public final class FragmentBranchtransferissueDetailsBinding implements ViewBinding {
  /**
   * Holds the same object as parDetailsMainLL, because bind passes the one cast root view to both
   * constructor parameters.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText binLocationET;

  @NonNull
  public final ConstraintLayout bottomMenuCL;

  @NonNull
  public final MaterialButton confirmBT;

  @NonNull
  public final MaterialCardView groupLayoutCL;

  @NonNull
  public final TextView itemDescriptionTV;

  @NonNull
  public final ImageView lineSeparatorIV;

  @NonNull
  public final LinearLayout locationEditModeLLModule1;

  @NonNull
  public final TextView locationTV;

  @NonNull
  public final TextView locationValueTV;

  @NonNull
  public final TextView lotNoTV;

  @NonNull
  public final TextView lotNoValueTV;

  @NonNull
  public final LinearLayout lrSpinner;

  @NonNull
  public final TextView nextTV;

  @NonNull
  public final ImageView notesIV;

  @NonNull
  public final TextView notesTV;

  @NonNull
  public final TextView orderSetPosTV;

  @NonNull
  public final TextView orderSetPosValueTV;

  /**
   * This is the layout root itself and is not a child found by id; see the cast in bind.
   */
  @NonNull
  public final ConstraintLayout parDetailsMainLL;

  @NonNull
  public final TextView partCodeTv;

  @NonNull
  public final LinearLayout partEditModeLLModule1;

  @NonNull
  public final LinearLayoutCompat partEditModeLLModule2;

  @NonNull
  public final AppCompatEditText pickedQtyET;

  @NonNull
  public final LinearLayoutCompat pickedQtyEditModeLLModule1;

  @NonNull
  public final TextView pickedQtyTV;

  @NonNull
  public final TextView pickedQtyValueTV;

  @NonNull
  public final TextView previousTV;

  @NonNull
  public final TextView rescanLocationTV;

  @NonNull
  public final TextView rescanPartNumberTV;

  @NonNull
  public final AppCompatCheckBox sameAsLocationCB;

  @NonNull
  public final AppCompatCheckBox sameAsPartNumberCB;

  @NonNull
  public final AppCompatCheckBox sameAsPickedQtyCB;

  @NonNull
  public final TextView scannedLocationTV;

  @NonNull
  public final Spinner spRentalType;

  @NonNull
  public final TextView toBeShippedQtyTV;

  @NonNull
  public final TextView toWarehouseTV;

  @NonNull
  public final TextView toWarehouseValueTV;

  @NonNull
  public final LinearLayout tobeShippedLL;

  @NonNull
  public final LabeledSwitch tobeShippedSwitch;

  @NonNull
  public final TextView tobeShippedTV;

  @NonNull
  public final AppCompatTextView txtSuffix;

  @NonNull
  public final TextView unitOfMeasureTV;

  @NonNull
  public final TextView unitOfMeasureValueTV;

  /**
   * The constructor is private, so bind is the only way to build an instance, and every instance
   * has passed its lookups.
   */
  private FragmentBranchtransferissueDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText binLocationET, @NonNull ConstraintLayout bottomMenuCL,
      @NonNull MaterialButton confirmBT, @NonNull MaterialCardView groupLayoutCL,
      @NonNull TextView itemDescriptionTV, @NonNull ImageView lineSeparatorIV,
      @NonNull LinearLayout locationEditModeLLModule1, @NonNull TextView locationTV,
      @NonNull TextView locationValueTV, @NonNull TextView lotNoTV, @NonNull TextView lotNoValueTV,
      @NonNull LinearLayout lrSpinner, @NonNull TextView nextTV, @NonNull ImageView notesIV,
      @NonNull TextView notesTV, @NonNull TextView orderSetPosTV,
      @NonNull TextView orderSetPosValueTV, @NonNull ConstraintLayout parDetailsMainLL,
      @NonNull TextView partCodeTv, @NonNull LinearLayout partEditModeLLModule1,
      @NonNull LinearLayoutCompat partEditModeLLModule2, @NonNull AppCompatEditText pickedQtyET,
      @NonNull LinearLayoutCompat pickedQtyEditModeLLModule1, @NonNull TextView pickedQtyTV,
      @NonNull TextView pickedQtyValueTV, @NonNull TextView previousTV,
      @NonNull TextView rescanLocationTV, @NonNull TextView rescanPartNumberTV,
      @NonNull AppCompatCheckBox sameAsLocationCB, @NonNull AppCompatCheckBox sameAsPartNumberCB,
      @NonNull AppCompatCheckBox sameAsPickedQtyCB, @NonNull TextView scannedLocationTV,
      @NonNull Spinner spRentalType, @NonNull TextView toBeShippedQtyTV,
      @NonNull TextView toWarehouseTV, @NonNull TextView toWarehouseValueTV,
      @NonNull LinearLayout tobeShippedLL, @NonNull LabeledSwitch tobeShippedSwitch,
      @NonNull TextView tobeShippedTV, @NonNull AppCompatTextView txtSuffix,
      @NonNull TextView unitOfMeasureTV, @NonNull TextView unitOfMeasureValueTV) {
    this.rootView = rootView;
    this.binLocationET = binLocationET;
    this.bottomMenuCL = bottomMenuCL;
    this.confirmBT = confirmBT;
    this.groupLayoutCL = groupLayoutCL;
    this.itemDescriptionTV = itemDescriptionTV;
    this.lineSeparatorIV = lineSeparatorIV;
    this.locationEditModeLLModule1 = locationEditModeLLModule1;
    this.locationTV = locationTV;
    this.locationValueTV = locationValueTV;
    this.lotNoTV = lotNoTV;
    this.lotNoValueTV = lotNoValueTV;
    this.lrSpinner = lrSpinner;
    this.nextTV = nextTV;
    this.notesIV = notesIV;
    this.notesTV = notesTV;
    this.orderSetPosTV = orderSetPosTV;
    this.orderSetPosValueTV = orderSetPosValueTV;
    this.parDetailsMainLL = parDetailsMainLL;
    this.partCodeTv = partCodeTv;
    this.partEditModeLLModule1 = partEditModeLLModule1;
    this.partEditModeLLModule2 = partEditModeLLModule2;
    this.pickedQtyET = pickedQtyET;
    this.pickedQtyEditModeLLModule1 = pickedQtyEditModeLLModule1;
    this.pickedQtyTV = pickedQtyTV;
    this.pickedQtyValueTV = pickedQtyValueTV;
    this.previousTV = previousTV;
    this.rescanLocationTV = rescanLocationTV;
    this.rescanPartNumberTV = rescanPartNumberTV;
    this.sameAsLocationCB = sameAsLocationCB;
    this.sameAsPartNumberCB = sameAsPartNumberCB;
    this.sameAsPickedQtyCB = sameAsPickedQtyCB;
    this.scannedLocationTV = scannedLocationTV;
    this.spRentalType = spRentalType;
    this.toBeShippedQtyTV = toBeShippedQtyTV;
    this.toWarehouseTV = toWarehouseTV;
    this.toWarehouseValueTV = toWarehouseValueTV;
    this.tobeShippedLL = tobeShippedLL;
    this.tobeShippedSwitch = tobeShippedSwitch;
    this.tobeShippedTV = tobeShippedTV;
    this.txtSuffix = txtSuffix;
    this.unitOfMeasureTV = unitOfMeasureTV;
    this.unitOfMeasureValueTV = unitOfMeasureValueTV;
  }

  /**
   * Meets the ViewBinding contract. The caller hands this view to the framework, for example by
   * returning it from a fragment's onCreateView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater creates no LayoutParams for the root element, so its
   * layout_ attributes take effect only once some container adds the view and supplies its own
   * params.
   */
  @NonNull
  public static FragmentBranchtransferissueDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false. With true and a null parent, addView
   * below throws a NullPointerException.
   */
  @NonNull
  public static FragmentBranchtransferissueDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent so the root's layout_ attributes become LayoutParams of that parent's
    // type, but always passes false for attaching. With attach set to true, LayoutInflater would
    // return the parent instead of the inflated root, and bind needs the root.
    View root = inflater.inflate(R.layout.fragment_branchtransferissue_details, parent, false);
    // Attaching is done here instead, after inflation, so the value bound below is always the
    // inflated ConstraintLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also be called on a view that was inflated elsewhere. The view must be a ConstraintLayout
   * that contains every listed id; otherwise this throws instead of returning a partial binding.
   */
  @NonNull
  public static FragmentBranchtransferissueDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw after it. The block
    // never ends by falling through, because its last statement returns the binding.
    missingId: {
      // id is set before each lookup so that, on a break, it still names the view that failed. For
      // example, if binLocationET is found but bottomMenuCL is not, id equals R.id.bottomMenuCL
      // when the block is left.
      id = R.id.binLocationET;
      // ViewBindings.findChildViewById searches only the descendants of rootView and skips
      // rootView itself. The generic result is assigned to the declared type without a check, so a
      // view with this id but of another class fails with a ClassCastException here, not with the
      // missing-view error.
      AppCompatEditText binLocationET = ViewBindings.findChildViewById(rootView, id);
      if (binLocationET == null) {
        break missingId;
      }

      id = R.id.bottomMenuCL;
      ConstraintLayout bottomMenuCL = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuCL == null) {
        // Lookups stop at the first missing id, and later views are never checked. If two ids are
        // missing, only the first one in this order is reported; once that one is restored, the
        // next call reports the second.
        break missingId;
      }

      id = R.id.confirmBT;
      MaterialButton confirmBT = ViewBindings.findChildViewById(rootView, id);
      if (confirmBT == null) {
        break missingId;
      }

      id = R.id.groupLayoutCL;
      MaterialCardView groupLayoutCL = ViewBindings.findChildViewById(rootView, id);
      if (groupLayoutCL == null) {
        break missingId;
      }

      id = R.id.itemDescriptionTV;
      TextView itemDescriptionTV = ViewBindings.findChildViewById(rootView, id);
      if (itemDescriptionTV == null) {
        break missingId;
      }

      id = R.id.lineSeparatorIV;
      ImageView lineSeparatorIV = ViewBindings.findChildViewById(rootView, id);
      if (lineSeparatorIV == null) {
        break missingId;
      }

      id = R.id.locationEditModeLLModule1;
      LinearLayout locationEditModeLLModule1 = ViewBindings.findChildViewById(rootView, id);
      if (locationEditModeLLModule1 == null) {
        break missingId;
      }

      id = R.id.locationTV;
      TextView locationTV = ViewBindings.findChildViewById(rootView, id);
      if (locationTV == null) {
        break missingId;
      }

      id = R.id.locationValueTV;
      TextView locationValueTV = ViewBindings.findChildViewById(rootView, id);
      if (locationValueTV == null) {
        break missingId;
      }

      id = R.id.lotNoTV;
      TextView lotNoTV = ViewBindings.findChildViewById(rootView, id);
      if (lotNoTV == null) {
        break missingId;
      }

      id = R.id.lotNoValueTV;
      TextView lotNoValueTV = ViewBindings.findChildViewById(rootView, id);
      if (lotNoValueTV == null) {
        break missingId;
      }

      id = R.id.lrSpinner;
      LinearLayout lrSpinner = ViewBindings.findChildViewById(rootView, id);
      if (lrSpinner == null) {
        break missingId;
      }

      id = R.id.nextTV;
      TextView nextTV = ViewBindings.findChildViewById(rootView, id);
      if (nextTV == null) {
        break missingId;
      }

      id = R.id.notesIV;
      ImageView notesIV = ViewBindings.findChildViewById(rootView, id);
      if (notesIV == null) {
        break missingId;
      }

      id = R.id.notesTV;
      TextView notesTV = ViewBindings.findChildViewById(rootView, id);
      if (notesTV == null) {
        break missingId;
      }

      id = R.id.orderSetPosTV;
      TextView orderSetPosTV = ViewBindings.findChildViewById(rootView, id);
      if (orderSetPosTV == null) {
        break missingId;
      }

      id = R.id.orderSetPosValueTV;
      TextView orderSetPosValueTV = ViewBindings.findChildViewById(rootView, id);
      if (orderSetPosValueTV == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById never returns the root.
      // If the root is not a ConstraintLayout, this throws a ClassCastException, but only after
      // the sixteen lookups above have succeeded.
      ConstraintLayout parDetailsMainLL = (ConstraintLayout) rootView;

      // The lookups keep the order of the constructor parameters, so a new view must be added
      // here, in the constructor and in the call below at matching positions.
      id = R.id.partCodeTv;
      TextView partCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (partCodeTv == null) {
        break missingId;
      }

      id = R.id.partEditModeLLModule1;
      LinearLayout partEditModeLLModule1 = ViewBindings.findChildViewById(rootView, id);
      if (partEditModeLLModule1 == null) {
        break missingId;
      }

      id = R.id.partEditModeLLModule2;
      LinearLayoutCompat partEditModeLLModule2 = ViewBindings.findChildViewById(rootView, id);
      if (partEditModeLLModule2 == null) {
        break missingId;
      }

      id = R.id.pickedQtyET;
      AppCompatEditText pickedQtyET = ViewBindings.findChildViewById(rootView, id);
      if (pickedQtyET == null) {
        break missingId;
      }

      id = R.id.pickedQtyEditModeLLModule1;
      LinearLayoutCompat pickedQtyEditModeLLModule1 = ViewBindings.findChildViewById(rootView, id);
      if (pickedQtyEditModeLLModule1 == null) {
        break missingId;
      }

      id = R.id.pickedQtyTV;
      TextView pickedQtyTV = ViewBindings.findChildViewById(rootView, id);
      if (pickedQtyTV == null) {
        break missingId;
      }

      id = R.id.pickedQtyValueTV;
      TextView pickedQtyValueTV = ViewBindings.findChildViewById(rootView, id);
      if (pickedQtyValueTV == null) {
        break missingId;
      }

      id = R.id.previousTV;
      TextView previousTV = ViewBindings.findChildViewById(rootView, id);
      if (previousTV == null) {
        break missingId;
      }

      id = R.id.rescanLocationTV;
      TextView rescanLocationTV = ViewBindings.findChildViewById(rootView, id);
      if (rescanLocationTV == null) {
        break missingId;
      }

      id = R.id.rescanPartNumberTV;
      TextView rescanPartNumberTV = ViewBindings.findChildViewById(rootView, id);
      if (rescanPartNumberTV == null) {
        break missingId;
      }

      id = R.id.sameAsLocationCB;
      AppCompatCheckBox sameAsLocationCB = ViewBindings.findChildViewById(rootView, id);
      if (sameAsLocationCB == null) {
        break missingId;
      }

      id = R.id.sameAsPartNumberCB;
      AppCompatCheckBox sameAsPartNumberCB = ViewBindings.findChildViewById(rootView, id);
      if (sameAsPartNumberCB == null) {
        break missingId;
      }

      id = R.id.sameAsPickedQtyCB;
      AppCompatCheckBox sameAsPickedQtyCB = ViewBindings.findChildViewById(rootView, id);
      if (sameAsPickedQtyCB == null) {
        break missingId;
      }

      id = R.id.scannedLocationTV;
      TextView scannedLocationTV = ViewBindings.findChildViewById(rootView, id);
      if (scannedLocationTV == null) {
        break missingId;
      }

      id = R.id.spRentalType;
      // The Spinner is only located here. Its adapter and selection listener are left for the code
      // that uses the binding.
      Spinner spRentalType = ViewBindings.findChildViewById(rootView, id);
      if (spRentalType == null) {
        break missingId;
      }

      id = R.id.toBeShippedQtyTV;
      TextView toBeShippedQtyTV = ViewBindings.findChildViewById(rootView, id);
      if (toBeShippedQtyTV == null) {
        break missingId;
      }

      id = R.id.toWarehouseTV;
      TextView toWarehouseTV = ViewBindings.findChildViewById(rootView, id);
      if (toWarehouseTV == null) {
        break missingId;
      }

      id = R.id.toWarehouseValueTV;
      TextView toWarehouseValueTV = ViewBindings.findChildViewById(rootView, id);
      if (toWarehouseValueTV == null) {
        break missingId;
      }

      id = R.id.tobeShippedLL;
      LinearLayout tobeShippedLL = ViewBindings.findChildViewById(rootView, id);
      if (tobeShippedLL == null) {
        break missingId;
      }

      id = R.id.tobeShippedSwitch;
      // LabeledSwitch is a third-party widget class, so the layout must declare this id with that
      // class for the unchecked assignment to hold at runtime.
      LabeledSwitch tobeShippedSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tobeShippedSwitch == null) {
        break missingId;
      }

      id = R.id.tobeShippedTV;
      TextView tobeShippedTV = ViewBindings.findChildViewById(rootView, id);
      if (tobeShippedTV == null) {
        break missingId;
      }

      id = R.id.txtSuffix;
      AppCompatTextView txtSuffix = ViewBindings.findChildViewById(rootView, id);
      if (txtSuffix == null) {
        break missingId;
      }

      id = R.id.unitOfMeasureTV;
      TextView unitOfMeasureTV = ViewBindings.findChildViewById(rootView, id);
      if (unitOfMeasureTV == null) {
        break missingId;
      }

      id = R.id.unitOfMeasureValueTV;
      TextView unitOfMeasureValueTV = ViewBindings.findChildViewById(rootView, id);
      if (unitOfMeasureValueTV == null) {
        break missingId;
      }

      // rootView is cast a second time for the rootView parameter, so getRoot and parDetailsMainLL
      // return the same object.
      return new FragmentBranchtransferissueDetailsBinding((ConstraintLayout) rootView,
          binLocationET, bottomMenuCL, confirmBT, groupLayoutCL, itemDescriptionTV,
          lineSeparatorIV, locationEditModeLLModule1, locationTV, locationValueTV, lotNoTV,
          lotNoValueTV, lrSpinner, nextTV, notesIV, notesTV, orderSetPosTV, orderSetPosValueTV,
          parDetailsMainLL, partCodeTv, partEditModeLLModule1, partEditModeLLModule2, pickedQtyET,
          pickedQtyEditModeLLModule1, pickedQtyTV, pickedQtyValueTV, previousTV, rescanLocationTV,
          rescanPartNumberTV, sameAsLocationCB, sameAsPartNumberCB, sameAsPickedQtyCB,
          scannedLocationTV, spRentalType, toBeShippedQtyTV, toWarehouseTV, toWarehouseValueTV,
          tobeShippedLL, tobeShippedSwitch, tobeShippedTV, txtSuffix, unitOfMeasureTV,
          unitOfMeasureValueTV);
    }
    // getResourceName throws Resources.NotFoundException if the id is not in the app's resources.
    // The message shows the full resource name, for example
    // "com.valleno.ewarehouse:id/confirmBT".
    String missingId = rootView.getResources().getResourceName(id);
    // Every break in the block ends here, so a caller receives either a fully populated binding or
    // this exception, never a null field. The label and the local string share the name missingId
    // without conflict, because Java keeps labels and variables in separate namespaces.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
