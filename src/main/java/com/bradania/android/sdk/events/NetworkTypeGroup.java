package com.bradania.android.sdk.events;

import android.telephony.TelephonyManager;

import com.bradania.android.sdk.location.NetworkUtils;

/**
 * The generation of a network type: 2G, 3G, 4G, 5G (including the NSA codes 100 and 101), IWLAN
 * or unknown.
 */
public class NetworkTypeGroup {

    private final String group;

    public NetworkTypeGroup(int networkType) {
        if (NetworkUtils.is2gNetworkType(networkType)) group = "2G";
        else if (NetworkUtils.isLteNetworkType(networkType)) group = "4G";
        else if (networkType == TelephonyManager.NETWORK_TYPE_NR || networkType == 100 || networkType == 101) group = "5G";
        else if (networkType == TelephonyManager.NETWORK_TYPE_IWLAN) group = "IWLAN";
        else if (NetworkUtils.isWcdmaNetworkType(networkType)
                || networkType == TelephonyManager.NETWORK_TYPE_TD_SCDMA
                || networkType == TelephonyManager.NETWORK_TYPE_EVDO_0
                || networkType == TelephonyManager.NETWORK_TYPE_EVDO_A
                || networkType == TelephonyManager.NETWORK_TYPE_EVDO_B
                || networkType == TelephonyManager.NETWORK_TYPE_EHRPD) group = "3G";
        else group = "UNKNOWN";
    }

    public boolean isSameGroup(NetworkTypeGroup other) {
        return other != null && group.equals(other.group);
    }
}
