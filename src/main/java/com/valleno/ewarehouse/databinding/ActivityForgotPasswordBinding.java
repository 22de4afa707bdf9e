/*
 * Binds the views of the activity_forgot_password layout, a ConstraintLayout root, to typed final
 * fields. Either inflate overload inflates the layout detached, optionally adds it to a parent,
 * then calls bind. bind finds eight child views in order and constructs the binding only when all
 * are present; if one is missing, it throws, naming that id.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityForgotPasswordBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; all the public fields below are its descendants, found
   * by id in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBarCL;

  @NonNull
  public final ImageView backIV;

  @NonNull
  public final ImageView logoIV;

  @NonNull
  public final ImageView logoNameIV;

  @NonNull
  public final MaterialButton resetPasswordBT;

  @NonNull
  public final TextView titleTV;

  @NonNull
  public final TextInputEditText usernameET;

  @NonNull
  public final TextInputLayout usernameTIL;

  /**
   * Callable only from bind, which has already rejected null for every argument.
   */
  private ActivityForgotPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBarCL, @NonNull ImageView backIV, @NonNull ImageView logoIV,
      @NonNull ImageView logoNameIV, @NonNull MaterialButton resetPasswordBT,
      @NonNull TextView titleTV, @NonNull TextInputEditText usernameET,
      @NonNull TextInputLayout usernameTIL) {
    this.rootView = rootView;
    this.actionBarCL = actionBarCL;
    this.backIV = backIV;
    this.logoIV = logoIV;
    this.logoNameIV = logoNameIV;
    this.resetPasswordBT = resetPasswordBT;
    this.titleTV = titleTV;
    this.usernameET = usernameET;
    this.usernameTIL = usernameTIL;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root rather than parent;
    // parent is used only for layout params here and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout inflated from this layout, since bind searches its
   * children and casts it for the constructor.
   */
  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // Any lookup that returns null leaves this block early, so the throw below runs only on a
    // missing view.
    missingId: {
      // Order matters for reporting: the first absent id stops the scan, and ids after it are
      // never checked.
      id = R.id.actionBarCL;
      ConstraintLayout actionBarCL = ViewBindings.findChildViewById(rootView, id);
      if (actionBarCL == null) {
        break missingId;
      }

      id = R.id.backIV;
      ImageView backIV = ViewBindings.findChildViewById(rootView, id);
      if (backIV == null) {
        break missingId;
      }

      id = R.id.logoIV;
      ImageView logoIV = ViewBindings.findChildViewById(rootView, id);
      if (logoIV == null) {
        break missingId;
      }

      id = R.id.logoNameIV;
      ImageView logoNameIV = ViewBindings.findChildViewById(rootView, id);
      if (logoNameIV == null) {
        break missingId;
      }

      id = R.id.resetPasswordBT;
      MaterialButton resetPasswordBT = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordBT == null) {
        break missingId;
      }

      id = R.id.titleTV;
      TextView titleTV = ViewBindings.findChildViewById(rootView, id);
      if (titleTV == null) {
        break missingId;
      }

      id = R.id.usernameET;
      TextInputEditText usernameET = ViewBindings.findChildViewById(rootView, id);
      if (usernameET == null) {
        break missingId;
      }

      id = R.id.usernameTIL;
      // Example: if usernameTIL is absent, the seven lookups above succeed, this one breaks with
      // id set to R.id.usernameTIL, and the exception message ends with its resource name.
      TextInputLayout usernameTIL = ViewBindings.findChildViewById(rootView, id);
      if (usernameTIL == null) {
        break missingId;
      }

      // Reached only when all eight views were found; the arguments follow the constructor's
      // parameter order.
      return new ActivityForgotPasswordBinding((ConstraintLayout) rootView, actionBarCL, backIV,
          logoIV, logoNameIV, resetPasswordBT, titleTV, usernameET, usernameTIL);
    }
    // Turns the stored int id into its readable package:type/entry name; getResourceName throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
