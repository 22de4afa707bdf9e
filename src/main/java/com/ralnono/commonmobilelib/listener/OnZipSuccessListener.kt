/*
 * Single-method callback whose implementation may throw IOException or InterruptedException.
 */
package com.ralnono.commonmobilelib.listener

import java.io.IOException

interface OnZipSuccessListener {
    @Throws(IOException::class, InterruptedException::class)
    fun onZipSuccess()
}
