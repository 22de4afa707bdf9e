/*
 * Binds the scanner screen layout to typed references for its fifteen named child views and its
 * root ConstraintLayout. Callers get an instance from inflate, which inflates the layout and hands
 * the result to bind, or they call bind directly on a view inflated elsewhere. bind looks up each
 * view by id in a fixed order. It either builds the object or throws an exception naming the first
 * view it could not find. Every reference is final and set once in the constructor, so the object
 * stays valid for the life of that view hierarchy.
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

public final class FragmentBtrScannerBinding implements ViewBinding {
  /**
   * The root is private and exposed only through getRoot, which the ViewBinding interface
   * requires; it is the same view that bind received, cast to ConstraintLayout.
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

  /**
   * This field uses the app's own ExtendedEditText type, so the layout must declare that class, or
   * a subclass of it, at this id.
   */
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
   * Typed as the scanner library's CodeScannerView, so the layout element at this id must be that
   * view or a subclass of it.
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
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup has returned a non-null view.
   */
  private FragmentBtrScannerBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentBtrScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the new root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBtrScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false because with true the inflater returns the parent rather than the
    // layout root, and bind needs the root itself; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_btr_scanner, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBtrScannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so after a break out of this block id still names
    // the view that was not found, and later views are never searched; only the first missing view
    // in field order is reported.
    missingId: {
      id = R.id.barcodeCV;
      // findChildViewById searches below rootView, not rootView itself; the generic result is cast
      // to the local type on assignment, so a view of an unrelated type at this id throws
      // ClassCastException instead of yielding null.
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

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException unless
      // the layout's root element is a ConstraintLayout.
      return new FragmentBtrScannerBinding((ConstraintLayout) rootView, barcodeCV,
          barcodeScanMessageTV, clScanEtMain, finishScanBT, flashIV, goCV, locationCodeED, lrMessage,
          quantityTV, resetIV, scanResultTV, scannerSV, txtGo, warehouseChangeLL, warehouseNameTV);
    }
    // Example: if barcodeCV through scanResultTV are all found but scannerSV is absent, id holds
    // R.id.scannerSV, and getResourceName yields a string of the form package:id/scannerSV for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
