/*
 * Binds the company list layout to typed references for its root ConstraintLayout and five child
 * views, among them a RecyclerView for the list, a search field and a text view for the no-results
 * case. inflate inflates the layout and delegates to bind. bind resolves each child by id in field
 * order and either constructs the object or throws for the first id it cannot resolve.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;
import com.valleno.ewarehouse.utils.ExtendedEditText;
import com.google.android.material.card.MaterialCardView;

public final class FragmentCompanyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView companyListRV;

  @NonNull
  public final ConstraintLayout linearLayout2;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final TextView noFoundTV;

  @NonNull
  public final ExtendedEditText searchET;

  /**
   * Only bind calls this constructor, after confirming all five views exist, so every public field
   * is non-null.
   */
  private FragmentCompanyBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView companyListRV, @NonNull ConstraintLayout linearLayout2,
      @NonNull MaterialCardView materialCardView, @NonNull TextView noFoundTV,
      @NonNull ExtendedEditText searchET) {
    this.rootView = rootView;
    this.companyListRV = companyListRV;
    this.linearLayout2 = linearLayout2;
    this.materialCardView = materialCardView;
    this.noFoundTV = noFoundTV;
    this.searchET = searchET;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached and has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because it would then return the parent instead of
    // this layout's root; the manual addView below attaches it instead.
    View root = inflater.inflate(R.layout.fragment_company, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent fails at this addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so that, once control breaks out, it identifies the missing
    // view; for example, if noFoundTV is absent, the lookups stop there and searchET is never
    // checked.
    missingId: {
      id = R.id.companyListRV;
      // The root itself is not matched, only its descendants; a view at this id that is not a
      // RecyclerView fails the assignment cast.
      RecyclerView companyListRV = ViewBindings.findChildViewById(rootView, id);
      if (companyListRV == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      ConstraintLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.noFoundTV;
      TextView noFoundTV = ViewBindings.findChildViewById(rootView, id);
      if (noFoundTV == null) {
        break missingId;
      }

      id = R.id.searchET;
      ExtendedEditText searchET = ViewBindings.findChildViewById(rootView, id);
      if (searchET == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new FragmentCompanyBinding((ConstraintLayout) rootView, companyListRV, linearLayout2,
          materialCardView, noFoundTV, searchET);
    }
    // getResourceName turns the numeric id into a readable package:id/name string for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
