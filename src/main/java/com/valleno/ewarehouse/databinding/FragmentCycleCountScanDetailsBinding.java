/*
 * Holds typed references to the views of the cycle-count scan details layout, so callers never
 * look views up by id themselves. The inflate overloads build the view tree from
 * R.layout.fragment_cycle_count_scan_details_ and pass its root to bind. bind resolves each child
 * view by id and only then runs the private constructor, so every public field is non-null once an
 * instance exists. A layout lacking any expected id makes bind throw instead of returning a partly
 * filled binding. Instances hold no other state, and all fields are final and set once.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class FragmentCycleCountScanDetailsBinding implements ViewBinding {
  /**
   * Top-level LinearLayout of the layout. cycleCountMain refers to this same object, because bind
   * passes the one root view for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView additionIV;

  @NonNull
  public final TextView binLocationAT;

  @NonNull
  public final TextView binLocationTv;

  @NonNull
  public final TextView countNumberQty;

  /**
   * This is the same view as rootView, not a separate child. bind fills it by casting the root
   * instead of searching for it.
   */
  @NonNull
  public final LinearLayout cycleCountMain;

  @NonNull
  public final MaterialButton finishScanBT;

  @NonNull
  public final LinearLayout layoutStorageQtyLY;

  @NonNull
  public final LinearLayout llOrderNo;

  @NonNull
  public final LinearLayout llPartDetails;

  @NonNull
  public final LinearLayout llStorageUnit;

  @NonNull
  public final LinearLayout lrSpinner;

  @NonNull
  public final MaterialCardView materialCardView;

  /**
   * This is an editable AppCompatEditText, unlike the plain TextView fields around it.
   */
  @NonNull
  public final AppCompatEditText notesAT;

  @NonNull
  public final TextView notesCountTv;

  @NonNull
  public final TextView notesTV;

  @NonNull
  public final TextView orderNoAT;

  @NonNull
  public final TextView orderNoTv;

  @NonNull
  public final TextView partCodeTv;

  @NonNull
  public final TextView partNumberTV;

  @NonNull
  public final LinearLayout rescanLL;

  @NonNull
  public final TextView rescanTV;

  @NonNull
  public final MaterialButton saveContinueBT;

  @NonNull
  public final Spinner spRentalType;

  @NonNull
  public final TextView storageQtyAT;

  @NonNull
  public final TextView storageQtyTv;

  @NonNull
  public final TextView storageUnitAT;

  @NonNull
  public final TextView storageUnitTv;

  @NonNull
  public final ImageView subtractionIV;

  /**
   * This is an editable AppCompatEditText despite sharing the TextView-style suffix of its
   * neighbours, so its text can be changed by the user.
   */
  @NonNull
  public final AppCompatEditText totalQuantityTV;

  @NonNull
  public final AppCompatTextView txtSuffix;

  @NonNull
  public final TextView varianceNumberQtyAT;

  @NonNull
  public final TextView varianceQtyTV;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null. It only stores references and does no lookup of its own.
   */
  private FragmentCycleCountScanDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView additionIV, @NonNull TextView binLocationAT,
      @NonNull TextView binLocationTv, @NonNull TextView countNumberQty,
      @NonNull LinearLayout cycleCountMain, @NonNull MaterialButton finishScanBT,
      @NonNull LinearLayout layoutStorageQtyLY, @NonNull LinearLayout llOrderNo,
      @NonNull LinearLayout llPartDetails, @NonNull LinearLayout llStorageUnit,
      @NonNull LinearLayout lrSpinner, @NonNull MaterialCardView materialCardView,
      @NonNull AppCompatEditText notesAT, @NonNull TextView notesCountTv, @NonNull TextView notesTV,
      @NonNull TextView orderNoAT, @NonNull TextView orderNoTv, @NonNull TextView partCodeTv,
      @NonNull TextView partNumberTV, @NonNull LinearLayout rescanLL, @NonNull TextView rescanTV,
      @NonNull MaterialButton saveContinueBT, @NonNull Spinner spRentalType,
      @NonNull TextView storageQtyAT, @NonNull TextView storageQtyTv,
      @NonNull TextView storageUnitAT, @NonNull TextView storageUnitTv,
      @NonNull ImageView subtractionIV, @NonNull AppCompatEditText totalQuantityTV,
      @NonNull AppCompatTextView txtSuffix, @NonNull TextView varianceNumberQtyAT,
      @NonNull TextView varianceQtyTV) {
    this.rootView = rootView;
    this.additionIV = additionIV;
    this.binLocationAT = binLocationAT;
    this.binLocationTv = binLocationTv;
    this.countNumberQty = countNumberQty;
    this.cycleCountMain = cycleCountMain;
    this.finishScanBT = finishScanBT;
    this.layoutStorageQtyLY = layoutStorageQtyLY;
    this.llOrderNo = llOrderNo;
    this.llPartDetails = llPartDetails;
    this.llStorageUnit = llStorageUnit;
    this.lrSpinner = lrSpinner;
    this.materialCardView = materialCardView;
    this.notesAT = notesAT;
    this.notesCountTv = notesCountTv;
    this.notesTV = notesTV;
    this.orderNoAT = orderNoAT;
    this.orderNoTv = orderNoTv;
    this.partCodeTv = partCodeTv;
    this.partNumberTV = partNumberTV;
    this.rescanLL = rescanLL;
    this.rescanTV = rescanTV;
    this.saveContinueBT = saveContinueBT;
    this.spRentalType = spRentalType;
    this.storageQtyAT = storageQtyAT;
    this.storageQtyTv = storageQtyTv;
    this.storageUnitAT = storageUnitAT;
    this.storageUnitTv = storageUnitTv;
    this.subtractionIV = subtractionIV;
    this.totalQuantityTV = totalQuantityTV;
    this.txtSuffix = txtSuffix;
    this.varianceNumberQtyAT = varianceNumberQtyAT;
    this.varianceQtyTV = varianceQtyTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCycleCountScanDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent. The root's layout attributes that need parent LayoutParams are
    // therefore not applied, and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCycleCountScanDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, even when the caller asked to attach. The parent
    // is passed only so the root gets matching LayoutParams, and inflate then returns the root
    // itself rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_cycle_count_scan_details_, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException. The @Nullable on parent only holds when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCycleCountScanDetailsBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after any break, it still holds the id of the
    // view that was not found.
    int id;
    // Lookups run in a fixed order, and each failure breaks out of this block straight to the
    // throw below. Only the first missing id is reported, and reaching the return means every
    // lookup succeeded.
    missingId: {
      id = R.id.additionIV;
      // findChildViewById searches the views below rootView and returns null when none has this
      // id. The assignment fixes the target type, so a view of another class carrying this id
      // fails with ClassCastException rather than the missing-view error.
      ImageView additionIV = ViewBindings.findChildViewById(rootView, id);
      if (additionIV == null) {
        break missingId;
      }

      id = R.id.binLocationAT;
      TextView binLocationAT = ViewBindings.findChildViewById(rootView, id);
      if (binLocationAT == null) {
        break missingId;
      }

      id = R.id.binLocationTv;
      TextView binLocationTv = ViewBindings.findChildViewById(rootView, id);
      if (binLocationTv == null) {
        break missingId;
      }

      id = R.id.countNumberQty;
      TextView countNumberQty = ViewBindings.findChildViewById(rootView, id);
      if (countNumberQty == null) {
        break missingId;
      }

      // The root itself carries this id, and findChildViewById looks only below the root, so the
      // root is taken by cast. A root that is not a LinearLayout throws ClassCastException here,
      // after the first four lookups have succeeded.
      LinearLayout cycleCountMain = (LinearLayout) rootView;

      id = R.id.finishScanBT;
      MaterialButton finishScanBT = ViewBindings.findChildViewById(rootView, id);
      if (finishScanBT == null) {
        break missingId;
      }

      id = R.id.layoutStorageQtyLY;
      LinearLayout layoutStorageQtyLY = ViewBindings.findChildViewById(rootView, id);
      if (layoutStorageQtyLY == null) {
        break missingId;
      }

      id = R.id.llOrderNo;
      LinearLayout llOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (llOrderNo == null) {
        break missingId;
      }

      id = R.id.llPartDetails;
      LinearLayout llPartDetails = ViewBindings.findChildViewById(rootView, id);
      if (llPartDetails == null) {
        break missingId;
      }

      id = R.id.llStorageUnit;
      LinearLayout llStorageUnit = ViewBindings.findChildViewById(rootView, id);
      if (llStorageUnit == null) {
        break missingId;
      }

      id = R.id.lrSpinner;
      LinearLayout lrSpinner = ViewBindings.findChildViewById(rootView, id);
      if (lrSpinner == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.notesAT;
      AppCompatEditText notesAT = ViewBindings.findChildViewById(rootView, id);
      if (notesAT == null) {
        break missingId;
      }

      id = R.id.notesCountTv;
      TextView notesCountTv = ViewBindings.findChildViewById(rootView, id);
      if (notesCountTv == null) {
        break missingId;
      }

      id = R.id.notesTV;
      TextView notesTV = ViewBindings.findChildViewById(rootView, id);
      if (notesTV == null) {
        break missingId;
      }

      id = R.id.orderNoAT;
      TextView orderNoAT = ViewBindings.findChildViewById(rootView, id);
      if (orderNoAT == null) {
        break missingId;
      }

      id = R.id.orderNoTv;
      TextView orderNoTv = ViewBindings.findChildViewById(rootView, id);
      if (orderNoTv == null) {
        break missingId;
      }

      id = R.id.partCodeTv;
      TextView partCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (partCodeTv == null) {
        break missingId;
      }

      id = R.id.partNumberTV;
      TextView partNumberTV = ViewBindings.findChildViewById(rootView, id);
      if (partNumberTV == null) {
        break missingId;
      }

      id = R.id.rescanLL;
      LinearLayout rescanLL = ViewBindings.findChildViewById(rootView, id);
      if (rescanLL == null) {
        break missingId;
      }

      id = R.id.rescanTV;
      TextView rescanTV = ViewBindings.findChildViewById(rootView, id);
      if (rescanTV == null) {
        break missingId;
      }

      id = R.id.saveContinueBT;
      MaterialButton saveContinueBT = ViewBindings.findChildViewById(rootView, id);
      if (saveContinueBT == null) {
        break missingId;
      }

      id = R.id.spRentalType;
      Spinner spRentalType = ViewBindings.findChildViewById(rootView, id);
      if (spRentalType == null) {
        break missingId;
      }

      id = R.id.storageQtyAT;
      TextView storageQtyAT = ViewBindings.findChildViewById(rootView, id);
      if (storageQtyAT == null) {
        break missingId;
      }

      id = R.id.storageQtyTv;
      TextView storageQtyTv = ViewBindings.findChildViewById(rootView, id);
      if (storageQtyTv == null) {
        break missingId;
      }

      id = R.id.storageUnitAT;
      TextView storageUnitAT = ViewBindings.findChildViewById(rootView, id);
      if (storageUnitAT == null) {
        break missingId;
      }

      id = R.id.storageUnitTv;
      TextView storageUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (storageUnitTv == null) {
        break missingId;
      }

      id = R.id.subtractionIV;
      ImageView subtractionIV = ViewBindings.findChildViewById(rootView, id);
      if (subtractionIV == null) {
        break missingId;
      }

      id = R.id.totalQuantityTV;
      AppCompatEditText totalQuantityTV = ViewBindings.findChildViewById(rootView, id);
      if (totalQuantityTV == null) {
        break missingId;
      }

      id = R.id.txtSuffix;
      AppCompatTextView txtSuffix = ViewBindings.findChildViewById(rootView, id);
      if (txtSuffix == null) {
        break missingId;
      }

      id = R.id.varianceNumberQtyAT;
      TextView varianceNumberQtyAT = ViewBindings.findChildViewById(rootView, id);
      if (varianceNumberQtyAT == null) {
        break missingId;
      }

      id = R.id.varianceQtyTV;
      TextView varianceQtyTV = ViewBindings.findChildViewById(rootView, id);
      if (varianceQtyTV == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter. It is the same object as
      // cycleCountMain.
      return new FragmentCycleCountScanDetailsBinding((LinearLayout) rootView, additionIV,
          binLocationAT, binLocationTv, countNumberQty, cycleCountMain, finishScanBT,
          layoutStorageQtyLY, llOrderNo, llPartDetails, llStorageUnit, lrSpinner, materialCardView,
          notesAT, notesCountTv, notesTV, orderNoAT, orderNoTv, partCodeTv, partNumberTV, rescanLL,
          rescanTV, saveContinueBT, spRentalType, storageQtyAT, storageQtyTv, storageUnitAT,
          storageUnitTv, subtractionIV, totalQuantityTV, txtSuffix, varianceNumberQtyAT,
          varianceQtyTV);
    }
    // Turns the failing int id into its resource name so the error names the view rather than a
    // raw number. For example, a missing notes field breaks out with id = R.id.notesAT, and the
    // message ends in <package>:id/notesAT.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers catching this see a NullPointerException whose message carries that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
