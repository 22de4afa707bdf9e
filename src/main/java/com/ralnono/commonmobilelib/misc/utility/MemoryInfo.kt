package com.ralnono.commonmobilelib.misc.utility

import android.app.ActivityManager
import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import android.util.Log

import androidx.core.content.ContextCompat

import java.io.File
import java.util.UUID

/**
 * Reads device RAM and storage figures through platform services; every method returns zeros where
 * a figure cannot be read.
 */
class MemoryInfo
{
    val TAG="MemoryInfo"

    // Values are in bytes. If the memory service call throws, total, free and used stay 0.
    fun getMemoryDetails(context: Context):MemoryUsageInfo
    {
        var total:Long=0
        var free:Long=0
        var used:Long=0

        val memoryInfo = ActivityManager.MemoryInfo()

        try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.getMemoryInfo(memoryInfo)
            // This converts to mebibytes but the value is never returned; the returned figures
            // stay in bytes.
            var memorySize = memoryInfo.availMem / 1048576L
            val totalMem =  memoryInfo.totalMem
            val lowMemory =  memoryInfo.lowMemory
            val threshHold =  memoryInfo.threshold
            total =  memoryInfo.totalMem
            free =  memoryInfo.availMem
            // Used is derived as total minus available, for example 4,000,000,000 total and
            // 1,500,000,000 available gives 2,500,000,000 used.
            used = total-free

        } catch (ex: Exception) {
            total = 0
            Log.e(TAG, "getMemorySize: ${ex.localizedMessage} ")
        }

        return MemoryUsageInfo(totalMemory = total, freeMemory = free, usedMemory = used)
    }

    // Storage stats need API 26 or later; on older releases, with no services, or when no volume
    // can be queried, the result is all zeros.
    fun getDeviceStorageInfo(context:Context):DeviceStorageInfo
    {
        var total:Long=0
        var free:Long=0
        var used:Long=0

        // Modern API Check (Android O / API Level 26 or higher)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val storageStatsManager = context.getSystemService(Context.STORAGE_STATS_SERVICE) as? StorageStatsManager
            val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as? StorageManager

            if (storageManager == null || storageStatsManager == null) {
                return DeviceStorageInfo(0, 0, 0)
            }

            // Report the first volume whose stats can be queried; a volume without a UUID is the default one
            val volumes = storageManager.storageVolumes
            for (volume in volumes) {
                val uuid = volume.uuid

                try {
                    // A UUID string that UUID.fromString cannot parse skips the volume like a failed query.
                    val volumeUuid = if (uuid == null) StorageManager.UUID_DEFAULT else UUID.fromString(uuid)
                    // 1. Get the free available space in bytes
                     free = storageStatsManager.getFreeBytes(volumeUuid)

                    // 2. Get the total space in bytes
                     total = storageStatsManager.getTotalBytes(volumeUuid)

                     // Any volume that throws is skipped silently and the next one is tried.
                     used = total-free

                    return DeviceStorageInfo(totalStorage=total, freeStorage=free, usedStorage=used)
                } catch (e: Exception) {
                }
            }
        }
        return DeviceStorageInfo(totalStorage=total, freeStorage=free, usedStorage=used)
    }

    // Sizes are for the calling user only, on the first volume that answers; all zeros below API
    // 26 or when every query fails.
    fun getStorageDetailsByPackage(context: Context, packageName:String):AppStorageInfo
    {
        var apk:Long=0
        var data:Long=0
        var cache:Long=0
        var total:Long=0

        Log.d(TAG, "getUsedStorageByApp packageName:$packageName")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val storageStatsManager = ContextCompat.getSystemService(context, StorageStatsManager::class.java)
            val storageManager = ContextCompat.getSystemService(context, StorageManager::class.java)

            if (storageStatsManager == null || storageManager == null) {
                return AppStorageInfo(0, 0, 0, 0)
            }


            //  Get the specific UserHandle for the current process
            val userProfile = android.os.Process.myUserHandle()


            // Report the first volume whose stats can be queried; a volume without a UUID is the default one
            val volumes = storageManager.storageVolumes
            for (volume in volumes) {
                val uuid = volume.uuid

                try {
                    // A malformed volume UUID is caught here and the volume is skipped.
                    val volumeUuid = if (uuid == null) StorageManager.UUID_DEFAULT else UUID.fromString(uuid)
                    val storageStats = storageStatsManager.queryStatsForPackage(
                        volumeUuid,
                        packageName,
                        userProfile
                    )
                    apk = storageStats.appBytes
                    val dataBytes = storageStats.dataBytes
                    cache = storageStats.cacheBytes

                    // Calculate the total app storage (APK + App Data + Cache)
                    data = dataBytes-cache
                    total = apk+dataBytes

                    return AppStorageInfo(totalStorage=total, appSize=apk, userDataSize=data, cacheSize=cache)
                } catch (e: Exception) {
                }
            }
        }

        return AppStorageInfo(totalStorage=total, appSize=apk, userDataSize=data, cacheSize=cache)
    }

    // Reads block counts for the data partition but returns nothing.
    fun getStorageSpaceInfo() {
        val path: File = Environment.getDataDirectory()

        val stat = StatFs(path.path)

        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        val totalBlocks = stat.blockCountLong
    }

}
