/*
 * Wraps the scanner screen's layout so code can reach its child views as typed fields instead of
 * looking them up by id. An instance comes from inflate, which builds R.layout.fragment_scanner
 * and passes the root to bind, or from calling bind directly on an already inflated view. bind
 * resolves fifteen child views by id in a fixed order and hands them to the private constructor,
 * which only stores them. getRoot returns the ConstraintLayout root for the caller to attach or
 * return as the screen's view.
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

public final class FragmentScannerBinding implements ViewBinding {
  /**
   * Root of the inflated layout; it stays private and is exposed only through getRoot, which
   * narrows the return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView barcodeCV;

  @NonNull
  public final TextView barcodeScanMessageTV;

  @NonNull
  public final ConstraintLayout clScanEtMain;

  @NonNull
  public final MaterialButton finishScanBT;

  @NonNull
  public final ImageView flashIV;

  @NonNull
  public final MaterialCardView goCV;

  @NonNull
  public final ExtendedEditText locationCodeED;

  @NonNull
  public final LinearLayoutCompat lrMessage;

  @NonNull
  public final TextView quantityTV;

  @NonNull
  public final ImageView resetIV;

  @NonNull
  public final TextView scanResultTV;

  /**
   * Camera preview view from the code scanner library; like every field, its declared type must
   * match the widget in the layout, or the assignment in bind throws ClassCastException.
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
   * Private so that bind is the only way to build an instance, and bind calls it only after every
   * lookup returned a non-null view.
   */
  private FragmentScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView barcodeCV, @NonNull TextView barcodeScanMessageTV,
      @NonNull ConstraintLayout clScanEtMain, @NonNull MaterialButton finishScanBT,
      @NonNull ImageView flashIV, @NonNull MaterialCardView goCV,
      @NonNull ExtendedEditText locationCodeED, @NonNull LinearLayoutCompat lrMessage,
      @NonNull TextView quantityTV, @NonNull ImageView resetIV, @NonNull TextView scanResultTV,
      @NonNull CodeScannerView scannerSV, @NonNull TextView txtGo,
      @NonNull LinearLayout warehouseChangeLL, @NonNull TextView warehouseNameTV) {
    this.rootView = rootView;
    this.barcodeCV = barcodeCV;
    this.barcodeScanMessageTV = barcodeScanMessageTV;
    this.clScanEtMain = clScanEtMain;
    this.finishScanBT = finishScanBT;
    this.flashIV = flashIV;
    this.goCV = goCV;
    this.locationCodeED = locationCodeED;
    this.lrMessage = lrMessage;
    this.quantityTV = quantityTV;
    this.resetIV = resetIV;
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
  public static FragmentScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build LayoutParams from, so the root's
    // layout_* attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false for attachToRoot lets the inflater build LayoutParams from the
    // parent while still returning the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_scanner, parent, false);
    // Attaching needs a non-null parent; when attachToParent is false the parent is used only for
    // those LayoutParams.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannerBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its id.
    int id;
    // Any null lookup breaks out of this block with id still holding the id that failed, skipping
    // the return below. For example, if flashIV is absent, the first four lookups succeed, id is
    // left at R.id.flashIV, and the error names that view.
    missingId: {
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

      id = R.id.clScanEtMain;
      ConstraintLayout clScanEtMain = ViewBindings.findChildViewById(rootView, id);
      if (clScanEtMain == null) {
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

      id = R.id.quantityTV;
      TextView quantityTV = ViewBindings.findChildViewById(rootView, id);
      if (quantityTV == null) {
        break missingId;
      }

      id = R.id.resetIV;
      ImageView resetIV = ViewBindings.findChildViewById(rootView, id);
      if (resetIV == null) {
        break missingId;
      }

      id = R.id.scanResultTV;
      TextView scanResultTV = ViewBindings.findChildViewById(rootView, id);
      if (scanResultTV == null) {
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

      // Reached only after all fifteen lookups succeed; the cast requires the root itself to be a
      // ConstraintLayout, otherwise it throws ClassCastException.
      return new FragmentScannerBinding((ConstraintLayout) rootView, barcodeCV, barcodeScanMessageTV,
          clScanEtMain, finishScanBT, flashIV, goCV, locationCodeED, lrMessage, quantityTV, resetIV,
          scanResultTV, scannerSV, txtGo, warehouseChangeLL, warehouseNameTV);
    }
    // Turns the numeric id into its readable resource name, of the form package:id/name, so the
    // message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never get a partly bound instance with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
