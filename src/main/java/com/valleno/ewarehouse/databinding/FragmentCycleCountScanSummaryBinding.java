/*
 * Binds the four views of the cycle-count scan summary layout, whose root is a ConstraintLayout,
 * into final fields. inflate builds R.layout.fragment_cycle_count_scan_summary and hands the root
 * to bind. bind checks each child id in turn and either returns a complete binding or throws,
 * naming the first id it could not find.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentCycleCountScanSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton confirmBT;

  @NonNull
  public final MaterialButton continueScanBT;

  @NonNull
  public final TextView scanItemTitleTV;

  @NonNull
  public final RecyclerView scanSummaryRV;

  /**
   * Reached only from bind, after all four lookups have returned non-null views.
   */
  private FragmentCycleCountScanSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton confirmBT, @NonNull MaterialButton continueScanBT,
      @NonNull TextView scanItemTitleTV, @NonNull RecyclerView scanSummaryRV) {
    this.rootView = rootView;
    this.confirmBT = confirmBT;
    this.continueScanBT = continueScanBT;
    this.scanItemTitleTV = scanItemTitleTV;
    this.scanSummaryRV = scanSummaryRV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCycleCountScanSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCycleCountScanSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only. Attaching is done separately below, so that the inflated
    // root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.fragment_cycle_count_scan_summary, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCycleCountScanSummaryBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return and leaves id set to the view not found. For example, without a
    // view for scanSummaryRV, the error names that id.
    missingId: {
      id = R.id.confirmBT;
      MaterialButton confirmBT = ViewBindings.findChildViewById(rootView, id);
      if (confirmBT == null) {
        break missingId;
      }

      id = R.id.continueScanBT;
      MaterialButton continueScanBT = ViewBindings.findChildViewById(rootView, id);
      if (continueScanBT == null) {
        break missingId;
      }

      id = R.id.scanItemTitleTV;
      TextView scanItemTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (scanItemTitleTV == null) {
        break missingId;
      }

      id = R.id.scanSummaryRV;
      RecyclerView scanSummaryRV = ViewBindings.findChildViewById(rootView, id);
      if (scanSummaryRV == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout. Any other root type throws ClassCastException here,
      // after the child lookups have passed.
      return new FragmentCycleCountScanSummaryBinding((ConstraintLayout) rootView, confirmBT,
          continueScanBT, scanItemTitleTV, scanSummaryRV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
