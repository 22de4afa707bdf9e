/*
 * Binds the suffix list row layout to typed references for its five child views under a
 * LinearLayout root. inflate creates the tree and calls bind, which requires each id and throws
 * naming the first one missing. Otherwise bind returns a binding whose public fields stay fixed.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;

/**
 * The private constructor means only bind creates instances, so all five views are non-null.
 */
public final class RowSuffixListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView selectedIV;

  @NonNull
  public final TextView suffixTV;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView umoTV;

  /**
   * Typed only as View; widget-specific methods need a cast.
   */
  @NonNull
  public final View view;

  private RowSuffixListBinding(@NonNull LinearLayout rootView, @NonNull ImageView selectedIV,
      @NonNull TextView suffixTV, @NonNull TextView txtDate, @NonNull TextView umoTV,
      @NonNull View view) {
    this.rootView = rootView;
    this.selectedIV = selectedIV;
    this.suffixTV = suffixTV;
    this.txtDate = txtDate;
    this.umoTV = umoTV;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSuffixListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSuffixListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching separately below lets bind receive the row
    // root instead of the parent.
    View root = inflater.inflate(R.layout.row_suffix_list, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSuffixListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Checked in the order selectedIV, suffixTV, txtDate, umoTV, view; the first null ends the
      // block with id still set to that view's id.
      id = R.id.selectedIV;
      ImageView selectedIV = ViewBindings.findChildViewById(rootView, id);
      if (selectedIV == null) {
        break missingId;
      }

      id = R.id.suffixTV;
      TextView suffixTV = ViewBindings.findChildViewById(rootView, id);
      if (suffixTV == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.umoTV;
      TextView umoTV = ViewBindings.findChildViewById(rootView, id);
      if (umoTV == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root isn't a LinearLayout.
      return new RowSuffixListBinding((LinearLayout) rootView, selectedIV, suffixTV, txtDate, umoTV,
          view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
