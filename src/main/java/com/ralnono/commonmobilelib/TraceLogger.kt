/*
 * Writes trace messages, device details, API request records and user journey entries to files
 * under the directory held in each UtilityDataModel. Every public save method runs its writer on a
 * fresh single-thread executor that is shut down right after submission. Calls therefore return at
 * once, and separate calls are not ordered against each other. The API request log gets a header
 * printed once, tracked by a SharedPrefs flag and gated on GlobalVariables.employeeIdWithName
 * being set. The network speed entry points do no logging in this class.
 */
package com.ralnono.commonmobilelib

import android.content.Context

import com.raldato.einspectionplus.model.localization_data.TestNetworkConnectionReq
import com.raldato.einspectionplus.model.localization_data.TestNetworkConnectionResp
import com.ralnono.commonmobilelib.app_manager.GlobalVariables
import com.ralnono.commonmobilelib.utils.SharedPrefs

import java.util.concurrent.Executors

class TraceLogger : Logger {
    /**
     * Queues the device details, plus the trace message when the trace module or the EX module
     * applies. Failures inside the task are printed there.
     */
    override fun saveLog(context: Context?, logData: String?, logModule: String?, utilityDataModel: UtilityDataModel) {
        try {
            val executor = Executors.newSingleThreadExecutor()
            executor.submit {
                try {
                    write(context, logData, logModule, utilityDataModel)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            executor.shutdown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun saveNetworkSpeedTestLog(
        context: Context?,
        logData: String?,
        logModule: String?,
        networkDataModel: NetworkSpeedTestDataModel
    ) {
        TODO("Not yet implemented")
    }

    override fun saveNetworkSpeedTestLog(
        context: Context?,
        appName: String,
        logsDirectory: String,
        apiStartTime: String,
        apiEndTime: String,
        apiDuration: String,
        baseUrl: String,
        testNetworkConnectionReq: TestNetworkConnectionReq,
        testNetworkConnectionResp: ArrayList<TestNetworkConnectionResp>,
        responseMessage: String,
        genericMessage: String
    ) {
        TODO("Not yet implemented")
    }

    /**
     * Writes traceMsg to the user journey file under the model's logsDirectory. Unlike the other
     * tasks, this one has no catch inside, so an exception it throws stays in the discarded Future
     * and is not printed.
     */
    override fun saveUserJourney(traceMsg: String, utilityDataModel: UtilityDataModel) {
        try {
            val executor = Executors.newSingleThreadExecutor()
            executor.submit {
                LogConstants.writeUserJourney(traceMsg, LogConstants.getUserJourneyFileName(utilityDataModel.logsDirectory))
            }
            // shutdown lets the one queued task finish and then frees the thread.
            executor.shutdown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Queues one API request record, preceded by the header when the header is due.
     */
    override fun apiRequestLog(context: Context?, utilityDataModel: UtilityDataModel) {
        try {
            val executor = Executors.newSingleThreadExecutor()
            executor.submit {
                try {
                    writeApiRequestLog(context, utilityDataModel)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            executor.shutdown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun saveNetworkSpeedErrorLog(
        context: Context?,
        logsDirectory: String,
        fileName: String,
        failedInMethod: String,
        failedErrorDescription: String
    ) {
    }

    /**
     * A null context throws at the file lookup and is printed by the catch below. A null file ends
     * the call with nothing written.
     */
    private fun writeApiRequestLog(context: Context?, utilityDataModel: UtilityDataModel) {
        try {
            val file = LogConstants.getAPIRequestFileName(context!!, utilityDataModel.logsDirectory)

            if (file == null) {
                return
            }
            // The header is written only once, after the employee is known
            if (GlobalVariables.employeeIdWithName.isNotBlank() && GlobalVariables.employeeIdWithName.isNotEmpty() && !SharedPrefs(context).isApiHeaderPrinted()) {
                // The flag is set before the file is created and the header is written. If either
                // step throws, the header is not attempted again on later calls.
                SharedPrefs(context).setApiHeaderPrinted(true)
                file.createNewFile()
                LogConstants.getApiRequestHeaderLog(context).let { message ->
                    LogConstants.writeDataToFile(message+"\n", file)
                }
            }

            // The request record is written on every call, with or without a header. While the
            // employee is blank, no header is written at all.
            LogConstants.getApiRequestLog(context, utilityDataModel).let { message ->
                LogConstants.writeDataToFile(message, file)
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Follows the same flow as NetworkSpeedTestLogger.write, except that every file lives under
     * utilityDataModel.logsDirectory instead of a global directory.
     */
    private fun write(context: Context?, traceMessage: String?, logModule: String?, utilityDataModel: UtilityDataModel) {
        var traceMessage = traceMessage
        // A null context or file name throws here, so the task stops before any write.
        val deviceInfoFile = LogConstants.getDeviceInfoFileName(context!!, utilityDataModel.logsDirectory)!!
        if (!deviceInfoFile.exists()) {
            try {
                deviceInfoFile.createNewFile()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        try {
            LogConstants.writeDataToFile(
                LogConstants.getDeviceDetails(context, utilityDataModel),
                deviceInfoFile
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A non-empty traceModule logs every message. Otherwise only a logModule equal to EX,
        // ignoring case, is logged. For example, a null traceModule with logModule "Ex" writes the
        // message, while "DEBUG" leaves only the device details written.
        if (utilityDataModel.traceModule != null && utilityDataModel.traceModule != "") {
            val file = LogConstants.getFileName(context, utilityDataModel.appName, utilityDataModel.logsDirectory)
                ?: return
            if (!file.exists()) {
                try {
                    // Device info heads a newly created file. The prefix is added before
                    // createNewFile and stays even if creation fails.
                    traceMessage = LogConstants.getDeviceInfo(context, utilityDataModel) + "\n" + traceMessage
                    file.createNewFile()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            try {
                LogConstants.writeDataToFile(traceMessage, file)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (logModule.equals(LogConstants.LOG_MODULE.EX.toString(), ignoreCase = true)) {
            val file = LogConstants.getFileName(context, utilityDataModel.appName, utilityDataModel.logsDirectory)
                ?: return
            if (!file.exists()) {
                try {
                    traceMessage = LogConstants.getDeviceInfo(context, utilityDataModel) + "\n" + traceMessage
                    file.createNewFile()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            try {
                LogConstants.writeDataToFile(traceMessage, file)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
