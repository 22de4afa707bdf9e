/*
 * Wraps an inflated row_btr_order_list layout, holding its root LinearLayout and five child views
 * found by ID. inflate builds the layout and passes the root to bind, which throws a
 * NullPointerException naming the first missing child instead of returning a binding with null
 * fields.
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

public final class RowBtrOrderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView orderNoAndDateTv;

  @NonNull
  public final ImageView selectedIV;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView umoTV;

  /**
   * Held as plain View, so any widget type the layout declares for this ID is accepted without a
   * cast.
   */
  @NonNull
  public final View view;

  private RowBtrOrderListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView orderNoAndDateTv, @NonNull ImageView selectedIV, @NonNull TextView txtDate,
      @NonNull TextView umoTV, @NonNull View view) {
    this.rootView = rootView;
    this.orderNoAndDateTv = orderNoAndDateTv;
    this.selectedIV = selectedIV;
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
  public static RowBtrOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root has no container layout parameters until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBtrOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false in the inflater call so the addView below is the only attach;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.row_btr_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBtrOrderListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so breaking out of this block leaves id naming the
    // view not found; a missing txtDate, for example, leaves R.id.txtDate here.
    missingId: {
      id = R.id.orderNoAndDateTv;
      TextView orderNoAndDateTv = ViewBindings.findChildViewById(rootView, id);
      if (orderNoAndDateTv == null) {
        break missingId;
      }

      id = R.id.selectedIV;
      ImageView selectedIV = ViewBindings.findChildViewById(rootView, id);
      if (selectedIV == null) {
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
      return new RowBtrOrderListBinding((LinearLayout) rootView, orderNoAndDateTv, selectedIV,
          txtDate, umoTV, view);
    }
    // getResourceName turns the numeric ID into its package:id/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
