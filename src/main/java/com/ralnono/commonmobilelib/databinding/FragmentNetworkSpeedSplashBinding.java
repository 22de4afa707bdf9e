/*
 * Holds references to the progress bar and status text of the network speed splash layout and a
 * bindable splash view model, with static factories that inflate fragment_network_speed_splash or
 * attach to a view inflated from it. Component-free overloads pass DataBindingUtil's default
 * component on to the component-taking ones, which call into ViewDataBinding.
 * setTestNetworkSplashFragment is left to a subclass, and the getter returns
 * mTestNetworkSplashFragment as that subclass stored it.
 */
package com.ralnono.commonmobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnono.commonmobilelib.R;
import com.ralnono.commonmobilelib.viewmodel.fragment.TestNetworkSplashViewModel;

public abstract class FragmentNetworkSpeedSplashBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressCircularId;

  @NonNull
  public final TextView textviewProgressStatusId;

  /**
   * Null until a splash view model is set; the subclass setter assigns it directly.
   */
  @Bindable
  protected TestNetworkSplashViewModel mTestNetworkSplashFragment;

  protected FragmentNetworkSpeedSplashBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progressCircularId, TextView textviewProgressStatusId) {
    // _localFieldCount is how many observables the subclass watches; both views are final for the
    // binding's lifetime.
    super(_bindingComponent, _root, _localFieldCount);
    this.progressCircularId = progressCircularId;
    this.textviewProgressStatusId = textviewProgressStatusId;
  }

  public abstract void setTestNetworkSplashFragment(
      @Nullable TestNetworkSplashViewModel testNetworkSplashFragment);

  @Nullable
  public TestNetworkSplashViewModel getTestNetworkSplashFragment() {
    return mTestNetworkSplashFragment;
  }

  @NonNull
  public static FragmentNetworkSpeedSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNetworkSpeedSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters.
    return ViewDataBinding.<FragmentNetworkSpeedSplashBinding>inflateInternal(inflater, R.layout.fragment_network_speed_splash, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNetworkSpeedSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNetworkSpeedSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and false, the view is returned unattached.
    return ViewDataBinding.<FragmentNetworkSpeedSplashBinding>inflateInternal(inflater, R.layout.fragment_network_speed_splash, null, false, component);
  }

  public static FragmentNetworkSpeedSplashBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNetworkSpeedSplashBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Hands this layout's id to the base bind and casts the result to this type.
    return (FragmentNetworkSpeedSplashBinding)bind(component, view, R.layout.fragment_network_speed_splash);
  }
}
