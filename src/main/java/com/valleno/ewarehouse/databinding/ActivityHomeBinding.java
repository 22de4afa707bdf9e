/*
 * Wraps the activity_home layout in a typed holder: inflate builds the view tree and passes it to
 * bind, which looks up each required child by id and stores it in a public final field. If any
 * child is missing, bind throws with the name of the first one not found. The root must be a
 * DrawerLayout, and it is stored both as the private rootView that getRoot returns and as the
 * public drawerLayout field, so the two always hold the same object. The drawerContent child gets
 * its own DrawerLayoutBinding, built during this bind.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ConstraintLayout actionBarCL;

  @NonNull
  public final ImageView backIV;

  @NonNull
  public final FrameLayout container;

  /**
   * Holder for the nested drawerContent view, created by DrawerLayoutBinding.bind inside this
   * class's bind, so an error from that nested lookup surfaces when this holder is bound.
   */
  @NonNull
  public final DrawerLayoutBinding drawerContent;

  /**
   * Same object as rootView; it is taken from the root itself, not found by id.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final AppCompatImageView imgFilter;

  @NonNull
  public final AppCompatImageView imgRefresh;

  @NonNull
  public final ImageView menuIV;

  @NonNull
  public final TextView titleTV;

  private ActivityHomeBinding(@NonNull DrawerLayout rootView, @NonNull ConstraintLayout actionBarCL,
      @NonNull ImageView backIV, @NonNull FrameLayout container,
      @NonNull DrawerLayoutBinding drawerContent, @NonNull DrawerLayout drawerLayout,
      @NonNull AppCompatImageView imgFilter, @NonNull AppCompatImageView imgRefresh,
      @NonNull ImageView menuIV, @NonNull TextView titleTV) {
    this.rootView = rootView;
    this.actionBarCL = actionBarCL;
    this.backIV = backIV;
    this.container = container;
    this.drawerContent = drawerContent;
    this.drawerLayout = drawerLayout;
    this.imgFilter = imgFilter;
    this.imgRefresh = imgRefresh;
    this.menuIV = menuIV;
    this.titleTV = titleTV;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes attachToRoot false, so the parent only supplies layout params for the
   * root, and the tree is then added with addView. With attachToParent true, parent must be
   * non-null because addView is called on it.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id is stored before its lookup, so after a break the variable holds the id of the first
    // view missing in this order.
    missingId: {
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

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.drawerContent;
      View drawerContent = ViewBindings.findChildViewById(rootView, id);
      if (drawerContent == null) {
        break missingId;
      }
      // The nested holder is built before the remaining children are checked, so a fault inside
      // drawerContent is reported ahead of a missing imgFilter or later view.
      DrawerLayoutBinding binddrawerContent = DrawerLayoutBinding.bind(drawerContent);

      // No lookup here: findChildViewById searches only below the root, so the root itself is
      // cast, and a root of any other class throws ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.imgFilter;
      AppCompatImageView imgFilter = ViewBindings.findChildViewById(rootView, id);
      if (imgFilter == null) {
        break missingId;
      }

      id = R.id.imgRefresh;
      AppCompatImageView imgRefresh = ViewBindings.findChildViewById(rootView, id);
      if (imgRefresh == null) {
        break missingId;
      }

      id = R.id.menuIV;
      ImageView menuIV = ViewBindings.findChildViewById(rootView, id);
      if (menuIV == null) {
        break missingId;
      }

      id = R.id.titleTV;
      TextView titleTV = ViewBindings.findChildViewById(rootView, id);
      if (titleTV == null) {
        break missingId;
      }

      return new ActivityHomeBinding((DrawerLayout) rootView, actionBarCL, backIV, container,
          binddrawerContent, drawerLayout, imgFilter, imgRefresh, menuIV, titleTV);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message. The NullPointerException marks a layout without a required view, not a null
    // argument.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
