// Stand-in for the ndt7 Android client (net.measurementlab.ndt7.android, not served by Maven Central),
// written from the project's calls: the test server chosen by the locate step (machine name and place).
package net.measurementlab.ndt7.android.models

data class Result(
    val machine: String,
    val location: Location
)

data class Location(
    val city: String,
    val country: String
)
