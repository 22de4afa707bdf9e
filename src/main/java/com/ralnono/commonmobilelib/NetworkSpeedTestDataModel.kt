/*
 * Serializable holder of text fields describing one network speed test, passed to
 * Logger.saveNetworkSpeedTestLog; all values, including the speeds, are Strings.
 */
package com.ralnono.commonmobilelib

import java.io.Serializable

class NetworkSpeedTestDataModel(
    var baseURL: String,
    var appVersion: String,
    var appName: String,
    var logsDirectory: String,
    var deviceCarrier: String,
    var deviceLocation: String,
    var downloadSpeed: String,
    var uploadSpeed: String,
    var functionName: String,
    var serverLocation: String,
    var serverAddress: String,
    var networkProvider: String
) : Serializable
