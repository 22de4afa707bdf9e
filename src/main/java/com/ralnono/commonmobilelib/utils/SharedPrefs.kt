/*
 * Persists a single flag in a private preferences file that records whether the request header has
 * been logged. The flag reads false until it is set.
 */
package com.ralnono.commonmobilelib.utils

import android.content.Context
import android.content.SharedPreferences

class SharedPrefs(context: Context) {

    private val preferences: SharedPreferences
    private var REQUEST_LOG_HEADER = "REQUEST_LOG_HEADER"
    private var REQUEST_HEADER = "REQUEST_HEADER"

    init {
        preferences = context.getSharedPreferences(REQUEST_LOG_HEADER, Context.MODE_PRIVATE)
    }

    fun isApiHeaderPrinted(): Boolean = preferences.getBoolean(REQUEST_HEADER, false)

    fun setApiHeaderPrinted(value: Boolean) {
        // apply() updates the in-memory value at once and writes to disk asynchronously.
        preferences.edit().putBoolean(REQUEST_HEADER, value).apply()
    }
}
