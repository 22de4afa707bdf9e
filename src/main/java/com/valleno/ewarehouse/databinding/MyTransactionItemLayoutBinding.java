/*
 * Binds the my_transaction_item_layout views to typed fields: a ConstraintLayout root holding a
 * divider, an inner LinearLayoutCompat and a title. inflate creates the root and passes it to
 * bind. bind resolves the three children in order and throws with the resource name of the first
 * one it cannot find.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;

public final class MyTransactionItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerView;

  /**
   * Distinct from rootView: this is a child LinearLayoutCompat found by id, while getRoot returns
   * the outer ConstraintLayout.
   */
  @NonNull
  public final LinearLayoutCompat rootViewLL;

  @NonNull
  public final TextView titleTV;

  private MyTransactionItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerView, @NonNull LinearLayoutCompat rootViewLL,
      @NonNull TextView titleTV) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.rootViewLL = rootViewLL;
    this.titleTV = titleTV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyTransactionItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyTransactionItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned root is the inflated view itself. When
    // attachToParent is true it is added afterwards, and parent must not be null.
    View root = inflater.inflate(R.layout.my_transaction_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyTransactionItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run dividerView, rootViewLL, titleTV. The first null breaks out with id still
    // pointing at that view, so later ids are never searched.
    missingId: {
      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.rootViewLL;
      LinearLayoutCompat rootViewLL = ViewBindings.findChildViewById(rootView, id);
      if (rootViewLL == null) {
        break missingId;
      }

      id = R.id.titleTV;
      TextView titleTV = ViewBindings.findChildViewById(rootView, id);
      if (titleTV == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout, even when every
      // child was found.
      return new MyTransactionItemLayoutBinding((ConstraintLayout) rootView, dividerView,
          rootViewLL, titleTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
