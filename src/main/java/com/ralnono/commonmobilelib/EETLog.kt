/*
 * Static logging facade: each public method asks the LoggerFactory singleton for a Logger by
 * LOG_TYPE name and passes its arguments straight on. Debug, warn, info and trace all go to the
 * trace logger. Error goes to the exception logger, and the three network speed methods go to the
 * network speed test logger. Every call sits in a try block, so any exception, including a null
 * logger hitting !!, is printed and swallowed instead of reaching the caller.
 */
package com.ralnono.commonmobilelib

import android.content.Context

import com.raldato.einspectionplus.model.localization_data.TestNetworkConnectionReq
import com.raldato.einspectionplus.model.localization_data.TestNetworkConnectionResp
import com.ralnono.commonmobilelib.app_manager.GlobalVariables
import com.ralnono.commonmobilelib.misc.constants.CommonLibConstant

import java.util.ArrayList

object EETLog {

	/**
	 * The four level methods have identical bodies, so the level chosen is never passed on and
	 * cannot be told apart in the output.
	 */
	fun debug(context: Context?, logData: String?, logModule: String?, utilityDataModel: UtilityDataModel) {
		try {
			getTraceLogger()!!.saveLog(context, logData, logModule, utilityDataModel)
		} catch (ex: Exception) {
			ex.printStackTrace()
		}
	}

	fun warn(context: Context?, logData: String?, logModule: String?, utilityDataModel: UtilityDataModel) {
		try {
			getTraceLogger()!!.saveLog(context, logData, logModule, utilityDataModel)
		} catch (ex: Exception) {
			ex.printStackTrace()
		}
	}

	fun info(context: Context?, logData: String?, logModule: String?, utilityDataModel: UtilityDataModel) {
		try {
			getTraceLogger()!!.saveLog(context, logData, logModule, utilityDataModel)
		} catch (ex: Exception) {
			ex.printStackTrace()
		}
	}

	fun trace(context: Context?, logData: String?, logModule: String?, utilityDataModel: UtilityDataModel) {
		try {
			getTraceLogger()!!.saveLog(context, logData, logModule, utilityDataModel)
		} catch (ex: Exception) {
			ex.printStackTrace()
		}
	}

	/**
	 * The factory builds a new logger on each request, so no logger state carries over from one
	 * log call to the next.
	 */
	private fun getTraceLogger(): Logger? {
		val loggerFactory = LoggerFactory.instance!!
		return loggerFactory.getLoggerType(LogConstants.LOG_TYPE.TRACE.toString())
	}

	/**
	 * Only this method uses the exception logger, which writes the text to a log file on a
	 * background task.
	 */
	fun error(context: Context?, logData: String?, logModule: String?, utilityDataModel: UtilityDataModel) {
		try {
			getExceptionLogger()!!.saveLog(context, logData, logModule, utilityDataModel)
		} catch (ex: Exception) {
			ex.printStackTrace()
		}
	}

	private fun getExceptionLogger(): Logger? {
		val loggerFactory = LoggerFactory.instance!!
		return loggerFactory.getLoggerType(LogConstants.LOG_TYPE.EXCEPTION.toString())
	}

	fun networkSpeedTestErrorLog(context: Context?, logsDirectory: String, fileName: String, failedInMethod: String,
								 failedErrorDescription: String ) {
		try {
			getNetwrokSpeedTestLogger()!!.saveNetworkSpeedErrorLog(context, logsDirectory, fileName, failedInMethod, failedErrorDescription)
		} catch (ex: Exception) {
			ex.printStackTrace()
		}
	}

	fun networkSpeedTest(context: Context?, logData: String?, logModule: String?, networkDataModel: NetworkSpeedTestDataModel) {
		try {
			getNetwrokSpeedTestLogger()!!.saveNetworkSpeedTestLog(context, logData, logModule, networkDataModel)
		} catch (ex: Exception) {
			ex.printStackTrace()
		}
	}

	fun networkSpeedTestApiRes(context: Context?, appName: String, logsDirectory: String, apiStartTime: String,
							   apiEndTime: String, apiDuration: String, baseUrl: String, testNetworkConnectionReq: TestNetworkConnectionReq,
							   testNetworkConnectionResp: ArrayList<TestNetworkConnectionResp>, responseMessage: String, genericMessage: String) {
		try {
			getNetwrokSpeedTestLogger()!!.saveNetworkSpeedTestLog(context, appName, logsDirectory, apiStartTime, apiEndTime,
					apiDuration, baseUrl, testNetworkConnectionReq, testNetworkConnectionResp, responseMessage, genericMessage)
		} catch (ex: Exception) {
			ex.printStackTrace()
		}
	}

	private fun getNetwrokSpeedTestLogger(): Logger? {
		val loggerFactory = LoggerFactory.instance!!
		return loggerFactory.getLoggerType(LogConstants.LOG_TYPE.NETWORK_SPEED_TEST.toString())
	}

	/**
	 * Ignores any caller model and uses the one from CommonLibConstant, setting its logsDirectory
	 * to LOG_DIR before handing it to the trace logger.
	 */
	fun saveUserJourney(logData: String?) {
		try {
			val currentUtilityDataModel: UtilityDataModel = CommonLibConstant.getUtilityDataModel()
			// The string template always yields a String, and a null LOG_DIR would become the text
			// "null".
			currentUtilityDataModel.logsDirectory = "${GlobalVariables.LOG_DIR}"
			// Uses ?. instead of !!, so a missing trace logger skips the call without an
			// exception; a null message is logged as a bare newline.
			getTraceLogger()?.saveUserJourney(logData ?: "\n", currentUtilityDataModel)
		} catch (ex: Exception) {
			ex.printStackTrace()
		}
	}

	/**
	 * As in saveUserJourney, a null trace logger is skipped quietly rather than throwing.
	 */
	fun apiRequestLog(context: Context?, utilityDataModel: UtilityDataModel) {
		try {
			getTraceLogger()?.apiRequestLog(context, utilityDataModel)
		} catch (ex: Exception) {
			ex.printStackTrace()
		}
	}

}
