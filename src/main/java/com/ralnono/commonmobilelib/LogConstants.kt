/*
 * Turns app, device, exception, trace, network-test and API-call data into banner-headed
 * plain-text log entries, and appends them to date-stamped files. Each format method builds a
 * String in a StringBuilder, catches its own exceptions and returns whatever was built so far.
 * Each file-name method works out today's name and creates the folder. When that file does not
 * exist yet, it passes GlobalVariables.LOG_DIR to Utils.deleteOldsFiles; writeDataToFile or
 * writeUserJourney then appends to the file. setContext and setEmpData fill shared fields that
 * getContext and writeUserJourney read, so they must run first. Most timestamps and file dates are
 * shown in the Asia/Kolkata zone, not the device zone.
 */
package com.ralnono.commonmobilelib

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import com.raldato.einspectionplus.model.localization_data.TestNetworkConnectionReq
import com.raldato.einspectionplus.model.localization_data.TestNetworkConnectionResp
import com.ralnono.commonmobilelib.app_manager.GlobalVariables
import com.ralnono.commonmobilelib.misc.utility.CpuInfo
import com.ralnono.commonmobilelib.misc.utility.DeviceInfo
import com.ralnono.commonmobilelib.misc.utility.MemoryInfo
import com.ralnono.commonmobilelib.utils.Utils
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Being a Kotlin object, one instance holds the context and employee fields for the whole process,
 * and every caller shares them.
 */
object LogConstants {

    /**
     * Nothing in this object reads these enums; the format methods take type and severity as plain
     * Strings and uppercase the type only in their banner lines.
     */
    enum class LOG_TYPE {
        DEBUG,
        EXCEPTION,
        WARNING,
        INFO,
        TRACE,
        UNHANDLED_EXCEPTION,
        NETWORK_SPEED_TEST,
    }

    enum class LOG_LEVEL {
        DEBUG,
        ERROR,
        WARNING,
        INFO,
        TRACE,
        UNHANDLED_EXCEPTION,
    }

    enum class LOG_SEVERITY {
        CRITICAL,
        HIGH,
        MEDIUM,
        LOW,
        NORMAL
    }

    enum class TRACE_LEVEL {
        UI_TRACE,
        API_TRACE,
        DB_TRACE
    }

    enum class LOG_MODULE {
        ML, LE, EX, DM, OC, EFRM, NST
    }

    /* for user journey log */
    private  var employeeId = ""
    /**
     * Both employee fields start empty, so journey lines written before setEmpData carry two blank
     * fields between the date and the message.
     */
    private var employeeName = ""
    private  var appContext: Context? = null

    fun setContext(context: Context) {
        appContext = context
    }
    /**
     * The !! means a call made before setContext throws NullPointerException instead of returning
     * null.
     */
    fun getContext(): Context {
        return appContext!!
    }


    /**
     * Overwrites the shared fields, so every later writeUserJourney line, from any caller, carries
     * the new id and name.
     */
    fun setEmpData(empId: String, empName: String) {
        employeeId = empId
        employeeName = empName
    }

    fun getDeviceInfo(context: Context, utilityDataModel: UtilityDataModel): String { // this function builds the diagnostics summary (service URL, app version, device, resolution)
        val builder = StringBuilder()
        try {
            builder.append("\n************************* " + "Diagnostics Details" + " *************************\n")
             // The Service URL line appears only when baseURL is neither null nor an empty string;
             // every other line is always appended.
             if(utilityDataModel.baseURL != null && utilityDataModel.baseURL != "")
               builder.append("• Service URL : " + utilityDataModel.baseURL + "\n")
            builder.append("• App Version : " + utilityDataModel.appVersion + "\n")
            var deviceInfo: String? = "N.A."
            // The inner try stops a failure while reading Build fields from ending the summary;
            // deviceInfo then stays N.A.
            try {
                deviceInfo =
                    Build.BRAND + " " + Build.MODEL + " - Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")"
            } catch (e: Exception) {
                e.printStackTrace()
            }
            builder.append("• Device Info : $deviceInfo\n")
            // Both sizes come from the default display: first raw pixels, then pixels divided by
            // density. Each falls back to 0 * 0 if reading fails.
            builder.append(
                "• Device Resolution : " +
                        screenResolution(context) + "(pixels)" + " " +
                        screenResolutionDP(context) + "(logical)"
            )
            builder.append("\n")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return builder.toString()
    }

