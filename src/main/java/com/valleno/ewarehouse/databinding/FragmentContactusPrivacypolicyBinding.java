/*
 * Binds the contact and privacy screen layout, which holds an action bar with a back image, a
 * title and a WebView, to typed references. Instances come from inflate, which delegates to bind,
 * or from bind on an existing view. bind finds the four children by id in declaration order and
 * throws for the first one it does not find.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;

public final class FragmentContactusPrivacypolicyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBarCL;

  @NonNull
  public final ImageView backIV;

  @NonNull
  public final TextView titleTV;

  @NonNull
  public final WebView wVContactUs;

  /**
   * Private, so every instance comes from bind with all four views already resolved.
   */
  private FragmentContactusPrivacypolicyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBarCL, @NonNull ImageView backIV, @NonNull TextView titleTV,
      @NonNull WebView wVContactUs) {
    this.rootView = rootView;
    this.actionBarCL = actionBarCL;
    this.backIV = backIV;
    this.titleTV = titleTV;
    this.wVContactUs = wVContactUs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactusPrivacypolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactusPrivacypolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the inflater returns the layout root; attaching, if
    // requested, is done separately below.
    View root = inflater.inflate(R.layout.fragment_contactus_privacypolicy, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactusPrivacypolicyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is assigned before each lookup, a break leaves it holding the first unresolved
    // id; for example, a missing titleTV stops the lookups before wVContactUs is searched.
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

      id = R.id.titleTV;
      TextView titleTV = ViewBindings.findChildViewById(rootView, id);
      if (titleTV == null) {
        break missingId;
      }

      id = R.id.wVContactUs;
      // The WebView lookup is last, so its absence is reported only when the other three views
      // were all found.
      WebView wVContactUs = ViewBindings.findChildViewById(rootView, id);
      if (wVContactUs == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws if the root element of the layout is of another type.
      return new FragmentContactusPrivacypolicyBinding((ConstraintLayout) rootView, actionBarCL,
          backIV, titleTV, wVContactUs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
