/*
 * Writes the given file paths into one zip archive, blocking the caller while the copying runs on
 * the IO dispatcher. Each file is streamed through one reused buffer into a flat entry, and the
 * listener hears of success only once the archive is closed.
 */
package com.ralnono.commonmobilelib

import com.ralnono.commonmobilelib.listener.OnZipSuccessListener

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

object ZipManagers {
    private const val BUFFER_SIZE: Int = 6 * 1024
    @Throws(IOException::class, InterruptedException::class)
    fun zip(files: Array<String>, zipFile: String?, onZipSuccess: OnZipSuccessListener) {
        // Any exception thrown inside propagates out of runBlocking to the caller.
        runBlocking(Dispatchers.IO) {
            val dest = FileOutputStream(zipFile)
            val out = ZipOutputStream(
                BufferedOutputStream(
                    dest
                )
            )
            try {
                val data = ByteArray(BUFFER_SIZE)
                for (i in files.indices) {
                    // A missing path throws here, which ends the whole archive without calling the
                    // listener.
                    val fileInputStream = FileInputStream(files[i])

                    val origin = BufferedInputStream(fileInputStream, BUFFER_SIZE)

                    try {
                        // entry name is the file name without its directory path
                        val entry =
                            ZipEntry(files[i].substring(files[i].lastIndexOf("/") + 1))
                        out.putNextEntry(entry)
                        var count: Int
                        // read returns at most BUFFER_SIZE bytes, so a 10,000-byte file is copied
                        // as 6,144 bytes and then 3,856 bytes before -1 ends the loop.
                        while (origin.read(data, 0, BUFFER_SIZE)
                                .also { count = it } != -1
                        ) {
                            out.write(data, 0, count)
                        }
                    } finally {
                        origin.close()
                    }
                }
                // The listener is called only after every file was copied without an exception; it
                // runs after the archive is closed, so all zip data is flushed.
                out.close()
                onZipSuccess.onZipSuccess()
            } finally {
                // On the failure path, this close is what releases the archive file.
                out.close()
            }
        }
    }
}
