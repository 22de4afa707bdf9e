/*
 * Holds device storage figures: total, free and used amounts.
 */
package com.ralnono.commonmobilelib.misc.utility

data class DeviceStorageInfo(
    val totalStorage: Long,
    val freeStorage: Long,
    val usedStorage: Long
)
