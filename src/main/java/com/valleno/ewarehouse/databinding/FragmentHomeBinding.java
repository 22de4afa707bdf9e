/*
 * Gives typed access to the home layout, rooted in a ScrollView. It holds a SwipeRefreshLayout,
 * the rvDashboardData RecyclerView, and the warehouse name text and edit icon. The inflate
 * overloads create the tree from R.layout.fragment_home and delegate to bind. bind looks up the
 * eight child views by id and builds the binding only when all of them exist. Fields are final and
 * set once in the private constructor, so a binding always reflects the single view tree it was
 * bound to.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * This is the ScrollView itself. Unlike the row and details bindings, no public field aliases
   * the root here, because every field is found below it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout contentCL;

  @NonNull
  public final ImageView editWarehouseIV;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView rvDashboardData;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView warehouseNameTV;

  /**
   * Private, so instances come only from bind, with every argument already checked for null.
   */
  private FragmentHomeBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout contentCL,
      @NonNull ImageView editWarehouseIV, @NonNull ImageView imageView3,
      @NonNull LinearLayout linearLayout, @NonNull RecyclerView rvDashboardData,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView warehouseNameTV) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.contentCL = contentCL;
    this.editWarehouseIV = editWarehouseIV;
    this.imageView3 = imageView3;
    this.linearLayout = linearLayout;
    this.rvDashboardData = rvDashboardData;
    this.swipeRefresh = swipeRefresh;
    this.warehouseNameTV = warehouseNameTV;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes that depend on parent LayoutParams are
    // dropped and the view is left unattached, so the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so inflate returns the ScrollView root itself rather than the
    // parent. bind requires that root.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which id is reported when several are missing, because the
    // first absent one wins. For example, if both imageView3 and swipeRefresh are absent, the
    // message names imageView3.
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.contentCL;
      ConstraintLayout contentCL = ViewBindings.findChildViewById(rootView, id);
      if (contentCL == null) {
        break missingId;
      }

      id = R.id.editWarehouseIV;
      ImageView editWarehouseIV = ViewBindings.findChildViewById(rootView, id);
      if (editWarehouseIV == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.rvDashboardData;
      RecyclerView rvDashboardData = ViewBindings.findChildViewById(rootView, id);
      if (rvDashboardData == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.warehouseNameTV;
      TextView warehouseNameTV = ViewBindings.findChildViewById(rootView, id);
      if (warehouseNameTV == null) {
        break missingId;
      }

      // The cast to ScrollView happens only after all lookups pass. A wrong root type therefore
      // shows as ClassCastException, not the missing-view message.
      return new FragmentHomeBinding((ScrollView) rootView, constraintLayout, contentCL,
          editWarehouseIV, imageView3, linearLayout, rvDashboardData, swipeRefresh, warehouseNameTV);
    }
    // Resolves the failing id into its resource name so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
