/*
 * Writes device details, trace messages and network speed test records to log files on a
 * background thread. Each public save method creates its own single-thread executor, submits one
 * task that calls a private writer, and shuts the executor down at once. The caller therefore
 * returns before the file is written, and two calls may run in parallel with no set order. The
 * writers get the target file from LogConstants, create it if it is missing, and pass the
 * formatted text to LogConstants.writeDataToFile. Exceptions are caught and printed at each step
 * instead of reaching the caller.
 */
package com.ralnono.commonmobilelib

import android.content.Context

import com.raldato.einspectionplus.model.localization_data.TestNetworkConnectionReq
import com.raldato.einspectionplus.model.localization_data.TestNetworkConnectionResp
import com.ralnono.commonmobilelib.app_manager.GlobalVariables

import java.util.concurrent.Executors

class NetworkSpeedTestLogger: Logger {
    /**
     * Queues a write of the device details, plus the trace message when the trace module or the EX
     * module applies.
     */
    override fun saveLog(
        context: Context?,
        logData: String?,
        logModule: String?,
        utilityDataModel: UtilityDataModel
    ) {
        try {
            val executor = Executors.newSingleThreadExecutor()
            // The inner catch prints failures from inside the task, such as a null context. The
            // outer catch covers only creating the executor and submitting the task.
            executor.submit {
                try {
                    write(context, logData, logModule, utilityDataModel)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // shutdown refuses new tasks but lets the queued one finish, so the worker thread ends
            // after this single write.
            executor.shutdown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This logger does no request logging, so the call returns without doing anything.
     */
    override fun apiRequestLog(context: Context?, utilityDataModel: UtilityDataModel) {

    }

    override fun saveUserJourney(traceMsg: String, logDirectory: UtilityDataModel) {
        TODO("Not yet implemented")
    }

    /**
     * Queues an error record for a failed speed test step, written into the network log file under
     * logDirectory.
     */
    override fun saveNetworkSpeedErrorLog(
        context: Context?,
        logDirectory: String,
        fileName: String,
        failedInMethod: String,
        failedErrorDescription: String
    ) {
        try {
            val executor = Executors.newSingleThreadExecutor()
            executor.submit {
                try {
                    writeNetworkSpeedError(context, logDirectory,fileName, failedInMethod, failedErrorDescription)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            executor.shutdown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only networkDataModel is used: logData and logModule are ignored, and the directory is taken
     * from the model.
     */
    override fun saveNetworkSpeedTestLog(
        context: Context?,
        logData: String?,
        logModule: String?,
        networkDataModel: NetworkSpeedTestDataModel
    ) {
        try {
            val executor = Executors.newSingleThreadExecutor()
            executor.submit {
                try {
                    writeNetworkSpeed(context, networkDataModel)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            executor.shutdown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Queues a record of one speed test API call with its timing, base URL, request and response
     * list.
     */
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
        try {
            val executor = Executors.newSingleThreadExecutor()
            executor.submit {
                try {
                    writeNetworkSpeedApiRes(context, appName, logsDirectory, apiStartTime, apiEndTime, apiDuration,baseUrl, testNetworkConnectionReq, testNetworkConnectionResp,responseMessage, genericMessage)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            executor.shutdown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * traceMessage is rebound so that the device header can be put in front of it when the log
     * file is first created.
     */
    private  fun write(context: Context?, traceMessage: String?, logModule: String?, utilityDataModel: UtilityDataModel) {
        var traceMessage = traceMessage
        // Device info goes into a file under the global LOG_DIR, not the model's directory. A null
        // context, LOG_DIR or file name throws here and ends the task before anything is written.
        val deviceInfoFile = LogConstants.getDeviceInfoFileName(context!!, GlobalVariables.LOG_DIR!!)!!
        if (!deviceInfoFile.exists()) {
            try {
                deviceInfoFile.createNewFile()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Device details are written on every call, whatever the module, before the trace message
        // is considered.
        try {
            LogConstants.writeDataToFile(
                LogConstants.getDeviceDetails(context, utilityDataModel),
                deviceInfoFile
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A non-empty traceModule logs every message. Otherwise only messages whose logModule
        // matches EX, ignoring case, are logged, and a null logModule never matches. For example,
        // traceModule "" with logModule "ex" takes the second branch, while "INFO" writes nothing
        // beyond the device details.
        if (utilityDataModel.traceModule != null && utilityDataModel.traceModule != "") {
            val file = LogConstants.getFileName(context, utilityDataModel.appName, GlobalVariables.LOG_DIR!!)
                ?: return
            if (!file.exists()) {
                try {
                    // A new file gets the device info as its first lines. The prefix is added
                    // before createNewFile, so it stays in the message even if creation fails.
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
            val file = LogConstants.getFileName(context, utilityDataModel.appName, GlobalVariables.LOG_DIR!!)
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

    private  fun writeNetworkSpeedError(
        context: Context?,
        logsDirectory: String,
        fileName: String,
        failedInMethod: String,
        failedErrorDescription: String
    ) {
        // Uses the caller's logsDirectory. A null file from LogConstants ends the task with
        // nothing written.
        val logFile = LogConstants.getNetworkFileName(context!!, logsDirectory) ?: return
        if (!logFile.exists()) {
            try {
                logFile.createNewFile()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        try {
            val errorLog =  LogConstants.getTestNetworkErrorLog(fileName, failedInMethod, failedErrorDescription)
            LogConstants.writeDataToFile(errorLog, logFile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private  fun writeNetworkSpeed(context: Context?, speedTestDataModel: NetworkSpeedTestDataModel) {
        val logFile = LogConstants.getNetworkFileName(context!!, speedTestDataModel.logsDirectory) ?: return
        if (!logFile.exists()) {
            try {
                logFile.createNewFile()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        try {
            // The record text is built by LogConstants from the whole model and written as one
            // entry.
            val traceMessage = LogConstants.getTestNetworkInfo(speedTestDataModel)
            LogConstants.writeDataToFile(traceMessage, logFile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private  fun writeNetworkSpeedApiRes(context: Context?, appName: String, logsDirectory: String, apiStartTime: String,
                                         apiEndTime: String,
                                         apiDuration: String,
                                         baseUrl: String,
                                         testNetworkConnectionReq: TestNetworkConnectionReq,
                                         testNetworkConnectionResp: ArrayList<TestNetworkConnectionResp>,
                                         responseMessage: String,
                                         genericMessage: String) {
        val logFile = LogConstants.getNetworkFileName(context!!, logsDirectory) ?: return
        // Unlike the other writers, this one does not create the file. The record is written only
        // if that network log file already exists; otherwise nothing is logged.
        if (logFile.exists()) {
            try {
                val traceMessage = LogConstants.getTestNetworkApiResInfo(apiStartTime, apiEndTime, apiDuration,baseUrl, testNetworkConnectionReq, testNetworkConnectionResp, responseMessage, genericMessage)
                LogConstants.writeDataToFile(traceMessage, logFile)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
