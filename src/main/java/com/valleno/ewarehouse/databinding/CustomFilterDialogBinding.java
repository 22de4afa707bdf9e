/*
 * Gives typed access to the views of the custom_filter_dialog layout, whose root is a
 * LinearLayoutCompat. inflate turns the layout into a view tree and passes its root to bind. bind
 * finds the refresh icon, the RecyclerView and two text views by id, then builds the binding. The
 * binding only holds the references; it sets no adapter, listener or text, so callers configure
 * the views after inflate or bind returns.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;

@SuppressWarnings("NullableProblems")
public final class CustomFilterDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView imgFilterRefresh;

  @NonNull
  public final RecyclerView transactionsFilterRV;

  @NonNull
  public final AppCompatTextView txtFilter;

  @NonNull
  public final TextView txtResetFilter;

  private CustomFilterDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView imgFilterRefresh, @NonNull RecyclerView transactionsFilterRV,
      @NonNull AppCompatTextView txtFilter, @NonNull TextView txtResetFilter) {
    this.rootView = rootView;
    this.imgFilterRefresh = imgFilterRefresh;
    this.transactionsFilterRV = transactionsFilterRV;
    this.txtFilter = txtFilter;
    this.txtResetFilter = txtResetFilter;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // This form of inflate passes a null parent and false, so the root is detached and carries no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the inflater from attaching the root, so addView below is the
    // only attach; a true attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.custom_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomFilterDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // A lookup that returns null jumps past the return to the error code below, with id still
    // holding the resource that failed. If only txtResetFilter is absent, the first three lookups
    // succeed and the message names R.id.txtResetFilter.
    missingId: {
      id = R.id.imgFilterRefresh;
      ImageView imgFilterRefresh = ViewBindings.findChildViewById(rootView, id);
      if (imgFilterRefresh == null) {
        break missingId;
      }

      id = R.id.transactionsFilterRV;
      RecyclerView transactionsFilterRV = ViewBindings.findChildViewById(rootView, id);
      if (transactionsFilterRV == null) {
        break missingId;
      }

      id = R.id.txtFilter;
      // The typed result must match the declared class, so a plain TextView carrying this id would
      // throw ClassCastException instead of the missing-view error.
      AppCompatTextView txtFilter = ViewBindings.findChildViewById(rootView, id);
      if (txtFilter == null) {
        break missingId;
      }

      id = R.id.txtResetFilter;
      TextView txtResetFilter = ViewBindings.findChildViewById(rootView, id);
      if (txtResetFilter == null) {
        break missingId;
      }

      // A root that is not a LinearLayoutCompat fails this cast with ClassCastException.
      return new CustomFilterDialogBinding((LinearLayoutCompat) rootView, imgFilterRefresh,
          transactionsFilterRV, txtFilter, txtResetFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
