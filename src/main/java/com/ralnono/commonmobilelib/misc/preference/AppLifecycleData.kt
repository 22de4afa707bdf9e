/*
 * Persists string, int and boolean values in a private SharedPreferences file named
 * AppLifecycleData through one shared instance. getInstance builds the instance on its first call,
 * and init opens the preferences file once; both are kept in companion statics, so the context
 * passed on later calls is not used. The private constructor means callers reach the accessors
 * only through getInstance, which is what opens the file. Each accessor catches any exception,
 * prints it and reports it to EETLog.error with HIGH severity, then falls back to its default of
 * an empty string, 0 or false. Writes go through apply(), so memory updates at once and disk in
 * the background.
 */
package com.ralnono.commonmobilelib.misc.preference

import android.content.Context
import android.content.SharedPreferences
import com.ralnono.commonmobilelib.EETLog
import com.ralnono.commonmobilelib.LogConstants
import com.ralnono.commonmobilelib.UtilityDataModel
import com.ralnono.commonmobilelib.app_manager.GlobalVariables
import com.ralnono.commonmobilelib.misc.constants.CommonLibConstant

class AppLifecycleData private constructor(val context: Context) {


    companion object {
        /**
         * Single instance; stays null if the first getInstance call gets a null context.
         */
        private var appLifecycleData: AppLifecycleData? = null
        /**
         * Opened once by init and read by every instance method; null until init succeeds.
         */
        private var appLifecyclePreferences: SharedPreferences? = null

        private const val APP_LIFECYCLE_PREF = "AppLifecycleData"
        /**
         * Returns null when the first call has a null context, because the NullPointerException
         * from context!! is caught and logged; once the instance is built, the same instance is
         * returned whatever context is passed later.
         */
        fun getInstance(context: Context?): AppLifecycleData? {

            try {
                if (appLifecycleData == null) {
                    appLifecycleData = AppLifecycleData(context!!)
                }
                // Runs on every call, so a preferences file that failed to open earlier is tried
                // again; after success the null check makes it a no-op.
                init(context)
            } catch (ex: Exception) {
                ex.printStackTrace()
                EETLog.error(GlobalVariables.contextGlobal,LogConstants.logDetails(ex,LogConstants.LOG_LEVEL.ERROR.toString(),LogConstants.LOG_SEVERITY.HIGH.toString()), CommonLibConstant.EX,GlobalVariables.utilityGlobalModel!!)
            }
            return appLifecycleData
        }

        private fun init(context: Context?) {
            try {
                if (appLifecyclePreferences == null) {
                    appLifecyclePreferences =
                        context!!.getSharedPreferences(APP_LIFECYCLE_PREF, Context.MODE_PRIVATE)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                EETLog.error(GlobalVariables.contextGlobal,LogConstants.logDetails(ex,LogConstants.LOG_LEVEL.ERROR.toString(),LogConstants.LOG_SEVERITY.HIGH.toString()), CommonLibConstant.EX,GlobalVariables.utilityGlobalModel!!)
            }
        }

    }

    /**
     * A null value removes the key, since SharedPreferences.Editor.putString treats null that way.
     */
    fun saveStringData(key: String?, value: String?) {
        try {
            val editor = appLifecyclePreferences!!.edit()
            editor.putString(key, value)
            editor.apply()
        } catch (ex: Exception) {
            ex.printStackTrace()
            EETLog.error(GlobalVariables.contextGlobal,LogConstants.logDetails(ex,LogConstants.LOG_LEVEL.ERROR.toString(),LogConstants.LOG_SEVERITY.HIGH.toString()), CommonLibConstant.EX,GlobalVariables.utilityGlobalModel!!)
        }
    }

    /**
     * Yields an empty string for a missing key, when preferences are not open, or when the key
     * holds a non-string value, since the ClassCastException is caught and value keeps its initial
     * empty string.
     */
    fun getStringData(key: String?): String? {
        var value: String? = ""
        try {
            if (appLifecyclePreferences != null) value = appLifecyclePreferences!!.getString(key, "")
        } catch (ex: Exception) {
            ex.printStackTrace()
            EETLog.error(GlobalVariables.contextGlobal,LogConstants.logDetails(ex,LogConstants.LOG_LEVEL.ERROR.toString(),LogConstants.LOG_SEVERITY.HIGH.toString()), CommonLibConstant.EX,GlobalVariables.utilityGlobalModel!!)
        }
        return value
    }

    fun saveIntData(key: String?, value: Int) {
        try {
            val editor = appLifecyclePreferences!!.edit()
            editor.putInt(key, value)
            editor.apply()
        } catch (ex: Exception) {
            ex.printStackTrace()
            EETLog.error(GlobalVariables.contextGlobal,LogConstants.logDetails(ex,LogConstants.LOG_LEVEL.ERROR.toString(),LogConstants.LOG_SEVERITY.HIGH.toString()), CommonLibConstant.EX,GlobalVariables.utilityGlobalModel!!)
        }
    }

    /**
     * Yields 0 for a missing key or a non-int value; for example, a key saved with saveStringData
     * makes getInt throw ClassCastException, which is caught.
     */
    fun getIntData(key: String?): Int {
        var value = 0
        try {
            value = appLifecyclePreferences!!.getInt(key, 0)
        } catch (ex: Exception) {
            ex.printStackTrace()
            EETLog.error(GlobalVariables.contextGlobal,LogConstants.logDetails(ex,LogConstants.LOG_LEVEL.ERROR.toString(),LogConstants.LOG_SEVERITY.HIGH.toString()), CommonLibConstant.EX,GlobalVariables.utilityGlobalModel!!)
        }
        return value
    }

    fun saveBoolData(key: String?, value: Boolean) {
        try {
            val editor = appLifecyclePreferences!!.edit()
            editor.putBoolean(key, value)
            editor.apply()
        } catch (ex: Exception) {
            ex.printStackTrace()
            EETLog.error(GlobalVariables.contextGlobal,LogConstants.logDetails(ex,LogConstants.LOG_LEVEL.ERROR.toString(),LogConstants.LOG_SEVERITY.HIGH.toString()), CommonLibConstant.EX,GlobalVariables.utilityGlobalModel!!)
        }
    }

    /**
     * Same fallback rule as getIntData, with false as the default.
     */
    fun getBoolData(key: String?): Boolean {
        var value = false
        try {
            value = appLifecyclePreferences!!.getBoolean(key, false)
        } catch (ex: Exception) {
            ex.printStackTrace()
            EETLog.error(GlobalVariables.contextGlobal,LogConstants.logDetails(ex,LogConstants.LOG_LEVEL.ERROR.toString(),LogConstants.LOG_SEVERITY.HIGH.toString()), CommonLibConstant.EX,GlobalVariables.utilityGlobalModel!!)
        }
        return value
    }

    /**
     * Does nothing when the key is absent or preferences are not open, so no empty edit is
     * applied.
     */
    fun removeKey(key: String?) {
        try {
            if (appLifecyclePreferences != null && checkKey(key)) {
                val editor = appLifecyclePreferences!!.edit()
                editor.remove(key)
                editor.apply()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            EETLog.error(GlobalVariables.contextGlobal,LogConstants.logDetails(ex,LogConstants.LOG_LEVEL.ERROR.toString(),LogConstants.LOG_SEVERITY.HIGH.toString()), CommonLibConstant.EX,GlobalVariables.utilityGlobalModel!!)
        }
    }

    /**
     * Reports false both for an absent key and when preferences are not open.
     */
    private fun checkKey(key: String?): Boolean {
        var isKeyPresent = false
        try {
            if (appLifecyclePreferences != null) isKeyPresent = appLifecyclePreferences!!.contains(key)
        } catch (ex: Exception) {
            ex.printStackTrace()
            EETLog.error(GlobalVariables.contextGlobal,LogConstants.logDetails(ex,LogConstants.LOG_LEVEL.ERROR.toString(),LogConstants.LOG_SEVERITY.HIGH.toString()), CommonLibConstant.EX,GlobalVariables.utilityGlobalModel!!)
        }
        return isKeyPresent
    }

    /**
     * Erases only the keys in the AppLifecycleData file; other preference files are untouched.
     */
    fun clearData() {
        try {
            if (appLifecyclePreferences != null) {
                val editor = appLifecyclePreferences!!.edit()
                editor.clear()
                editor.apply()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            EETLog.error(GlobalVariables.contextGlobal,LogConstants.logDetails(ex,LogConstants.LOG_LEVEL.ERROR.toString(),LogConstants.LOG_SEVERITY.HIGH.toString()), CommonLibConstant.EX,GlobalVariables.utilityGlobalModel!!)
        }
    }
}
