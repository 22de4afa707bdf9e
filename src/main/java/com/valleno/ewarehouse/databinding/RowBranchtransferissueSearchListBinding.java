/*
 * Binds the row_branchtransferissue_search_list layout to typed fields: date and name texts, two
 * nested ConstraintLayouts, an arrow icon, picked-part and weight values with their title texts,
 * and a plain view. inflate creates the root unattached and passes it to bind. bind resolves all
 * ten children in a fixed order, and the first one it cannot find ends the lookup and raises a
 * NullPointerException carrying that id's resource name. A binding is only built when every lookup
 * succeeds, so each public field is non-null once an instance exists.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;

public final class RowBranchtransferissueSearchListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateTV;

  /**
   * A child ConstraintLayout found by id, separate from rootView, which is what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layout1;

  @NonNull
  public final ConstraintLayout layout2;

  @NonNull
  public final TextView nameTV;

  @NonNull
  public final ImageView rightArrowLLIV;

  @NonNull
  public final TextView totalPartPickedTV;

  @NonNull
  public final TextView totalPartPickedTitleTV;

  @NonNull
  public final TextView totalPartWeightTV;

  @NonNull
  public final TextView totalPartWeightTitleTV;

  /**
   * Found by the id named view and typed only as View, so callers need a cast for any
   * widget-specific method.
   */
  @NonNull
  public final View view;

  private RowBranchtransferissueSearchListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateTV, @NonNull ConstraintLayout layout1, @NonNull ConstraintLayout layout2,
      @NonNull TextView nameTV, @NonNull ImageView rightArrowLLIV, @NonNull TextView totalPartPickedTV,
      @NonNull TextView totalPartPickedTitleTV, @NonNull TextView totalPartWeightTV,
      @NonNull TextView totalPartWeightTitleTV, @NonNull View view) {
    this.rootView = rootView;
    this.dateTV = dateTV;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.nameTV = nameTV;
    this.rightArrowLLIV = rightArrowLLIV;
    this.totalPartPickedTV = totalPartPickedTV;
    this.totalPartPickedTitleTV = totalPartPickedTitleTV;
    this.totalPartWeightTV = totalPartWeightTV;
    this.totalPartWeightTitleTV = totalPartWeightTitleTV;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBranchtransferissueSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent, so the root gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBranchtransferissueSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when requested, attaching is done by addView below with the
    // same root that bind then wraps. attachToParent true with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.row_branchtransferissue_search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBranchtransferissueSearchListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Checks run in field order: dateTV, layout1, layout2, nameTV, rightArrowLLIV,
    // totalPartPickedTV, totalPartPickedTitleTV, totalPartWeightTV, totalPartWeightTitleTV, view.
    // Example: if only totalPartWeightTV is missing, the first seven lookups pass, id is set to
    // R.id.totalPartWeightTV, the block is left, and the last two ids are never looked up.
    missingId: {
      id = R.id.dateTV;
      TextView dateTV = ViewBindings.findChildViewById(rootView, id);
      if (dateTV == null) {
        break missingId;
      }

      id = R.id.layout1;
      ConstraintLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      ConstraintLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.nameTV;
      TextView nameTV = ViewBindings.findChildViewById(rootView, id);
      if (nameTV == null) {
        break missingId;
      }

      id = R.id.rightArrowLLIV;
      ImageView rightArrowLLIV = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowLLIV == null) {
        break missingId;
      }

      id = R.id.totalPartPickedTV;
      TextView totalPartPickedTV = ViewBindings.findChildViewById(rootView, id);
      if (totalPartPickedTV == null) {
        break missingId;
      }

      id = R.id.totalPartPickedTitleTV;
      TextView totalPartPickedTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (totalPartPickedTitleTV == null) {
        break missingId;
      }

      id = R.id.totalPartWeightTV;
      TextView totalPartWeightTV = ViewBindings.findChildViewById(rootView, id);
      if (totalPartWeightTV == null) {
        break missingId;
      }

      id = R.id.totalPartWeightTitleTV;
      TextView totalPartWeightTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (totalPartWeightTitleTV == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // All ten children were found; the root must be a ConstraintLayout or this cast throws
      // ClassCastException.
      return new RowBranchtransferissueSearchListBinding((ConstraintLayout) rootView, dateTV,
          layout1, layout2, nameTV, rightArrowLLIV, totalPartPickedTV, totalPartPickedTitleTV,
          totalPartWeightTV, totalPartWeightTitleTV, view);
    }
    // id still holds the last id tried, which is the one that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
