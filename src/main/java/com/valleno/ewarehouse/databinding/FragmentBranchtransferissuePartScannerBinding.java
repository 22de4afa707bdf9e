/*
 * Binds the fragment_branchtransferissue_part_scanner layout to its sixteen required children.
 * They include a CodeScannerView, two MaterialCardViews, a MaterialButton, three ImageViews, five
 * TextViews and an ExtendedEditText. Both inflate overloads inflate the layout, attach it only on
 * request and then call bind. bind resolves every child by id in declaration order and builds the
 * instance only once all of them are found. The first absent child aborts binding with a
 * NullPointerException carrying its resource name, so the public fields never hold null.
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

public final class FragmentBranchtransferissuePartScannerBinding implements ViewBinding {
  /**
   * The top of the tree, returned by getRoot; callers give this to the fragment as its content
   * view.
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

  /**
   * A second ConstraintLayout, held apart from rootView and found under its own id.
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

  /**
   * The binding only holds this scanner view; no scanning, camera or flash state is started or set
   * up here.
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
   * Reached only from bind after all sixteen lookups succeed, so each argument is already known to
   * be non-null.
   */
  private FragmentBranchtransferissuePartScannerBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentBranchtransferissuePartScannerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller adds the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBranchtransferissuePartScannerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than the
    // parent. Attaching happens separately, and a true attachToParent requires a non-null parent
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_branchtransferissue_part_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBranchtransferissuePartScannerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in field order, so with two absent views, say goCV and txtGo, the break after
    // goCV fires first. Only goCV appears in the message, and txtGo is never searched for.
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
      // The scanner view is checked like every other child, and an absent one fails binding in the
      // same way.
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

      // The cast of rootView succeeds only when the layout's top element is a ConstraintLayout and
      // throws ClassCastException otherwise.
      return new FragmentBranchtransferissuePartScannerBinding((ConstraintLayout) rootView,
          barcodeCV, barcodeScanMessageTV, editWarehouseIV, finishScanBT, flashIV, goCV,
          layoutControls, locationCodeED, lrMessage, resetIV, scanFailedTV, scanResultTV, scannerSV,
          txtGo, warehouseChangeLL, warehouseNameTV);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null, so the
    // message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
