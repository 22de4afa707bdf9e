// Stand-in for the ndt7 Android client (net.measurementlab.ndt7.android, not served by Maven Central),
// written from the project's calls: turns a measurement into a speed.
package net.measurementlab.ndt7.android.utils

import net.measurementlab.ndt7.android.models.ClientResponse

object DataConverter {
    /** Mbit/s with two decimals (bytes per microsecond times 8), formatted in the default locale. */
    @JvmStatic
    fun convertToMbps(clientResponse: ClientResponse): String {
        val speed = clientResponse.appInfo.numBytes / clientResponse.appInfo.elapsedTime * 8
        return String.format("%.2f", speed)
    }
}
