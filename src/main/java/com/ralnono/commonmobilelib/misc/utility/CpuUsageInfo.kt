/*
 * Holds the five CPU figures that both CpuInfo methods return.
 */
package com.ralnono.commonmobilelib.misc.utility

data class CpuUsageInfo(
    val idle: Double,
    val nice: Double,
    val cpuUsage: Double,
    val systemUsage: Double,
    val userUsage: Double
)
