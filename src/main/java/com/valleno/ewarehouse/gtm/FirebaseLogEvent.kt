/*
 * Sends screen-view and button events to Firebase Analytics, gated by the
 * Constant.GOOGLE_ANALYTICS_SERVICES setting, and switches collection on or off from
 * Constant.IS_GOOGLE_ANALYTICS. Both logging calls post their work to the main looper with a 500
 * ms delay and attach the same parameter bundle. That bundle is built from global Constant values
 * when the delayed task runs, not when the call is made. The try blocks cover only the scheduling,
 * since the posted task itself runs later on the main thread.
 */
package com.valleno.ewarehouse.gtm

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.valleno.ewarehouse.utils.Constant
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseLogEvent {

    fun setIsGoogleAnalytics(context: Context) {
        Handler(
            Looper.getMainLooper()
        ).post {
            // Runs inside the posted Runnable, so the flag takes effect only after this call has
            // returned.
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(Constant.IS_GOOGLE_ANALYTICS)
        }
    }

    fun screenLogEvent(context: Context, screenName: String, className: String) {
        try {
            // Proceeds only when the setting, case-insensitively, is "both" or "screen"; any other
            // value, including empty, returns without logging.
            if (Constant.GOOGLE_ANALYTICS_SERVICES.lowercase() != "both" && Constant.GOOGLE_ANALYTICS_SERVICES.lowercase() != "screen") return

            val screenNameUpdated = screenName + "View"

            Handler(
                Looper.getMainLooper()
            ).postDelayed({
                FirebaseAnalytics.getInstance(context)
                    .logEvent(
                        FirebaseAnalytics.Event.SCREEN_VIEW,
                        getBundle(screenName, className)
                    )
            }, 500)
        } catch (ex :Exception) {
            Log.e("firebase_custom_logs_error", ex.message.toString())
        }
    }

    fun buttonLogEvent(context: Context, btnEventName: String, screenName: String, className: String) {
        try {
            // Same gate as screenLogEvent, but with "event" instead of "screen".
            if (Constant.GOOGLE_ANALYTICS_SERVICES.lowercase() != "both" && Constant.GOOGLE_ANALYTICS_SERVICES.lowercase() != "event") return

            Handler(
                Looper.getMainLooper()
            ).postDelayed({
                FirebaseAnalytics.getInstance(context)
                    .logEvent(
                        btnEventName,
                        getBundle(screenName, className)
                    )
            }, 500)
        } catch (ex :Exception) {
            Log.e("firebase_custom_logs_error", ex.message.toString())
        }
    }

    /**
     * Builds event parameters; each Constant-sourced value that is blank or whitespace-only is
     * replaced by "N/A", so every key is always present.
     */
    private fun getBundle(screenName: String, className: String): Bundle {
        val bundle = Bundle()
        bundle.putString("page_title", screenName)
        bundle.putString("app_version", "1.3.0024") // app version
        if (Constant.APP_USER_LANGUAGE.isNotBlank()) {
            bundle.putString("user_lang", Constant.APP_USER_LANGUAGE)
        } else {
            bundle.putString("user_lang", "N/A")
        }

        if (Constant.DEALER_CODE.isNotBlank()) {
            bundle.putString("dealer_code", Constant.DEALER_CODE)
        } else {
            bundle.putString("dealer_code", "N/A")
        }

        if (Constant.ENV_CODE.isNotBlank()) {
            bundle.putString("env_code", Constant.ENV_CODE)
        } else {
            bundle.putString("env_code", "N/A")
        }

        if (Constant.EMPLOYEE_ID.isNotBlank()) {
            bundle.putString("employee_id", Constant.EMPLOYEE_ID)
        } else {
            bundle.putString("employee_id", "N/A")
        }

        if (Constant.COMPANY.isNotBlank()) {
            bundle.putString("company", Constant.COMPANY)
        } else {
            bundle.putString("company", "N/A")
        }

        bundle.putString("screen_name", screenName)
        bundle.putString("screen_class", className)
        return bundle
    }
}
