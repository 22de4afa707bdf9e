/*
 * Binds one home row layout: a LinearLayout root holding a count TextView and a label TextView.
 * inflate builds R.layout.fragment_home_row and calls bind. bind finds both texts by id or throws,
 * naming the first one missing.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;

public final class FragmentHomeRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countTV;

  @NonNull
  public final TextView labelTV;

  /**
   * This is the same object as rootView, because the row's root carries this id.
   */
  @NonNull
  public final LinearLayout llBase;

  private FragmentHomeRowBinding(@NonNull LinearLayout rootView, @NonNull TextView countTV,
      @NonNull TextView labelTV, @NonNull LinearLayout llBase) {
    this.rootView = rootView;
    this.countTV = countTV;
    this.labelTV = labelTV;
    this.llBase = llBase;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the row root reaches bind. A null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_home_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.countTV;
      TextView countTV = ViewBindings.findChildViewById(rootView, id);
      if (countTV == null) {
        break missingId;
      }

      id = R.id.labelTV;
      TextView labelTV = ViewBindings.findChildViewById(rootView, id);
      if (labelTV == null) {
        break missingId;
      }

      // Taken by cast because findChildViewById searches only below the root. A root that is not a
      // LinearLayout fails here with ClassCastException.
      LinearLayout llBase = (LinearLayout) rootView;

      return new FragmentHomeRowBinding((LinearLayout) rootView, countTV, labelTV, llBase);
    }
    // id still holds R.id.countTV or R.id.labelTV, whichever lookup broke out first, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
