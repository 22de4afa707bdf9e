/*
 * Gives typed access to the four required views of the custom_error_dialog layout. inflate builds
 * the tree and delegates to bind, which looks up the header, icon, button and title views by id
 * under the root. bind returns a binding only when all four are present and otherwise throws, so
 * the public fields are never null.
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
import com.google.android.material.button.MaterialButton;

@SuppressWarnings("NullableProblems")
public final class CustomErrorDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerTV;

  @NonNull
  public final ImageView iconIV;

  @NonNull
  public final MaterialButton okBT;

  @NonNull
  public final TextView titleTV;

  private CustomErrorDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView headerTV,
      @NonNull ImageView iconIV, @NonNull MaterialButton okBT, @NonNull TextView titleTV) {
    this.rootView = rootView;
    this.headerTV = headerTV;
    this.iconIV = iconIV;
    this.okBT = okBT;
    this.titleTV = titleTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent=false is passed to the inflater, which still uses parent to build layout
    // params; the manual addView then attaches the root, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_error_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomErrorDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // The lookups run in a fixed order, with id updated before each one, so the exception names
    // only the first absent view. If okBT and titleTV are both missing, only R.id.okBT is
    // reported.
    missingId: {
      id = R.id.headerTV;
      TextView headerTV = ViewBindings.findChildViewById(rootView, id);
      if (headerTV == null) {
        break missingId;
      }

      id = R.id.iconIV;
      ImageView iconIV = ViewBindings.findChildViewById(rootView, id);
      if (iconIV == null) {
        break missingId;
      }

      id = R.id.okBT;
      // The lookup's result is assigned straight to MaterialButton, so a view with this id of
      // another class fails with ClassCastException rather than the missing-view error.
      MaterialButton okBT = ViewBindings.findChildViewById(rootView, id);
      if (okBT == null) {
        break missingId;
      }

      id = R.id.titleTV;
      TextView titleTV = ViewBindings.findChildViewById(rootView, id);
      if (titleTV == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one.
      return new CustomErrorDialogBinding((LinearLayout) rootView, headerTV, iconIV, okBT, titleTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
