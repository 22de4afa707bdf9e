/*
 * Gives typed access to one drawer_item_layout tree: a ConstraintLayout root holding a menu icon,
 * a menu text and a LinearLayoutCompat named rootViewLL. inflate builds the tree and calls bind,
 * which finds the three children by id and fails with an exception if any is absent.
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

@SuppressWarnings("NullableProblems")
public final class DrawerItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView menuIV;

  @NonNull
  public final TextView menuTV;

  /**
   * This is a child found by R.id.rootViewLL and is a separate object from rootView, the
   * ConstraintLayout returned by getRoot.
   */
  @NonNull
  public final LinearLayoutCompat rootViewLL;

  private DrawerItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView menuIV,
      @NonNull TextView menuTV, @NonNull LinearLayoutCompat rootViewLL) {
    this.rootView = rootView;
    this.menuIV = menuIV;
    this.menuTV = menuTV;
    this.rootViewLL = rootViewLL;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the addView call below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.drawer_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerItemLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // id is reassigned before each lookup, so after a break it holds the first absent view's id,
    // which becomes a resource name in the exception message. With menuTV missing, the message
    // names R.id.menuTV even if rootViewLL is also missing.
    missingId: {
      id = R.id.menuIV;
      ImageView menuIV = ViewBindings.findChildViewById(rootView, id);
      if (menuIV == null) {
        break missingId;
      }

      id = R.id.menuTV;
      TextView menuTV = ViewBindings.findChildViewById(rootView, id);
      if (menuTV == null) {
        break missingId;
      }

      id = R.id.rootViewLL;
      LinearLayoutCompat rootViewLL = ViewBindings.findChildViewById(rootView, id);
      if (rootViewLL == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a different root class throws ClassCastException on
      // this cast.
      return new DrawerItemLayoutBinding((ConstraintLayout) rootView, menuIV, menuTV, rootViewLL);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
