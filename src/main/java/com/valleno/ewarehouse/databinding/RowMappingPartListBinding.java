/*
 * Wraps one inflated mapping part-list row, exposing its root LinearLayout and five child views as
 * typed fields. The inflate overloads inflate the row layout and pass it to bind. bind looks up
 * each child by ID and constructs the binding only when all five are found; otherwise it throws,
 * naming the first missing ID. A returned instance therefore never has a null field.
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

public final class RowMappingPartListBinding implements ViewBinding {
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
   * The field is typed only as View, so any view class with this ID is accepted.
   */
  @NonNull
  public final View view;

  private RowMappingPartListBinding(@NonNull LinearLayout rootView,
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
  public static RowMappingPartListBinding inflate(@NonNull LayoutInflater inflater) {
    // The row is inflated with no parent and is not attached, so the caller must add getRoot() to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMappingPartListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching is left to the explicit addView,
    // which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.row_mapping_part_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMappingPartListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // A null lookup breaks out with id naming that child, which skips the constructor call at the
    // end of the block.
    missingId: {
      id = R.id.orderNoAndDateTv;
      TextView orderNoAndDateTv = ViewBindings.findChildViewById(rootView, id);
      if (orderNoAndDateTv == null) {
        break missingId;
      }

      id = R.id.selectedIV;
      // selectedIV must be an ImageView or a subclass of it; a view of another class with this ID
      // throws a ClassCastException on assignment.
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

      // The root must be a LinearLayout for this cast to succeed. The three TextView arguments
      // must keep constructor order, because swapping them would compile but mislabel the fields.
      return new RowMappingPartListBinding((LinearLayout) rootView, orderNoAndDateTv, selectedIV,
          txtDate, umoTV, view);
    }
    // If only umoTV is missing, id equals R.id.umoTV here, and its resource name is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
