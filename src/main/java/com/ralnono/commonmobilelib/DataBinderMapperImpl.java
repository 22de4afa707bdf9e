package com.ralnono.commonmobilelib;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ralnono.commonmobilelib.databinding.FragmentNetworkSpeedBindingImpl;
import com.ralnono.commonmobilelib.databinding.FragmentNetworkSpeedBindingSw600dpImpl;
import com.ralnono.commonmobilelib.databinding.FragmentNetworkSpeedBindingSw720dpImpl;
import com.ralnono.commonmobilelib.databinding.FragmentNetworkSpeedSplashBindingImpl;
import java.util.Collections;
import java.util.List;

/**
 * Maps this library's data-binding layouts to their binding classes (what the data-binding compiler
 * generates): the root tag names the layout variant.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (layoutId == R.layout.fragment_network_speed) {
      if ("layout/fragment_network_speed_0".equals(tag)) {
        return new FragmentNetworkSpeedBindingImpl(component, view);
      }
      if ("layout-sw600dp/fragment_network_speed_0".equals(tag)) {
        return new FragmentNetworkSpeedBindingSw600dpImpl(component, view);
      }
      if ("layout-sw720dp/fragment_network_speed_0".equals(tag)) {
        return new FragmentNetworkSpeedBindingSw720dpImpl(component, view);
      }
    } else if (layoutId == R.layout.fragment_network_speed_splash
        && "layout/fragment_network_speed_splash_0".equals(tag)) {
      return new FragmentNetworkSpeedSplashBindingImpl(component, view);
    } else {
      return null;
    }
    throw new IllegalArgumentException("The tag for the layout is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    if (tag.endsWith("/fragment_network_speed_0")) {
      return R.layout.fragment_network_speed;
    }
    if (tag.equals("layout/fragment_network_speed_splash_0")) {
      return R.layout.fragment_network_speed_splash;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    switch (localId) {
      case BR._all: return "_all";
      case BR.testNetworkSplashFragment: return "testNetworkSplashFragment";
      case BR.testnetwork: return "testnetwork";
      default: return null;
    }
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    return Collections.emptyList();
  }
}
