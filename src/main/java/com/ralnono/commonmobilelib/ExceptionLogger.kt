/*
 * Logger implementation whose only working method is saveLog: it writes the message to a log file
 * on an AsyncTask so the caller is not blocked. The file path comes from LogConstants.getFileName
 * using the model's appName and logsDirectory. When that file does not exist yet, the device
 * information from LogConstants.getDeviceInfo is put in front of the message before the file is
 * created. Errors at each step are printed and dropped.
 */
package com.ralnono.commonmobilelib

import android.content.Context
import android.os.AsyncTask

import com.raldato.einspectionplus.model.localization_data.TestNetworkConnectionReq
import com.raldato.einspectionplus.model.localization_data.TestNetworkConnectionResp

import java.util.ArrayList

class ExceptionLogger : Logger {

	override fun saveLog(context: Context?, logData: String?, logModule: String?, utilityDataModel: UtilityDataModel) {
		try {
			// execute() returns at once, so saveLog finishes before anything is written; this try
			// only covers starting the task, while write catches its own errors.
			object : AsyncTask<Void?, Void?, Void?>() {
				override fun doInBackground(vararg p0: Void?): Void? {
					write(context, logData, logModule, utilityDataModel)
					return null
				}
			}.execute()
		} catch (ex: Exception) {
			ex.printStackTrace()
		}
	}

	override fun apiRequestLog(context: Context?, utilityDataModel: UtilityDataModel) {
		// Nothing to implement
	}

	override fun saveNetworkSpeedTestLog(context: Context?, logData: String?, logModule: String?, networkDataModel: NetworkSpeedTestDataModel) {
		// Nothing to implement
	}

	override fun saveNetworkSpeedErrorLog(context: Context?, logsDirectory: String, fileName: String, failedInMethod: String, failedErrorDescription: String) {
		// Nothing to implement
	}

	override fun saveNetworkSpeedTestLog(context: Context?, appName: String, logsDirectory: String, startTime: String,
										 endTime: String, diffDuration: String, baseUrl: String, testNetworkConnectionReq: TestNetworkConnectionReq,
										 testNetworkConnectionResp: ArrayList<TestNetworkConnectionResp>, responseMessage: String, genericMessage: String) {
		TODO("Not yet implemented")
	}


	private fun write(context: Context?, exMsg: String?, logModule: String?, utilityDataModel: UtilityDataModel) {
		var exMsg = exMsg
		try {
			// context!! throws on a null context, which the outer catch prints; a null file from
			// getFileName ends the write with nothing saved.
			val exFile = LogConstants.getFileName(context!!, utilityDataModel.appName, utilityDataModel.logsDirectory)
					?: return

			// A new log file starts with the device information
			if (!exFile.exists()) {
				try {
					// The header is added before createNewFile, so if creation fails the message
					// with its header is still passed to writeDataToFile below.
					exMsg = "${LogConstants.getDeviceInfo(context, utilityDataModel)}\n$exMsg"
					exFile.createNewFile()
				}
				catch (ex: Exception) {
					ex.printStackTrace()
				}
			}

			try {
				LogConstants.writeDataToFile(exMsg, exFile)
			} catch (exceptionWrite: Exception) {
				exceptionWrite.printStackTrace()
			}
		} catch (ex: Exception) {
			ex.printStackTrace()
		}
	}

	override fun saveUserJourney(traceMsg: String, utilityDataModel: UtilityDataModel) {
		// Nothing to implement
	}
}
