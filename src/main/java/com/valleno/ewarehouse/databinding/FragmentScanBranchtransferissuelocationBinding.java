/*
 * Wraps the fragment_scan_branchtransferissuelocation layout. Its views include a CodeScannerView,
 * a location code field of the project's ExtendedEditText type, and text views for scan title,
 * result and failure, plus image views, cards, a button and nested layouts. Either inflate
 * overload inflates the layout and passes the root to bind, which resolves sixteen child ids in a
 * fixed order before calling the private constructor. The binding holds each view in a public
 * final field and the ConstraintLayout root behind getRoot. It sets no listeners, text or scanner
 * state, so all behaviour is wired by its caller.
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

public final class FragmentScanBranchtransferissuelocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView barcodeCV;

  @NonNull
  public final ImageView editWarehouseIV;

  @NonNull
  public final MaterialButton finishScanBT;

  @NonNull
  public final ImageView flashIV;

  @NonNull
  public final MaterialCardView goCV;

  /**
   * A nested ConstraintLayout found by id inside the root; it is a different object from rootView.
   */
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

  @NonNull
  public final TextView scanTitleTV;

  /**
   * Held only as a view reference; this class does not create or start any scanner, so the camera
   * side is left to the code that uses the binding.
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
   * Private; its seventeen arguments come only from bind, after every lookup returned non-null, so
   * no field of a constructed binding is null.
   */
  private FragmentScanBranchtransferissuelocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView barcodeCV, @NonNull ImageView editWarehouseIV,
      @NonNull MaterialButton finishScanBT, @NonNull ImageView flashIV,
      @NonNull MaterialCardView goCV, @NonNull ConstraintLayout layoutControls,
      @NonNull ExtendedEditText locationCodeED, @NonNull LinearLayoutCompat lrMessage,
      @NonNull ImageView resetIV, @NonNull TextView scanFailedTV, @NonNull TextView scanResultTV,
      @NonNull TextView scanTitleTV, @NonNull CodeScannerView scannerSV, @NonNull TextView txtGo,
      @NonNull LinearLayout warehouseChangeLL, @NonNull TextView warehouseNameTV) {
    this.rootView = rootView;
    this.barcodeCV = barcodeCV;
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
  public static FragmentScanBranchtransferissuelocationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is returned unattached and its own
    // layout_width and layout_height are not applied until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanBranchtransferissuelocationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the layout's root, not parent, while
    // parent still supplies layout params. With attachToParent true the root is added by hand,
    // which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_scan_branchtransferissuelocation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanBranchtransferissuelocationBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its id.
    int id;
    // Each step sets id before searching, so a break leaves id naming the view that was not found.
    // Example: if barcodeCV through lrMessage are present but resetIV is missing, the ninth check
    // breaks with id equal to R.id.resetIV. The remaining seven ids are never tried, even if they
    // are missing too.
    missingId: {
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

      id = R.id.scanTitleTV;
      TextView scanTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (scanTitleTV == null) {
        break missingId;
      }

      // The generic lookup takes its type from this assignment, so a view of another class under
      // this id fails with ClassCastException here instead of returning null.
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

      // The root itself is cast, not searched for, so a layout whose root is another ViewGroup
      // fails here with ClassCastException.
      return new FragmentScanBranchtransferissuelocationBinding((ConstraintLayout) rootView,
          barcodeCV, editWarehouseIV, finishScanBT, flashIV, goCV, layoutControls, locationCodeED,
          lrMessage, resetIV, scanFailedTV, scanResultTV, scanTitleTV, scannerSV, txtGo,
          warehouseChangeLL, warehouseNameTV);
    }
    // Reached only by a break. getResourceName turns the int id into the package:id/name form, so
    // in the example above the message would end in id/resetIV.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
