/*
 * Binds the example_2_calendar_day layout, whose root is itself a TextView, so bind searches for
 * no child views and exTwoDayText is the same object as the root.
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
public final class Example2CalendarDayBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView exTwoDayText;

  private Example2CalendarDayBinding(@NonNull TextView rootView, @NonNull TextView exTwoDayText) {
    this.rootView = rootView;
    this.exTwoDayText = exTwoDayText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static Example2CalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Example2CalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching; the root is added to parent only through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.example_2_calendar_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Example2CalendarDayBinding bind(@NonNull View rootView) {
    // A null rootView is rejected here with a NullPointerException naming the parameter, before
    // the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast, not searched, so a layout whose root is not a TextView throws
    // ClassCastException here.
    TextView exTwoDayText = (TextView) rootView;

    return new Example2CalendarDayBinding((TextView) rootView, exTwoDayText);
  }
}
