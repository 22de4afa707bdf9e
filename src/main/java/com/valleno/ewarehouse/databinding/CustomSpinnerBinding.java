/*
 * Binds the custom_spinner layout, whose root is itself the title TextView, so bind searches for
 * no child views and stores the same view in both fields.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleno.ewarehouse.R;

@SuppressWarnings("NullableProblems")
public final class CustomSpinnerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView customSpinnerTitleTV;

  private CustomSpinnerBinding(@NonNull TextView rootView, @NonNull TextView customSpinnerTitleTV) {
    this.rootView = rootView;
    this.customSpinnerTitleTV = customSpinnerTitleTV;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSpinnerBinding bind(@NonNull View rootView) {
    // This explicit check makes a null argument fail here with a NullPointerException naming
    // rootView; the @NonNull annotation does not enforce this at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast rather than searched, so customSpinnerTitleTV and getRoot() are the same
    // object, and a non-TextView root throws ClassCastException.
    TextView customSpinnerTitleTV = (TextView) rootView;

    return new CustomSpinnerBinding((TextView) rootView, customSpinnerTitleTV);
  }
}
