/*
 * Wraps an inflated row_btr_suffix_list layout, holding its root LinearLayout plus an ImageView,
 * three TextViews and one plain View found by ID. inflate produces the root and hands it to bind,
 * which builds the binding only after finding all five children and otherwise throws a
 * NullPointerException naming the first one missing.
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

public final class RowBtrSuffixListBinding implements ViewBinding {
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
   * Typed as plain View, so any widget type declared for this ID is accepted.
   */
  @NonNull
  public final View view;

  /**
   * Private, so bind is the only way to build one, and it passes views already checked for null.
   */
  private RowBtrSuffixListBinding(@NonNull LinearLayout rootView, @NonNull ImageView selectedIV,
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
  public static RowBtrSuffixListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBtrSuffixListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false in the inflater call so the addView below is the only attach;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.row_btr_suffix_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBtrSuffixListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the missing view; a missing suffixTV,
    // for example, leaves R.id.suffixTV here.
    missingId: {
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

      // The cast needs the layout root to be a LinearLayout and runs only after all five children
      // were found.
      return new RowBtrSuffixListBinding((LinearLayout) rootView, selectedIV, suffixTV, txtDate,
          umoTV, view);
    }
    // getResourceName turns the numeric ID into its package:id/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
