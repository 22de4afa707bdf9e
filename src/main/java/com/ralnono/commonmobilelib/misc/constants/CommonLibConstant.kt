/*
 * Gathers shared library values and helpers: a logging tag, font file names, enum keys, localized
 * string lookup, a fixed UtilityDataModel and a network check. The helpers are independent of each
 * other; getLocalisedString reads the shared GlobalVariables.localizedvariables map, and
 * checkNetworkConnection queries the system ConnectivityManager.
 */
package com.ralnono.commonmobilelib.misc.constants

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import com.ralnono.commonmobilelib.UtilityDataModel
import com.ralnono.commonmobilelib.app_manager.GlobalVariables

object CommonLibConstant {

    /**
     * Tag passed to EETLog.error by AppLifecycleData when it logs caught exceptions.
     */
    const val EX = "commonMobileLib"

    enum class IntentKeys {
        InspectionDataHolder,
    }

    var FONTNAME_HELVETICA_REGULAR: String = "Helvetica.ttf"
    var FONTNAME_HELVETICA_BOLD: String = "HelveticaBold.ttf"

    enum class FragmentInstance {
        Dashboard,
    }

    /**
     * Looks up key first in GlobalVariables.localizedvariables, using that entry only when it is
     * non-null and non-empty. Otherwise it tries the app's string resources under key with '/',
     * '?' and '-' stripped, so "Sign-in?" becomes "Signin". If neither yields text, or an
     * exception is caught, key itself is returned.
     */
    fun getLocalisedString(context: Context, key: String): String {
        var value: String = key
        try {
            if (GlobalVariables.localizedvariables.containsKey(key) && GlobalVariables.localizedvariables[key] != null && !GlobalVariables.localizedvariables[key].equals("")) {
                value = GlobalVariables.localizedvariables[key] as String
            } else if ((context.resources.getIdentifier(key.replace("/", "").replace("?", "").replace("-", ""), "string", context.packageName) > 0)) {
                if (!context.getString(context.resources.getIdentifier(key.replace("/", "").replace("?", "").replace("-", ""), "string", context.packageName)).isNullOrEmpty()) // since string xml may have key with empty value,it also need to handled
                    value = context.getString(context.resources.getIdentifier(key.replace("/", "").replace("?", "").replace("-", ""), "string", context.packageName))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Logs every returned value at error level, including fallbacks to the raw key.
        Log.e("localised string", value)
        return value
    }


    fun getUtilityDataModel(): UtilityDataModel {
        return UtilityDataModel(
            "EFRM",
            "XYZ - 007",
            "553",
            "SC001",
            "https://forms-api.example:10000/forms/demo/qa/WebAPI/api/",
            "",
            "",
            "",
        )
    }

    /**
     * Returns true only when the active network is connected and its type name is WIFI or MOBILE,
     * ignoring case; no active network or any other type gives false.
     */
    fun checkNetworkConnection(context: Context): Boolean {


        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        val activeNetwork = connectivityManager!!.activeNetworkInfo
        if (activeNetwork != null) { // connected to the internet
            val isWiFi =
                activeNetwork.typeName.equals("WIFI", ignoreCase = true) && activeNetwork.isConnected
            val isMobile = activeNetwork.typeName.equals(
                "MOBILE",
                ignoreCase = true
            ) && activeNetwork.isConnected
            return if (isWiFi || isMobile) {
                true
            } else {
                false
            }
        } else {
            return false
        }
    }
}
