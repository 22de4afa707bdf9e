/*
 * Gives typed access to the views of the custom_dialog layout. Both inflate methods build the tree
 * from R.layout.custom_dialog and pass its root to bind. bind finds the six required child views
 * by id and hands them, with the root, to the private constructor, so every binding it returns has
 * all fields set. Callers either inflate a new tree or bind one they already hold, then reach the
 * views through the public fields and getRoot.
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

@SuppressWarnings("NullableProblems")
public final class CustomDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionTV;

  @NonNull
  public final ImageView iconIV;

  @NonNull
  public final TextView negativeTV;

  @NonNull
  public final TextView positiveTV;

  @NonNull
  public final TextView titleTV;

  @NonNull
  public final View view2;

  /**
   * The constructor is private, so instances come only from bind, which has already rejected a
   * null lookup result for every argument.
   */
  private CustomDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView descriptionTV,
      @NonNull ImageView iconIV, @NonNull TextView negativeTV, @NonNull TextView positiveTV,
      @NonNull TextView titleTV, @NonNull View view2) {
    this.rootView = rootView;
    this.descriptionTV = descriptionTV;
    this.iconIV = iconIV;
    this.negativeTV = negativeTV;
    this.positiveTV = positiveTV;
    this.titleTV = titleTV;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params, and attaching is done separately
    // below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.custom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Each step sets id before its lookup, so on a break id names the first missing view. For
    // example, if descriptionTV is found but iconIV is not, the message names R.id.iconIV and the
    // later lookups never run.
    missingId: {
      id = R.id.descriptionTV;
      TextView descriptionTV = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTV == null) {
        break missingId;
      }

      id = R.id.iconIV;
      ImageView iconIV = ViewBindings.findChildViewById(rootView, id);
      if (iconIV == null) {
        break missingId;
      }

      id = R.id.negativeTV;
      TextView negativeTV = ViewBindings.findChildViewById(rootView, id);
      if (negativeTV == null) {
        break missingId;
      }

      id = R.id.positiveTV;
      TextView positiveTV = ViewBindings.findChildViewById(rootView, id);
      if (positiveTV == null) {
        break missingId;
      }

      id = R.id.titleTV;
      TextView titleTV = ViewBindings.findChildViewById(rootView, id);
      if (titleTV == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new CustomDialogBinding((LinearLayout) rootView, descriptionTV, iconIV, negativeTV,
          positiveTV, titleTV, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
