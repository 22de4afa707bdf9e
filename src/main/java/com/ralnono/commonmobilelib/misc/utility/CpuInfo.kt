/*
 * Reports CPU figures for the device and for a process, using Android OS calls and the Linux
 * /proc/stat file. getNumberOfCores asks sysconf for the processor count. getCpuUsage takes one
 * process's tick counts from ProcessStat and splits them into user, system and nice shares of
 * their own sum, then adds the current thread's CPU time. getProcessCpuUsage instead divides the
 * process ticks by the machine-wide total that getTotalCpuTime sums from /proc/stat, and reads the
 * idle field from that file's first line. No state is kept between calls, so each call reads fresh
 * values.
 */
package com.ralnono.commonmobilelib.misc.utility

import android.os.Debug
import android.system.Os
import android.system.OsConstants
import android.util.Log

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

class CpuInfo {
    val TAG = "CpuInfo"

    fun getNumberOfCores(): Long {
        // _SC_NPROCESSORS_CONF counts the processors configured in the system, which can include
        // processors that are currently offline.
        return Os.sysconf(OsConstants._SC_NPROCESSORS_CONF)
    }

    fun getCpuUsage(): CpuUsageInfo {
        var percentUtime = 0.0
        var percentStime = 0.0
        var percentIdletime = 0.0
        var percentNicetime = 0.0
        var cpuUsageThread = 0.0

        try {
            // The !! turns a null result into an exception, which the outer catch turns into an
            // all-zero result.
            val stats = ProcessStat.get()!!

            val numcpu = Runtime.getRuntime().availableProcessors()
            val utime = stats[13]
            val stime = stats[14]
            val nicetime = stats[18]
            // Idle is fixed at 0, so user, system and nice are shares of just these three counts;
            // e.g. utime 300, stime 100 and nicetime 0 give 75% user and 25% system. If all three
            // are 0, the floating-point division yields NaN rather than throwing.
            val idletime = 0L

            val totalTimeDiff = (utime + nicetime + stime + idletime).toDouble()

            percentStime = stime / totalTimeDiff * 100
            percentUtime = utime / totalTimeDiff * 100
            percentNicetime = nicetime / totalTimeDiff * 100
            percentIdletime = idletime / totalTimeDiff * 100

            cpuUsageThread = try {
                this.getCpuUsageThread()
            } catch (e: Exception) {
                0.0 // Provide a default value in case of exception
            }

            return CpuUsageInfo(
                idle = percentIdletime,
                nice = percentNicetime,
                cpuUsage = cpuUsageThread,
                systemUsage = percentStime,
                userUsage = percentUtime
            )
        } catch (e: Exception) {
            Log.e("CPUDetails", "getCpuUsage: ${e.localizedMessage} ")
            // The percentages are assigned together and the thread time has its own catch, so a
            // failure here leaves every field at 0.0.
            return CpuUsageInfo(
                idle = percentIdletime,
                nice = percentNicetime,
                cpuUsage = cpuUsageThread,
                systemUsage = percentStime,
                userUsage = percentUtime
            )
        }
    }

    private fun getCpuUsageThread(): Double {
        return try {
            // Converts the current thread's CPU time from nanoseconds to milliseconds, e.g.
            // 2,500,000 ns becomes 2.5, so cpuUsage here is a time and not a percentage.
            val threadCpuTime = Debug.threadCpuTimeNanos()
            (threadCpuTime.toDouble() / 1_000_000)
        } catch (e: Exception) {
            0.0 // Default value in case of exception
        }
    }

    fun getProcessCpuUsage(pid: Int = android.os.Process.myPid()): CpuUsageInfo {
        // Unlike getCpuUsage, this method has no catch, so a null from ProcessStat or a read or
        // parse error from /proc/stat reaches the caller.
        val stats = ProcessStat.get(pid)!!
        val utime = stats[13]
        val stime = stats[14]
        val cutime = stats[15]
        val cstime = stats[16]
        val nicetime = stats[18]
        val totalTime = utime + stime + cutime + cstime

        // The app share is the sum of four process counts, cutime and cstime included, over the
        // machine-wide total; if that total is 0, the floating-point division gives Infinity or
        // NaN instead of throwing.
        val totalCpuTime = getTotalCpuTime()

        // Calculate CPU usage specific to the app
        val appCpuTimeUsage = (totalTime / totalCpuTime.toDouble()) * 100

        // Read and process /proc/stat to get system CPU times
        val file = File("/proc/stat")
        // Stays 0 when the file is missing or empty, or when its first line has fewer than five
        // fields.
        var idleTime = 0L
        if (file.exists()) {
            val lines = file.readLines()
            if (lines.isNotEmpty()) {
                // The first line typically contains the overall CPU stats
                val parts = lines[0].trim().split(Regex("\\s+"))
                if (parts.size >= 5) {
                    // Field 4 of the aggregate line is idle; e.g. "cpu 100 0 50 850" splits to
                    // [cpu, 100, 0, 50, 850], so idle is 850, and with the summed total of 1000
                    // the idle share comes out as 85%.
                    idleTime = parts[4].toLong()
                }
            }
        }

        // Calculate total idle and total system CPU time
        val totalIdleTime = idleTime
        // idleTime is already part of totalCpuTime.
        val totalSystemCpuTime = totalCpuTime

        // Calculate system usage and user usage percentages
        val systemUsage = (stime / totalSystemCpuTime.toDouble()) * 100
        // User, system and nice divide the process's own counts by the machine-wide total, so they
        // are the process's shares of all CPU time.
        val userUsage = (utime / totalSystemCpuTime.toDouble()) * 100
        val niceUsage = (nicetime / totalSystemCpuTime.toDouble()) * 100
        val idlePercentage = (totalIdleTime / totalSystemCpuTime.toDouble()) * 100

        // Log the values with % symbol
        Log.d("CPU_IDLE", "$idlePercentage%")
        Log.d("CPU_NICE", "$niceUsage%")
        Log.d("CPU_SYSTEM_USAGE", "$systemUsage%")
        Log.d("CPU_USER_USAGE", "$userUsage%")
        Log.d("CPU_USAGE_THREAD", "$appCpuTimeUsage%")

        // Return the calculated usage values
        return CpuUsageInfo(
            idle = idlePercentage,
            nice = niceUsage,
            cpuUsage = appCpuTimeUsage,
            systemUsage = systemUsage,
            userUsage = userUsage
        )
    }


    /**
     * Reads /proc/stat and sums every field after the label on the aggregate "cpu " line; the
     * trailing space in the prefix skips per-core lines such as cpu0.
     */
    private fun getTotalCpuTime(): Long {
        val file = File("/proc/stat")
        val reader = BufferedReader(FileReader(file))
        val lines = reader.readLines()
        reader.close()

        var totalCpuTime: Long = 0
        for (line in lines) {
            if (line.startsWith("cpu ")) {
                val cpuTimes = line.trim().split(Regex("\\s+"))
                // sum the times from index 1 onwards
                for (i in 1 until cpuTimes.size) {
                    // A non-numeric field throws NumberFormatException here.
                    totalCpuTime += cpuTimes[i].toLong()
                }
                // Only the first aggregate line is used; if none exists, the total stays 0.
                break
            }
        }

        return totalCpuTime
    }
}
