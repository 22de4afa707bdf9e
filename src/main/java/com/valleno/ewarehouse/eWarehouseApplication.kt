/*
 * Sets up the process at launch. It creates a Logs folder under the app's external files
 * directory, records a start entry, starts Koin with the four modules, and tracks activity
 * lifecycles. It also installs a crash handler that writes the stack trace to the log file and
 * then passes the crash on to the handler that was in place before.
 */
package com.valleno.ewarehouse

import android.app.Application

import com.valleno.ewarehouse.data.api.ApiService
import com.valleno.ewarehouse.di.appModule
import com.valleno.ewarehouse.di.databaseModule
import com.valleno.ewarehouse.di.repoModule
import com.valleno.ewarehouse.di.viewModelModule
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.AppLifecycleTracker
import com.valleno.ewarehouse.utils.SingleLiveEvent
import com.valleno.ewarehouse.utils.logToFile

import java.io.File
import java.io.PrintWriter
import java.io.StringWriter

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class eWarehouseApplication : Application() {
    var logsFileLocation: String? = null
    var retrofitInstance = SingleLiveEvent<ApiService>()

    override fun onCreate() {
        super.onCreate()
        instance = this
        // The folder is made before the first logToFile call below, so that entry has somewhere to
        // be written.
        logsFileLocation = getExternalFilesDir(null)!!.absolutePath + "/Logs"
        val pathExist = File(logsFileLocation).exists()
        if (!pathExist) {
            File(logsFileLocation).mkdirs()
        }
        logToFile(LogType.USER_JOURNEY, "APPLICATION STARTED")


        //Koin Start
        startKoin {
            androidContext(this@eWarehouseApplication)
            modules(listOf(appModule, repoModule, viewModelModule, databaseModule))
        }

        registerActivityLifecycleCallbacks(AppLifecycleTracker(this))

        // Setup handler for uncaught exceptions.
        defaultUEH = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(handleAppCrash)
    }


    // handler listener
    private var defaultUEH: Thread.UncaughtExceptionHandler? = null

    /**
     * This is a property initialiser, so it runs when the object is constructed, before onCreate
     * installs it.
     */
    private val handleAppCrash =
        Thread.UncaughtExceptionHandler { thread, ex ->
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            ex.printStackTrace(pw)
            logToFile(LogType.ERROR, sw.toString())

            // Passing the crash on keeps the platform's normal crash behaviour after the trace is
            // logged; if no earlier handler existed, the call is skipped.
            defaultUEH?.uncaughtException(thread, ex)
        }


    companion object {
        /**
         * Assigned at the start of onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: eWarehouseApplication
            private set
    }
}
