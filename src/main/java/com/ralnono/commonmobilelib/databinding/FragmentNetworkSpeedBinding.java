/*
 * Holds typed references to the views of the network speed layout plus one bindable view model,
 * and offers static factories that either inflate that layout or attach to a view already inflated
 * from it. The overloads without a component fill in DataBindingUtil.getDefaultComponent() and
 * delegate to their component-taking siblings, which pass R.layout.fragment_network_speed to
 * ViewDataBinding. A concrete subclass supplies the views through the constructor and implements
 * setTestnetwork. getTestnetwork only returns mTestnetwork, so that setter has to store the model
 * there for the getter to see it.
 */
package com.ralnono.commonmobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnono.commonmobilelib.R;
import com.ralnono.commonmobilelib.viewmodel.fragment.TestNetworkViewModel;

public abstract class FragmentNetworkSpeedBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCancelTest;

  @NonNull
  public final AppCompatButton btnSendReport;

  @NonNull
  public final AppCompatButton btnTestConn;

  @NonNull
  public final ImageView imageViewAnimation;

  @NonNull
  public final AppCompatImageView ivBackArrow;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout subLayout2;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView tvTestSpeed;

  @NonNull
  public final View viewSeparator;

  @Bindable
  protected TestNetworkViewModel mTestnetwork;

  protected FragmentNetworkSpeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnCancelTest, AppCompatButton btnSendReport, AppCompatButton btnTestConn,
      ImageView imageViewAnimation, AppCompatImageView ivBackArrow, LinearLayout layout1,
      LinearLayout layout2, LinearLayout subLayout2, TextView textViewMessage,
      TextView tvTestSpeed, View viewSeparator) {
    // _localFieldCount tells the base class how many observable fields the subclass watches; the
    // view references are final, so they stay fixed for the life of the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancelTest = btnCancelTest;
    this.btnSendReport = btnSendReport;
    this.btnTestConn = btnTestConn;
    this.imageViewAnimation = imageViewAnimation;
    this.ivBackArrow = ivBackArrow;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.subLayout2 = subLayout2;
    this.textViewMessage = textViewMessage;
    this.tvTestSpeed = tvTestSpeed;
    this.viewSeparator = viewSeparator;
  }

  public abstract void setTestnetwork(@Nullable TestNetworkViewModel testnetwork);

  @Nullable
  public TestNetworkViewModel getTestnetwork() {
    return mTestnetwork;
  }

  @NonNull
  public static FragmentNetworkSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters and the view comes back unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNetworkSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNetworkSpeedBinding>inflateInternal(inflater, R.layout.fragment_network_speed, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNetworkSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNetworkSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the view is returned detached and without layout parameters
    // from any parent.
    return ViewDataBinding.<FragmentNetworkSpeedBinding>inflateInternal(inflater, R.layout.fragment_network_speed, null, false, component);
  }

  public static FragmentNetworkSpeedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNetworkSpeedBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind is given this layout's id, and its result is cast back to this type.
    return (FragmentNetworkSpeedBinding)bind(component, view, R.layout.fragment_network_speed);
  }
}
