// Stand-in for the ndt7 Android client (net.measurementlab.ndt7.android, not served by Maven Central),
// written from the project's calls: a measurement the server reports (ndt7 spec's Measurement, the fields
// the stand-in server can fill: AppInfo, Origin, Test).
package net.measurementlab.ndt7.android.models

import com.google.gson.annotations.SerializedName

data class Measurement(
    @SerializedName("AppInfo") val appInfo: AppInfo?,
    @SerializedName("Origin") val origin: String?,
    @SerializedName("Test") val test: String?
)
