package com.ralnono.commonmobilelib

import java.io.Serializable

/**
 * Serializable so it can pass between components.
 */
class NetworkSpeedTestDataModel(
    var BaseURL: String,
    var AppVersion: String,
    var AppName: String,
    var LogsDirectory: String,
    var DeviceCarrier: String,
    var DeviceLocation: String,
    var DownloadSpeed: String,
    var UploadSpeed: String,
    var FunctionName: String,
    var ServerLocation: String,
    var ServerAddress: String,
    var NetworkProvider: String
) : Serializable
