/*
 * Holds typed references to the views of the fragment_shipment_details layout, so callers can
 * reach them without their own findViewById calls. The static inflate methods build the view tree
 * from that layout and pass its root to bind. bind looks up every required child by id, one after
 * another, and hands them all to the private constructor. If a child is absent, bind throws a
 * NullPointerException naming the first one not found. Every field is final and set once, and
 * getRoot returns the same ConstraintLayout that bind received.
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
 * Implements ViewBinding so the root can be obtained through getRoot. The class is final and its
 * only constructor is private, so instances come only from bind, called directly or through
 * inflate.
 */
public final class FragmentShipmentDetailsBinding implements ViewBinding {
  /**
   * The root is kept private and exposed through getRoot; parDetailsMainLL holds the same object
   * under a public name.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is assigned once in the constructor. Because bind rejects any null lookup,
   * none is null on a constructed binding. The layout must declare a compatible class under each
   * id, since the lookup result is cast to the field's type.
   */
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
   * Not a separate child: bind fills it with the root view itself, so this field and getRoot()
   * refer to one object.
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
  public final LinearLayout tobeShippedLL;

  /**
   * Typed as the toggle library's LabeledSwitch, so the layout must declare that class, or a
   * subclass, under this id.
   */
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
   * Takes one argument per field, in exactly the order bind passes them. Most parameters share the
   * TextView type, so the order is held only by position and not by the compiler.
   */
  private FragmentShipmentDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText binLocationET, @NonNull ConstraintLayout bottomMenuCL,
      @NonNull MaterialButton confirmBT, @NonNull MaterialCardView groupLayoutCL,
      @NonNull TextView itemDescriptionTV, @NonNull ImageView lineSeparatorIV,
      @NonNull LinearLayout locationEditModeLLModule1, @NonNull TextView locationTV,
      @NonNull TextView locationValueTV, @NonNull TextView lotNoTV, @NonNull TextView lotNoValueTV,
      @NonNull LinearLayout lrSpinner, @NonNull TextView nextTV, @NonNull ImageView notesIV,
      @NonNull TextView notesTV, @NonNull TextView orderSetPosTV, @NonNull TextView orderSetPosValueTV,
      @NonNull ConstraintLayout parDetailsMainLL, @NonNull TextView partCodeTv,
      @NonNull LinearLayout partEditModeLLModule1,
      @NonNull LinearLayoutCompat partEditModeLLModule2, @NonNull AppCompatEditText pickedQtyET,
      @NonNull LinearLayoutCompat pickedQtyEditModeLLModule1, @NonNull TextView pickedQtyTV,
      @NonNull TextView pickedQtyValueTV, @NonNull TextView previousTV,
      @NonNull TextView rescanLocationTV, @NonNull TextView rescanPartNumberTV,
      @NonNull AppCompatCheckBox sameAsLocationCB, @NonNull AppCompatCheckBox sameAsPartNumberCB,
      @NonNull AppCompatCheckBox sameAsPickedQtyCB, @NonNull TextView scannedLocationTV,
      @NonNull Spinner spRentalType, @NonNull TextView toBeShippedQtyTV,
      @NonNull LinearLayout tobeShippedLL, @NonNull LabeledSwitch tobeShippedSwitch,
      @NonNull TextView tobeShippedTV, @NonNull AppCompatTextView txtSuffix,
      @NonNull TextView unitOfMeasureTV, @NonNull TextView unitOfMeasureValueTV) {
    // Plain assignments with no checks; the non-null guarantee depends entirely on bind having
    // verified each view first.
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
    this.tobeShippedLL = tobeShippedLL;
    this.tobeShippedSwitch = tobeShippedSwitch;
    this.tobeShippedTV = tobeShippedTV;
    this.txtSuffix = txtSuffix;
    this.unitOfMeasureTV = unitOfMeasureTV;
    this.unitOfMeasureValueTV = unitOfMeasureValueTV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the instance bind was given, not a fresh lookup.
    return rootView;
  }

  /**
   * Inflates with no parent, so the view is created detached. With no container, LayoutInflater
   * cannot build layout params for the root, and the root's layout_ attributes are not applied
   * until the caller adds it to a parent.
   */
  @NonNull
  public static FragmentShipmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShipmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build matching layout params for the root.
    // attachToRoot is always false here and attachment is done separately below. With true,
    // inflate would return the parent, and bind would then receive the wrong root.
    View root = inflater.inflate(R.layout.fragment_shipment_details, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already-inflated view whose tree follows this layout, not only one from inflate.
   * rootView must itself be a ConstraintLayout, because it is cast twice below.
   */
  @NonNull
  public static FragmentShipmentDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Java labeled block: a successful pass returns from inside it, and a break jumps past that
    // return to the error code after the block. So the throw runs only when some lookup failed.
    missingId: {
      // id is written before each lookup so that, after a break, it still holds the id of the view
      // that was not found. The lookups run in alphabetical order of id name. If binLocationET and
      // confirmBT are both absent, only binLocationET is reported and the rest are never checked.
      id = R.id.binLocationET;
      // findChildViewById searches under rootView and returns null instead of throwing when the id
      // is absent. The result is cast to the local variable's type, so a view of an incompatible
      // class fails with ClassCastException, not the missing-view error.
      AppCompatEditText binLocationET = ViewBindings.findChildViewById(rootView, id);
      if (binLocationET == null) {
        break missingId;
      }

      // The same three steps repeat for every remaining id. A new view needs its own block here, a
      // field, a constructor parameter and a matching position in the final constructor call.
      id = R.id.bottomMenuCL;
      ConstraintLayout bottomMenuCL = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuCL == null) {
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

      // No lookup and no id assignment here: the root itself fills the field. A root of another
      // class fails at this cast with ClassCastException rather than the missing-view message.
      ConstraintLayout parDetailsMainLL = (ConstraintLayout) rootView;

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
      Spinner spRentalType = ViewBindings.findChildViewById(rootView, id);
      if (spRentalType == null) {
        break missingId;
      }

      id = R.id.toBeShippedQtyTV;
      TextView toBeShippedQtyTV = ViewBindings.findChildViewById(rootView, id);
      if (toBeShippedQtyTV == null) {
        break missingId;
      }

      id = R.id.tobeShippedLL;
      LinearLayout tobeShippedLL = ViewBindings.findChildViewById(rootView, id);
      if (tobeShippedLL == null) {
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

      // Last required lookup; once it passes, every local holds a non-null view.
      id = R.id.unitOfMeasureValueTV;
      TextView unitOfMeasureValueTV = ViewBindings.findChildViewById(rootView, id);
      if (unitOfMeasureValueTV == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The arguments are positional and must stay in the
      // constructor's parameter order.
      return new FragmentShipmentDetailsBinding((ConstraintLayout) rootView, binLocationET,
          bottomMenuCL, confirmBT, groupLayoutCL, itemDescriptionTV, lineSeparatorIV,
          locationEditModeLLModule1, locationTV, locationValueTV, lotNoTV, lotNoValueTV, lrSpinner,
          nextTV, notesIV, notesTV, orderSetPosTV, orderSetPosValueTV, parDetailsMainLL, partCodeTv,
          partEditModeLLModule1, partEditModeLLModule2, pickedQtyET, pickedQtyEditModeLLModule1,
          pickedQtyTV, pickedQtyValueTV, previousTV, rescanLocationTV, rescanPartNumberTV,
          sameAsLocationCB, sameAsPartNumberCB, sameAsPickedQtyCB, scannedLocationTV, spRentalType,
          toBeShippedQtyTV, tobeShippedLL, tobeShippedSwitch, tobeShippedTV, txtSuffix,
          unitOfMeasureTV, unitOfMeasureValueTV);
    }
    // Converts the numeric id into its full resource name in package:type/entry form so the
    // message is readable. getResourceName throws Resources.NotFoundException if the id has no
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // The absent view is reported by throwing, so bind never returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
