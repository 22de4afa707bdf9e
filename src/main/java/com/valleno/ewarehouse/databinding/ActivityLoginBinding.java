/*
 * Binds the activity_login layout, whose root is a ConstraintLayout, to a holder of 17 public
 * final view fields. inflate creates the tree and delegates to bind, which resolves each child by
 * id in a fixed order and either returns a fully populated holder or throws naming the first id it
 * could not find. Because every field is filled before the private constructor runs, a caller that
 * holds an instance can use any field without a null check. The fields are only references into
 * the view tree; the holder keeps no other state.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Kept private so callers reach the root only through getRoot; bind casts it to
   * ConstraintLayout, so a root of another class fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appEnvironmentTV;

  @NonNull
  public final TextView appVersionInfoTV;

  @NonNull
  public final MaterialButton azureAdBT;

  @NonNull
  public final ConstraintLayout clAdGroup;

  @NonNull
  public final ConstraintLayout clAdGroup1;

  @NonNull
  public final ConstraintLayout clAzureAdGroup;

  @NonNull
  public final ConstraintLayout clGroup1;

  @NonNull
  public final TextView forgotPasswordTV;

  @NonNull
  public final LinearLayoutCompat llVersionGroup;

  @NonNull
  public final ImageView logoIV;

  @NonNull
  public final ImageView logoNameIV;

  /**
   * passwordET and passwordTIL are looked up by separate ids, so each needs its own id in the
   * layout; neither field is reached through the other.
   */
  @NonNull
  public final TextInputEditText passwordET;

  @NonNull
  public final TextInputLayout passwordTIL;

  @NonNull
  public final MaterialButton signInBT;

  @NonNull
  public final TextView troubleSignInTV;

  /**
   * Same pairing as the password fields: usernameET and usernameTIL are resolved independently,
   * and a missing id on either one fails the whole bind.
   */
  @NonNull
  public final TextInputEditText usernameET;

  @NonNull
  public final TextInputLayout usernameTIL;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appEnvironmentTV, @NonNull TextView appVersionInfoTV,
      @NonNull MaterialButton azureAdBT, @NonNull ConstraintLayout clAdGroup,
      @NonNull ConstraintLayout clAdGroup1, @NonNull ConstraintLayout clAzureAdGroup,
      @NonNull ConstraintLayout clGroup1, @NonNull TextView forgotPasswordTV,
      @NonNull LinearLayoutCompat llVersionGroup, @NonNull ImageView logoIV,
      @NonNull ImageView logoNameIV, @NonNull TextInputEditText passwordET,
      @NonNull TextInputLayout passwordTIL, @NonNull MaterialButton signInBT,
      @NonNull TextView troubleSignInTV, @NonNull TextInputEditText usernameET,
      @NonNull TextInputLayout usernameTIL) {
    this.rootView = rootView;
    this.appEnvironmentTV = appEnvironmentTV;
    this.appVersionInfoTV = appVersionInfoTV;
    this.azureAdBT = azureAdBT;
    this.clAdGroup = clAdGroup;
    this.clAdGroup1 = clAdGroup1;
    this.clAzureAdGroup = clAzureAdGroup;
    this.clGroup1 = clGroup1;
    this.forgotPasswordTV = forgotPasswordTV;
    this.llVersionGroup = llVersionGroup;
    this.logoIV = logoIV;
    this.logoNameIV = logoNameIV;
    this.passwordET = passwordET;
    this.passwordTIL = passwordTIL;
    this.signInBT = signInBT;
    this.troubleSignInTV = troubleSignInTV;
    this.usernameET = usernameET;
    this.usernameTIL = usernameTIL;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root element have no container to build
   * layout params from; the result is not attached anywhere.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attaching is asked for, the add happens separately
    // so that bind still receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below with id still
    // set to the view that was not found, e.g. a layout lacking only signInBT breaks out after
    // thirteen successful lookups.
    missingId: {
      id = R.id.appEnvironmentTV;
      TextView appEnvironmentTV = ViewBindings.findChildViewById(rootView, id);
      if (appEnvironmentTV == null) {
        break missingId;
      }

      id = R.id.appVersionInfoTV;
      TextView appVersionInfoTV = ViewBindings.findChildViewById(rootView, id);
      if (appVersionInfoTV == null) {
        break missingId;
      }

      id = R.id.azureAdBT;
      // Assigning to a typed local performs the generic cast, so a view with this id but another
      // class throws ClassCastException here instead of breaking out.
      MaterialButton azureAdBT = ViewBindings.findChildViewById(rootView, id);
      if (azureAdBT == null) {
        break missingId;
      }

      id = R.id.clAdGroup;
      ConstraintLayout clAdGroup = ViewBindings.findChildViewById(rootView, id);
      if (clAdGroup == null) {
        break missingId;
      }

      id = R.id.clAdGroup1;
      ConstraintLayout clAdGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (clAdGroup1 == null) {
        break missingId;
      }

      id = R.id.clAzureAdGroup;
      ConstraintLayout clAzureAdGroup = ViewBindings.findChildViewById(rootView, id);
      if (clAzureAdGroup == null) {
        break missingId;
      }

      id = R.id.clGroup1;
      ConstraintLayout clGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (clGroup1 == null) {
        break missingId;
      }

      id = R.id.forgotPasswordTV;
      TextView forgotPasswordTV = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordTV == null) {
        break missingId;
      }

      id = R.id.llVersionGroup;
      LinearLayoutCompat llVersionGroup = ViewBindings.findChildViewById(rootView, id);
      if (llVersionGroup == null) {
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

      id = R.id.passwordET;
      TextInputEditText passwordET = ViewBindings.findChildViewById(rootView, id);
      if (passwordET == null) {
        break missingId;
      }

      id = R.id.passwordTIL;
      TextInputLayout passwordTIL = ViewBindings.findChildViewById(rootView, id);
      if (passwordTIL == null) {
        break missingId;
      }

      id = R.id.signInBT;
      MaterialButton signInBT = ViewBindings.findChildViewById(rootView, id);
      if (signInBT == null) {
        break missingId;
      }

      id = R.id.troubleSignInTV;
      TextView troubleSignInTV = ViewBindings.findChildViewById(rootView, id);
      if (troubleSignInTV == null) {
        break missingId;
      }

      id = R.id.usernameET;
      TextInputEditText usernameET = ViewBindings.findChildViewById(rootView, id);
      if (usernameET == null) {
        break missingId;
      }

      id = R.id.usernameTIL;
      TextInputLayout usernameTIL = ViewBindings.findChildViewById(rootView, id);
      if (usernameTIL == null) {
        break missingId;
      }

      // Reached only when all 17 lookups succeeded; the root cast is the last check that can fail.
      return new ActivityLoginBinding((ConstraintLayout) rootView, appEnvironmentTV,
          appVersionInfoTV, azureAdBT, clAdGroup, clAdGroup1, clAzureAdGroup, clGroup1,
          forgotPasswordTV, llVersionGroup, logoIV, logoNameIV, passwordET, passwordTIL, signInBT,
          troubleSignInTV, usernameET, usernameTIL);
    }
    // Builds the message from the resource name of the stored id; the NullPointerException marks a
    // required view absent from the layout, not a null argument.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
