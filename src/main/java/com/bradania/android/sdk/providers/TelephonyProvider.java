package com.bradania.android.sdk.providers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.bradania.android.sdk.cellstate.PhoneState;
import com.bradania.android.sdk.location.SdkInitializer;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Telephony and subscription look-ups. Values that can't be read (old API level, missing
 * permission) come back null.
 */
public class TelephonyProvider {

    private static final TelephonyProvider INSTANCE = new TelephonyProvider();

    public static TelephonyProvider getInstance() {
        return INSTANCE;
    }

    public TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public Integer getDefaultSubscriptionId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return null;
        try {
            return SubscriptionManager.getDefaultSubscriptionId();
        } catch (Exception e) {
            return null;
        }
    }

    public Integer getDefaultSubId() {
        return getDefaultSubscriptionId();
    }

    public Integer getDefaultDataSubId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return null;
        try {
            return SubscriptionManager.getDefaultDataSubscriptionId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Ids of the active subscriptions (needs the phone-state permission); null when unreadable.
     */
    @SuppressLint("MissingPermission")
    public Set<Integer> getSubscriptionIds() {
        Context context = SdkInitializer.getContext();
        if (context == null) return null;
        try {
            SubscriptionManager manager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> infos = manager.getActiveSubscriptionInfoList();
            if (infos == null) return null;
            Set<Integer> ids = new HashSet<>();
            for (SubscriptionInfo info : infos) ids.add(info.getSubscriptionId());
            return ids;
        } catch (Exception e) {
            return null;
        }
    }

    public Integer getPhoneCount(Context context) {
        try {
            TelephonyManager telephony = getTelephonyManager(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return telephony.getActiveModemCount();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return telephony.getPhoneCount();
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * The refreshed state of every subscription, with its cells, keyed "subId_N".
     */
    public static JSONObject getSubscriptionsJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            for (PhoneState state : PhoneState.fromAllSubscriptions(context)) {
                state.refresh(context);
                state.toJsonWithCells(json, true);
            }
        } catch (Exception ignore) {
        }
        return json;
    }

    public static JSONObject getSubscriptions(Context context) {
        return getSubscriptionsJson(context);
    }
}
