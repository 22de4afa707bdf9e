/*
 * Holds typed references to the views of the fragment_shipment_summary layout. Either inflate
 * overload builds the view tree and passes it to bind, which looks up each required child by id in
 * a fixed order and creates the holder only when all of them are found; otherwise it throws an
 * exception naming the first missing id. Callers read the public fields directly and use getRoot
 * as the fragment's content view.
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

public final class FragmentShipmentSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelBT;

  @NonNull
  public final MaterialButton confirmBT;

  @NonNull
  public final TextView scanItemTitleTV;

  @NonNull
  public final RecyclerView scanSummaryRV;

  private FragmentShipmentSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelBT, @NonNull MaterialButton confirmBT,
      @NonNull TextView scanItemTitleTV, @NonNull RecyclerView scanSummaryRV) {
    this.rootView = rootView;
    this.cancelBT = cancelBT;
    this.confirmBT = confirmBT;
    this.scanItemTitleTV = scanItemTitleTV;
    this.scanSummaryRV = scanSummaryRV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShipmentSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShipmentSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent lets the root's layout params be resolved for that container, while
    // attaching is left to the addView below so it happens only when requested.
    View root = inflater.inflate(R.layout.fragment_shipment_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShipmentSummaryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.cancelBT;
      MaterialButton cancelBT = ViewBindings.findChildViewById(rootView, id);
      if (cancelBT == null) {
        break missingId;
      }

      id = R.id.confirmBT;
      MaterialButton confirmBT = ViewBindings.findChildViewById(rootView, id);
      // Example: if cancelBT is found but confirmBT is not, id still holds R.id.confirmBT at this
      // break, so the error names confirmBT and the remaining lookups are skipped.
      if (confirmBT == null) {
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

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new FragmentShipmentSummaryBinding((ConstraintLayout) rootView, cancelBT, confirmBT,
          scanItemTitleTV, scanSummaryRV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
