/*
 * Reads the first line of /proc/<pid>/stat and returns its numeric fields as a LongArray through
 * the companion get operator, called as ProcessStat[pid] and defaulting to the current process. An
 * unreadable file raises IOException, and a line with fewer than 52 space-separated columns raises
 * RuntimeException.
 */
package com.ralnono.commonmobilelib.misc.utility

import android.os.Process

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

class ProcessStat(private val pid: Int = Process.myPid()) {
    companion object {
        const val UTIME = 13
        const val STIME = 14
        const val CUTIME = 15
        const val CSTIME = 16
        const val NICE = 18
        const val THREADS = 19
        const val START_TIME = 21
        const val VSIZE = 22
        const val RSS = 23

        private const val PROCESS_STAT_PATH = "/proc/%d/stat"
        private const val PROCESS_STAT_COLUMNS = 52

        @Throws(IOException::class)
        operator fun get(pid: Int = Process.myPid()): LongArray? {
            val filePath = String.format(PROCESS_STAT_PATH, pid)
            val reader = BufferedReader(FileReader(File(filePath)))
            val line: String = reader.readLine()
            reader.close()

            val stringColumns = line.split(" ")
            if (stringColumns.size < PROCESS_STAT_COLUMNS) {
                throw RuntimeException("Invalid /proc/[pid]/stat format: $line")
            }

            val longColumns = LongArray(PROCESS_STAT_COLUMNS - 1)

            for (i in 0 until PROCESS_STAT_COLUMNS - 1) {
                try {
                    // Index i holds column i+1, so the leading pid column is dropped; the
                    // parenthesised process name in column 1 fails toLong and leaves 0 at index 0.
                    longColumns[i] = stringColumns[i + 1].toLong()
                } catch (e: NumberFormatException) {
                    // Do nothing
                }
            }

            return longColumns
        }
    }
}
