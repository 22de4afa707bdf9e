/*
 * Holds typed references to the four child views of the activity_btr_receive_scan_summary layout
 * and its root. The inflate overloads inflate the layout and pass its root to bind, which checks
 * each child id in turn. bind returns a binding only when all four are found, and otherwise throws
 * a NullPointerException naming the missing id.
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

public final class ActivityBtrReceiveScanSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton confirmBT;

  @NonNull
  public final MaterialButton continueScanBT;

  @NonNull
  public final TextView scanItem;

  @NonNull
  public final RecyclerView scanSummaryRV;

  /**
   * Private, so the only way to get an instance is through bind.
   */
  private ActivityBtrReceiveScanSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton confirmBT, @NonNull MaterialButton continueScanBT,
      @NonNull TextView scanItem, @NonNull RecyclerView scanSummaryRV) {
    this.rootView = rootView;
    this.confirmBT = confirmBT;
    this.continueScanBT = continueScanBT;
    this.scanItem = scanItem;
    this.scanSummaryRV = scanSummaryRV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBtrReceiveScanSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBtrReceiveScanSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root, not the parent;
    // attaching, when requested, happens afterwards.
    View root = inflater.inflate(R.layout.activity_btr_receive_scan_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBtrReceiveScanSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      // Checked in the order confirmBT, continueScanBT, scanItem, scanSummaryRV; the first absent
      // one ends the search.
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

      id = R.id.scanItem;
      TextView scanItem = ViewBindings.findChildViewById(rootView, id);
      if (scanItem == null) {
        break missingId;
      }

      id = R.id.scanSummaryRV;
      RecyclerView scanSummaryRV = ViewBindings.findChildViewById(rootView, id);
      if (scanSummaryRV == null) {
        break missingId;
      }

      // Casting assumes the layout's root is a ConstraintLayout.
      return new ActivityBtrReceiveScanSummaryBinding((ConstraintLayout) rootView, confirmBT,
          continueScanBT, scanItem, scanSummaryRV);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
