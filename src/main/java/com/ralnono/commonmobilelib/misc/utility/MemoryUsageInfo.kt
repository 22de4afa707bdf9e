/*
 * Total, free and used memory byte counts, filled by MemoryInfo.getMemoryDetails.
 */
package com.ralnono.commonmobilelib.misc.utility

data class MemoryUsageInfo(val totalMemory:Long, val freeMemory:Long, val usedMemory:Long)
