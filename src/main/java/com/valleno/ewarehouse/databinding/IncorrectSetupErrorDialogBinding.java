/*
 * Wraps the incorrect_setup_error_dialog layout so callers get its header, icon, OK button and
 * title as typed fields instead of repeated view lookups. Both inflate overloads end in bind,
 * which looks up each required child and either builds the binding or throws, naming the first
 * missing id. The constructor is private, so instances only come from these static factories, and
 * every field is non-null once one exists.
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

public final class IncorrectSetupErrorDialogBinding implements ViewBinding {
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

  private IncorrectSetupErrorDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView headerTV, @NonNull ImageView iconIV, @NonNull MaterialButton okBT,
      @NonNull TextView titleTV) {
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
  public static IncorrectSetupErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with false means the root gets no parent layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncorrectSetupErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the returned root is always the layout's own root
    // view; attaching happens below instead. When attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.incorrect_setup_error_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncorrectSetupErrorDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still set
    // to the missing view; checks run headerTV, iconIV, okBT, titleTV.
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
      MaterialButton okBT = ViewBindings.findChildViewById(rootView, id);
      if (okBT == null) {
        break missingId;
      }

      id = R.id.titleTV;
      TextView titleTV = ViewBindings.findChildViewById(rootView, id);
      if (titleTV == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new IncorrectSetupErrorDialogBinding((LinearLayout) rootView, headerTV, iconIV, okBT,
          titleTV);
    }
    // Example: if okBT is absent, id holds R.id.okBT and the message carries that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
