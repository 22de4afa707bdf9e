/*
 * Holds process-wide mutable settings in one companion object, which logging and diagnostics code
 * reads and writes directly. initializingGenerateLogsFilesVariable stores the context and app
 * details, resolves and creates the two log folders, then passes each folder to
 * Utils.deleteOldsFiles. initUserDataForLogsFiles and setDiagnosticsDependenciesVariable fill in
 * the user and diagnostics fields separately. Until those setters run, readers see the placeholder
 * defaults.
 */
package com.ralnono.commonmobilelib.app_manager

import android.content.Context

import com.ralnono.commonmobilelib.LogConstants
import com.ralnono.commonmobilelib.UtilityDataModel
import com.ralnono.commonmobilelib.misc.preference.AppLifecycleData
import com.ralnono.commonmobilelib.utils.Utils

import java.io.File

class GlobalVariables {

    companion object {

        var utilityGlobalModel: UtilityDataModel? = null

        var contextGlobal : Context? = null

        var appLifecycleDataPref: AppLifecycleData? = null

        var apiResponseRequired : Boolean = false

        var baseUrlTestConnection = "https://service.example:10000/eTools/Proxima/1400/eServiceJobAPI/api/"

        var TIMEOUT: Long = 120

        // Used to hold and display Localized Strings
        var localizedvariables = hashMapOf<String, String>()

        var product = ""

        var company = "N/A"

        var baseUrl = "N/A"

        var appVersion = "N/A"

        var warehouse = "N/A"

        var tenantCode = "N/A"

        var emailInCC = arrayOf<String>()

        var emailToSend = arrayOf<String>()

        var emailSubject = "<EmployeeNo> - <ProjectName> Diagnostics - <DealerCode>(<Environment>)"

        var zipFileName = "ProjectName_Diagnostics"

        var dbZipFileName = "eSales_Appsqlite"

        var databaseName = arrayOf<String>()

        var LOG_DIR: String? = null

        var LOG_DIR_DB: String? = null

        var LOG_DIR_TEMP: String? = null

        var appName = "AppName"

        var serviceCenter = "N/A"

        var errortype = "N/A"

        var comments = "N/A"

        var userName = "N/A"

        var userId = "N/A"

        var employeeIdWithName = ""

        var classname: String? = "N/A"

        var methodName: String? = "N/A"

        /**
         * Evaluated once, when the companion object is initialized, so it keeps the line number of
         * that stack frame until something reassigns it.
         */
        var lineNumber: String? = Thread.currentThread().stackTrace[1].lineNumber.toString()

        /**
         * Overwrites every diagnostics field on each call. The arrays are stored as passed, not
         * copied, so later changes to them by the caller show through here.
         */
        fun setDiagnosticsDependenciesVariable(connectionTestUrl : String, product_name : String,company_name:String, database_name : Array<String>,zip_file_name : String,db_zip_file_name : String,email_To : Array<String>,email_InCC : Array<String>,email_Subject : String){

            GlobalVariables.baseUrlTestConnection = connectionTestUrl

            GlobalVariables.product = product_name

            GlobalVariables.company = company_name

            GlobalVariables.databaseName = database_name

            GlobalVariables.zipFileName = zip_file_name

            GlobalVariables.dbZipFileName = db_zip_file_name

            GlobalVariables.emailToSend = email_To

            GlobalVariables.emailInCC = email_InCC

            GlobalVariables.emailSubject = email_Subject
        }

        /**
         * The context is stored and handed to LogConstants before the folders are resolved. The
         * cleanup runs only after checkLogDirectory has filled in LOG_DIR and LOG_DIR_DB.
         */
        fun initializingGenerateLogsFilesVariable(context: Context, app_name: String, app_version: String, base_url: String, log_dir_files_folder_name: String = "Logs", log_dir_db_folder_name: String = "zip_files", apiResponse_Required: Boolean = false){

            contextGlobal = context

            appName = app_name

            appVersion = app_version

            baseUrl = base_url

            apiResponseRequired= apiResponse_Required

            LogConstants.setContext(context)

            checkLogDirectory(context)

            // The paths are checked again here because checkLogDirectory leaves a path alone when
            // it was already set to a non-empty value.
            if(!LOG_DIR.isNullOrEmpty()) {
                LOG_DIR?.let { Utils.deleteOldsFiles(it) }
            }

            if(!LOG_DIR_DB.isNullOrEmpty()) {
                LOG_DIR_DB?.let { Utils.deleteOldsFiles(it) }
            }
        }

        /**
         * baseUrl and company are also written by other setters, so the value from whichever
         * setter runs last is the one that stays.
         */
        fun initUserDataForLogsFiles(user_name: String,user_id:String,base_url:String,company_name : String,service_Center : String,employeeId_with_Name : String) {

            GlobalVariables.userName = user_name

            GlobalVariables.userId = user_id

            GlobalVariables.baseUrl = base_url

            GlobalVariables.company = company_name

            GlobalVariables.serviceCenter = service_Center

            GlobalVariables.employeeIdWithName = employeeId_with_Name
        }

        /**
         * Only fills a path that is still null or empty, so a path assigned earlier is kept. Both
         * folders end up under the app's external files directory, and mkdirs also creates any
         * missing parent folders.
         */
        fun checkLogDirectory(context: Context) {

            if (LOG_DIR_DB.isNullOrEmpty() || LOG_DIR_DB!!.isEmpty()) {
                LOG_DIR_DB = "${context.getExternalFilesDir(null)?.absolutePath}/zip_files"
            }

            if (LOG_DIR.isNullOrEmpty() || LOG_DIR!!.isEmpty()) {
                LOG_DIR = "${context.getExternalFilesDir(null)?.absolutePath}/Logs"
            }

            if (!File(LOG_DIR!!).exists()) {
                LOG_DIR?.let { File(it).mkdirs() }
            }

            if (!File(LOG_DIR_DB!!).exists()) {
                LOG_DIR_DB?.let { File(it).mkdirs() }
            }
        }
    }


}
