/*
 * Common contract for the exception, trace and network speed test loggers that LoggerFactory
 * returns, letting EETLog call any of them through one type. No method returns a value, so callers
 * get nothing back except thrown exceptions.
 */
package com.ralnono.commonmobilelib

import android.content.Context

import com.raldato.einspectionplus.model.localization_data.TestNetworkConnectionReq
import com.raldato.einspectionplus.model.localization_data.TestNetworkConnectionResp

import java.util.ArrayList

interface Logger {
	fun saveLog(context: Context?, logData: String?, logModule: String?, utilityDataModel: UtilityDataModel)
	fun saveUserJourney(traceMsg: String, utilityDataModel: UtilityDataModel)
	fun saveNetworkSpeedTestLog(context: Context?, logData: String?, logModule: String?, networkDataModel: NetworkSpeedTestDataModel)
	/**
	 * Overload for API response logging: it takes timing, base URL, request and response list as
	 * separate values instead of a data model.
	 */
	fun saveNetworkSpeedTestLog(context: Context?, appName: String, logsDirectory: String, startTime: String,
								endTime: String, diffDuration: String, baseUrl: String, testNetworkConnectionReq: TestNetworkConnectionReq,
								testNetworkConnectionResp: ArrayList<TestNetworkConnectionResp>, responseMessage: String, genericMessage: String)
	fun saveNetworkSpeedErrorLog(context: Context?, logsDirectory: String, fileName: String, failedInMethod: String, failedErrorDescription: String)
	fun apiRequestLog(context: Context?, utilityDataModel: UtilityDataModel)
}