    fun isPlugged(context: Context): Boolean {
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns the
        // last such Intent without subscribing, so nothing needs to be unregistered.
        val intent = context.registerReceiver(
            null,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )
        // A missing EXTRA_PLUGGED gives -1, which matches no plug constant, so the result is
        // false.
        val plugged = intent!!.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        var isPlugged = (plugged == BatteryManager.BATTERY_PLUGGED_AC
                || plugged == BatteryManager.BATTERY_PLUGGED_USB)
        // Wireless charging counts only above API 16; on older builds, only AC and USB make the
        // result true.
        if (Build.VERSION.SDK_INT > 16) {
            isPlugged =
                isPlugged || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS
        }
        return isPlugged
    }

    /**
     * Treats miliSec as epoch milliseconds and shows it in Asia/Kolkata. No locale is passed, so
     * the month and AM/PM text follow the device's default locale.
     */
    fun getUpTime(miliSec: Long): String {
        val format = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss a z")
        format.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
        return format.format(miliSec)
    }

    fun getDeviceDetails(context: Context, utilityDataModel: UtilityDataModel): String { // this function is used to collect memory, storage, CPU and device details
        val builder = StringBuilder()
        try {
            val now = Date()
            // This banner's timestamp uses the device's default time zone, unlike the Asia/Kolkata
            // stamps elsewhere in this object.
            builder.append(
                "\n************************* "
                        + "Device Memory Details" + " ::"
                        + SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH
                ).format(now) + " *************************\n"
            )

            // Every byte count below goes through formatSize, so a value of 1536 is shown as 1.50
            // KB.
            val memInfo: MemoryInfo = MemoryInfo()
            val memoryDetails = memInfo.getMemoryDetails(context)
            builder.append(
                "Used_Device_Memory (RAM) :  " + formatSize(memoryDetails.usedMemory) + " \n"
            )
            builder.append(
                "Free_Device_Memory (RAM) :  " + formatSize(memoryDetails.freeMemory) + " \n"
            )
            builder.append(
                "Total_Device_Memory (RAM) :  " + formatSize(memoryDetails.totalMemory) + " \n"
            )


            val sdm = MemoryInfo()
            val storageDetails = sdm.getDeviceStorageInfo(context)
            builder.append(
                "Used_Device_Space :  " + formatSize(storageDetails.usedStorage) + " \n"
            )
            builder.append(
                "Free_Device_Space :  " + formatSize(storageDetails.freeStorage) + " \n"
            )
            builder.append(
                "Total_Device_Space :  " + formatSize(storageDetails.totalStorage) + " \n"
            )


            // The per-package sizes are read for this app's own package name, taken from the
            // context.
            val appStorageDetails =
                MemoryInfo().getStorageDetailsByPackage(context, context.packageName)
            builder.append(
                "App_Size (APP):  " + formatSize(appStorageDetails.appSize) + " \n"
            )
            builder.append(
                "User_Data_Size (APP):  " + formatSize(appStorageDetails.userDataSize) + " \n"
            )
            builder.append(
                "Cache_Size (APP) :  " + formatSize(appStorageDetails.cacheSize) + " \n"
            )
            builder.append(
                "Total_Size (APP):  " + formatSize(appStorageDetails.totalStorage) + " \n"
            )


            // The usage object is read once, so the idle, nice, system, user and process
            // percentages all come from that single returned sample.
            val cpuUsage = CpuInfo().getCpuUsage()
            builder.append("CPU_idle :  " + cpuUsage.idle + "% \n")
            builder.append("CPU_logicalCores :  " + CpuInfo().getNumberOfCores() + " \n")
            builder.append("CPU_nice :  " + cpuUsage.nice + "% \n")
            builder.append("CPU_physicalCores :  " + CpuInfo().getNumberOfCores() + " \n")
            builder.append("CPU_system_usage :  " + cpuUsage.systemUsage + "% \n")
            builder.append("CPU_user_usage :  " + cpuUsage.userUsage + "% \n")
            builder.append("CPU_process_usage : " + cpuUsage.cpuUsage + "% \n")

            // Device flags and battery values come from DeviceInfo. An exception here or above
            // skips the remaining lines, but the newline after the catch is still appended.
            builder.append("Device_isDebuggerAttached :  " + DeviceInfo.isDebuggerAttached() + " \n")
            builder.append("Device_isDeviceRooted :  " + DeviceInfo.isDeviceRooted() + " \n")
            builder.append("Device_isPowerSaveModeEnabled :  " + DeviceInfo.isPowerSaveModeEnabled(context) + " \n")
            builder.append(
                "Device_isMultitaskingSupported : \n"
            )
            builder.append("Device_isPluggedIn : " + DeviceInfo.isDevicePluggedIn(context) + " \n")
            builder.append("Device_screenBrightness :  " + DeviceInfo.getDeviceBrightness(context).toString() + "%\n")
            builder.append("Device_Uptime :  " + DeviceInfo.getDeviceUpTime() + " \n")
            builder.append("Device_BatteryPercentage :  " + DeviceInfo.getBatteryPercentage(context) + "%\n")
            // The elvis operator turns null fields of utilityDataModel into empty strings, so each
            // labelled line is always present.
            builder.append("Device_processName : " + (utilityDataModel.appName ?: "") + "\n")
            builder.append("ClassName : " + (utilityDataModel.classname ?: "") + "\n")
            builder.append("Function : " + (utilityDataModel.methodName ?: "") + "\n")
            builder.append("Line_No : " + (utilityDataModel.lineNumber ?: "") + "\n")
            builder.append("Description : " + (utilityDataModel.description ?: "") + "\n")
            builder.append("Screen : " + (utilityDataModel.screen ?: "") + "\n")


        } catch (e: Exception) {
            e.printStackTrace()
        }

