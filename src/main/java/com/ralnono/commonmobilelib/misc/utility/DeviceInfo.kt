package com.ralnono.commonmobilelib.misc.utility

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Debug
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import java.io.File
import java.util.concurrent.TimeUnit

/** Device state for the diagnostics report. */
object DeviceInfo {
    fun isDebuggerAttached(): Boolean = Debug.isDebuggerConnected()

    /** True when an su binary stands in one of the usual places. */
    fun isDeviceRooted(): Boolean =
        listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk")
            .any { File(it).exists() }

    fun isPowerSaveModeEnabled(context: Context): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isPowerSaveMode

    fun isDevicePluggedIn(context: Context): Boolean = batteryStatus(context)
        ?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0).let { it != null && it != 0 }

    /** Screen brightness in percent (the setting runs 0 to 255). */
    fun getDeviceBrightness(context: Context): Int =
        Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 0) * 100 / 255

    /** Time since boot as h:mm:ss. */
    fun getDeviceUpTime(): String {
        val millis = SystemClock.elapsedRealtime()
        return String.format(
            "%d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
            TimeUnit.MILLISECONDS.toMinutes(millis) % 60, TimeUnit.MILLISECONDS.toSeconds(millis) % 60
        )
    }

    fun getBatteryPercentage(context: Context): Int {
        val status = batteryStatus(context) ?: return 0
        val level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        return if (level < 0 || scale <= 0) 0 else level * 100 / scale
    }

    private fun batteryStatus(context: Context): Intent? =
        context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
}
