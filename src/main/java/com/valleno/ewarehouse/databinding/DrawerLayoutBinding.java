/*
 * Gives typed access to the drawer_layout tree: a ConstraintLayout root with thirteen required
 * children, a mix of TextViews, ImageViews, one ShapeableImageView and one RecyclerView. inflate
 * builds the tree from the layout resource and passes the root to bind. bind resolves each child
 * by id in one fixed sequence and passes the thirteen results and the root to the private
 * constructor. A binding exists only if every lookup succeeds; otherwise bind throws before any
 * object is made. Callers then fill the text and images and set up the list through the public
 * fields.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;
import com.google.android.material.imageview.ShapeableImageView;

@SuppressWarnings("NullableProblems")
public final class DrawerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appEnvironmentTV;

  @NonNull
  public final TextView appVersionInfoTV;

  @NonNull
  public final TextView copyrightInfoTV;

  @NonNull
  public final TextView emailTV;

  @NonNull
  public final TextView fullNameTV;

  @NonNull
  public final ImageView logoNameIV;

  @NonNull
  public final ImageView logoutIV;

  @NonNull
  public final ImageView notificationIV;

  /**
   * The field is typed as ShapeableImageView, not ImageView, so the view with R.id.profileIV in
   * the layout must be that class or a subclass, or bind fails on assignment.
   */
  @NonNull
  public final ShapeableImageView profileIV;

  /**
   * The binding holds the RecyclerView reference only; bind attaches no adapter or layout manager
   * to it.
   */
  @NonNull
  public final RecyclerView rvMenuList;

  @NonNull
  public final ImageView settingsIV;

  @NonNull
  public final ImageView troubleShootIV;

  @NonNull
  public final TextView usernameTV;

  /**
   * The argument order here must match the call at the end of bind, because many parameters share
   * a type. Swapping two TextView arguments would still compile but would wire the wrong views to
   * the fields.
   */
  private DrawerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appEnvironmentTV, @NonNull TextView appVersionInfoTV,
      @NonNull TextView copyrightInfoTV, @NonNull TextView emailTV, @NonNull TextView fullNameTV,
      @NonNull ImageView logoNameIV, @NonNull ImageView logoutIV, @NonNull ImageView notificationIV,
      @NonNull ShapeableImageView profileIV, @NonNull RecyclerView rvMenuList,
      @NonNull ImageView settingsIV, @NonNull ImageView troubleShootIV,
      @NonNull TextView usernameTV) {
    this.rootView = rootView;
    this.appEnvironmentTV = appEnvironmentTV;
    this.appVersionInfoTV = appVersionInfoTV;
    this.copyrightInfoTV = copyrightInfoTV;
    this.emailTV = emailTV;
    this.fullNameTV = fullNameTV;
    this.logoNameIV = logoNameIV;
    this.logoutIV = logoutIV;
    this.notificationIV = notificationIV;
    this.profileIV = profileIV;
    this.rvMenuList = rvMenuList;
    this.settingsIV = settingsIV;
    this.troubleShootIV = troubleShootIV;
    this.usernameTV = usernameTV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent gives a detached root with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params and false for attachment, so the root joins
    // parent only through addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.drawer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // The thirteen lookups run in alphabetical order of field name, and id is set before each one.
    // The first null therefore decides the error: if emailTV and usernameTV are both missing,
    // emailTV comes earlier, so only R.id.emailTV appears in the message and the later lookups are
    // skipped.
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

      id = R.id.copyrightInfoTV;
      TextView copyrightInfoTV = ViewBindings.findChildViewById(rootView, id);
      if (copyrightInfoTV == null) {
        break missingId;
      }

      id = R.id.emailTV;
      TextView emailTV = ViewBindings.findChildViewById(rootView, id);
      if (emailTV == null) {
        break missingId;
      }

      id = R.id.fullNameTV;
      TextView fullNameTV = ViewBindings.findChildViewById(rootView, id);
      if (fullNameTV == null) {
        break missingId;
      }

      id = R.id.logoNameIV;
      ImageView logoNameIV = ViewBindings.findChildViewById(rootView, id);
      if (logoNameIV == null) {
        break missingId;
      }

      id = R.id.logoutIV;
      ImageView logoutIV = ViewBindings.findChildViewById(rootView, id);
      if (logoutIV == null) {
        break missingId;
      }

      id = R.id.notificationIV;
      ImageView notificationIV = ViewBindings.findChildViewById(rootView, id);
      if (notificationIV == null) {
        break missingId;
      }

      id = R.id.profileIV;
      // The lookup result is cast on assignment to the declared type, so a plain ImageView with
      // this id throws ClassCastException here rather than the missing-view NullPointerException.
      ShapeableImageView profileIV = ViewBindings.findChildViewById(rootView, id);
      if (profileIV == null) {
        break missingId;
      }

      id = R.id.rvMenuList;
      RecyclerView rvMenuList = ViewBindings.findChildViewById(rootView, id);
      if (rvMenuList == null) {
        break missingId;
      }

      id = R.id.settingsIV;
      ImageView settingsIV = ViewBindings.findChildViewById(rootView, id);
      if (settingsIV == null) {
        break missingId;
      }

      id = R.id.troubleShootIV;
      ImageView troubleShootIV = ViewBindings.findChildViewById(rootView, id);
      if (troubleShootIV == null) {
        break missingId;
      }

      id = R.id.usernameTV;
      TextView usernameTV = ViewBindings.findChildViewById(rootView, id);
      if (usernameTV == null) {
        break missingId;
      }

      // This point is reached only when all thirteen lookups succeed; the cast then requires a
      // ConstraintLayout root.
      return new DrawerLayoutBinding((ConstraintLayout) rootView, appEnvironmentTV,
          appVersionInfoTV, copyrightInfoTV, emailTV, fullNameTV, logoNameIV, logoutIV,
          notificationIV, profileIV, rvMenuList, settingsIV, troubleShootIV, usernameTV);
    }
    // getResourceName turns the numeric id of the failed lookup into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
