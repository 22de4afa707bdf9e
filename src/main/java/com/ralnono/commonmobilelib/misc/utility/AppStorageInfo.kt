/*
 * Holds an app's storage figures: total, app, user data and cache sizes.
 */
package com.ralnono.commonmobilelib.misc.utility

data class AppStorageInfo(
    val totalStorage: Long,
    val appSize: Long,
    val userDataSize: Long,
    val cacheSize: Long
)
