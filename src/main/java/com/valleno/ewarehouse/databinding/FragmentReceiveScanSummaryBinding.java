/*
 * Wraps the fragment_receive_scan_summary layout: either inflate overload builds the view tree and
 * passes it to bind. bind finds two buttons, the scanItem text view and the scanSummaryRV list,
 * then stores them with the ConstraintLayout root. A binding exists only after all four lookups
 * succeed; otherwise bind throws, naming the first absent id.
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

public final class FragmentReceiveScanSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton confirmBT;

  @NonNull
  public final MaterialButton continueScanBT;

  @NonNull
  public final TextView scanItem;

  /**
   * Only the RecyclerView reference is held; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView scanSummaryRV;

  private FragmentReceiveScanSummaryBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentReceiveScanSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the caller places
    // getRoot into a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReceiveScanSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root for bind. Attaching happens
    // afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_receive_scan_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReceiveScanSummaryBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its id.
    int id;
    // Checks run as confirmBT, continueScanBT, scanItem, scanSummaryRV. If both scanItem and
    // scanSummaryRV are absent, the break fires with id equal to R.id.scanItem, so only that one
    // is reported.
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

      // The cast throws ClassCastException when the layout root is not a ConstraintLayout.
      return new FragmentReceiveScanSummaryBinding((ConstraintLayout) rootView, confirmBT,
          continueScanBT, scanItem, scanSummaryRV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
