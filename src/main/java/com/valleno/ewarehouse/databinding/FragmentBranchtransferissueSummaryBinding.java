/*
 * Binds the fragment_branchtransferissue_summary layout to four required children: two
 * MaterialButtons, a TextView and a RecyclerView. inflate inflates the layout detached, adds it to
 * the parent only on request and then relies on bind. bind resolves the four children by id and
 * throws a NullPointerException naming the first one it cannot find. A returned binding therefore
 * always holds all four views.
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

public final class FragmentBranchtransferissueSummaryBinding implements ViewBinding {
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

  /**
   * Only bind calls this, after all four lookups have returned views.
   */
  private FragmentBranchtransferissueSummaryBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentBranchtransferissueSummaryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The root stays unattached, and with a null parent it gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBranchtransferissueSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root. When attachToParent is
    // true the parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_branchtransferissue_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBranchtransferissueSummaryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // cancelBT is looked up first, so if both buttons are absent the error names cancelBT and
      // confirmBT is never searched for.
      id = R.id.cancelBT;
      MaterialButton cancelBT = ViewBindings.findChildViewById(rootView, id);
      if (cancelBT == null) {
        break missingId;
      }

      id = R.id.confirmBT;
      MaterialButton confirmBT = ViewBindings.findChildViewById(rootView, id);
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

      // The cast requires the layout's top element to be a ConstraintLayout and throws
      // ClassCastException otherwise.
      return new FragmentBranchtransferissueSummaryBinding((ConstraintLayout) rootView, cancelBT,
          confirmBT, scanItemTitleTV, scanSummaryRV);
    }
    // id holds the lookup that returned null; getResourceName turns it into the readable name put
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
