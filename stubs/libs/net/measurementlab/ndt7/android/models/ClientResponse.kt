// Stand-in for the ndt7 Android client (net.measurementlab.ndt7.android, not served by Maven Central),
// written from the project's calls: a client-side measurement of one test leg, with the ndt7 spec's
// field names (AppInfo, Origin, Test).
package net.measurementlab.ndt7.android.models

import com.google.gson.annotations.SerializedName

data class ClientResponse(
    @SerializedName("AppInfo") val appInfo: AppInfo,
    @SerializedName("Origin") val origin: String = "client",
    @SerializedName("Test") val test: String
)

/** elapsedTime in microseconds since the leg started, numBytes transferred so far. */
data class AppInfo(
    @SerializedName("ElapsedTime") val elapsedTime: Long,
    @SerializedName("NumBytes") val numBytes: Double
)
