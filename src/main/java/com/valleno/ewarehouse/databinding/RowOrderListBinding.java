/*
 * Gives typed access to the five child views of the row_order_list layout and to its LinearLayout
 * root. inflate builds the tree, optionally adds it to a parent, and hands it to bind, which finds
 * each child by id and constructs the binding only when all are present.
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

@SuppressWarnings("deprecation")
public final class RowOrderListBinding implements ViewBinding {
  /**
   * The bound root, returned by getRoot; it is the view to add to a hierarchy.
   */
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

  @NonNull
  public final View view;

  private RowOrderListBinding(@NonNull LinearLayout rootView, @NonNull TextView orderNoAndDateTv,
      @NonNull ImageView selectedIV, @NonNull TextView txtDate, @NonNull TextView umoTV,
      @NonNull View view) {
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
  public static RowOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here; attaching, if asked, is a separate addView that
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.row_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowOrderListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Lookups run in the order orderNoAndDateTv, selectedIV, txtDate, umoTV, view; if txtDate is
    // absent, id stays R.id.txtDate, umoTV and view are never looked up, and the exception names
    // txtDate.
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
      // Typed as plain View, so any view class under this id passes the lookup.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a non-LinearLayout root throws ClassCastException only
      // after all five children were found.
      return new RowOrderListBinding((LinearLayout) rootView, orderNoAndDateTv, selectedIV, txtDate,
          umoTV, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
