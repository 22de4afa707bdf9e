package com.ralnono.commonmobilelib;

/** Data-binding variable ids of this library's layouts (what the data-binding compiler generates). */
public class BR {
  public static final int _all = 0;

  public static final int testNetworkSplashFragment = 1;

  public static final int testnetwork = 2;
}
