/*
 * Binds the two TextViews of the activity_troubleshoot layout to final fields under a
 * ConstraintLayout root. inflate builds the tree and calls bind. bind checks both IDs in turn and
 * throws, naming the first missing one, so a returned instance always has both fields set.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;

public final class ActivityTroubleshootBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView sendDiagnosisReportTV;

  @NonNull
  public final TextView testNetworkSpeedTV;

  /**
   * Private, so instances come only through bind after both lookups succeed.
   */
  private ActivityTroubleshootBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView sendDiagnosisReportTV, @NonNull TextView testNetworkSpeedTV) {
    this.rootView = rootView;
    this.sendDiagnosisReportTV = sendDiagnosisReportTV;
    this.testNetworkSpeedTV = testNetworkSpeedTV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTroubleshootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTroubleshootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not the parent, is what bind receives.
    // Attaching happens by hand below and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_troubleshoot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTroubleshootBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is sendDiagnosisReportTV, then testNetworkSpeedTV. If both are absent, the
    // error names only the first.
    missingId: {
      id = R.id.sendDiagnosisReportTV;
      TextView sendDiagnosisReportTV = ViewBindings.findChildViewById(rootView, id);
      if (sendDiagnosisReportTV == null) {
        break missingId;
      }

      id = R.id.testNetworkSpeedTV;
      TextView testNetworkSpeedTV = ViewBindings.findChildViewById(rootView, id);
      if (testNetworkSpeedTV == null) {
        break missingId;
      }

      // The root cast happens only after both lookups succeed, so a missing ID is reported before
      // a wrong root type would be.
      return new ActivityTroubleshootBinding((ConstraintLayout) rootView, sendDiagnosisReportTV,
          testNetworkSpeedTV);
    }
    // The message carries the resource name of the missing ID, for example one ending in
    // :id/testNetworkSpeedTV.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