        builder.append("\n")
        return builder.toString()
    }

    /**
     * Reads the exception's first stack frame and then its full trace. An exception with an empty
     * stack trace throws at index 0; the catch then leaves only the banner, Type and Severity
     * lines.
     */
    fun logDetails(
        exceptionMessage: Exception,
        log_type: String,
        log_severity: String
    ): String { // this function is used to return exception details only
        val builder = StringBuilder()
        try {
            val now = Date()
            // A new SimpleDateFormat is made on each call, so no instance is shared between
            // callers. The English locale fixes the month text.
            val format = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss a z", Locale.ENGLISH)
            format.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
            builder.append(
                "\n************************* "
                        + "${log_type.uppercase(Locale.ENGLISH)}" + " "
                        + format.format(now) + " *************************\n"
            )
            builder.append("Type : " + "$log_type" + "\n")
            builder.append("Severity : " + "$log_severity" + "\n")
            val className = exceptionMessage.stackTrace[0].className
            builder.append("Full Class Name : " + className + "\n")
            // Keeps the text after the last dot, so com.example.Foo becomes Foo. For a name with
            // no dot, lastIndexOf gives -1, plus 1 is 0, so the whole name is kept.
            builder.append(
                "Class Name : " + className.substring(
                    className.lastIndexOf(
                        "."
                    ) + 1
                ) + "\n"
            )
            builder.append("Method Name : " + exceptionMessage.stackTrace[0].methodName + "\n")
            builder.append("Line Number : " + exceptionMessage.stackTrace[0].lineNumber + "\n")
            builder.append("Cause : " + exceptionMessage.message + "\n")
            // Each frame goes on its own line through StackTraceElement.toString, so the Stack
            // Trace section spans several lines after the Cause line.
            val builder1 = StringBuilder()
            for (index in 0 until exceptionMessage.stackTrace.size) {
                builder1.append(exceptionMessage.stackTrace[index].toString() + "\n")
            }
            builder.append("Stack Trace : " + builder1 + "\n")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return builder.toString()
    }

    /**
     * Unlike logDetails, this takes a nullable Throwable and a trace that is already text, and
     * never indexes a stack, so no input makes it stop early.
     */
    fun crashDetails(
        exceptionMessage: Throwable?,
        stacktrace: String?,
        log_type: String,
        log_severity: String
    ): String { // this function is used to return crash details only
        val builder = StringBuilder()
        try {
            val now = Date()
            val format = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss a z", Locale.ENGLISH)
            format.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
            builder.append(
                "\n************************* "
                        + "${log_type.uppercase(Locale.ENGLISH)}" + " "
                        + format.format(now) + " *************************\n"
            )
            builder.append("Type : " + "$log_type" + "\n")
            builder.append("Severity : " + "$log_severity" + "\n")
            // A null throwable prints NA. A throwable whose own message is null prints the text
            // null.
            builder.append("Cause : " + (if (exceptionMessage != null) exceptionMessage.message else "NA") + "\n")
            // A case-insensitive equals against an empty string is just an emptiness test: null or
            // empty input prints NA, while whitespace-only text is kept.
            builder.append("Stack Trace : " + (if (stacktrace == null || stacktrace.equals("", true)) "NA" else stacktrace) + "\n")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return builder.toString()
    }

    /**
     * The reported origin is the element at index 2 of the passed array, so callers must pass
     * frames in which that slot is the code being traced. An array with fewer than three elements
     * throws; the catch then leaves only the banner, Type and Severity lines.
     */
    fun traceDetails(
        stackTraceElements: Array<StackTraceElement>,
        traceMessage: String,
        log_type: String,
        log_severity: String
    ): String { // this function is used to return trace details only
        val builder = StringBuilder()
        try {
            val now = Date()
            val format = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss a z", Locale.ENGLISH)
            format.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
            builder.append(
                "\n************************* "
                        + "${log_type.uppercase(Locale.ENGLISH)}" + " "
                        + format.format(now) + " *************************\n"
            )
            builder.append("Type : " + "$log_type" + "\n")
            builder.append("Severity : " + "$log_severity" + "\n")
            val className = stackTraceElements[2].className
            builder.append("Full Class Name : " + className + "\n")
            builder.append(
                "Class Name : " + className.substring(
                    className.lastIndexOf(
                        "."
                    ) + 1
                ) + "\n"
            )
            builder.append("Method Name : " + stackTraceElements[2].methodName + "\n")
            builder.append("Line Number : " + stackTraceElements[2].lineNumber + "\n")
            builder.append("Trace : " + traceMessage + "\n")

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return builder.toString()
    }

    fun getFileName(context: Context, AppName: String, LogsDirectory: String): File? { // returns today's error log file; old files in LOG_DIR are cleaned up when it doesn't exist yet
        try {
            // The name changes only when the Asia/Kolkata calendar date changes, so every write
            // within that day goes to the same file whatever the device zone is.
            val fileName = "ErrorLog_" + getFileNameWithDateFormat() + ".txt"

            val logFile = LogsDirectory

            val folder = File(logFile)
            // mkdirs also creates any missing parent directories of the given path.
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val file = File(logFile, fileName)
            // The file is not created here, so it stays absent until the first append. Every call
            // before then repeats the cleanup below, not just the first call of the day.
            if (!file.exists()) {
                try {
                    // Cleanup works on GlobalVariables.LOG_DIR, not LogsDirectory; a null LOG_DIR
                    // skips it. Its own try stops a cleanup failure from preventing the File being
                    // returned.
                    if (GlobalVariables.LOG_DIR != null) {
                        GlobalVariables.LOG_DIR?.let {
                            Utils.deleteOldsFiles(
                                it
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // A new File for the same path is returned; null comes back only if the folder or path
            // steps above threw.
            return File(logFile, fileName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Same steps as getFileName, but with a SystemLog_ prefix, and the cleanup likewise runs on
     * each call until the first append creates the file.
     */
    fun getDeviceInfoFileName(context: Context, LogsDirectory: String): File? { // returns today's system log file; old files in LOG_DIR are cleaned up when it doesn't exist yet
        try {
            val fileName = "SystemLog_" + getFileNameWithDateFormat() + ".txt"
            val logFile = LogsDirectory
            val folder = File(logFile)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val file = File(logFile, fileName)
            if (!file.exists()) {
                try {
                    if (GlobalVariables.LOG_DIR != null) {
                        GlobalVariables.LOG_DIR?.let {
                            Utils.deleteOldsFiles(
                                it
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return File(logFile, fileName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Opens in append mode, which creates the file if it is absent, and writes the text exactly as
     * given, with no added newline. Only IOException is caught, so a null file or message throws
     * NullPointerException to the caller.
     */
    fun writeDataToFile(excMsg: String?, file: File?) {
        try {
            val fileout = FileOutputStream(file!!, true)
            val outWriter = OutputStreamWriter(fileout)
            val bufferedWriter = BufferedWriter(outWriter)
            bufferedWriter.write(excMsg!!)
            // Closing the BufferedWriter flushes the text and closes the streams it wraps.
            bufferedWriter.close()
        } catch (e1: IOException) {
            e1.printStackTrace()
        }
    }

    /**
     * Unlike the other file-name methods, this creates the file at once, so the LOG_DIR cleanup
     * runs only on the first call of the day for this directory. It returns the same File it
     * checked.
     */
    fun getUserJourneyFileName(userJourneyFileName: String): File? {
        try {
            val fileName = "UserJourneyLog_" + getFileNameWithDateFormat() + ".txt"
            val logJourneyFile = userJourneyFileName

            val folder = File(logJourneyFile)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val file = File(logJourneyFile, fileName)
            if (!file.exists()) {
                try {
                    // createNewFile runs first. If it throws, the catch also skips the cleanup,
                    // but the File is still returned.
                    file.createNewFile()
                    if (GlobalVariables.LOG_DIR != null) {
                        GlobalVariables.LOG_DIR?.let {
                            Utils.deleteOldsFiles(
                                it
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return file
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Uses the same pattern, locale and zone as the log banners, and gives the stamp that starts
     * each journey line.
     */
    fun getCurrentStringDate(): String {
        val outputFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss a z", Locale.ENGLISH)
        outputFormat.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
        return outputFormat.format(Date())
    }

    fun writeUserJourney(msg: String?, file: File?) {
        try {
            val fileout = FileOutputStream(file!!, true)
            val outWriter = OutputStreamWriter(fileout)
            val bufferedWriter = BufferedWriter(outWriter)
            val date = getCurrentStringDate()
            val empId = employeeId
            val empName = employeeName
            // Each line holds the date, employee id, employee name and message, separated by
            // single spaces and ended by a newline. A null msg throws NullPointerException, which
            // the IOException catch does not handle.
            bufferedWriter.write(date + " " + empId + " " + empName + " " + msg!! + "\n")
            bufferedWriter.close()
        } catch (e1: IOException) {
            e1.printStackTrace()
        }
    }

    /**
     * Reads the current metrics of the default display and returns width first. Any failure is
     * caught silently and gives 0 * 0.
     */
    fun screenResolution(context: Context): String {
        var height = 0
        var width = 0
        try {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display: Display = wm.getDefaultDisplay()
            val metrics = DisplayMetrics()
            display.getMetrics(metrics)
            width = metrics.widthPixels
            height = metrics.heightPixels
        } catch (e: Exception) {
        }
        return "$width * $height"
    }

    fun screenResolutionDP(context: Context): String {
        var height = 0
        var width = 0
        try {
            val metrics = DisplayMetrics()
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            display.getMetrics(metrics)
            // Divides pixels by density and rounds: 1080 px at density 2.75 gives 392.7, which
            // rounds to 393.
            height = Math.round(metrics.heightPixels / metrics.density)
            width = Math.round(metrics.widthPixels / metrics.density)
        } catch (e: Exception) {
        }
        return "$width * $height"
    }

    fun getTestNetworkInfo(speedTestDataModel: NetworkSpeedTestDataModel): String { // this function formats the network speed test results
        val builder = StringBuilder()
        try {
            // now is read once and formatted twice, so the banner and Test_DateTime show the same
            // instant.
            val now = Date()

            // The zone id printed next is read from this zone, which matches the zone the dates
            // are formatted in.
            val logZone = TimeZone.getTimeZone("Asia/Calcutta")

            builder.append("********************************************************")
            builder.append("\nISP speed test : ${formatDateAsPerProjectStandard(now)} ${logZone.id}\n")
            builder.append("Description: Conducted Speed Test\n")
            builder.append("Test_DateTime: ${formatDateAsPerProjectStandard(now)}" + " " + "${logZone.id}\n")
            builder.append("Download_Speed: ${speedTestDataModel.downloadSpeed} Mbps\n")
            builder.append("Upload_Speed: ${speedTestDataModel.uploadSpeed} Mbps\n")
            builder.append("Network_Type: ${speedTestDataModel.networkProvider}\n")
            builder.append("Device_Carrier: ${speedTestDataModel.deviceCarrier}\n")
            builder.append("Device_Location: ${speedTestDataModel.deviceLocation}\n")
            builder.append("Function: ${speedTestDataModel.functionName}\n")
            builder.append("ISP_Server_Address: ${speedTestDataModel.serverAddress}\n")
            builder.append("ISP_Server_Location: ${speedTestDataModel.serverLocation}\n")

            builder.append("\n")
        } catch (e: Exception) {
            e.printStackTrace()
            builder.append("Exception: $Unit")
            e.printStackTrace()
        }
        return builder.toString()
    }

    fun getTestNetworkErrorLog(fileName: String, failedInMethod: String, failedErrorDescription: String): String { // this function formats a failed network speed test
        val builder = StringBuilder()
        try {
            // The id printed below is always the one of this zone.
            val logZone = TimeZone.getTimeZone("Asia/Calcutta")
            builder.append("********************************************************")
            // Date() is called separately for the banner and for Test_DateTime, so the two can
            // differ if a second boundary passes between them.
            builder.append("\nISP speed test : ${formatDateAsPerProjectStandard(Date())} ${logZone.id}\n")
            builder.append("Description: Conducted Speed Test\n")
            builder.append("Test_DateTime: ${formatDateAsPerProjectStandard(Date())} ${logZone.id}\n")

            // failedInMethod is printed under ResponseMessage and failedErrorDescription under
            // GenericMessage.
            builder.append("ResponseMessage: ${failedInMethod}\n")
            builder.append("GenericMessage: ${failedErrorDescription}\n")

            builder.append("\n")
        } catch (e: Exception) {
            e.printStackTrace()
            builder.append("Exception: $Unit")
            e.printStackTrace()
        }
        return builder.toString()
    }

    /**
     * Writes the call summary, then one block per response entry in list order; an empty list
     * leaves just the response banner.
     */
    fun getTestNetworkApiResInfo(apiStartTime: String, apiEndTime: String, apiDuration: String, baseUrl:String,
        testNetworkConnectionReq: TestNetworkConnectionReq,
        testNetworkConnectionResp: ArrayList<TestNetworkConnectionResp>, responseMessage: String, genericMessage: String): String {
        val builder = StringBuilder()
        try {
            // The zone id appended after every time value in this block is the one of this zone.
            val logZone = TimeZone.getTimeZone("Asia/Calcutta")
            builder.append("*****************************************")
            builder.append("\nMobile Execution API Details : ${formatDateAsPerProjectStandard(Date())} ${logZone.id}\n")
            builder.append("apiUrl: ${baseUrl}\n")
            builder.append("apiPassedProduct: ${testNetworkConnectionReq.product}\n")
            builder.append("apiStartTime: ${apiStartTime} ${logZone.id}\n")
            builder.append("apiEndTime: ${apiEndTime} ${logZone.id}\n")
            builder.append("apiDuration: ${apiDuration}\n")
            builder.append("ResponseMessage: ${responseMessage}\n")
            builder.append("GenericMessage: ${genericMessage}\n\n")
            builder.append("************************************\n")
            builder.append("Mobile Execution API Response : ${formatDateAsPerProjectStandard(Date())} ${logZone.id}\n\n")
            for (apiRes in testNetworkConnectionResp) {
                builder.append("************************************\n")
                builder.append("Description: ${apiRes.description}\n")
                builder.append("Status: ${apiRes.status}\n")
                // Each time goes through getFormattedDate(String). A value that does not match its
                // pattern throws ParseException into the catch, and so does a null time, which
                // becomes the text null. Blocks after that entry are then dropped, while earlier
                // ones stay.
                builder.append("StartTime: ${getFormattedDate(apiRes.startTime.toString())} ${logZone.id}\n")
                builder.append("EndTime: ${getFormattedDate(apiRes.endTime.toString())} ${logZone.id}\n")
                builder.append("Duration: ${apiRes.duration}\n")
                builder.append("ResponseMessage: ${apiRes.responseMessage}\n")
                builder.append("GenericMessage: ${apiRes.genericMessage}\n")
                builder.append("URL: ${apiRes.url}\n")
                builder.append("\n")
            }
            builder.append("\n")
        } catch (e: Exception) {
            e.printStackTrace()
            builder.append("Exception: $Unit")
            e.printStackTrace()
        }
        return builder.toString()
    }


    /**
     * Same steps as getFileName, but with a NetworkLog_ prefix; the returned file is created only
     * by the first append.
     */
    fun getNetworkFileName(context: Context, LogsDirectory: String): File? { // returns today's network log file; old files in LOG_DIR are cleaned up when it doesn't exist yet
        try {
            val fileName = "NetworkLog_" + getFileNameWithDateFormat() + ".txt"
            val logFile = LogsDirectory
            val folder = File(logFile)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val file = File(logFile, fileName)
            if (!file.exists()) {
                try {
                    if (GlobalVariables.LOG_DIR != null) {
                        GlobalVariables.LOG_DIR?.let {
                            Utils.deleteOldsFiles(
                                it
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return File(logFile, fileName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Wi-Fi is checked before cellular, so a network that reports both transports reads WIFI. Any
     * other transport gives NA. A missing active network or missing capabilities gives No active
     * network.
     */
    fun getConnectionManager(context: Context): String {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
            ?: return "No active network"
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(network) ?: return "No active network"
        return when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Cellular"
            else -> "NA"
        }
    }

    /**
     * Formats the date's milliseconds through getFormattedDate with the pattern yyyy-MMM-dd
     * HH:mm:ss ZZZ in Asia/Kolkata, so ZZZ prints +0530. The result is then passed to
     * String.format as the format string.
     */
    @SuppressLint("SimpleDateFormat")
    fun formatDateAsPerProjectStandard(date: Date): String {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return String.format(
            getFormattedDate(
                calendar.timeInMillis, "yyyy-MMM-dd HH:mm:ss ZZZ"
            ), calendar.time
        )
    }

    /**
     * Month names follow the device's default locale, while the zone is fixed to Asia/Kolkata
     * whatever the device zone is.
     */
    fun getFormattedDate(date: Long, formatToDisplay: String): String {
        val outputFormat = SimpleDateFormat(formatToDisplay, Locale.getDefault())
        outputFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"))
        return outputFormat.format(Date(date))
    }

    @Throws(ParseException::class)
    fun getFormattedDate(date: String): String {
        // The input must match this pattern, with fraction digits and a literal Z; digits past the
        // third are dropped so the fraction reads as milliseconds. The literal Z is not read as a
        // zone, so the parser is set to UTC and the result printed in Asia/Kolkata.
        val sdf2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'", Locale.getDefault())
        sdf2.timeZone = TimeZone.getTimeZone("UTC")
        val sdf1 = SimpleDateFormat("yyyy-MMM-dd HH:mm:ss ZZZ", Locale.getDefault())
        sdf1.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
        // Example: 10:15:30.1234567Z is trimmed to 10:15:30.123Z, read as 10:15:30.123 UTC, and
        // printed as 15:45:30 +0530 in Asia/Kolkata. Input that still does not match throws
        // ParseException to the caller.
        val dateContent: Date? = sdf2.parse(date.replace(Regex("(\\.\\d{3})\\d+"), "\$1"))
        return sdf1.format(dateContent!!)
    }

    /**
     * Same steps as getFileName, but with a RequestLog_ prefix; the cleanup repeats on each call
     * until the first append creates the file.
     */
    fun getAPIRequestFileName(context: Context, LogsDirectory: String): File? { // returns today's API request log file; old files in LOG_DIR are cleaned up when it doesn't exist yet
        try {
            val fileName = "RequestLog_" + getFileNameWithDateFormat() + ".txt"
            val logFile = LogsDirectory
            val folder = File(logFile)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val file = File(logFile, fileName)
            if (!file.exists()) {
                try {
                    if (GlobalVariables.LOG_DIR != null) {
                        GlobalVariables.LOG_DIR?.let {
                            Utils.deleteOldsFiles(
                                it
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return File(logFile, fileName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Reads only GlobalVariables and Build, so those globals must be set before this runs, or the
     * header shows their values from before they were set.
     */
    fun getApiRequestHeaderLog(context: Context): String { // this function builds the header of the api request log
        val builder = StringBuilder()
        try {
            builder.append(
                "\n************************* ${GlobalVariables.appName} Diagnostics Details" + " *************************\n"
            )
            builder.append("USER" + " : " + GlobalVariables.employeeIdWithName + "\n")
            builder.append("TRANSACTION MODE" + " : MOBILE\n")
            builder.append("COMPANY" + " : " + GlobalVariables.company + "\n")
            builder.append("SERVICE CENTER" + " :" + GlobalVariables.serviceCenter + "\n")
            builder.append("SERVICE URL" + " : " + GlobalVariables.baseUrl + "\n")
            builder.append("APP VERSION" + " : " + GlobalVariables.appVersion + "\n")
            var deviceInfo: String? = "N.A."
            try {
                deviceInfo =
                    Build.BRAND + " " + Build.MODEL + " - Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")"
            } catch (e: Exception) {
                e.printStackTrace()
            }
            builder.append("DEVICE INFO" + " : $deviceInfo\n")
            builder.append(
                "DEVICE RESOLUTION" + " : " +
                        screenResolution(context) + "(pixels)" + " " +
                        screenResolutionDP(context) + "(logical)"
            )
            builder.append("\n")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return builder.toString()
    }

    fun getApiRequestLog(
        context: Context,
        utilityDataModel: UtilityDataModel
    ): String { // this function is used capture the api request details
        val builder = StringBuilder()
        try {
            // This banner shows only today's dd-MMM-yyyy date from getFileNameWithDateFormat, with
            // no time of day, unlike the other banners.
            builder.append(
                "\n************************* "
                        + "INFO :".uppercase(Locale.ENGLISH) + " " + getFileNameWithDateFormat() + " *************************\n"
            )
            builder.append("Class Name : " + utilityDataModel.classname + "\n")
            // Keeps the text after the last slash of methodName, and a name without a slash is
            // kept whole. A null name leaves let unrun, and string concatenation prints it as
            // null.
            builder.append("Method Name : " + utilityDataModel.methodName?.let { it.substring(it.lastIndexOf("/") + 1) } + "\n")
            builder.append("Line Number : " + utilityDataModel.lineNumber + "\n")
            builder.append("Cause : " + utilityDataModel.cause + "\n")
            builder.append("API Url : " + utilityDataModel.apiURL + "\n")
            builder.append("API Request : " + utilityDataModel.apiRequest + "\n")
            // The response body is logged only while GlobalVariables.apiResponseRequired is true;
            // the request is always logged.
            if (GlobalVariables.apiResponseRequired) {
                builder.append("API Response : " + utilityDataModel.apiResponse + "\n")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return builder.toString()
    }

    /**
     * Sets the date part of every log file name and of the request-log banner. Because the zone is
     * fixed, names change at Asia/Kolkata midnight.
     */
    fun getFileNameWithDateFormat(): String {
        val outputFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
        outputFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"))
        return outputFormat.format(Date())
    }


    /**
     * Divides by 1024 while the value is strictly above 1024 and a larger unit remains. So 1536
     * gives 1.50 KB, exactly 1024 stays 1024.00 B, 0 gives 0.00 B, and huge values stay in TB.
     */
    fun formatSize(size: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var index = 0
        var fileSize = size.toDouble()

        // Convert to KB, MB, GB, etc.
        while (fileSize > 1024 && index < units.size - 1) {
            fileSize /= 1024
            index++
        }

        // String.format without a Locale uses the default one, so some locales print a decimal
        // comma, as in 1,50 KB.
        return String.format("%.2f %s", fileSize, units[index])
    }

}
