/*
 * Binds the fragment_shipment_scan_part layout, giving fourteen typed, non-null child view
 * references: a CodeScannerView, an ExtendedEditText, two cards, two image views, text views and
 * two containers. inflate creates the layout, attaches it to a parent by hand if requested, and
 * forwards the root to bind. bind resolves the ids one by one and constructs the object only after
 * the last lookup succeeds. A missing view ends binding with a NullPointerException carrying that
 * view's resource name. No views are configured and no state is kept beyond the final fields.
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
import com.google.android.material.card.MaterialCardView;

public final class FragmentShipmentScanPartBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind assumes it is a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView barcodeCV;

  @NonNull
  public final ImageView editWarehouseIV;

  @NonNull
  public final ImageView flashIV;

  @NonNull
  public final MaterialCardView goCV;

  @NonNull
  public final ConstraintLayout layoutControls;

  @NonNull
  public final LinearLayoutCompat lrMessage;

  @NonNull
  public final ExtendedEditText partCodeED;

  @NonNull
  public final TextView scanFailedTV;

  @NonNull
  public final TextView scanResultTV;

  @NonNull
  public final TextView scanTitleTV;

  /**
   * Only the reference is stored; nothing here drives the scanner or the camera.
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
   * The argument order must match the call in bind. Same-typed neighbours such as scanFailedTV,
   * scanResultTV and scanTitleTV can be swapped without a compile error, which would bind the
   * wrong views.
   */
  private FragmentShipmentScanPartBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView barcodeCV, @NonNull ImageView editWarehouseIV,
      @NonNull ImageView flashIV, @NonNull MaterialCardView goCV,
      @NonNull ConstraintLayout layoutControls, @NonNull LinearLayoutCompat lrMessage,
      @NonNull ExtendedEditText partCodeED, @NonNull TextView scanFailedTV,
      @NonNull TextView scanResultTV, @NonNull TextView scanTitleTV,
      @NonNull CodeScannerView scannerSV, @NonNull TextView txtGo,
      @NonNull LinearLayout warehouseChangeLL, @NonNull TextView warehouseNameTV) {
    this.rootView = rootView;
    this.barcodeCV = barcodeCV;
    this.editWarehouseIV = editWarehouseIV;
    this.flashIV = flashIV;
    this.goCV = goCV;
    this.layoutControls = layoutControls;
    this.lrMessage = lrMessage;
    this.partCodeED = partCodeED;
    this.scanFailedTV = scanFailedTV;
    this.scanResultTV = scanResultTV;
    this.scanTitleTV = scanTitleTV;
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
  public static FragmentShipmentScanPartBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the root has no parent and no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShipmentScanPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not allowed to attach, so the View returned here is always this layout's
    // root. Inflating with attach set would return the parent instead, and bind needs the root.
    View root = inflater.inflate(R.layout.fragment_shipment_scan_part, parent, false);
    if (attachToParent) {
      // With attachToParent true and parent null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShipmentScanPartBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each assignment casts the found view to the declared type. A view with the right id but an
      // incompatible class throws ClassCastException here instead of reaching the missing-id
      // branch.
      id = R.id.barcodeCV;
      MaterialCardView barcodeCV = ViewBindings.findChildViewById(rootView, id);
      if (barcodeCV == null) {
        break missingId;
      }

      id = R.id.editWarehouseIV;
      ImageView editWarehouseIV = ViewBindings.findChildViewById(rootView, id);
      if (editWarehouseIV == null) {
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

      id = R.id.lrMessage;
      LinearLayoutCompat lrMessage = ViewBindings.findChildViewById(rootView, id);
      if (lrMessage == null) {
        break missingId;
      }

      // partCodeED is declared as the project's ExtendedEditText, so a plain EditText under this
      // id would fail the cast.
      id = R.id.partCodeED;
      ExtendedEditText partCodeED = ViewBindings.findChildViewById(rootView, id);
      if (partCodeED == null) {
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

      id = R.id.scanTitleTV;
      TextView scanTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (scanTitleTV == null) {
        break missingId;
      }

      id = R.id.scannerSV;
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

      // Runs only after all fourteen lookups returned views. The root cast to ConstraintLayout can
      // still fail if the layout root has another type.
      return new FragmentShipmentScanPartBinding((ConstraintLayout) rootView, barcodeCV,
          editWarehouseIV, flashIV, goCV, layoutControls, lrMessage, partCodeED, scanFailedTV,
          scanResultTV, scanTitleTV, scannerSV, txtGo, warehouseChangeLL, warehouseNameTV);
    }
    // id is the value set just before the failed lookup. For example, if lrMessage is absent while
    // the five views before it exist, id is R.id.lrMessage and its package:type/entry name follows
    // the fixed prefix in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
