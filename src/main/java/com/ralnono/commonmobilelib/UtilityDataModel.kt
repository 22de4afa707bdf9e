/*
 * Holds the context of one log or trace event. Per-event fields default to info type, low severity
 * and "N/A" API data, and the class is Serializable so a record can be passed as one object.
 */
package com.ralnono.commonmobilelib

import java.io.Serializable

class UtilityDataModel(

var traceModule: String,
var EmployeeNameWithNo: String,
var Company: String,
var ServiceCenter: String,
var baseURL: String,
var appVersion: String,
var appName: String,
var logsDirectory: String,

var log_type: String? = LogConstants.LOG_TYPE.INFO.toString(),
var log_severity: String? = LogConstants.LOG_SEVERITY.LOW.toString(),
var cause: String? = "",
var parameter: String? = "",
var classname: String? = "",
var methodName: String? = "",
var lineNumber: String? = Thread.currentThread().stackTrace[1].lineNumber.toString(),
var apiRequest: String? = "N/A",
var apiResponse: String? = "N/A",
var apiURL: String? = "N/A",
var responseRequired: Boolean = false,
var description: String = "",
var screen:String=""
) : Serializable {
    /**
     * This is not a constructor parameter, so it starts empty and must be assigned after
     * construction.
     */
    var userJourneyDirectory: String = ""

}
