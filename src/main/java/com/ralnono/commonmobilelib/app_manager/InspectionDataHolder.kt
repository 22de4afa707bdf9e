/*
 * Observable, serializable holder for an app name and version, with library placeholder defaults.
 */
package com.ralnono.commonmobilelib.app_manager

import androidx.databinding.BaseObservable

import java.io.Serializable

class InspectionDataHolder : BaseObservable(), Serializable {
    var appName: String = "CommonMobileLib"
    var appVersion : String = "1.0.0"
}
