/*
 * Gives callers typed, non-null references to the sixteen child views of the
 * fragment_shipment_part_scanner layout, among them a CodeScannerView, several text and image
 * views, two cards, a button and an ExtendedEditText. inflate creates the layout without letting
 * the inflater attach it, optionally adds it to a parent, then passes the root to bind. bind
 * resolves each id in turn and constructs the binding only if every lookup succeeds. If one fails,
 * it throws with the resource name of the first missing id. The binding keeps no state besides
 * these final references and does not start, stop or configure any of the views.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.budiyev.android.codescanner.CodeScannerView;
import com.valleno.ewarehouse.R;
import com.valleno.ewarehouse.utils.ExtendedEditText;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class FragmentShipmentPartScannerBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it must be a ConstraintLayout for bind to
   * succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView barcodeCV;

  @NonNull
  public final TextView barcodeScanMessageTV;

  @NonNull
  public final ImageView editWarehouseIV;

  @NonNull
  public final MaterialButton finishScanBT;

  @NonNull
  public final ImageView flashIV;

  @NonNull
  public final MaterialCardView goCV;

  @NonNull
  public final ConstraintLayout layoutControls;

  @NonNull
  public final ExtendedEditText locationCodeED;

  @NonNull
  public final LinearLayoutCompat lrMessage;

  @NonNull
  public final ImageView resetIV;

  @NonNull
  public final TextView scanFailedTV;

  @NonNull
  public final TextView scanResultTV;

  /**
   * Only the reference is held here. Starting or releasing the camera preview on this view is not
   * done by this class.
   */
  @NonNull
  public final CodeScannerView scannerSV;

  @NonNull
  public final TextView txtGo;

  @NonNull
  public final LinearLayout warehouseChangeLL;

  @NonNull
  public final TextView warehouseNameTV;

  /**
   * The arguments must follow the same order as the call in bind. Several neighbours share a type,
   * such as scanFailedTV and scanResultTV or flashIV and resetIV, so swapping them would still
   * compile but bind the wrong views.
   */
  private FragmentShipmentPartScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView barcodeCV, @NonNull TextView barcodeScanMessageTV,
      @NonNull ImageView editWarehouseIV, @NonNull MaterialButton finishScanBT,
      @NonNull ImageView flashIV, @NonNull MaterialCardView goCV,
      @NonNull ConstraintLayout layoutControls, @NonNull ExtendedEditText locationCodeED,
      @NonNull LinearLayoutCompat lrMessage, @NonNull ImageView resetIV,
      @NonNull TextView scanFailedTV, @NonNull TextView scanResultTV,
      @NonNull CodeScannerView scannerSV, @NonNull TextView txtGo,
      @NonNull LinearLayout warehouseChangeLL, @NonNull TextView warehouseNameTV) {
    this.rootView = rootView;
    this.barcodeCV = barcodeCV;
    this.barcodeScanMessageTV = barcodeScanMessageTV;
    this.editWarehouseIV = editWarehouseIV;
    this.finishScanBT = finishScanBT;
    this.flashIV = flashIV;
    this.goCV = goCV;
    this.layoutControls = layoutControls;
    this.locationCodeED = locationCodeED;
    this.lrMessage = lrMessage;
    this.resetIV = resetIV;
    this.scanFailedTV = scanFailedTV;
    this.scanResultTV = scanResultTV;
    this.scannerSV = scannerSV;
    this.txtGo = txtGo;
    this.warehouseChangeLL = warehouseChangeLL;
    this.warehouseNameTV = warehouseNameTV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShipmentPartScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling inflate(inflater, null, false): the root is created with no parent and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShipmentPartScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching is wanted, because attaching through the inflater would
    // return the parent rather than this layout's root, and bind needs the root.
    View root = inflater.inflate(R.layout.fragment_shipment_part_scanner, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null, since nothing
      // checks for that pairing.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShipmentPartScannerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The lookup result is cast to the variable's type, so a view with the right id but an
      // unrelated class throws ClassCastException at this assignment instead of breaking out.
      id = R.id.barcodeCV;
      MaterialCardView barcodeCV = ViewBindings.findChildViewById(rootView, id);
      if (barcodeCV == null) {
        break missingId;
      }

      id = R.id.barcodeScanMessageTV;
      TextView barcodeScanMessageTV = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScanMessageTV == null) {
        break missingId;
      }

      id = R.id.editWarehouseIV;
      ImageView editWarehouseIV = ViewBindings.findChildViewById(rootView, id);
      if (editWarehouseIV == null) {
        break missingId;
      }

      id = R.id.finishScanBT;
      MaterialButton finishScanBT = ViewBindings.findChildViewById(rootView, id);
      if (finishScanBT == null) {
        break missingId;
      }

      id = R.id.flashIV;
      ImageView flashIV = ViewBindings.findChildViewById(rootView, id);
      if (flashIV == null) {
        break missingId;
      }

      id = R.id.goCV;
      MaterialCardView goCV = ViewBindings.findChildViewById(rootView, id);
      if (goCV == null) {
        break missingId;
      }

      id = R.id.layoutControls;
      ConstraintLayout layoutControls = ViewBindings.findChildViewById(rootView, id);
      if (layoutControls == null) {
        break missingId;
      }

      id = R.id.locationCodeED;
      ExtendedEditText locationCodeED = ViewBindings.findChildViewById(rootView, id);
      if (locationCodeED == null) {
        break missingId;
      }

      id = R.id.lrMessage;
      LinearLayoutCompat lrMessage = ViewBindings.findChildViewById(rootView, id);
      if (lrMessage == null) {
        break missingId;
      }

      id = R.id.resetIV;
      ImageView resetIV = ViewBindings.findChildViewById(rootView, id);
      if (resetIV == null) {
        break missingId;
      }

      id = R.id.scanFailedTV;
      TextView scanFailedTV = ViewBindings.findChildViewById(rootView, id);
      if (scanFailedTV == null) {
        break missingId;
      }

      id = R.id.scanResultTV;
      TextView scanResultTV = ViewBindings.findChildViewById(rootView, id);
      if (scanResultTV == null) {
        break missingId;
      }

      id = R.id.scannerSV;
      // CodeScannerView comes from the code scanner library imported above, so the layout must
      // declare that exact view class, or a subclass, under this id.
      CodeScannerView scannerSV = ViewBindings.findChildViewById(rootView, id);
      if (scannerSV == null) {
        break missingId;
      }

      id = R.id.txtGo;
      TextView txtGo = ViewBindings.findChildViewById(rootView, id);
      if (txtGo == null) {
        break missingId;
      }

      id = R.id.warehouseChangeLL;
      LinearLayout warehouseChangeLL = ViewBindings.findChildViewById(rootView, id);
      if (warehouseChangeLL == null) {
        break missingId;
      }

      id = R.id.warehouseNameTV;
      TextView warehouseNameTV = ViewBindings.findChildViewById(rootView, id);
      if (warehouseNameTV == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups returned non-null. The final cast still throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentShipmentPartScannerBinding((ConstraintLayout) rootView, barcodeCV,
          barcodeScanMessageTV, editWarehouseIV, finishScanBT, flashIV, goCV, layoutControls,
          locationCodeED, lrMessage, resetIV, scanFailedTV, scanResultTV, scannerSV, txtGo,
          warehouseChangeLL, warehouseNameTV);
    }
    // id holds whichever lookup broke out. If, say, finishScanBT is the first view absent, id is
    // R.id.finishScanBT, and the exception text is the fixed prefix followed by its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
